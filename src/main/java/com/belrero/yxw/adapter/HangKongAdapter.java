/*
 * Binds a list of HangKongDongTai records to rows inflated from new_hangkong_item, each showing
 * route cities, flight number, departure and arrival times and flight state. getView inflates a
 * row only when no recycled view is given, caches its seven child views in a ViewHolder stored as
 * the view's tag, then fills them from the record at that position. The first two characters of
 * the flight number choose a logo background from a fixed set of drawables. Rows alternate between
 * a parsed colour on even positions and white on odd ones. The list and context are held by
 * reference and read on every call.
 */
package com.belrero.yxw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.HangKongDongTai;

import java.util.List;

public class HangKongAdapter extends BaseAdapter {

	/**
	 * Held by reference, not copied: getCount, getItem and getView all read it directly, so
	 * changes made to the caller's list are seen on the next call.
	 */
	private List<HangKongDongTai> lists;
	private Context context;

	/**
	 * Neither argument is checked; a null list makes getCount throw on first use.
	 */
	public HangKongAdapter(List<HangKongDongTai> lists, Context context, int type) {
		super();
		this.lists = lists;
		this.context = context;
	}

	@Override
	public int getCount() {
		return lists.size();
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so an id follows the slot, not the record, when the
		// list is reordered.
		return position;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Child views are looked up only once per inflated row; recycled rows reuse the holder in
		// their tag, so that tag must always be a ViewHolder.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.new_hangkong_item, parent, false);
			TextView tvfromCity = (TextView) convertView
					.findViewById(R.id.tvfromCity);
			TextView tvendCity = (TextView) convertView
					.findViewById(R.id.tvendCity);
			TextView tvfltno = (TextView) convertView.findViewById(R.id.tvfltno);
			TextView tvdeptime = (TextView) convertView
					.findViewById(R.id.tvdeptime);
			TextView tvarrtime = (TextView) convertView
					.findViewById(R.id.tvarrtime);
			TextView tvflightState = (TextView) convertView
					.findViewById(R.id.tvflightState);
			ImageView ivLogo = (ImageView) convertView.findViewById(R.id.ivLogo);
			ViewHolder holder = new ViewHolder();
			holder.setTvarrtime(tvarrtime);
			holder.setTvdeptime(tvdeptime);
			holder.setTvendCity(tvendCity);
			holder.setTvflightState(tvflightState);
			holder.setTvfltno(tvfltno);
			holder.setTvfromCity(tvfromCity);
			holder.setIvLogo(ivLogo);
			convertView.setTag(holder);
		}
		// This bind step runs for both fresh and recycled rows, so every view is rewritten below
		// to avoid showing the previous row's data.
		HangKongDongTai one = lists.get(position);
		String fltno = one.getFltno();
		String fromCity = one.getFromCity();
		String endCity = one.getEndCity();
		String deptime = one.getDeptime();
		String arrtime = one.getArrtime();
		String flightState = one.getFlightState();
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.getTvarrtime().setText(arrtime);
		holder.getTvarrtime().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//字体加粗
		holder.getTvdeptime().setText(deptime);
		holder.getTvdeptime().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holder.getTvendCity().setText(endCity);
		holder.getTvflightState().setText(flightState);
		holder.getTvfltno().setText(fltno);
		holder.getTvfltno().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
		holder.getTvfromCity().setText(fromCity);
		// Requires fltno to be non-null and at least two characters long, otherwise substring
		// throws; e.g. a number starting with "CA" gives logo "CA", which selects airlines_ca.
		String logo = fltno.substring(0, 2);
		Log.i("logo", logo+"");
		// Each known prefix maps to the drawable with the same lower-cased name; equals is
		// case-sensitive, so a lower-case prefix falls through to the final branch.
		if("2Z".equals(logo) ){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_2z));
		}else if("3Q".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_3q));
		}else if("3U".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_3u));
		}else if("8C".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_8c));
		}else if("CA".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_ca));
		}else if("CJ".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_cj));
		}else if("CZ".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_cz));
		}else if("F6".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_f6));
		}else if("FM".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_fm));
		}else if("G8".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_g8));
		}else if("HU".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_hu));
		}else if("KA".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_ka));
		}else if("MF".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_mf));
		}else if("MU".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_mu));
		}else if("SC".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_sc));
		}else if("SZ".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_sz));
		}else if("WH".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_wh));
		}else if("WU".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_wu));
		}else if("X2".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_x2));
		}else if("XO".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_xo));
		}else if("ZH".equals(logo)){
			holder.getIvLogo().setBackground(context.getResources().getDrawable(R.drawable.airlines_zh));
		}else{
			// Clearing the background is needed because a recycled ImageView may still show the
			// previous row's logo.
			holder.getIvLogo().setBackground(null);
		}
		// Stripe pattern: positions 0, 2 and 4 get the parsed colour, and 1, 3 and 5 get white;
		// both branches set a colour so a recycled row never keeps the wrong one.
		if(position % 2 == 0){
			convertView.setBackgroundColor(Color.parseColor("#D5E3F6"));
		}else{
			convertView.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so getView can skip findViewById on recycled rows; there is one
	 * instance per inflated row, attached as its tag.
	 */
	private class ViewHolder
	{
		TextView tvfromCity;
		
		TextView tvendCity;
		
		TextView tvfltno;
		
		TextView tvdeptime;
		
		TextView tvarrtime;
		
		TextView tvflightState;
		
		ImageView ivLogo;

		public ImageView getIvLogo() {
			return ivLogo;
		}

		public void setIvLogo(ImageView ivLogo) {
			this.ivLogo = ivLogo;
		}

		public TextView getTvfromCity() {
			return tvfromCity;
		}

		public void setTvfromCity(TextView tvfromCity) {
			this.tvfromCity = tvfromCity;
		}

		public TextView getTvendCity() {
			return tvendCity;
		}

		public void setTvendCity(TextView tvendCity) {
			this.tvendCity = tvendCity;
		}

		public TextView getTvfltno() {
			return tvfltno;
		}

		public void setTvfltno(TextView tvfltno) {
			this.tvfltno = tvfltno;
		}

		public TextView getTvdeptime() {
			return tvdeptime;
		}

		public void setTvdeptime(TextView tvdeptime) {
			this.tvdeptime = tvdeptime;
		}

		public TextView getTvarrtime() {
			return tvarrtime;
		}

		public void setTvarrtime(TextView tvarrtime) {
			this.tvarrtime = tvarrtime;
		}

		public TextView getTvflightState() {
			return tvflightState;
		}

		public void setTvflightState(TextView tvflightState) {
			this.tvflightState = tvflightState;
		}
	}
}
