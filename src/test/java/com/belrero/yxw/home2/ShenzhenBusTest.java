package com.belrero.yxw.home2;

import static com.belrero.yxw.Texts.row;
import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrero.yxw.BusLineActivity;
import com.belrero.yxw.BusNearbyActivity_;
import com.belrero.yxw.BusStationActivity_;
import com.belrero.yxw.NearbyListActivity_;
import com.belrero.yxw.BusQueryActivity;
import com.belrero.yxw.BusRouteActivity;
import com.belrero.yxw.BusRouteQueryActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SZBusTabAcivity;
import com.belrero.yxw.ShowRouteMapActivity;
import com.belrero.yxw.StationActivity;
import com.belrero.yxw.StationDetailActivity;
import com.belrero.yxw.StationPositionActivity;
import com.belrero.yxw.SzBusMapActivity;
import com.belrero.yxw.TransferPlanActivity;
import com.belrero.yxw.TransferPlanDetailActivity;
import com.belrero.yxw.bus.Bus;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.model.TransferStation;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;

import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.TestServer;

/** The old Shenzhen bus tabs: lines, stations and transfer plans. */
@RunWith(RobolectricTestRunner.class)
public class ShenzhenBusTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		TestServer.start();
		System.setProperty("replacement.now", "10:05");
	}

	private static TextView child(ListView list, int position, int id) {
		shadowOf(list).populateItems();
		return (TextView) list.getChildAt(position).findViewById(id);
	}

	@Test
	public void aLineSearchOpensTheLineWithItsStopsAndMap() throws Exception {
		SZBusTabAcivity tabs = Robolectric.buildActivity(SZBusTabAcivity.class).setup().get();
		TabHost host = tabs.getTabHost();
		assertEquals(SzBusMapActivity.class.getName(), shadowOf(shadowOf(host).getSpecByTag("tab1")).getContentAsIntent().getComponent().getClassName());
		assertEquals(BusQueryActivity.class.getName(), shadowOf(shadowOf(host).getSpecByTag("tab3")).getContentAsIntent().getComponent().getClassName());
		Intent linesTab = shadowOf(shadowOf(host).getSpecByTag("tab2")).getContentAsIntent();
		assertEquals(BusRouteQueryActivity.class.getName(), linesTab.getComponent().getClassName());

		Activity query = Robolectric.buildActivity(BusRouteQueryActivity.class, linesTab).setup().get();
		((EditText) query.findViewById(R.id.etLineName)).setText("1路");
		query.findViewById(R.id.btnQuery3).performClick();
		Intent found = shadowOf(query).getNextStartedActivity();
		assertEquals("1路", found.getStringExtra("lineName"));
		ListView history = query.findViewById(android.R.id.list);
		assertEquals("1路", child(history, 0, R.id.tvStationName).getText().toString());

		final Activity lines = Robolectric.buildActivity(BusLineActivity.class, found).setup().get();
		final ListView rows = lines.findViewById(R.id.lvPlan);
		until(() -> rows.getAdapter() != null);
		rows.performItemClick(null, 0, 0);
		Intent line = shadowOf(lines).getNextStartedActivity();
		assertEquals(BusRouteActivity.class.getName(), line.getComponent().getClassName());

		// left before its line came: the next opening fetches its own
		GlobalData.lineDetail = null;
		ActivityController<BusRouteActivity> left = Robolectric.buildActivity(BusRouteActivity.class, line).create();
		left.get().finish();
		left.destroy();
		AtomicBoolean fetched = new AtomicBoolean();
		AsyncTask.SERIAL_EXECUTOR.execute(() -> fetched.set(true));
		until(fetched::get);
		assertNull(GlobalData.lineDetail);

		final Activity route = Robolectric.buildActivity(BusRouteActivity.class, line).setup().get();
		until(() -> text(route, R.id.tvOverview).length() > 0);
		assertEquals("罗湖火车站-->南头", text(route, R.id.tvOverview));
		assertEquals(13, ((ListView) route.findViewById(R.id.lvData)).getAdapter().getCount());
		route.findViewById(R.id.btnMap).performClick();
		Intent map = shadowOf(route).getNextStartedActivity();
		assertEquals(ShowRouteMapActivity.class.getName(), map.getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(ShowRouteMapActivity.class, map).setup().get());
	}

	@Test
	public void aStationSearchOpensTheStationItsLinesAndItsPlace() throws Exception {
		Activity hub = Robolectric.buildActivity(BusQueryActivity.class).setup().get();
		((EditText) hub.findViewById(R.id.etStationName)).setText("华强");
		hub.findViewById(R.id.btnQuery2).performClick();
		Intent found = shadowOf(hub).getNextStartedActivity();
		assertEquals(StationActivity.class.getName(), found.getComponent().getClassName());

		final Activity stations = Robolectric.buildActivity(StationActivity.class, found).setup().get();
		final ListView rows = stations.findViewById(R.id.lvPlan);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		rows.performItemClick(null, 0, 0);
		Intent detail = shadowOf(stations).getNextStartedActivity();
		assertEquals(StationDetailActivity.class.getName(), detail.getComponent().getClassName());

		final StationDetailActivity station = Robolectric.buildActivity(StationDetailActivity.class, detail).setup().get();
		until(() -> text(station, R.id.tvBusTip).length() > 0);
		assertEquals("4条路线经过该站", text(station, R.id.tvBusTip));
		((ListView) station.findViewById(R.id.lvPlan)).performItemClick(null, 0, 0);
		assertEquals(BusRouteActivity.class.getName(), shadowOf(station).getNextStartedActivity().getComponent().getClassName());
		station.onRightBtnClick();
		Intent place = shadowOf(station).getNextStartedActivity();
		assertEquals(StationPositionActivity.class.getName(), place.getComponent().getClassName());
		assertNotNull(Robolectric.buildActivity(StationPositionActivity.class, place).setup().get());
	}

	@Test
	public void aStopFromTheMapAndAPickedPlaceGiveTransferPlans() throws Exception {
		// the nearby map's popup sets the start on the transfer tab's intent
		Intent tab = new Intent(app, BusQueryActivity.class).putExtra("mode", "0").putExtra("lat", 22543100).putExtra("lon", 114059600)
				.putExtra("StopName", "市民中心");
		Activity hub = Robolectric.buildActivity(BusQueryActivity.class, tab).setup().get();
		assertEquals("市民中心", text(hub, R.id.etStart));
		// the end from the place picker
		hub.findViewById(R.id.etEnd).performClick();
		Intent pick = shadowOf(hub).getNextStartedActivityForResult().intent;
		assertEquals(1, pick.getIntExtra("mode", -1));
		shadowOf(hub).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("endx", 114050000).putExtra("endy", 22530000)
				.putExtra("poi", "科技园"));
		hub.findViewById(R.id.btnQuery).performClick();
		Intent plans = shadowOf(hub).getNextStartedActivity();
		assertEquals(TransferPlanActivity.class.getName(), plans.getComponent().getClassName());

		final Activity list = Robolectric.buildActivity(TransferPlanActivity.class, plans).setup().get();
		final ListView rows = list.findViewById(R.id.lvPlan);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		rows.performItemClick(null, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(TransferPlanDetailActivity.class.getName(), detail.getComponent().getClassName());
		Activity steps = Robolectric.buildActivity(TransferPlanDetailActivity.class, detail).setup().get();
		assertTrue(((ListView) steps.findViewById(R.id.lvPlan)).getAdapter().getCount() > 0);
		steps.findViewById(R.id.btnToMap).performClick();
		Intent drawn = shadowOf(steps).getNextStartedActivity();
		Activity route = Robolectric.buildActivity(ShowRouteMapActivity.class, drawn).setup().get();
		assertTrue(((MapView) route.findViewById(R.id.amap)).getOverlays().size() > 0);
	}

	@Test
	public void aTransferStepsRowsReadTheSameWhenBoundAgain() {
		GlobalData.listTransferStations = new java.util.ArrayList<TransferStation>();
		for (String[] s : new String[][] { { "市民中心", "1" }, { "10路", "2" }, { "会展中心", "1" }, { "会展中心站", "1" }, { "1号线", "2" }, { "世界之窗", "1" } }) {
			TransferStation step = new TransferStation();
			step.setContent(s[0]);
			step.setType("1");
			step.setType2(s[1]);
			GlobalData.listTransferStations.add(step);
		}
		ListView steps = Robolectric.buildActivity(TransferPlanDetailActivity.class).setup().get().findViewById(R.id.lvPlan);
		shadowOf(steps).populateItems();
		// bound again, as after scrolling back: the first stop after a ride is still where one gets off
		assertEquals("在 会展中心 下车", row(steps, 2, R.id.tvStationName));
		assertEquals("步行到 会展中心站 上车", row(steps, 3, R.id.tvStationName));
	}

	@Test
	public void theNearbyMapsStopBecomesTheTransferStart() throws Exception {
		SZBusTabAcivity tabs = Robolectric.buildActivity(SZBusTabAcivity.class).setup().get();
		Intent first = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab1")).getContentAsIntent();
		org.robolectric.android.controller.ActivityController<SzBusMapActivity> controller = Robolectric.buildActivity(SzBusMapActivity.class, first);
		shadowOf(controller.get()).setParent(tabs);
		SzBusMapActivity near = controller.setup().get();
		final MapView map = near.findViewById(R.id.amap);
		until(() -> stops(map) != null && stops(map).size() > 0);
		MyItemizedOverlay stops = stops(map);
		java.lang.reflect.Method item = MyItemizedOverlay.class.getDeclaredMethod("createItem", int.class);
		item.setAccessible(true);
		OverlayItem nearest = (OverlayItem) item.invoke(stops, 0);
		stops.setFocus(nearest); // a tap on the marker
		AlertDialog choice = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(choice).clickOnItem(0); // 设为起点
		assertEquals(2, tabs.getTabHost().getCurrentTab());
		Intent transfer = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("tab3")).getContentAsIntent();
		assertEquals("0", transfer.getStringExtra("mode"));
		assertEquals(nearest.getPoint().getLatitudeE6(), transfer.getIntExtra("lat", 0));
		assertTrue(transfer.getStringExtra("StopName").length() > 0);
	}

	@Test
	public void theHubRefusesAQueryWithoutAStartAndKeepsTheLinesAskedFor() throws Exception {
		getSharedPrefs().edit().clear().commit();
		org.robolectric.android.controller.ActivityController<BusQueryActivity> controller = Robolectric.buildActivity(BusQueryActivity.class).setup();
		BusQueryActivity hub = controller.get();
		((EditText) hub.findViewById(R.id.etEnd)).setText("科技园");
		hub.findViewById(R.id.btnQuery).performClick();
		assertNull(shadowOf(hub).getNextStartedActivity());
		assertEquals("请输入并选择查询点", ShadowToast.getTextOfLatestToast());

		((EditText) hub.findViewById(R.id.etLineName)).setText("无此线");
		hub.findViewById(R.id.btnQuery3).performClick();
		Intent none = shadowOf(hub).getNextStartedActivity();
		controller.pause().resume();
		ListView history = hub.findViewById(android.R.id.list);
		assertEquals("无此线", child(history, 0, R.id.tvStationName).getText().toString());
		history.performItemClick(null, 0, 0);
		assertEquals("无此线", shadowOf(hub).getNextStartedActivity().getStringExtra("lineName"));

		// no such line: the list stays empty and says so
		final Activity lines = Robolectric.buildActivity(BusLineActivity.class, none).setup().get();
		until(() -> ((ListView) lines.findViewById(R.id.lvPlan)).getAdapter() != null);
		assertEquals(0, ((ListView) lines.findViewById(R.id.lvPlan)).getAdapter().getCount());
		assertEquals("查询不到数据！", ShadowToast.getTextOfLatestToast());
		// nor does a line the server no longer has
		ShadowToast.reset();
		GlobalData.lineDetail = null;
		Robolectric.buildActivity(BusRouteActivity.class, new Intent().putExtra("lineName", "无此线").putExtra("id", "0")).setup();
		until(() -> "查询不到数据！".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void theLineHistoryKeepsSixNamesNewestFirstOnceFull() {
		android.content.SharedPreferences.Editor six = getSharedPrefs().edit();
		for (int i = 1; i <= 6; i++) {
			six.putString("his" + i, "B" + i);
		}
		six.commit();
		Activity query = Robolectric.buildActivity(BusRouteQueryActivity.class).setup().get();
		EditText name = query.findViewById(R.id.etLineName);
		name.setText("M383");
		query.findViewById(R.id.btnQuery3).performClick();
		name.setText("b2"); // already kept, whatever the case
		query.findViewById(R.id.btnQuery3).performClick();
		ListView history = query.findViewById(android.R.id.list);
		assertEquals(6, history.getAdapter().getCount());
		assertEquals("M383", child(history, 0, R.id.tvStationName).getText().toString());
		assertEquals("B1", child(history, 1, R.id.tvStationName).getText().toString());
		assertEquals("B5", child(history, 5, R.id.tvStationName).getText().toString());
	}

	@Test
	public void aStationsNearbyPageReturnsACategoryOrSearchesAKeyword() throws Exception {
		Bus.busDatabase();
		Intent intent = new Intent(app, BusStationActivity_.class).putExtra("cityName", "深圳市").putExtra("stationId", "S05")
				.putExtra("stationName", "华强北");
		Activity station = Robolectric.buildActivity(BusStationActivity_.class, intent).setup().get();
		station.findViewById(R.id.rlNearby).performClick();
		Intent open = shadowOf(station).getNextStartedActivityForResult().intent;
		assertEquals(BusNearbyActivity_.class.getName(), open.getComponent().getClassName());

		final Activity nearby = Robolectric.buildActivity(BusNearbyActivity_.class, open).setup().get();
		((EditText) nearby.findViewById(R.id.edtSearch)).setText("银行");
		nearby.findViewById(R.id.btnSearch).performClick();
		Intent list = shadowOf(nearby).getNextStartedActivity();
		assertEquals(NearbyListActivity_.class.getName(), list.getComponent().getClassName());
		assertEquals("银行", list.getStringExtra("keyword"));

		final GridView kinds = nearby.findViewById(R.id.gvNearby);
		until(() -> kinds.getAdapter().getCount() > 0);
		kinds.performItemClick(null, 0, 0); // 酒店
		assertTrue(nearby.isFinishing());
		assertEquals(4, shadowOf(nearby).getResultCode());
		assertEquals("酒店", shadowOf(nearby).getResultIntent().getStringExtra("searchKeyword"));
		assertEquals("华强北", shadowOf(nearby).getResultIntent().getStringExtra("poiName"));
	}

	private android.content.SharedPreferences getSharedPrefs() {
		return app.getSharedPreferences("e511", 0);
	}

	private static MyItemizedOverlay stops(MapView map) {
		for (Overlay overlay : map.getOverlays()) {
			if (overlay instanceof MyItemizedOverlay) {
				return (MyItemizedOverlay) overlay;
			}
		}
		return null;
	}
}
