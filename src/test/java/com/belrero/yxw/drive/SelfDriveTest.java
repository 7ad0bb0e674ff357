package com.belrero.yxw.drive;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.CarShareActivity;
import com.belrero.yxw.NavigatieActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SelfDriveActivity;
import com.belrero.yxw.map.MapItems;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.widget.App;
import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import replacement.TestServer;

/** The self-drive traffic map: cameras, search, the quick report. */
@RunWith(RobolectricTestRunner.class)
public class SelfDriveTest {

	@Before
	public void server() {
		TestServer.start();
		System.setProperty("replacement.now", "2024-05-06 08:30");
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) throws InterruptedException {
		T a = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
		until(() -> ((App) a.getApplication()).mapView != null);
		return a;
	}

	/** The map layer whose markers pass the test (checked on the first one), once it has some. */
	static MyItemizedOverlay layerOf(MapView map, java.util.function.Predicate<com.e511map.android.maps.OverlayItem> first)
			throws InterruptedException {
		MyItemizedOverlay[] found = new MyItemizedOverlay[1];
		until(() -> {
			for (Overlay o : map.getOverlays()) {
				if (o instanceof MyItemizedOverlay && ((MyItemizedOverlay) o).size() > 0
						&& first.test(MapItems.item((MyItemizedOverlay) o, 0))) {
					found[0] = (MyItemizedOverlay) o;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	static void touch(View v, int action, float x, float y) {
		v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void camerasOnTheMapShowTheirPicture() throws InterruptedException {
		SelfDriveActivity a = open(SelfDriveActivity.class, new Intent());
		MapView map = ((App) a.getApplication()).mapView;
		// the city cameras (titled by their ids); the one at Huaqiang Road is tapped
		MyItemizedOverlay cameras = layerOf(map, m -> m.getTitle().equals("C01"));
		assertEquals(16, cameras.size());
		// with them the road signs and the drivers' shares (titled by their addresses)
		assertEquals(6, layerOf(map, m -> m.getTitle().endsWith("诱导屏")).size());
		layerOf(map, m -> m.getTitle().startsWith("福田区深南大道竹子林"));
		MapItems.tap(cameras, 0);
		shadowOf(Looper.getMainLooper()).idle();
		android.app.DialogFragment shown = (android.app.DialogFragment) a.getFragmentManager().findFragmentByTag("traa");
		assertEquals("深南大道-华强路口", ((TextView) shown.getView().findViewById(R.id.tv_tr_name)).getText().toString());
	}

	@Test
	public void spokenPlaceOpensTheNavigator() throws InterruptedException {
		SelfDriveActivity a = open(SelfDriveActivity.class, new Intent());
		System.setProperty("stubs.speech", "华强北");
		a.findViewById(R.id.btnVoiceSearch).performClick();
		ListView results = (ListView) a.findViewById(R.id.lvVoiceRecognizeResult);
		until(() -> results.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, a.findViewById(R.id.llVoiceRecognizeResult).getVisibility());
		assertEquals("\"华强北\"", ((TextView) a.findViewById(R.id.tvVoiceRecognizeResult)).getText().toString());
		results.performItemClick(null, 0, 0);
		Intent nav = shadowOf(a).getNextStartedActivity();
		assertEquals(NavigatieActivity.class.getName(), nav.getComponent().getClassName());
		assertEquals("赛格广场停车场", nav.getStringExtra("destination"));
		assertTrue(nav.getBooleanExtra("isSearch", false));
		assertTrue(nav.getStringExtra("endlat").startsWith("22.5"));
	}

	@Test
	public void jamReportWithPhotoOpensTheShares() throws InterruptedException {
		SelfDriveActivity a = open(SelfDriveActivity.class, new Intent());
		a.findViewById(R.id.ckbDisclose).performClick();
		a.findViewById(R.id.btJam).performClick();
		// the camera answers with its small picture; the recording is skipped
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
		Dialog record = ShadowDialog.getLatestDialog();
		assertTrue(record.isShowing());
		record.findViewById(R.id.btnCancel).performClick();
		DriveTests.waitForStart(a, CarShareActivity.class);
	}

	@Test
	public void longPressOffersTheWayThereAndTheNearby() throws InterruptedException {
		SelfDriveActivity a = open(SelfDriveActivity.class, new Intent());
		MapView map = ((App) a.getApplication()).mapView;
		// the screen re-centres on the located point 2 s after it shows: press after that
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		touch(map, MotionEvent.ACTION_DOWN, 100, 120);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
		touch(map, MotionEvent.ACTION_UP, 100, 120);
		assertEquals(View.VISIBLE, a.findViewById(R.id.flDiscloseBar).getVisibility());
		GeoPoint pressed = map.getProjection().fromPixels(100, 120);
		a.findViewById(R.id.btnStreetscape).performClick();
		Intent nav = DriveTests.waitForStart(a, NavigatieActivity.class);
		assertEquals(String.valueOf(pressed.getLatitudeE6() / 1E6), nav.getStringExtra("endlat"));
		assertEquals(String.valueOf(pressed.getLongitudeE6() / 1E6), nav.getStringExtra("endlon"));
		// a tap takes the popup away
		touch(map, MotionEvent.ACTION_DOWN, 100, 120);
		touch(map, MotionEvent.ACTION_UP, 100, 120);
		assertEquals(View.GONE, a.findViewById(R.id.flDiscloseBar).getVisibility());
	}

	@Test
	public void zoomingOutFromTenReachesTheSmallestLevel() throws InterruptedException {
		SelfDriveActivity a = open(SelfDriveActivity.class, new Intent());
		MapView map = ((App) a.getApplication()).mapView;
		map.getController().setZoom(10);
		a.findViewById(R.id.btnCut).performClick();
		assertEquals(9, map.getZoomLevel());
		assertFalse(a.findViewById(R.id.btnCut).isEnabled());
	}

	@Test
	public void streetViewButtonAsksBeforeTheStreetView() throws InterruptedException {
		SelfDriveActivity a = open(SelfDriveActivity.class, new Intent());
		a.findViewById(R.id.ckbStreet_view).performClick();
		a.findViewById(R.id.ibStreetView).performClick();
		android.app.AlertDialog ask = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		ask.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
		DriveTests.waitForStart(a, com.belrero.yxw.StreetViewActivity.class);
	}
}
