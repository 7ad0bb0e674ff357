package com.belrero.yxw.city;

import static com.belrero.yxw.drive.DriveTests.waitForStart;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belrero.yxw.CarTeamShareDetailActivity;
import com.belrero.yxw.CctvActivity;
import com.belrero.yxw.CityTrafficAcivity;
import com.belrero.yxw.CityTrafficMapActivity;
import com.belrero.yxw.CommonPhoneNum;
import com.belrero.yxw.R;
import com.belrero.yxw.RoadMapTabAcivity;
import com.belrero.yxw.TrafficIndex;
import com.belrero.yxw.Wait;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;

import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import replacement.TestServer;

/** The city traffic tabs and their map: the camera layer and the drivers' reports. */
@RunWith(RobolectricTestRunner.class)
public class CityTrafficTest {

	@Before
	public void server() {
		TestServer.start();
	}

	@Test
	public void tabsHostTheMapPhotosIndexAndPhonesAndTheRadiosSwitch() {
		TabActivity road = Robolectric.buildActivity(RoadMapTabAcivity.class).setup().get();
		assertEquals(CctvActivity.class.getName(), content(road, "tab2").getComponent().getClassName());
		TabActivity city = Robolectric.buildActivity(CityTrafficAcivity.class).setup().get();
		assertEquals(CityTrafficMapActivity.class.getName(), content(city, "tab1").getComponent().getClassName());
		assertEquals(TrafficIndex.class.getName(), content(city, "tab3").getComponent().getClassName());
		assertEquals(CommonPhoneNum.class.getName(), content(city, "tab4").getComponent().getClassName());
		((RadioGroup) city.findViewById(R.id.main_radio)).check(R.id.rbtab4);
		assertEquals(3, city.getTabHost().getCurrentTab());
		((RadioGroup) road.findViewById(R.id.main_radio)).check(R.id.rbtab3);
		assertEquals(2, road.getTabHost().getCurrentTab());
	}

	private static Intent content(TabActivity host, String tag) {
		TabHost.TabSpec spec = shadowOf(host.getTabHost()).getSpecByTag(tag);
		return shadowOf(spec).getContentAsIntent();
	}

	@Test
	public void cameraLayerShowsTheCamerasAndATapShowsItsPicture() throws InterruptedException {
		CityTrafficMapActivity a = Robolectric.buildActivity(CityTrafficMapActivity.class).setup().get();
		MapView map = (MapView) a.findViewById(R.id.mapView);
		ToggleButton cameras = (ToggleButton) a.findViewById(R.id.btnMapCCTV);
		cameras.performClick();
		Wait.until(() -> layer(map) != null, Duration.ofMillis(100));
		MyItemizedOverlay layer = layer(map);
		assertEquals(16, layer.size());
		map.getController().setZoom(18);
		layer.onTap(new GeoPoint(22543000, 114086000), map);
		Dialog shown = ShadowDialog.getLatestDialog();
		assertEquals("深南大道-华强路口", ((TextView) shown.findViewById(R.id.tvTitle)).getText().toString());
		// turned off, the layer leaves the map
		cameras.performClick();
		assertEquals(null, layer(map));
	}

	@Test
	public void reportLayerShowsTheReportsAndACardOpensItsDetail() throws InterruptedException {
		CityTrafficMapActivity a = Robolectric.buildActivity(CityTrafficMapActivity.class).setup().get();
		MapView map = (MapView) a.findViewById(R.id.mapView);
		a.findViewById(R.id.btnMapTraffic).performClick();
		Wait.until(() -> layer(map) != null, Duration.ofMillis(100));
		map.getController().setZoom(18);
		layer(map).onTap(new GeoPoint(22527200, 114018500), map);
		Dialog card = ShadowDialog.getLatestDialog();
		assertEquals("事故", ((TextView) card.findViewById(R.id.tvStatus)).getText().toString());
		assertEquals("深圳的哥 车友", ((TextView) card.findViewById(R.id.nickyName)).getText().toString());
		((android.view.View) card.findViewById(R.id.tvStatus).getParent()).performClick();
		Intent detail = waitForStart(a, CarTeamShareDetailActivity.class);
		assertTrue(detail.getStringExtra("json").contains("两车追尾"));
	}

	private static MyItemizedOverlay layer(MapView map) {
		for (Overlay o : map.getOverlays()) {
			if (o instanceof MyItemizedOverlay) {
				return (MyItemizedOverlay) o;
			}
		}
		return null;
	}
}
