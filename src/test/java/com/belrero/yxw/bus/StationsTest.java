package com.belrero.yxw.bus;

import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static com.belrero.yxw.bus.Bus.shenzhen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.BusNearbyDetails;
import com.belrero.yxw.BusStationActivity_;
import com.belrero.yxw.LineDetailActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.TencentBus;
import com.belrero.yxw.TransferActivity_;
import com.belrero.yxw.bean.BusNearby;
import com.belrero.yxw.fragment.ElseConcernAdapter;
import com.belrero.yxw.fragment.ElseConcernedBusLine;
import com.belrero.yxw.fragment.ElseDatabaseManager;
import com.belrero.yxw.fragment.LocateService;
import com.belrero.yxw.fragment.NearbyBusFragment;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.widget.App;
import com.tencent.tencentmap.mapsdk.map.MapView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.TestServer;

/** A station's lines with their next buses, and the nearby stations that lead to it. */
@RunWith(RobolectricTestRunner.class)
public class StationsTest {

	@Before
	public void setUp() {
		TestServer.start();
		System.setProperty("replacement.now", "10:05");
	}

	@After
	public void tearDown() {
		System.clearProperty("replacement.now");
	}

	static TextView row(ListView list, int position, int id) {
		shadowOf(list).populateItems();
		return (TextView) list.getChildAt(position).findViewById(id);
	}

	@Test
	public void aStationListsItsLinesWithTheirNextBus() throws Exception {
		Bus.busDatabase();
		// as the bus map's station popup opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusStationActivity_.class).putExtra("cityName", "深圳市")
				.putExtra("stationId", "S05").putExtra("stationName", "华强北").putExtra("city", shenzhen());
		final Activity screen = Robolectric.buildActivity(BusStationActivity_.class, intent).setup().get();
		until(() -> text(screen, R.id.tvLineNum).startsWith("共"));
		assertEquals("共4条公交线路", text(screen, R.id.tvLineNum));
		final ListView lines = screen.findViewById(R.id.lvLine);
		assertEquals("1路", row(lines, 0, R.id.tvLineName).getText().toString());
		assertEquals("罗湖火车站 - 南头", row(lines, 0, R.id.tvStation).getText().toString());
		until(() -> row(lines, 0, R.id.tvReachTime).getText().toString().startsWith("最近的车"));
		assertEquals("最近的车粤B00125离 华强北 还有1站约5分", row(lines, 0, R.id.tvReachTime).getText().toString());

		lines.getChildAt(0).performClick();
		Intent board = shadowOf(screen).getNextStartedActivity();
		assertEquals(LineDetailActivity_.class.getName(), board.getComponent().getClassName());
		assertEquals("10001_01", board.getStringExtra("lineId"));
		assertEquals("4", board.getStringExtra("Order"));
		assertEquals("华强北", board.getStringExtra("waitingStation"));

		screen.findViewById(R.id.rl2).performClick();
		Intent transfer = shadowOf(screen).getNextStartedActivity();
		assertEquals(TransferActivity_.class.getName(), transfer.getComponent().getClassName());
		assertEquals("华强北", transfer.getStringExtra("endStationName"));
		// the station's own point, as the bus database reads it (six significant digits)
		assertEquals(22544800, transfer.getIntExtra("elatitude", 0));
		assertEquals(114087000, transfer.getIntExtra("elongitude", 0));
	}

	static BusNearby station(String id, String name, int dis, int lines) {
		BusNearby bus = new BusNearby();
		bus.setStationId(id);
		bus.setPoiname(name);
		bus.setDis(dis);
		bus.setLuxian(lines);
		return bus;
	}

	static ArrayList<BusNearby> nearby() {
		return new ArrayList<BusNearby>(Arrays.asList(station("S08", "市民中心", 90, 2), station("S07", "会展中心", 880, 3),
				station("S09", "莲花山", 1150, 3), station("S06", "岗厦", 1200, 1)));
	}

	@Test
	public void nearbyStationsOpenTheirStation() throws Exception {
		// the bus map broadcasts the stations around the user; its panel shows the nearest three
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		NearbyBusFragment panel = new NearbyBusFragment();
		host.getFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
		host.sendBroadcast(new Intent("MY_LOCATION").putParcelableArrayListExtra("list", nearby()).putExtra("city", shenzhen()));
		shadowOf(Looper.getMainLooper()).idle();
		ListView three = host.findViewById(R.id.listView1);
		assertEquals(3, three.getAdapter().getCount());
		assertEquals("途径 2 条路线", row(three, 0, R.id.textView2).getText().toString());

		// 更多 (below the rows, which hold a textView1 each too) lists them all
		((ViewGroup) host.findViewById(R.id.LL_Data)).getChildAt(1).performClick();
		Intent more = shadowOf(host).getNextStartedActivity();
		Activity all = Robolectric.buildActivity(BusNearbyDetails.class, more).setup().get();
		ListView list = all.findViewById(R.id.listView1);
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("1200米", row(list, 3, R.id.textView3).getText().toString());
		list.getChildAt(3).performClick();
		Intent station = shadowOf(all).getNextStartedActivity();
		assertEquals(BusStationActivity_.class.getName(), station.getComponent().getClassName());
		assertEquals("S06", station.getStringExtra("stationId"));
		assertEquals("岗厦", station.getStringExtra("stationName"));
	}

	@Test
	public void theBusMapShowsTheStationsAroundTheUser() throws Exception {
		// LocateService has stored a fix by 市民中心
		App.getStoragepinning().edit().putBoolean("status", true).putFloat("lat", 22.5431f).putFloat("lon", 114.0596f)
				.putString("city", "深圳市").commit();
		// the bus map's controls, as its layout holds them
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout layout = new LinearLayout(host);
		for (int id : new int[] {R.id.btnAdd, R.id.btnCut}) {
			Button button = new Button(host);
			button.setId(id);
			layout.addView(button);
		}
		for (int id : new int[] {R.id.ibLocate, R.id.ibRefresh}) {
			ImageButton button = new ImageButton(host);
			button.setId(id);
			layout.addView(button);
		}
		MapView map = new MapView(host);
		layout.addView(map, new LinearLayout.LayoutParams(480, 640));
		host.setContentView(layout);
		TencentBus bus = new TencentBus(host, map, new ProgressDialog(host), shenzhen());
		try {
			until(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
		} finally {
			bus.timer.cancel();
		}
		ArrayList<BusNearby> around = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0)
				.getParcelableArrayListExtra("list");
		assertEquals(10, around.size());
		assertEquals("市民中心", around.get(0).getPoiname());

		// the nearest station's marker sits where the map is centred: its popup opens the station
		LineBoardTest.tap(map, new Point(map.getWidth() / 2, map.getHeight() / 2 - 4));
		assertTrue(((TextView) host.findViewById(R.id.tvPopName)).getText().toString().equals("市民中心"));
		host.findViewById(R.id.rlTop).performClick();
		Intent station = shadowOf(host).getNextStartedActivity();
		assertEquals("S08", station.getStringExtra("stationId"));
		assertEquals("深圳市", station.getStringExtra("cityName"));
	}

	@Test
	public void followedLinesShowTheirNextBusAndOpenTheBoard() throws Exception {
		ElseConcernedBusLine line = new ElseConcernedBusLine().setLineName("1路").setCityName("深圳市").setStartStation("罗湖火车站")
				.setEndStation("南头").setWaitingStation("华强北").setLineId("10001_01").setOrder("4");
		ElseDatabaseManager.getInstance().addConcernedBusLine(line);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		final ListView list = new ListView(host);
		host.setContentView(list);
		list.setAdapter(new ElseConcernAdapter(host, ElseDatabaseManager.getInstance().getConcernedBusLines("深圳市"),
				new HttpManager(host), shenzhen()));
		assertEquals("开往 南头", row(list, 0, R.id.luxian).getText().toString());
		until(() -> row(list, 0, R.id.textView3).getText().toString().startsWith("1站"));
		assertEquals("1站约5分", row(list, 0, R.id.textView3).getText().toString());
		list.getChildAt(0).performClick();
		Intent board = shadowOf(host).getNextStartedActivity();
		assertEquals(LineDetailActivity_.class.getName(), board.getComponent().getClassName());
		assertEquals("10001_01", board.getStringExtra("lineId"));
	}

	@Test
	public void theLocationServiceStoresTheFix() throws Exception {
		Robolectric.buildService(LocateService.class).create();
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences locate = App.getStoragepinning();
		assertTrue(locate.getBoolean("status", false));
		assertEquals(22.543096, locate.getFloat("lat", 0), 1e-5);
		assertEquals(114.057865, locate.getFloat("lon", 0), 1e-5);
		assertEquals("深圳市", locate.getString("city", null));
	}
}
