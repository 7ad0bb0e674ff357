/*
 * Binds a list of traffic-report string maps into rows of the template_carshare layout, one map
 * per row. getView inflates a row or reuses a recycled one. The row's views are cached in a
 * VHCommon together with the layout's own text, colors and drawables. setReportData first puts
 * those defaults back and then applies the map's createtime, address, reporttype, pic and
 * speechsound values, so a recycled row never keeps an earlier row's overrides. Each bind gives
 * the record button a listener for its current position, which sends that row's speechsound value
 * to CarShareActivity.
 */
package com.belrero.yxw.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.image.VCTouchImageView;
import com.belrero.yxw.CarShareActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.util.JsonUtil;

import java.util.List;
import java.util.Map;

@SuppressLint("NewApi")
public class CarShareAdapter extends SimpleAdapter{

	/**
	 * The same list reference passed to SimpleAdapter. getCount, getItem, getView and the record
	 * click listener all index into it, so their positions agree.
	 */
	List<Map<String, String>> dataList = null;
	 private LayoutInflater inflater;
	 /**
	  * Shared by every getView call and overwritten each time, so it only refers to the row being
	  * bound at that moment.
	  */
	 VHCommon holder = null; // 定义一个成员变量 加快速度
	Context thisContext;
	

	/*
	 * 构造函数
	 */
	public CarShareAdapter(Context context, List<Map<String, String>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		
		this.thisContext = context;
		dataList = data;
		inflater = LayoutInflater.from(context);
	}

	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {

			Map<String, String> map = dataList.get(position);

			// A fresh row looks up its views once and keeps them in the tag, so recycled rows skip
			// the findViewById calls.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.template_carshare, null);
				holder = new VHCommon();
		    
				holder.tvContent = (TextView) convertView
						.findViewById(R.id.tvstatus);
				
				holder.ivstatus=(ImageView) convertView
						.findViewById(R.id.ivstatus);
				holder.tvdate = (TextView) convertView
						.findViewById(R.id.tvDate);
				holder.tvtittle = (TextView) convertView
						.findViewById(R.id.tvAddress);

				holder.pic = (VCTouchImageView) convertView
						.findViewById(R.id.imgPic);
				holder.ibrecord = (ImageButton) convertView
						.findViewById(R.id.ibrecord);
				holder.tvrecord = (TextView) convertView
						.findViewById(R.id.tvrecord);
				// These defaults are read before any binding has changed the row. setReportData
				// restores them, so a row once shown as red "刚刚" or a no-recording label goes back
				// to the layout's look when reused.
				holder.dateColors = holder.tvdate.getTextColors();
				holder.statusText = holder.tvContent.getText();
				holder.statusColors = holder.tvContent.getTextColors();
				holder.statusIcon = holder.ivstatus.getBackground();
				holder.recordIcon = holder.ibrecord.getBackground();
				holder.recordText = holder.tvrecord.getText();
				holder.recordColors = holder.tvrecord.getTextColors();

				convertView.setTag(holder);

			} else {
				holder = (VHCommon) convertView.getTag();
			}
			// 复用的视图也要绑定当前位置
			holder.ibrecord
					.setOnClickListener(new RecordOnClickListener(position));
			// The listener is replaced before the data is bound, so a recycled button always
			// reports the position it now shows.
			setReportData(holder, map); // 设置页面数据
			

		} catch (Exception e) {
			// Any exception while binding is only logged, and the row is returned as far as it
			// got.
			Log.e("abc", e.getMessage());
		}

		return convertView;
	}

	@SuppressLint("NewApi")
	private void setReportData(VHCommon vh, Map<String, String> map) {

		vh.tvdate.setTextSize(12);
		// A createtime of "0" shows "刚刚" in red. Any other value is shown as minutes, so "5"
		// becomes "5分钟前" in the layout's own date color.
		if (JsonUtil.GetString(map, "createtime").toString().equals("0")) {
			vh.tvdate.setText("刚刚");
			vh.tvdate.setTextColor(Color.RED);
		} else {
			vh.tvdate.setText(JsonUtil.GetString(map, "createtime") + "分钟前");
			vh.tvdate.setTextColor(vh.dateColors);
		}

		String titleString = JsonUtil.GetString(map, "address");
		vh.tvtittle.setText(titleString);
		// Of the reporttype codes, 0080003 and 0080001 set the status text, while 0080002 and
		// 0080004 set the status icon only. Any other code keeps the layout's text and icon.
		vh.tvContent.setText(vh.statusText);
		// Because text, color and icon are reset here, each reporttype branch below only sets what
		// differs from the layout.
		vh.tvContent.setTextColor(vh.statusColors);
		vh.ivstatus.setBackgroundDrawable(vh.statusIcon);
		if (JsonUtil.GetString(map, "reporttype").equals("0080003")) {
			vh.tvContent.setText("畅通");
			vh.tvContent.setTextColor(Color.GREEN);
		}
		if (JsonUtil.GetString(map, "reporttype").equals("0080001")) {
			vh.tvContent.setText("缓慢");
			vh.tvContent.setTextColor(Color.parseColor("#e2902d"));
		}
		// Used only to read the gray color for the no-recording label.
		Resources resources = thisContext.getResources();  
 	   
		if (JsonUtil.GetString(map, "reporttype").equals("0080002")  ) {// 拥堵
			 vh.ivstatus.setBackgroundResource(R.drawable.jam);
		}
		if (JsonUtil.GetString(map, "reporttype").equals("0080004")  ) {// 事故
			 vh.ivstatus.setBackgroundResource(R.drawable.accident);
		}

		vh.pic.setImageUrl(JsonUtil.GetString(map, "pic"), R.drawable.nodata);

		// A speechsound value shorter than 4 characters counts as no recording. Longer values
		// keep the layout's button and label.
		if (JsonUtil.GetString(map, "speechsound").length() < 4) {
			vh.ibrecord.setBackgroundResource(R.drawable.no_record);
			vh.tvrecord.setText("暂无录音");
			vh.tvrecord.setTextColor(resources.getColor(R.color.gray));
		} else {
			vh.ibrecord.setBackgroundDrawable(vh.recordIcon);
			vh.tvrecord.setText(vh.recordText);
			vh.tvrecord.setTextColor(vh.recordColors);
		}
	}

	/**
	 * Captures the row position at bind time and reads dataList at click time, so the speechsound
	 * value sent is whatever the list holds at that index when tapped.
	 */
	private class RecordOnClickListener implements View.OnClickListener {
		private int m_position;

		RecordOnClickListener(int position) {
			m_position = position;
		}

		@Override
		public void onClick(View v) {
			// When the adapter was built with any other kind of Context, the click does nothing.
			if (thisContext instanceof CarShareActivity)
				((CarShareActivity) thisContext).downSpeechSound(
						JsonUtil.GetString(dataList.get(m_position),
								"speechsound"), m_position);

		}
	}


	public void setRecordOnClickListener(View.OnClickListener recordOnClickListener) {
	}

	/**
	 * Holds one row's views plus the defaults read from its layout when it was inflated.
	 */
	static class VHCommon {
		TextView tvContent; // 路况状态
		TextView tvdate; // 时间
		TextView tvtittle; // 标题
		ImageView ivstatus;

		VCTouchImageView pic; // 图片

		ImageButton ibrecord; // 录音按钮
		TextView tvrecord;

		ColorStateList dateColors;
		CharSequence statusText;
		ColorStateList statusColors;
		Drawable statusIcon;
		Drawable recordIcon;
		CharSequence recordText;
		ColorStateList recordColors;

	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end yields null instead of an exception.
		return dataList.size() > position ? dataList.get(position) : null;
	}
	
}
