package com.belrero.yxw.taxi;

import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static com.belrero.yxw.taxi.Screens.confirm;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;

import com.belrero.yxw.BusinessCarActivity_;
import com.belrero.yxw.CallTaxiActivity;
import com.belrero.yxw.CallTaxiTypeActivity;
import com.belrero.yxw.MyTaxiRequestActivity;
import com.belrero.yxw.NumberBoundActivity_;
import com.belrero.yxw.OnlineCallTaxiActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SelectPOIActivity;
import com.belrero.yxw.TaxiCallOnlineActivity;
import com.belrero.yxw.TaxiPhoneActivity;
import com.belrero.yxw.TaxiTabActivity;
import com.belrero.yxw.bean.NumberBound;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.intercity.RentOnCallTabActivity;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Ordering a taxi: the call map of the taxi hub, the order forms, the tab hosts. */
@RunWith(RobolectricTestRunner.class)
public class TaxiOrderTest {
	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		replacement.TestServer.start();
		// a time with free taxis within 500 m of the located point
		System.setProperty("replacement.now", "2026-03-02 08:00");
	}

	@After
	public void located() {
		GlobalData.locationAddr = null;
		GlobalData.locationGeoPoint = null;
	}

	private static TabHost tabs(Activity host) {
		return ((TabActivity) host).getTabHost();
	}

	private static Intent tab(Activity host, String tag) {
		return shadowOf(shadowOf(tabs(host)).getSpecByTag(tag)).getContentAsIntent();
	}

	/** A tab's screen, started with the tab's intent under its host. */
	private static <T extends Activity> T child(Activity host, Class<T> type, String tag) {
		ActivityController<T> c = Robolectric.buildActivity(type, tab(host, tag));
		shadowOf(c.get()).setParent(host);
		return c.setup().get();
	}

	private static MyItemizedOverlay taxis(MapView map) {
		for (Overlay o : map.getOverlays()) {
			if (o instanceof MyItemizedOverlay && ((MyItemizedOverlay) o).size() > 0) {
				return (MyItemizedOverlay) o;
			}
		}
		return null;
	}

	private static void touch(MapView map, int action, int x, int y) {
		long now = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	@Test
	public void theHubsHostTheirScreens() {
		CallTaxiActivity hub = Robolectric.buildActivity(CallTaxiActivity.class).setup().get();
		assertEquals(RentOnCallTabActivity.class.getName(), tab(hub, "出租电召").getComponent().getClassName());
		assertEquals(BusinessCarActivity_.class.getName(), tab(hub, "商务车").getComponent().getClassName());
		hub.findViewById(R.id.tvBusinessCar).performClick();
		assertEquals(1, tabs(hub).getCurrentTab());

		RentOnCallTabActivity rent = Robolectric.buildActivity(RentOnCallTabActivity.class, tab(hub, "出租电召")).setup().get();
		assertEquals(OnlineCallTaxiActivity.class.getName(), tab(rent, "附近").getComponent().getClassName());
		assertEquals(MyTaxiRequestActivity.class.getName(), tab(rent, "召车记录").getComponent().getClassName());
		assertEquals(NumberBoundActivity_.class.getName(), tab(rent, "号码绑定").getComponent().getClassName());
		rent.findViewById(R.id.rb_oncall_bindNumber).performClick();
		assertEquals(2, tabs(rent).getCurrentTab());
		assertEquals("号码绑定", text(rent, R.id.tv_oncall_Title));

		TaxiTabActivity old = Robolectric.buildActivity(TaxiTabActivity.class).setup().get();
		assertEquals(TaxiPhoneActivity.class.getName(), tab(old, "tab2").getComponent().getClassName());
		old.findViewById(R.id.rbtab3).performClick();
		assertEquals(2, tabs(old).getCurrentTab());
	}

	@Test
	public void theCallMapShowsFreeTaxisAndCallsOneWithTheBoundNumber() {
		RentOnCallTabActivity rent = Robolectric.buildActivity(RentOnCallTabActivity.class).setup().get();
		OnlineCallTaxiActivity map = child(rent, OnlineCallTaxiActivity.class, "附近");
		until(() -> ((ViewGroup) map.findViewById(R.id.flmapView)).getChildCount() > 0);
		MapView view = (MapView) ((ViewGroup) ((ViewGroup) map.findViewById(R.id.flmapView)).getChildAt(0)).getChildAt(0);
		// free taxis within 500 m of the located point
		until(() -> taxis(view) != null);
		// a long press looks around the pressed point instead: none 14 km south, over the border
		touch(view, MotionEvent.ACTION_DOWN, 0, 3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(view, MotionEvent.ACTION_UP, 0, 3000);
		until(() -> "附近没有空出租车.".equals(ShadowToast.getTextOfLatestToast()));

		// no bound number: the binding screen opens first
		map.findViewById(R.id.rlibPhone_Call_taxi).performClick();
		Intent bind = shadowOf(map).getNextStartedActivity();
		assertEquals(NumberBoundActivity_.class.getName(), bind.getComponent().getClassName());
		assertEquals(1, bind.getIntExtra("id", 0));
		NumberBound number = new NumberBound();
		number.setNumber("13700137000");
		new DatabaseManager().addBoundNumber(number);
		// the pick-up is the address the app located at its start
		map.findViewById(R.id.rlibPhone_Call_taxi).performClick();
		confirm();
		until(() -> "召车提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// a second call within 20 minutes is refused
		map.findViewById(R.id.rlibPhone_Call_taxi).performClick();
		confirm();
		assertEquals("您已经成功召车一次,请在20分钟后再试", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theOrderFormsCheckThePhoneAndTheOrderIsListed() {
		// the online call of the older taxi tabs: the start is the located address, the end picked
		TaxiTabActivity host = Robolectric.buildActivity(TaxiTabActivity.class).setup().get();
		TaxiCallOnlineActivity form = child(host, TaxiCallOnlineActivity.class, "tab1");
		EditText start = form.findViewById(R.id.etStart), phone = form.findViewById(R.id.etPhone);
		until(() -> start.getText().toString().startsWith("深圳市"));
		MapView map = form.findViewById(R.id.mapView);
		until(() -> taxis(map) != null);
		form.findViewById(R.id.etEnd).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		assertEquals(SelectPOIActivity.class.getName(), pick.getComponent().getClassName());
		assertEquals(1, pick.getIntExtra("mode", -1));
		shadowOf(form).receiveResult(pick, 1, new Intent().putExtra("poi", "深圳北站"));
		assertEquals("深圳北站", text(form, R.id.etEnd));

		phone.setText("");
		form.findViewById(R.id.button1).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		phone.setText("12345");
		form.findViewById(R.id.button1).performClick();
		until(() -> "请填写正确的联系电话".equals(ShadowToast.getTextOfLatestToast()));
		phone.setText("13600136000");
		form.findViewById(R.id.button1).performClick();
		until(() -> shadowOf(form).peekNextStartedActivity() != null);
		Intent mine = shadowOf(form).getNextStartedActivity();
		assertEquals(MyTaxiRequestActivity.class.getName(), mine.getComponent().getClassName());

		// my orders, opened on their own: the newest row is this order, cancelled from there
		MyTaxiRequestActivity orders = Robolectric.buildActivity(MyTaxiRequestActivity.class, mine).setup().get();
		ListView rows = orders.findViewById(R.id.listView);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		assertEquals("出发地：" + start.getText(), text(rows.getAdapter().getView(0, null, rows), R.id.tvStart));
		assertEquals("目的地：深圳北站", text(rows.getAdapter().getView(0, null, rows), R.id.tvEnd));
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.btnCancel).performClick();
		confirm();
		until(() -> "取消成功。".equals(ShadowToast.getTextOfLatestToast()));
		// listed again, the cancelled order is cancelled once more: the server refuses, and its row stays
		MyTaxiRequestActivity again = Robolectric.buildActivity(MyTaxiRequestActivity.class, mine).setup().get();
		ListView left = again.findViewById(R.id.listView);
		until(() -> left.getAdapter() != null && left.getAdapter().getCount() > 0);
		int listed = left.getAdapter().getCount();
		left.getAdapter().getView(0, null, left).findViewById(R.id.btnCancel).performClick();
		confirm();
		// a task queued after the cancel task ends after it
		AtomicBoolean replied = new AtomicBoolean();
		new AsyncTask<Void, Void, Void>() {
			protected Void doInBackground(Void... none) {
				return null;
			}

			protected void onPostExecute(Void none) {
				replied.set(true);
			}
		}.execute();
		until(replied::get);
		assertEquals(listed, left.getAdapter().getCount());

		// the form a spoken destination opens: the bound number is the phone
		NumberBound number = new NumberBound();
		number.setNumber("13500135000");
		new DatabaseManager().addBoundNumber(number);
		GlobalData.locationAddr = "福田区深南大道6008号";
		GlobalData.locationGeoPoint = new GeoPoint(22540500, 114053700);
		Intent spoken = new Intent(app, CallTaxiTypeActivity.class).putExtra("destination", "深圳湾口岸");
		CallTaxiTypeActivity type = Robolectric.buildActivity(CallTaxiTypeActivity.class, spoken).setup().get();
		assertEquals("13500135000", text(type, R.id.etPhone));
		assertEquals("福田区深南大道6008号", text(type, R.id.etStart));
		assertEquals("深圳湾口岸", text(type, R.id.etEnd));
		type.findViewById(R.id.btnSubmit).performClick();
		until(() -> type.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// the order went out from the located point
		assertEquals(22540500, GlobalData.NowGeoPoint.getLatitudeE6());
	}
}
