/*
 * Shows a JSON array of event records as swipeable pages, one event view per array element, with a
 * row of index markers. onCreate builds the views and finds the page whose eventID matches the
 * optional selected id. It then creates markers sized to the view count and opens the pager on
 * that page. The page listener keeps the markers in step with the visible page, using the
 * textViews array that onCreate set.
 */
package com.belrero.yxw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.common.adapter.BasePageAdapter;
import com.belrero.yxw.util.StringUtil;
import com.belrero.yxw.util.UIHelper;
import com.belrero.yxw.widget.EventItemView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class EventDetailDialog extends Dialog {

	private Context mContext = null;
	JSONArray mEvents;
	String selectID = "";
	ArrayList<View> list;

	private ViewPager viewPager;
	private BasePageAdapter adapter;
	TextView textView;
	TextView[] textViews;
	TextView tvTitle;

	/**
	 * A null events array is replaced by an empty one, which gives a pager with no pages. selectID
	 * stays empty, so no page is searched for.
	 */
	public EventDetailDialog(Context context, int theme, JSONArray events) {
		super(context, theme);
		if (events != null) {
			mEvents = events;
		} else {
			mEvents = new JSONArray();
		}
		mContext = context;
	}

	/**
	 * curId is the eventID of the page to open on. An empty string counts as no selection.
	 */
	public EventDetailDialog(Context context, int theme, JSONArray events,
			String curId) {
		super(context, theme);
		if (events != null) {
			mEvents = events;
		} else {
			mEvents = new JSONArray();
		}
		selectID = curId;
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog1);
		setCanceledOnTouchOutside(true);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		Button btnClose = (Button) findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				EventDetailDialog.this.dismiss();
			}
		});
		this.list = new ArrayList<View>();

		// The pager opens on the event whose eventID is selectID, else on the first page.
		int Index = 0;
		for (int i = 0; i < mEvents.length(); i++) {
			EventItemView v = new EventItemView(mContext,
					R.layout.event_item_dialog_template);
			// If an element fails to parse, the exception is printed and its view is still added,
			// so page positions keep matching array indexes.
			try {
				v.loadEvent(mEvents.getJSONObject(i));
				// When several events share the id, the last match wins because Index is
				// overwritten. For example, matches at 1 and 3 open page 3.
				if (!"".equals(selectID) && StringUtil.GetString(mEvents.getJSONObject(i), "eventID").equals(selectID)) {
					Index = i;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			list.add(v);
		}
		ViewGroup group = (ViewGroup) findViewById(R.id.viewGroup);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// Markers are created after the loop, so their count equals list.size(). onPageSelected
		// relies on this when it indexes textViews with the page position.
		textViews = UIHelper.createPageIndex(mContext, list.size());
		UIHelper.putArrayView2Group(group, textViews);
		adapter = new BasePageAdapter(mContext, list);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new MyListener());
		viewPager.setCurrentItem(Index);
	}

	// highlights the page indicator of the selected page
	class MyListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		/**
		 * Gives the selected marker the radio_sel background and every other marker the radio
		 * background. With three markers and page 1 selected, marker 1 is highlighted and markers
		 * 0 and 2 are reset.
		 */
		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < textViews.length; i++) {
				textViews[arg0].setBackgroundResource(R.drawable.radio_sel);
				if (arg0 != i) {
					textViews[i].setBackgroundResource(R.drawable.radio);
				}
			}
		}
	}

}
