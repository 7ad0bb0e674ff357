package com.belrero.yxw.highway;

import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.belrero.yxw.IntercityActivity;
import com.belrero.yxw.NavigatieActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.TrafficImageActivity;
import com.belrero.yxw.intercity.SpeedWayActivity;
import com.belrero.yxw.map.E511Map;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.Overlay;
import com.talvirio.android.hightway.activity.ActivityHome;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The intercity highway map: cameras and their pictures, service and toll stations, place search, the province's highways. */
@RunWith(RobolectricTestRunner.class)
public class SpeedWayTest {

	@Before
	public void server() {
		Ui.fresh();
	}

	private static MyItemizedOverlay shown(E511Map map) {
		for (Overlay o : map.getOverlays()) {
			if (o instanceof MyItemizedOverlay && ((MyItemizedOverlay) o).size() > 0) {
				return (MyItemizedOverlay) o;
			}
		}
		return null;
	}

	/** A tap on the picture of the marker at 皇岗 (the camera and the toll station nearest the start), a few pixels above its point. */
	private static void tapHuanggang(E511Map map) {
		Point at = map.getProjection().toPixels(new GeoPoint(22529000, 114070000), null);
		shown(map).onTap(map.getProjection().fromPixels(at.x, at.y - 4), map);
	}

	@Test
	public void camerasStationsSearchAndTheProvince() {
		IntercityActivity host = Robolectric.buildActivity(IntercityActivity.class).setup().get();
		Intent tab = shadowOf(shadowOf(host.getTabHost()).getSpecByTag(host.getString(R.string.speedway))).getContentAsIntent();
		ActivityController<SpeedWayActivity> controller = Robolectric.buildActivity(SpeedWayActivity.class, tab);
		shadowOf(controller.get()).setParent(host);
		SpeedWayActivity speedway = controller.setup().get();
		RelativeLayout holder = (RelativeLayout) speedway.findViewById(R.id.rlmapView);
		until(() -> holder.getChildCount() > 0);
		E511Map map = (E511Map) holder.getChildAt(0);

		speedway.findViewById(R.id.ckbImage).performClick();
		until(() -> shown(map) != null);
		tapHuanggang(map);
		Dialog camera = ShadowDialog.getLatestDialog();
		assertEquals("广深高速--广深高速皇岗", ((android.widget.TextView) camera.findViewById(R.id.tvTitle)).getText().toString());
		camera.findViewById(R.id.btnMore).performClick();
		Intent pictures = shadowOf(host).getNextStartedActivity();
		assertEquals(TrafficImageActivity.class.getName(), pictures.getComponent().getClassName());
		assertEquals("广深高速", pictures.getStringExtra("roadName"));

		speedway.findViewById(R.id.ckbNearby).performClick();
		until(() -> shown(map) != null && shown(map).size() > 7);
		tapHuanggang(map);
		assertEquals("皇岗收费站", text(speedway, R.id.tvPopName));

		speedway.findViewById(R.id.ibKeyboard).performClick();
		((EditText) speedway.findViewById(R.id.edtInput)).setText("停车场");
		ListView results = (ListView) speedway.findViewById(R.id.lvSearchResult);
		until(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
		shadowOf(results).performItemClick(0);
		Intent navigate = shadowOf(speedway).getNextStartedActivity();
		assertEquals(NavigatieActivity.class.getName(), navigate.getComponent().getClassName());
		assertTrue(navigate.getStringExtra("destination"), navigate.getStringExtra("destination").contains("停车场"));
		assertEquals(true, navigate.getBooleanExtra("isSearch", false));

		speedway.findViewById(R.id.rb_province).performClick();
		assertEquals(ActivityHome.class.getName(), shadowOf(speedway).getNextStartedActivity().getComponent().getClassName());

		System.setProperty("stubs.speech", "加油站");
		speedway.findViewById(R.id.ibVoice).performClick();
		ListView spoken = (ListView) speedway.findViewById(R.id.lvVoiceRecognizeResult);
		until(() -> spoken.getAdapter().getCount() > 0);
		assertEquals(View.VISIBLE, speedway.findViewById(R.id.llVoiceRecognizeResult).getVisibility());
		assertEquals("\"加油站\"", text(speedway, R.id.tvVoiceRecognizeResult));
		shadowOf(spoken).performItemClick(0);
		navigate = shadowOf(speedway).getNextStartedActivity();
		assertTrue(navigate.getStringExtra("destination"), navigate.getStringExtra("destination").contains("加油站")); // this search's own results only
	}
}
