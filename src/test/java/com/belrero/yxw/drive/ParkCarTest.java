package com.belrero.yxw.drive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.belrero.yxw.ParkDetailActivity;
import com.belrero.yxw.Wait;
import com.belrero.yxw.map.MapItems;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.revision.ParkCarActivity;
import com.belrero.yxw.widget.App;
import com.dratavik.pwsdk.PWRequestData;
import com.e511map.android.maps.MapView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import replacement.TestServer;

/** The parking map: roadside berths and the parking SDK's car parks. */
@RunWith(RobolectricTestRunner.class)
public class ParkCarTest {

	@Before
	public void server() {
		TestServer.start();
		System.setProperty("replacement.now", "2024-05-06 10:00");
	}

	private static PWRequestData.ParkPopView popIn(View v) {
		if (v instanceof PWRequestData.ParkPopView) {
			return (PWRequestData.ParkPopView) v;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			PWRequestData.ParkPopView found = popIn(((ViewGroup) v).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void carParkOpensItsDetail() throws InterruptedException {
		ParkCarActivity a = SelfDriveTest.open(ParkCarActivity.class, new Intent());
		MapView map = ((App) a.getApplication()).mapView;
		// roadside berths with their free spaces, and the SDK's car parks
		MyItemizedOverlay berths = SelfDriveTest.layerOf(map, m -> m.getSnippet().startsWith("空车位:"));
		assertTrue(berths.size() > 0);
		MyItemizedOverlay parks = SelfDriveTest.layerOf(map, m -> m.getSnippet().equals("百事通"));
		// off and on again: the car parks are loaded anew, each shown once
		a.findViewById(com.belrero.yxw.R.id.ckbPark).performClick();
		a.findViewById(com.belrero.yxw.R.id.ckbPark).performClick();
		Wait.until(() -> parks.size() > 0);
		assertEquals(2, parks.size()); // the two car parks within 3 km of the located point
		MapItems.tap(parks, 0);
		View[] pop = new View[1];
		Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& (pop[0] = popIn(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView())) != null);
		((View.OnClickListener) pop[0]).onClick(pop[0]);
		Intent detail = DriveTests.waitForStart(a, ParkDetailActivity.class);
		assertTrue(detail.getStringExtra("park_detail").contains("<h1>"));
	}

	@Test
	public void longPressLeadsThereFromTheParkingMap() throws InterruptedException {
		ParkCarActivity a = SelfDriveTest.open(ParkCarActivity.class, new Intent());
		MapView map = ((App) a.getApplication()).mapView;
		SelfDriveTest.layerOf(map, m -> m.getSnippet().startsWith("空车位:")); // loaded: its roadside berths shown
		SelfDriveTest.touch(map, android.view.MotionEvent.ACTION_DOWN, 80, 90);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 100));
		SelfDriveTest.touch(map, android.view.MotionEvent.ACTION_UP, 80, 90);
		a.findViewById(com.belrero.yxw.R.id.btnStreetscape).performClick();
		Intent nav = DriveTests.waitForStart(a, com.belrero.yxw.NavigatieActivity.class);
		assertEquals(String.valueOf(map.getProjection().fromPixels(80, 90).getLatitudeE6() / 1E6), nav.getStringExtra("endlat"));
		// nearby the pressed point: the picked category is searched there
		a.findViewById(com.belrero.yxw.R.id.btnNear).performClick();
		org.robolectric.shadows.ShadowActivity.IntentForResult near = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(map.getProjection().fromPixels(80, 90).getLatitudeE6(), near.intent.getIntExtra("NEARLAT", 0));
		shadowOf(a).receiveResult(near.intent, 2, new Intent().putExtra("index", 6));
		assertEquals(6, SelfDriveTest.layerOf(map, m -> m.getTitle().endsWith("站")).size());
		// a later category search looks round the located point again: 市民中心's stops, within 500 m of it
		a.findViewById(com.belrero.yxw.R.id.ckbNearby).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, 2, new Intent().putExtra("index", 3));
		SelfDriveTest.layerOf(map, m -> m.getTitle().equals("市民中心"));
	}

	@Test
	public void streetViewButtonAsksFirstOnTheStandaloneParkingMap() throws InterruptedException {
		ParkCarActivity a = SelfDriveTest.open(ParkCarActivity.class, new Intent());
		a.findViewById(com.belrero.yxw.R.id.ckbStreet_view).performClick();
		a.findViewById(com.belrero.yxw.R.id.ibStreetView).performClick();
		assertEquals("此功能占流量大，建议在WIFI环境下使用",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
