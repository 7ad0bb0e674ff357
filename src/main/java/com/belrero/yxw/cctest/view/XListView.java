package com.belrero.yxw.cctest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.R;

/**
 * A list that reloads when pulled down from its top past the header's height (header texts as
 * the other pull lists), and that can show a "more" footer which asks its listener for the next
 * page.
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private final TextView header, footer;
	private IXListViewListener listener;
	private boolean pullRefresh = true, pullLoad = true, refreshing, loading;
	private float downY = -1;
	private String refreshTime;

	public XListView(Context context) {
		this(context, null);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, pad, 0, pad);
		header.setVisibility(View.GONE);
		addHeaderView(header, null, false);
		footer = new TextView(context);
		footer.setGravity(Gravity.CENTER);
		footer.setPadding(0, pad, 0, pad);
		footer.setText(R.string.more);
		footer.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pullLoad && !loading && listener != null) {
					loading = true;
					footer.setText(R.string.refreshing);
					listener.onLoadMore();
				}
			}
		});
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (getFooterViewsCount() == 0) {
			addFooterView(footer);
		}
		super.setAdapter(adapter);
		footer.setVisibility(pullLoad ? View.VISIBLE : View.GONE);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
	}

	public void stopRefresh() {
		refreshing = false;
		header.setVisibility(View.GONE);
	}

	public void stopLoadMore() {
		loading = false;
		footer.setText(R.string.more);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (pullRefresh && !refreshing) {
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downY = ev.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY >= 0 && getFirstVisiblePosition() == 0 && ev.getY() > downY) {
					header.setVisibility(View.VISIBLE);
					String say = getContext().getString(pulledFar(ev) ? R.string.release_to_refresh
							: R.string.pull_to_refresh);
					header.setText(refreshTime == null ? say : say + "  " + refreshTime);
				}
				break;
			case MotionEvent.ACTION_UP:
				if (downY >= 0 && getFirstVisiblePosition() == 0 && pulledFar(ev) && listener != null) {
					refreshing = true;
					header.setText(R.string.refreshing);
					listener.onRefresh();
				} else if (!refreshing) {
					header.setVisibility(View.GONE);
				}
				downY = -1;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	private boolean pulledFar(MotionEvent ev) {
		return ev.getY() - downY > 60 * getResources().getDisplayMetrics().density;
	}
}
