package com.belrero.yxw.home2;

import static com.belrero.yxw.Texts.row;
import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.BusStationActivity_;
import com.belrero.yxw.BusTabActivity_;
import com.belrero.yxw.LineDetailActivity_;
import com.belrero.yxw.MultiCitySwitchActivtiy;
import com.belrero.yxw.R;
import com.belrero.yxw.TransferActivity_;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.ElseConcernedBusLine;
import com.belrero.yxw.fragment.ElseDatabaseManager;
import com.belrero.yxw.fragment.activity.BusTripActivity;
import com.belrero.yxw.widget.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import replacement.TestServer;

/** The bus home map of any city, its city picker, and the bus trip screen of another city. */
@RunWith(RobolectricTestRunner.class)
public class BusHomeTest {

	@Before
	public void setUp() {
		TestServer.start();
		System.setProperty("replacement.now", "10:05");
		// LocateService has stored a fix by 市民中心
		App.getStoragepinning().edit().putBoolean("status", true).putFloat("lat", 22.5431f).putFloat("lon", 114.0596f)
				.putString("city", "深圳市").commit();
	}

	@After
	public void tearDown() {
		System.clearProperty("replacement.now");
	}

	/** The city as the home grid's bus tile hands it to the bus map. */
	static Intent busMap(SwitchCityList city) {
		return BusTabActivity_.intent(RuntimeEnvironment.getApplication()).get().putExtra("city", city);
	}

	static SwitchCityList city(String name, String lat, String lon, char letter) {
		SwitchCityList city = new SwitchCityList();
		city.setCity_name(name);
		city.setLat(lat);
		city.setLon(lon);
		city.setFirstLetter(letter);
		return city;
	}

	@Test
	public void theBusMapFindsNearbyStationsAndLinesAndOpensTheCityPicker() throws Exception {
		ActivityController<BusTabActivity_> controller = Robolectric.buildActivity(BusTabActivity_.class,
				busMap(city("深圳市", "22.5431", "114.0596", 'S'))).setup();
		BusTabActivity_ map = controller.get();
		try {
			assertEquals("深圳", text(map, R.id.btnHome1));
			// the nearest three stations in the band below the map
			final ListView near = map.findViewById(R.id.listView1);
			until(() -> near.getAdapter() != null && near.getAdapter().getCount() == 3);
			assertEquals("市民中心", row(near, 0, R.id.textView1));

			// a line typed in the input bar opens its board, with the Shenzhen direction suffix
			((EditText) map.findViewById(R.id.edtInput)).setText("1路");
			final ListView found = map.findViewById(R.id.lvSearchResult);
			until(() -> found.getAdapter().getCount() > 0);
			assertEquals("1路", row(found, 0, R.id.tvHistory));
			shadowOf(found).performItemClick(0);
			Intent board = shadowOf(map).getNextStartedActivity();
			assertEquals(LineDetailActivity_.class.getName(), board.getComponent().getClassName());
			assertEquals("10001_01", board.getStringExtra("lineId"));
			assertEquals("深圳市", board.getStringExtra("cityName"));
			// the input emptied shows the city's search history, the line just opened first
			((EditText) map.findViewById(R.id.edtInput)).setText("");
			until(() -> found.getAdapter().getCount() == 1);
			assertEquals("1路", row(found, 0, R.id.tvHistory));

			// the city button opens the picker on the city shown
			map.findViewById(R.id.btnHome1).performClick();
			Intent picker = shadowOf(map).getNextStartedActivity();
			assertEquals(MultiCitySwitchActivtiy.class.getName(), picker.getComponent().getClassName());
			assertEquals("深圳市", picker.getStringExtra("cityName"));
		} finally {
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void aSpokenTripFromHereOffersTheTransfersToThePlace() throws Exception {
		ActivityController<BusTabActivity_> controller = Robolectric.buildActivity(BusTabActivity_.class,
				busMap(city("深圳市", "22.5431", "114.0596", 'S'))).setup();
		BusTabActivity_ map = controller.get();
		try {
			System.setProperty("stubs.speech", "到科技园");
			map.findViewById(R.id.ibMenu).performClick();
			final ListView trips = map.findViewById(R.id.lvVoiceRecognizeResult);
			until(() -> trips.getAdapter().getCount() > 0);
			assertEquals("\"到科技园\"", text(map, R.id.tvVoiceRecognizeResult));
			assertTrue(row(trips, 0, R.id.tvHistory).startsWith("当前位置 -> "));
			shadowOf(trips).performItemClick(0);
			Intent transfer = shadowOf(map).getNextStartedActivity();
			assertEquals(TransferActivity_.class.getName(), transfer.getComponent().getClassName());
			assertEquals(22543100, transfer.getIntExtra("startLatitude", 0), 10);
			assertTrue(transfer.getBooleanExtra("autoSearch", false));
		} finally {
			System.clearProperty("stubs.speech");
			controller.pause().stop().destroy();
		}
	}

	@Test
	public void theCityPickerOpensAnotherCitysTripAndGoesBackOnTheSameCity() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiCitySwitchActivtiy.class).putExtra("cityName", "深圳市");
		MultiCitySwitchActivtiy picker = Robolectric.buildActivity(MultiCitySwitchActivtiy.class, intent).setup().get();
		GridView hot = picker.findViewById(R.id.gvHotCity);
		ListView all = picker.findViewById(R.id.lvCity);
		assertEquals(2, all.getAdapter().getCount());
		assertEquals("H", row(all, 0, R.id.zimu)); // each first letter heads its cities
		assertEquals("S", row(all, 1, R.id.zimu));
		((EditText) picker.findViewById(R.id.etCity)).setText("惠");
		assertEquals(1, all.getAdapter().getCount());

		shadowOf(hot).populateItems();
		hot.getChildAt(0).performClick(); // 惠州市
		Intent trip = shadowOf(picker).getNextStartedActivity();
		assertEquals(BusTripActivity.class.getName(), trip.getComponent().getClassName());
		assertEquals("惠州市", ((SwitchCityList) trip.getSerializableExtra("city")).getCity_name());
		assertFalse(picker.isFinishing());
		hot.getChildAt(1).performClick(); // 深圳市, the city shown
		assertTrue(picker.isFinishing());
	}

	@Test
	public void backFromAnotherCityKeepsItForTheHomeAndTheStoredCityForgetsIt() {
		SharedPreferences switches = App.getSharedPreferences();
		ActivityController<BusTabActivity_> other = Robolectric.buildActivity(BusTabActivity_.class,
				busMap(city("惠州市", "23.1115", "114.4168", 'H'))).setup();
		other.get().onBackPressed(); // the first BACK closes the input bar
		assertFalse(other.get().isFinishing());
		other.get().onBackPressed();
		assertTrue(other.get().isFinishing());
		other.pause().stop().destroy();
		assertTrue(switches.getBoolean("one", false));
		assertEquals("惠州市", switches.getString("city_name", null));
		assertEquals("H", switches.getString("firstLetter", null));

		// the tab host's bus tab gives no city: the stored one is shown
		ActivityController<BusTabActivity_> home = Robolectric.buildActivity(BusTabActivity_.class).setup();
		assertEquals("深圳", text(home.get(), R.id.btnHome1));
		home.get().findViewById(R.id.ibBack1).performClick();
		assertTrue(home.get().isFinishing());
		home.pause().stop().destroy();
		assertFalse(switches.getBoolean("one", true));
	}

	@Test
	public void theTripScreenListsFollowedLinesSearchesAndNearbyStations() throws Exception {
		ElseDatabaseManager.getInstance().addConcernedBusLine(new ElseConcernedBusLine().setLineName("1路").setCityName("惠州市")
				.setStartStation("惠州北站").setEndStation("西湖").setWaitingStation("惠州火车站").setLineId("20001_1").setOrder("3"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BusTripActivity.class).putExtra("city",
				city("惠州市", "23.1115", "114.4168", 'H'));
		ActivityController<BusTripActivity> controller = Robolectric.buildActivity(BusTripActivity.class, intent).setup();
		Activity trip = controller.get();
		try {
			assertEquals("惠州", text(trip, R.id.CityName));
			final ListView followed = trip.findViewById(R.id.lsv_collect);
			shadowOf(followed).populateItems();
			final TextView next = followed.getChildAt(0).findViewById(R.id.daozhan);
			assertEquals("开往 西湖", ((TextView) followed.getChildAt(0).findViewById(R.id.jieshu)).getText().toString());
			until(() -> next.getText().toString().contains("站"));

			((EditText) trip.findViewById(R.id.ed_search)).setText("K1");
			final ListView found = trip.findViewById(R.id.lsv_search);
			until(() -> found.getAdapter().getCount() == 1);
			shadowOf(found).performItemClick(0);
			Intent board = shadowOf(trip).getNextStartedActivity();
			assertEquals(LineDetailActivity_.class.getName(), board.getComponent().getClassName());
			assertEquals("20011_1", board.getStringExtra("lineId"));
			// the search emptied brings the followed lines back
			((EditText) trip.findViewById(R.id.ed_search)).setText("");
			assertEquals(View.GONE, found.getVisibility());
			assertEquals(View.VISIBLE, trip.findViewById(R.id.linearlayout).getVisibility());

			// 周边: the stations around the city's point, narrowed by name
			trip.findViewById(R.id.zoubie).performClick();
			final ListView near = trip.findViewById(R.id.lsv_fujing);
			until(() -> near.getAdapter().getCount() == 8);
			assertEquals("江北市民乐园", row(near, 0, R.id.name));
			((EditText) trip.findViewById(R.id.editText1)).setText("惠州");
			assertEquals(3, near.getAdapter().getCount());
			shadowOf(near).populateItems();
			near.getChildAt(0).performClick();
			Intent station = shadowOf(trip).getNextStartedActivity();
			assertEquals(BusStationActivity_.class.getName(), station.getComponent().getClassName());
			assertEquals("惠州市", station.getStringExtra("cityName"));
			// 地图: the bus map of the same city, in place of this screen
			trip.findViewById(R.id.btnHome1).performClick();
			Intent map = shadowOf(trip).getNextStartedActivity();
			assertEquals(BusTabActivity_.class.getName(), map.getComponent().getClassName());
			assertEquals("惠州市", ((SwitchCityList) map.getSerializableExtra("city")).getCity_name());
			assertTrue(trip.isFinishing());
		} finally {
			controller.pause().stop().destroy();
		}
	}
}
