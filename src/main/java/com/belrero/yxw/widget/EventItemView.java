/*
 * Shows one traffic event row: the constructors inflate the given layout into this view and keep
 * its four text views, and loadEvent copies an event JSON object's title, time and content into
 * them, turning the numeric type code into a label.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.util.StringUtil;

import org.json.JSONObject;

public class EventItemView extends LinearLayout {

	private int resId = 0;
	private Context mContext;

	private TextView tvTitle;
	private TextView tvEventType;
	private TextView tvTime;
	private TextView tvRemark;

	public EventItemView(Context context, int resId) {
		super(context);
		this.mContext = context;
		this.resId = resId;
		init();
	}

	public EventItemView(Context context, AttributeSet attrs, int resId) {
		super(context, attrs);
		this.mContext = context;
		this.resId = resId;
		init();
	}

	/**
	 * A null object leaves the views as they were, so a reused row keeps its earlier text.
	 */
	public void loadEvent(JSONObject obj) {
		if (obj != null) {
			tvTitle.setText(StringUtil.GetString(obj, "eventTitle"));
			// Codes 14 to 18 become accident, weather, control, repair and other; any other value
			// leaves the type label empty.
			String eventType = "";
			if (StringUtil.GetString(obj, "eventType").equals("14")) {
				eventType = "事故";
			} else if (StringUtil.GetString(obj, "eventType").equals("15")) {
				eventType = "天气";
			} else if (StringUtil.GetString(obj, "eventType").equals("16")) {
				eventType = "管制";
			} else if (StringUtil.GetString(obj, "eventType").equals("17")) {
				eventType = "维修";
			} else if (StringUtil.GetString(obj, "eventType").equals("18")) {
				eventType = "其他";
			}
			tvEventType.setText(eventType);
			tvTime.setText(StringUtil.GetString(obj, "happenTime"));
			tvRemark.setText(StringUtil.GetString(obj, "messageContent"));
		}
	}

	/**
	 * Needs resId set first, which both constructors do before calling it.
	 */
	private void init() {
		LayoutInflater.from(mContext).inflate(resId, this, true);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvEventType = (TextView) findViewById(R.id.tvEventType);
		tvTime = (TextView) findViewById(R.id.tvTime);
		tvRemark = (TextView) findViewById(R.id.tvRemark);
	}
}
