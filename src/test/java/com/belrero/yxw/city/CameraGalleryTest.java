package com.belrero.yxw.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.belrero.yxw.CctvActivity;
import com.belrero.yxw.CctvGridView;
import com.belrero.yxw.CityTrafficMapActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.Wait;
import com.e511map.android.maps.MapView;

import java.net.ServerSocket;

import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.TestServer;

/** The camera photos tab: roads with their camera counts, a road's pictures, and all of them in a grid. */
@RunWith(RobolectricTestRunner.class)
public class CameraGalleryTest {

	@Before
	public void server() {
		TestServer.start();
	}

	@Test
	public void firstRoadsPicturesThenAnotherRoadThenTheGrid() throws InterruptedException {
		CctvActivity a = Robolectric.buildActivity(CctvActivity.class).setup().get();
		Gallery gallery = (Gallery) a.findViewById(R.id.gallery);
		TextView name = (TextView) a.findViewById(R.id.tvName);
		Wait.until(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 5, Duration.ofMillis(100));
		assertEquals("深南大道-华强路口", name.getText().toString());
		gallery.performItemClick(null, 1, 1);
		assertEquals("深南大道-皇岗路口", name.getText().toString());
		ListView roads = (ListView) a.findViewById(R.id.lvRoadList);
		shadowOf(roads).populateItems();
		assertEquals("深南大道(5)", ((TextView) roads.getChildAt(0).findViewById(R.id.tvCameraCount)).getText().toString());
		roads.performItemClick(null, 1, 1);
		Wait.until(() -> name.getText().toString().startsWith("滨海大道"), Duration.ofMillis(100));

		a.findViewById(R.id.btnFav).performClick();
		Intent all = shadowOf(a).getNextStartedActivity();
		assertEquals(CctvGridView.class.getName(), all.getComponent().getClassName());
		CctvGridView grid = Robolectric.buildActivity(CctvGridView.class, all).setup().get();
		GridView cells = (GridView) grid.findViewById(R.id.cctvgridview);
		assertEquals(gallery.getAdapter().getCount(), cells.getAdapter().getCount());
		shadowOf(cells).populateItems();
		cells.performItemClick(cells.getChildAt(0), 0, 0);
		AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(name.getText().toString(), ((TextView) shown.findViewById(R.id.roadname)).getText().toString());
	}

	@Test
	public void serverDownTellsTheGalleryFailedAndTheMapTriesItsCamerasAgain() throws Exception {
		CityTrafficMapActivity map;
		ToggleButton cameras;
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", Integer.toString(closed.getLocalPort()));
			closed.close();
			Robolectric.buildActivity(CctvActivity.class).setup();
			Wait.until(() -> "查询失败！".equals(ShadowToast.getTextOfLatestToast()), Duration.ofMillis(100));
			map = Robolectric.buildActivity(CityTrafficMapActivity.class).setup().get();
			cameras = (ToggleButton) map.findViewById(R.id.btnMapCCTV);
			cameras.performClick();
			Wait.until(() -> cameras.getVisibility() == View.VISIBLE, Duration.ofMillis(100));
			assertEquals(1, ((MapView) map.findViewById(R.id.mapView)).getOverlays().size());
		} finally {
			TestServer.start();
		}
		cameras.performClick();
		cameras.performClick();
		Wait.until(() -> ((MapView) map.findViewById(R.id.mapView)).getOverlays().size() == 2, Duration.ofMillis(100));
	}
}
