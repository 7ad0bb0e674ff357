/*
 * Backs the main page grid. Each entry map supplies a drawable resource id under "ItemImage" and a
 * caption under "ItemText". The same list backs both SimpleAdapter and this class's count and
 * items. Cells are recycled through a holder stored in the view's tag, and the image is scaled by
 * GlobalData.rate only when a cell is first inflated.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.common.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainGridViewAdapter extends SimpleAdapter {
	Context c;
	ArrayList<HashMap<String, Object>> dataList;

	public MainGridViewAdapter(Context context,
			ArrayList<HashMap<String, Object>> data,
			int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.c = context;
		dataList = data;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		Map<String, Object> map = dataList.get(position);
		ViewHolder holder;
		// convertView为空时才填充布局，否则复用ViewHolder
		if (convertView == null) {
			convertView = LayoutInflater.from(c).inflate(
					R.layout.item_mainpage, null);
			holder = new ViewHolder();
			holder.img = (ImageView) convertView
					.findViewById(R.id.ItemImage);
			holder.tView = (TextView) convertView
					.findViewById(R.id.ItemText);

			// Sizing happens only at inflation, so recycled cells keep their size. The image's
			// parent must be a RelativeLayout for this cast to succeed. Each side is 138 scaled by
			// GlobalData.rate; e.g. a rate of 1.5 gives 207 pixels.
			ViewGroup.LayoutParams lParams = holder.img.getLayoutParams();
			RelativeLayout.LayoutParams rlparam = (RelativeLayout.LayoutParams) lParams;
			rlparam.width = (int) (138.0 * GlobalData.rate);
			rlparam.height = (int) (138.0 * GlobalData.rate);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The ItemImage value is parsed from its string form, so it may be an Integer or a numeric
		// string; the drawable becomes the image's background, not its source.
		int res = Integer.parseInt(map.get("ItemImage").toString());
		Drawable drawable = c.getResources().getDrawable(res);
		holder.img.setBackgroundDrawable(drawable);

		holder.tView.setText(map.get("ItemText").toString());

		return convertView;
	}

	class ViewHolder {
		LinearLayout llwarp;
		ImageView img;
		TextView tView;
	}

}
