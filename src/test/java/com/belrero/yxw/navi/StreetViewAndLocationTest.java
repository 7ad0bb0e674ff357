package com.belrero.yxw.navi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.OverlayItem;
import com.belrero.yxw.R;
import com.belrero.yxw.StreetViewActivity;
import com.belrero.yxw.common.BaseMapActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.intercity.StreetViewWebActivity;
import com.belrero.yxw.map.E511Map;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.map.MyLocationOverlayProxy;
import com.belrero.yxw.map.cluster.Marker;
import com.belrero.yxw.map.cluster.MarkerClusterUtils;
import com.belrero.yxw.util.LocationUtil;
import com.belrero.yxw.util.StreetViewHelper;

import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Street view screens, the app's location and the map overlays. */
@RunWith(RobolectricTestRunner.class)
public class StreetViewAndLocationTest {

	@After
	public void defaultLocation() {
		System.clearProperty("stubs.location");
	}

	private static String loaded(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.wvStreetView)).getLastLoadedUrl();
	}

	@Test
	public void streetViewOpensAtThePointAfterTheTrafficWarning() {
		Activity station = Robolectric.buildActivity(Activity.class).setup().get();
		// as the bus station screen calls it: longitude first
		StreetViewHelper.show(station, 114.057865, 22.543096);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		Intent opened = shadowOf(station).getNextStartedActivity();
		assertEquals(StreetViewActivity.class.getName(), opened.getComponent().getClassName());
		Activity street = Robolectric.buildActivity(StreetViewActivity.class, opened).setup().get();
		assertEquals("http://streetview.example/app/?lat=22.543096&lon=114.057865#v_streetview", loaded(street));
	}

	@Test
	public void stationStreetViewShowsThePageItIsGiven() {
		// as the coach ticket screen opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StreetViewWebActivity.class)
				.putExtra("url", "http://streetview.example/app/#v_streetview");
		assertEquals("http://streetview.example/app/#v_streetview",
				loaded(Robolectric.buildActivity(StreetViewWebActivity.class, intent).setup().get()));
	}

	@Test
	public void theAppsLocationFillsTheSharedPosition() {
		System.setProperty("stubs.location", "22.55,114.06");
		LocationUtil.getInstance(RuntimeEnvironment.getApplication()).startLocation();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(22550000, GlobalData.locationGeoPoint.getLatitudeE6());
		assertEquals(114060000, GlobalData.locationGeoPoint.getLongitudeE6());
		assertEquals("福田区", GlobalData.District);
	}

	@Test
	public void theMapsLocationRunsQueuedWorkOnTheFirstFixAndLaterWorkAtOnce() throws Exception {
		BaseMapActivity screen = Robolectric.buildActivity(BaseMapActivity.class).setup().get();
		E511Map map = new E511Map(screen, null);
		screen.initBaseMapView(screen, map, true);
		MyLocationOverlayProxy here = screen.getLocationOverlayProxy();
		assertTrue(map.getOverlays().contains(here));
		here.enableMyLocation();
		final CountDownLatch ran = new CountDownLatch(2);
		assertFalse(here.runOnFirstFix(ran::countDown));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(here.runOnFirstFix(ran::countDown));
		assertTrue(ran.await(5, TimeUnit.SECONDS));
		assertEquals(22543096, here.getMyLocation().getLatitudeE6());
	}

	private static Marker at(String id, int latE6, int lonE6) {
		Marker m = new Marker();
		m.setId(id);
		m.setUrl("http://img.example/" + id + ".png");
		m.setCoor(new GeoPoint(latE6, lonE6));
		return m;
	}

	/** A tap on the marker's picture, a few pixels above the point it stands on. */
	private static void tapAbove(E511Map map, MyItemizedOverlay overlay, GeoPoint point) {
		Point at = map.getProjection().toPixels(point, null);
		overlay.onTap(map.getProjection().fromPixels(at.x, at.y - 4), map);
	}

	@Test
	public void nearMarkersAreDrawnAsOneClusterAndFarOnesAlone() {
		Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
		E511Map map = new E511Map(screen, null);
		map.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		map.layout(0, 0, 480, 800);
		final int[] drawn = { 0 };
		ColorDrawable pin = new ColorDrawable(0xff3366cc) {
			@Override
			public void draw(Canvas canvas) {
				drawn[0]++;
			}

			@Override
			public int getIntrinsicWidth() {
				return 24;
			}

			@Override
			public int getIntrinsicHeight() {
				return 36;
			}
		};
		MyItemizedOverlay overlay = new MyItemizedOverlay(pin, screen);
		map.getOverlays().add(overlay);
		final OverlayItem[] tapped = new OverlayItem[1];
		overlay.setOnFocusChangeListener((o, item) -> tapped[0] = item);

		// two cameras 20 m apart and one 5 km away, at zoom 12
		new MarkerClusterUtils(screen, map, overlay).resetMarks(Arrays.asList(at("a", 22543096, 114057865),
				at("b", 22543096, 114058065), at("c", 22543096, 114107865)), MarkerClusterUtils.TRAFFIC_IMAGE);
		assertEquals(2, overlay.size());
		tapAbove(map, overlay, new GeoPoint(22543096, 114057965));
		assertEquals("-1", tapped[0].getTitle());
		tapAbove(map, overlay, new GeoPoint(22543096, 114107865));
		assertEquals("c", tapped[0].getTitle());
		assertEquals("http://img.example/c.png", tapped[0].getSnippet());

		overlay.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)), map, false);
		assertEquals(1, drawn[0]);
	}
}
