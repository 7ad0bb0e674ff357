package com.belrero.yxw.taxi;

import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static com.belrero.yxw.taxi.Screens.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrero.yxw.MyTaxiRequestActivity;
import com.belrero.yxw.NumberBoundActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.TaxiActivity;
import com.belrero.yxw.TaxiOrderDetailActivity;
import com.belrero.yxw.TaxiPhoneActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.util.SystemUtil;
import com.belrero.yxw.webservice.PoiWS;
import com.belrero.yxw.webservice.TaxiOnlineWS;
import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Taxis near me, the hotlines, my orders with cancel, the callback number. */
@RunWith(RobolectricTestRunner.class)
public class TaxiTest {

	@Before
	public void server() {
		replacement.TestServer.start();
		System.setProperty("replacement.now", "2026-03-02 10:00");
	}

	private static MyItemizedOverlay taxis(MapView map) {
		for (Overlay o : map.getOverlays()) {
			if (o instanceof MyItemizedOverlay && ((MyItemizedOverlay) o).size() > 0) {
				return (MyItemizedOverlay) o;
			}
		}
		return null;
	}

	@Test
	public void freeTaxisAroundThePointShowTheirDistanceAndAHotlineDials() throws Exception {
		TaxiActivity screen = Robolectric.buildActivity(TaxiActivity.class).setup().get();
		MapView map = screen.findViewById(R.id.mapView);
		until(() -> taxis(map) != null);
		// the nearest free taxi, as the screen asked for it (micro-degrees of the default point, 1000 m)
		GeoPoint around = GlobalData.defaultGeoPoint;
		JSONObject nearest = new JSONObject(new PoiWS().fetchNearByAvailableTaxi(String.valueOf(around.getLatitudeE6()),
				String.valueOf(around.getLongitudeE6()), "1000")).getJSONArray("data").getJSONObject(0);
		Point at = map.getProjection().toPixels(new GeoPoint((int) (nearest.getDouble("lat") * 1E6), (int) (nearest.getDouble("lon") * 1E6)), null);
		taxis(map).onTap(map.getProjection().fromPixels(at.x, at.y - 4), map);
		assertEquals(View.VISIBLE, ((View) screen.findViewById(R.id.tvBusRoute).getParent()).getVisibility());
		assertTrue(text(screen, R.id.tvBusRoute).matches("距离\\d+米"));

		screen.findViewById(R.id.btnCall).performClick();
		TaxiPhoneActivity phones = Robolectric.buildActivity(TaxiPhoneActivity.class, shadowOf(screen).getNextStartedActivity()).setup().get();
		ListView rows = phones.findViewById(R.id.listView);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 4);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("深圳出租车电召服务中心", text(row, R.id.tvRemark));
		row.findViewById(R.id.btnCall).performClick();
		confirm();
		Intent dial = shadowOf(phones).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0755-83228000", dial.getDataString());
	}

	@Test
	public void myOrdersAreThisDevicesOpenOneAndCancelIt() {
		new TaxiOnlineWS().addNewOrder("深圳北站", "13800138000", "福田口岸", SystemUtil.getMacAddress(RuntimeEnvironment.getApplication()), "114.0579", "22.5431");
		// a tab of the taxi hosts
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		ActivityController<MyTaxiRequestActivity> tab = Robolectric.buildActivity(MyTaxiRequestActivity.class);
		shadowOf(tab.get()).setParent(host);
		MyTaxiRequestActivity orders = tab.setup().get();
		ListView rows = orders.findViewById(R.id.listView);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		int count = rows.getAdapter().getCount();
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("出发地：福田口岸", text(row, R.id.tvStart));
		assertEquals("目的地：深圳北站", text(row, R.id.tvEnd));
		assertEquals("提交成功", text(row, R.id.tvStatus));

		shadowOf(rows).performItemClick(0);
		TaxiOrderDetailActivity detail = Robolectric.buildActivity(TaxiOrderDetailActivity.class, shadowOf(orders).getNextStartedActivity()).setup().get();
		assertEquals("13800138000", text(detail, R.id.tvPhone));
		assertEquals("出发地：福田口岸", text(detail, R.id.tvStart));

		row.findViewById(R.id.btnCancel).performClick();
		confirm();
		until(() -> "取消成功。".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(count - 1, rows.getAdapter().getCount());
		// back on the tab, the history holds it as cancelled
		tab.pause().resume();
		until(() -> rows.getAdapter().getCount() == count
				&& "被取消".equals(text(rows.getAdapter().getView(0, null, rows), R.id.tvStatus)));
	}

	@Test
	public void theCallbackNumberIsBoundWithTheSmsCode() {
		Intent open = new Intent(RuntimeEnvironment.getApplication(), NumberBoundActivity_.class).putExtra("id", 1);
		NumberBoundActivity_ bind = Robolectric.buildActivity(NumberBoundActivity_.class, open).setup().get();
		assertEquals(View.VISIBLE, bind.findViewById(R.id.rlTitleBar).getVisibility());
		EditText number = bind.findViewById(R.id.etPhoneNumber);
		assertTrue(number.isEnabled());
		number.setText("1390013");
		bind.findViewById(R.id.btnGetCode).performClick();
		until(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));
		number.setText("13900139000");
		bind.findViewById(R.id.btnGetCode).performClick();
		until(() -> replacement.TestServer.smsCode("13900139000") != null);
		assertFalse(bind.findViewById(R.id.btnGetCode).isEnabled());
		assertTrue(text(bind, R.id.btnGetCode).endsWith("s后重新获取"));

		((EditText) bind.findViewById(R.id.etCode)).setText("x" + replacement.TestServer.smsCode("13900139000"));
		bind.findViewById(R.id.btnCommit).performClick();
		until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) bind.findViewById(R.id.etCode)).setText(replacement.TestServer.smsCode("13900139000"));
		bind.findViewById(R.id.btnCommit).performClick();
		until(() -> "绑定成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(number.isEnabled());
		assertEquals("13900139000", new DatabaseManager().selectBoundNumber());
		// opened again, the bound number stands locked
		NumberBoundActivity_ again = Robolectric.buildActivity(NumberBoundActivity_.class, open).setup().get();
		assertEquals("13900139000", text(again, R.id.etPhoneNumber));
		assertFalse(again.findViewById(R.id.etPhoneNumber).isEnabled());
	}
}
