/*
 * Adapter for nearby places: each row shows name, distance and address, plus two action areas, one
 * to dial the place and one to plan a route to it. Click listeners are created once per inflated
 * row and hold no item; on every bind the row's current item is stored in the tag of both action
 * areas, and the listeners read it from the tapped view. The phone area is disabled whenever the
 * item has no phone number. Dialing uses ACTION_DIAL, and routing starts TransferActivity_ with
 * the destination name and coordinates.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.R;
import com.belrero.yxw.TransferActivity_;
import com.belrero.yxw.bean.NearbyListItem;

public class NearbyListAdapter extends BaseArrayAdapter<NearbyListItem> {

	public NearbyListAdapter(Context context, int resource) {
		super(context, resource);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The parent is passed so its layout parameters apply, but false keeps the row from
			// being attached to it. The inflater and context are fields inherited from
			// BaseArrayAdapter.
			convertView = layoutInflater.inflate(R.layout.listview_nearby_list_item,
					parent, false);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			TextView tvDistance = (TextView) convertView.findViewById(R.id.tvDistance);
			TextView tvAddress = (TextView) convertView.findViewById(R.id.tvAddress);
			RelativeLayout rlToHere = (RelativeLayout) convertView.findViewById(R.id.rlToHere);
			RelativeLayout rlPhone = (RelativeLayout) convertView.findViewById(R.id.rlPhone);
			ImageView ivPhone = (ImageView) convertView.findViewById(R.id.ivPhone);
			
			// Listeners are attached only here, not on every bind, because they take their item
			// from the view tag rather than from a captured position.
			rlToHere.setOnClickListener(new ToHereClick());
			rlPhone.setOnClickListener(new PhoneClick());
			
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.setTvAddress(tvAddress).setTvDistance(tvDistance)
					.setTvName(tvName)
					.setRlPhone(rlPhone)
					.setRlToHere(rlToHere)
					.setIvPhone(ivPhone);
			convertView.setTag(viewHolder);
		} 

		// Both new and recycled rows reach this point, and each one has a holder because it was
		// stored in the tag when the row was inflated.
		NearbyListItem item = getItem(position);
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		viewHolder.getTvAddress().setText(item.getAddress());
		viewHolder.getTvDistance().setText(item.getDistance());
		viewHolder.getTvName().setText(item.getName());
		RelativeLayout rlToHere = viewHolder.getRlToHere();
		RelativeLayout rlPhone =viewHolder.getRlPhone();
		// Re-tagging on every bind makes a recycled row act on the item it shows now, not on the
		// one it showed before.
		rlToHere.setTag(item);
		rlPhone.setTag(item);
		
		// Both states are set on every bind because a recycled row may still carry the state from
		// its previous item. A null or empty phone disables the row.
		if (TextUtils.isEmpty(item.getPhone())) {
			rlPhone.setEnabled(false);
			viewHolder.getIvPhone().setEnabled(false);
		} else {
			rlPhone.setEnabled(true);
			viewHolder.getIvPhone().setEnabled(true);
		}

		return convertView;
	}
	
	/**
	 * ACTION_DIAL opens the dialer with the number filled in and does not place the call. The
	 * empty check is repeated because the handler reads the tag directly.
	 */
	private class PhoneClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			NearbyListItem item = (NearbyListItem) v.getTag();
			String phone = item.getPhone();
			if (!TextUtils.isEmpty(phone)) {
				// For a phone value of "12345" the URI becomes "tel:12345".
				Uri uri = Uri.parse(String.format("tel:%s", phone));
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				context.startActivity(intent);
			}
		}
		
		
	}
	
	/**
	 * Sends the place as a route destination, with "autoSearch" set to true, to TransferActivity_.
	 */
	private class ToHereClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			NearbyListItem item = (NearbyListItem) v.getTag();
			String endName = item.getName();
			GeoPoint point = item.getPoint();
			TransferActivity_.IntentBuilder_ intentBuilder = TransferActivity_.intent(context);
			Intent intent = intentBuilder.get();
			intent.putExtra("endName", endName);
			// Coordinates travel as integer micro-degrees, so a latitude of 39.9 degrees is sent
			// as 39900000.
			intent.putExtra("endLongitude", point.getLongitudeE6());
			intent.putExtra("endLatitude", point.getLatitudeE6());
			intent.putExtra("autoSearch", true);
			context.startActivity(intent);
		}
		
	}
	
	/**
	 * Each setter returns the holder itself, so all six views can be stored in a single chained
	 * call when the row is inflated.
	 */
	private class ViewHolder {
		private TextView tvName;
		private TextView tvDistance;
		private TextView tvAddress;
		private RelativeLayout rlToHere;
		private RelativeLayout rlPhone;
		private ImageView ivPhone;
		public ImageView getIvPhone() {
			return ivPhone;
		}

		public ViewHolder setIvPhone(ImageView ivPhone) {
			this.ivPhone = ivPhone;
			return this;
		}

		public RelativeLayout getRlToHere() {
			return rlToHere;
		}

		public ViewHolder setRlToHere(RelativeLayout rlToHere) {
			this.rlToHere = rlToHere;
			return this;
		}

		public RelativeLayout getRlPhone() {
			return rlPhone;
		}

		public ViewHolder setRlPhone(RelativeLayout rlPhone) {
			this.rlPhone = rlPhone;
			return this;
		}

		public TextView getTvName() {
			return tvName;
		}

		public ViewHolder setTvName(TextView tvName) {
			this.tvName = tvName;
			return this;
		}

		public TextView getTvDistance() {
			return tvDistance;
		}

		public ViewHolder setTvDistance(TextView tvDistance) {
			this.tvDistance = tvDistance;
			return this;
		}

		public TextView getTvAddress() {
			return tvAddress;
		}

		public ViewHolder setTvAddress(TextView tvAddress) {
			this.tvAddress = tvAddress;
			return this;
		}

	}
}
