package com.belrero.yxw.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.common.CommonClass;
import com.belrero.yxw.util.DialogHelper;

import java.util.List;
import java.util.Map;

/**
 * Phone rows bound as a SimpleAdapter; each row's call button dials, after confirmation, the number
 * its tvPhoneNumber shows.
 */
public class PhoneAdapter extends SimpleAdapter {
	private final Context context;

	public PhoneAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		super(context, data, resource, from, to);
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		final String phoneNumber = ((TextView) view.findViewById(R.id.tvPhoneNumber)).getText().toString();
		view.findViewById(R.id.btnCall).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogHelper.showComfrimDialog(context, "提示", "确认要拨打" + phoneNumber + "?", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						CommonClass.CallPhone((Activity) context, phoneNumber);
					}
				}, null);
			}
		});
		return view;
	}
}
