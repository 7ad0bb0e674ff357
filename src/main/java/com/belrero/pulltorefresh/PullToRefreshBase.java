package com.belrero.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.yxw.R;

/**
 * A scrolling view that loads more when pulled: pulled down at its top it asks for the first page
 * again (onRefresh, onPullDownToRefresh), pulled up at its bottom it asks for the page after those
 * loaded (onPullUpToRefresh with the page index). The screen counts the loaded pages with
 * setPageIndex, and setRefreshing / onRefreshComplete show and hide the loading line.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView, int pageIndex);
	}

	private final T refreshableView;
	private final TextView header;
	private final TextView footer;
	private final int pullDistance;
	private OnRefreshListener<T> onRefreshListener;
	private OnRefreshListener2<T> onRefreshListener2;
	private boolean refreshing;
	private int pageIndex;
	private float downY;
	private boolean pulling;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		pullDistance = ViewConfiguration.get(context).getScaledTouchSlop() * 4;
		header = line(context);
		footer = line(context);
		refreshableView = createRefreshableView(context, attrs);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	private static TextView line(Context context) {
		TextView line = new TextView(context);
		line.setGravity(Gravity.CENTER);
		line.setPadding(0, 12, 0, 12);
		line.setText(R.string.refreshing);
		line.setVisibility(GONE);
		return line;
	}

	protected abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** Whether the view shows its first row at its top, so a pull down can refresh it. */
	protected abstract boolean isReadyForPullDown();

	/** Whether the view shows its last row at its bottom, so a pull up can load more. */
	protected abstract boolean isReadyForPullUp();

	public final T getRefreshableView() {
		return refreshableView;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		onRefreshListener2 = listener;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

	public final boolean isRefreshing() {
		return refreshing;
	}

	/**
	 * Shows the loading line at the top; the listener is not called.
	 */
	public final void setRefreshing() {
		setRefreshing(true);
	}

	public final void setRefreshing(boolean doScroll) {
		refreshing = true;
		header.setVisibility(VISIBLE);
	}

	public final void onRefreshComplete() {
		refreshing = false;
		header.setVisibility(GONE);
		footer.setVisibility(GONE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = ev.getY();
			pulling = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			pulling = startsPull(ev.getY() - downY);
		}
		return pulling;
	}

	/**
	 * A drag past the touch slop pulls when the view is at the end it is dragged from and no load
	 * is running; only a two-way listener loads more from the bottom.
	 */
	private boolean startsPull(float dy) {
		return !refreshing && ((dy > pullDistance / 4 && isReadyForPullDown())
				|| (dy < -pullDistance / 4 && isReadyForPullUp() && onRefreshListener2 != null));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float dy = ev.getY() - downY;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// keeps the gesture when the list under the finger does not take it
			return true;
		}
		if (!pulling && !(ev.getAction() == MotionEvent.ACTION_MOVE && (pulling = startsPull(dy)))) {
			return false;
		}
		if (ev.getAction() == MotionEvent.ACTION_MOVE) {
			TextView line = dy > 0 ? header : footer;
			line.setText(Math.abs(dy) >= pullDistance ? R.string.release_to_refresh : R.string.pull_to_refresh);
			line.setVisibility(VISIBLE);
		} else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
			pulling = false;
			header.setText(R.string.refreshing);
			footer.setText(R.string.refreshing);
			if (ev.getAction() == MotionEvent.ACTION_UP && Math.abs(dy) >= pullDistance
					&& (dy > 0 || (isReadyForPullUp() && onRefreshListener2 != null))) {
				refreshing = true;
				(dy > 0 ? footer : header).setVisibility(GONE);
				if (dy > 0) {
					if (onRefreshListener != null) {
						onRefreshListener.onRefresh(this);
					}
					if (onRefreshListener2 != null) {
						onRefreshListener2.onPullDownToRefresh(this);
					}
				} else {
					onRefreshListener2.onPullUpToRefresh(this, pageIndex);
				}
			} else {
				header.setVisibility(refreshing ? VISIBLE : GONE);
				footer.setVisibility(GONE);
			}
		}
		return true;
	}
}
