package com.belrero.yxw.drive;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.TrafficImageActivity;
import com.belrero.yxw.TrafficIndex;
import com.belrero.yxw.TrafficIndexNumber;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.TestServer;

/** Camera photos by road, and the traffic index. */
@RunWith(RobolectricTestRunner.class)
public class CameraPhotoTest {

	@Before
	public void server() {
		TestServer.start();
		System.setProperty("replacement.now", "2024-05-06 08:30");
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	@Test
	public void roadShowsItsCamerasAndAnotherRoadCanBePicked() throws InterruptedException {
		TrafficImageActivity a = open(TrafficImageActivity.class, new Intent().putExtra("roadName", "深南大道"));
		Gallery gallery = (Gallery) a.findViewById(R.id.gallery);
		TextView name = (TextView) a.findViewById(R.id.tvName);
		until(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 5);
		assertEquals("深南大道-华强路口", name.getText().toString());
		assertEquals(5, ((ViewPager) a.findViewById(R.id.vCTouchImageViewPagercctv)).getAdapter().getCount());
		gallery.performItemClick(null, 2, 2);
		assertEquals("深南大道-香蜜湖立交", name.getText().toString());
		// the road panel: each road with its camera count
		ListView roads = (ListView) a.findViewById(R.id.lvRoadList);
		shadowOf(roads).populateItems();
		assertEquals("深南大道(5)", ((TextView) roads.getChildAt(0).findViewById(R.id.tvCameraCount)).getText().toString());
		roads.performItemClick(null, 1, 1);
		until(() -> name.getText().toString().startsWith("滨海大道"));
	}

	@Test
	public void indexPicturesAndTheIndexList() throws InterruptedException {
		TrafficIndex a = open(TrafficIndex.class, new Intent());
		ViewPager pages = (ViewPager) a.findViewById(R.id.galleryViewPager1);
		until(() -> pages.getAdapter() != null);
		assertEquals(2, pages.getAdapter().getCount());
		a.findViewById(R.id.btnRight).performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(TrafficIndexNumber.class.getName(), list.getComponent().getClassName());
		TrafficIndexNumber numbers = open(TrafficIndexNumber.class, list);
		ListView rows = (ListView) numbers.findViewById(R.id.lvtrafficindex).findViewById(R.id.listView);
		until(() -> rows.getAdapter().getCount() > 0);
		shadowOf(rows).populateItems();
		String status = ((TextView) rows.getChildAt(0).findViewById(R.id.tvConstatus)).getText().toString();
		assertTrue(status, status.contains("拥堵") || status.contains("畅通"));
	}
}
