package com.belrero.yxw.cctest.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A list that loads more rows when its footer is reached or tapped, and refreshes when pulled down
 * from its top; the screen is told through IXListViewListener and ends each state with
 * stopLoadMore and stopRefresh.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {
	/** How far the list is pulled down from its top before letting go refreshes it, in dp. */
	private static final int PULL_DP = 60;

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView header;
	private final TextView footer;
	private boolean pullRefresh = true;
	private boolean pullLoad;
	private boolean refreshing;
	private boolean loading;
	private String refreshTime = "";
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = label(context);
		footer = label(context);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		addHeaderView(header, null, false);
		addFooterView(footer, null, false);
		setPullRefreshEnable(true);
		setPullLoadEnable(false);
		super.setOnScrollListener(this);
	}

	private static TextView label(Context context) {
		TextView tv = new TextView(context);
		tv.setGravity(Gravity.CENTER);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		tv.setPadding(pad, pad, pad, pad);
		return tv;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefresh = enable;
		header.setVisibility(enable ? View.VISIBLE : View.GONE);
		showHeader();
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoad = enable;
		footer.setVisibility(enable ? View.VISIBLE : View.GONE);
		footer.setText(loading ? "正在加载..." : "查看更多");
	}

	public void setRefreshTime(String time) {
		refreshTime = time;
		showHeader();
	}

	public void stopRefresh() {
		refreshing = false;
		showHeader();
	}

	public void stopLoadMore() {
		loading = false;
		setPullLoadEnable(pullLoad);
	}

	private void showHeader() {
		header.setText(refreshing ? "正在刷新..." : "下拉刷新" + (refreshTime.length() > 0 ? "  最近更新：" + refreshTime : ""));
	}

	private void startLoadMore() {
		if (pullLoad && !loading && listener != null) {
			loading = true;
			setPullLoadEnable(true);
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float pulled = downY < 0 ? 0 : ev.getY() - downY;
			downY = -1;
			if (pullRefresh && !refreshing && listener != null && pulled > PULL_DP * getResources().getDisplayMetrics().density) {
				refreshing = true;
				showHeader();
				listener.onRefresh();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (visibleItemCount > 0 && totalItemCount > getHeaderViewsCount() + getFooterViewsCount() && firstVisibleItem + visibleItemCount >= totalItemCount) {
			startLoadMore();
		}
	}
}
