package com.belrero.yxw.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrero.yxw.AviationMapActivity;
import com.belrero.yxw.NavigatieActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.Wait;
import com.belrero.yxw.bean.BaseItemizedOverlay;
import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;

import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import replacement.TestServer;

/** The airport map: the terminals, one picked, and the drive there. */
@RunWith(RobolectricTestRunner.class)
public class AviationMapTest {

	@Test
	public void terminalPickedOpensTheDriveThere() throws InterruptedException {
		TestServer.start();
		AviationMapActivity a = Robolectric.buildActivity(AviationMapActivity.class).setup().get();
		BaseItemizedOverlay[] terminals = new BaseItemizedOverlay[1];
		Wait.until(() -> (terminals[0] = terminals(a)) != null && terminals[0].size() == 2, Duration.ofMillis(100));
		MapView map = (MapView) ((ViewGroup) a.findViewById(R.id.rlmapView)).getChildAt(0);
		map.getController().setZoom(18);
		terminals[0].onTap(new GeoPoint(22639000, 113815500), map);
		TextView name = (TextView) a.findViewById(R.id.tvPopName);
		assertEquals("宝安国际机场T3航站楼", name.getText().toString());
		View pop = name;
		while (pop.getParent() != map) {
			pop = (View) pop.getParent();
		}
		pop.performClick();
		a.findViewById(R.id.toSelfDrive).performClick();
		Intent drive = shadowOf(a).getNextStartedActivity();
		assertEquals(NavigatieActivity.class.getName(), drive.getComponent().getClassName());
		assertEquals("宝安国际机场T3航站楼", drive.getStringExtra("destination"));
		assertEquals("22.639", drive.getStringExtra("endlat"));
	}

	private static BaseItemizedOverlay terminals(AviationMapActivity a) {
		ViewGroup holder = (ViewGroup) a.findViewById(R.id.rlmapView);
		if (holder.getChildCount() == 0) {
			return null;
		}
		for (Overlay o : ((MapView) holder.getChildAt(0)).getOverlays()) {
			if (o instanceof BaseItemizedOverlay) {
				return (BaseItemizedOverlay) o;
			}
		}
		return null;
	}
}
