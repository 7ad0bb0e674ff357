package com.belrero.yxw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.pulltorefresh.PullToRefreshBase;
import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.common.BaseMapIntentActivity;
import com.belrero.yxw.dialog.EventDetailDialog;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SharedUiTest {

	@Test
	public void baseTitleActivityWrapsTheScreensLayoutUnderItsTitleBar() {
		BaseTitleActivity activity = Robolectric.buildActivity(BaseTitleActivity.class).setup().get();
		activity.setContentView(R.layout.event_item_dialog_template);
		activity.setTitle("线路详情");

		ViewGroup content = (ViewGroup) activity.findViewById(R.id.rlContent);
		assertSame(content, ((View) activity.findViewById(R.id.tvRemark).getParent()).getParent());
		assertEquals("线路详情", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());

		// the home button goes back to the home screen, the back area closes the screen
		activity.findViewById(R.id.btnHome).performClick();
		Intent home = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.belrero.yxw.revision.NewMainActivity", home.getComponent().getClassName());
		assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		activity.findViewById(R.id.rlBack).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void baseMapIntentActivityTakesItsTitleAndItsBackButtonCloses() {
		BaseMapIntentActivity activity = Robolectric.buildActivity(BaseMapIntentActivity.class).setup().get();
		activity.setTitle("地图");
		activity.setLeftButtonText("返回");
		assertEquals("地图", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
		assertEquals("返回", ((TextView) activity.findViewById(R.id.btnLeft)).getText().toString());
		activity.findViewById(R.id.btnLeft).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theEventDialogOpensOnTheEventAskedFor() throws Exception {
		JSONArray events = new JSONArray("[{\"eventID\":\"7\",\"eventTitle\":\"横岗收费站排队\"},{\"eventID\":\"9\",\"eventTitle\":\"龙岗段施工\"}]");
		BaseTitleActivity activity = Robolectric.buildActivity(BaseTitleActivity.class).setup().get();
		EventDetailDialog dialog = new EventDetailDialog(activity, R.style.common_dialog, events, "9");
		dialog.show();
		assertEquals(1, ((ViewPager) dialog.findViewById(R.id.viewPager)).getCurrentItem());
	}

	@Test
	public void confirmDialogCallsBackTheButtonPressed() {
		final List<String> calls = new ArrayList<String>();
		DialogHelper.showComfrimDialog(RuntimeEnvironment.getApplication(), "提示", "确定删除？",
				(dialog, which) -> calls.add("ok " + which), (dialog, which) -> calls.add("cancel " + which));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[ok " + DialogInterface.BUTTON_POSITIVE + "]", calls.toString());

		DialogHelper.showComfrimDialog(RuntimeEnvironment.getApplication(), "提示", "确定删除？",
				(d, which) -> calls.add("ok"), (d, which) -> calls.add("cancel"));
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("cancel", calls.get(1));
	}

	private static PullToRefreshListView listOfThree() {
		PullToRefreshListView view = new PullToRefreshListView(RuntimeEnvironment.getApplication());
		view.setAdapter(new ArrayAdapter<String>(RuntimeEnvironment.getApplication(),
				android.R.layout.simple_list_item_1, new String[] { "1路", "2路", "3路" }));
		view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 480, 800);
		return view;
	}

	/** A finger pressed at y=400 and moved by dy before it lifts. */
	public static void pull(View view, float dy) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 240, 400 + dy * i / 4, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 240, 400 + dy, 0));
	}

	@Test
	public void pullingUpAsksForTheNextPageAndPullingDownForTheFirst() {
		PullToRefreshListView view = listOfThree();
		final List<String> calls = new ArrayList<String>();
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("down");
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView, int pageIndex) {
				calls.add("up " + pageIndex);
			}
		});
		view.setPageIndex(2);
		pull(view, -300);
		assertEquals("[up 2]", calls.toString());
		assertTrue(view.isRefreshing());

		// no second request while one is loading
		pull(view, 300);
		assertEquals(1, calls.size());
		view.onRefreshComplete();
		pull(view, 300);
		assertEquals("[up 2, down]", calls.toString());

		// a short drag is a scroll, not a pull
		view.onRefreshComplete();
		pull(view, -8);
		assertEquals(2, calls.size());
	}

	@Test
	public void setRefreshingOnlyShowsTheLoadingLine() {
		PullToRefreshListView view = listOfThree();
		final List<String> calls = new ArrayList<String>();
		view.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				calls.add("refresh");
			}
		});
		View loadingLine = view.getChildAt(0);
		view.setRefreshing();
		assertTrue(calls.isEmpty());
		assertEquals(View.VISIBLE, loadingLine.getVisibility());
		view.onRefreshComplete();
		assertFalse(view.isRefreshing());
		assertEquals(View.GONE, loadingLine.getVisibility());
		// a list with only the one-way listener does not load more when pulled up
		pull(view, -300);
		assertTrue(calls.isEmpty());
		// nor when a pull down is dragged back up past the pull distance
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 240, 500, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 240, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 240, 100, 0));
		assertTrue(calls.isEmpty());
		assertFalse(view.isRefreshing());
		pull(view, 300);
		assertEquals("[refresh]", calls.toString());
		assertNotNull(view.getRefreshableView().getAdapter());
	}
}
