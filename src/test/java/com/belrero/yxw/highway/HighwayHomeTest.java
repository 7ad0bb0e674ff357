package com.belrero.yxw.highway;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrero.yxw.AlarmListActivity;
import com.belrero.yxw.EventListActivity;
import com.belrero.yxw.HighwayInfoMainActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SimpleRoadSiteActivity;
import com.belrero.yxw.common.DataCache;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The highway status home: region tabs over the road grid, the voice filter, the two tickers, a tapped road. */
@RunWith(RobolectricTestRunner.class)
public class HighwayHomeTest {

	@Before
	public void server() {
		Ui.fresh();
	}

	/** The road names of the grid page on show (one page: the second pager). */
	static List<String> roads(HighwayInfoMainActivity home) {
		List<String> names = new ArrayList<String>();
		ViewPager pager = (ViewPager) home.findViewById(R.id.gridviewpager2);
		if (pager.getChildCount() > 0) {
			GridView grid = (GridView) pager.getChildAt(0);
			for (int i = 0; i < grid.getChildCount(); i++) {
				CharSequence name = ((TextView) grid.getChildAt(i).findViewById(R.id.roadname)).getText();
				if (name.length() > 0) {
					names.add(name.toString());
				}
			}
		}
		return names;
	}

	@Test
	public void regionsVoiceFilterTickersAndARoad() {
		HighwayInfoMainActivity home = Robolectric.buildActivity(HighwayInfoMainActivity.class).setup().get();
		until(() -> roads(home).size() == 5);
		assertEquals("[广深高速, 虎门大桥, 惠河高速, 深汕高速, 水官高速]", roads(home).toString());

		home.findViewById(R.id.rbtab3).performClick();
		until(() -> roads(home).size() == 1);
		assertEquals("[深汕高速]", roads(home).toString());
		home.findViewById(R.id.rbtab1).performClick();
		until(() -> roads(home).size() == 5);

		System.setProperty("stubs.speech", "水官。");
		home.findViewById(R.id.imgSpeak).performClick();
		until(() -> roads(home).size() == 1);
		assertEquals("水官", ((EditText) home.findViewById(R.id.etSearch)).getText().toString());
		assertEquals("[水官高速]", roads(home).toString());

		GridView grid = (GridView) ((ViewPager) home.findViewById(R.id.gridviewpager2)).getChildAt(0);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent stations = shadowOf(home).getNextStartedActivity();
		assertEquals(SimpleRoadSiteActivity.class.getName(), stations.getComponent().getClassName());
		assertEquals("S28001", DataCache.currentRoadSec.get_roadCodeField());

		ViewFlipper notices = (ViewFlipper) home.findViewById(R.id.flipper);
		ViewFlipper reports = (ViewFlipper) home.findViewById(R.id.flipper2);
		until(() -> notices.getChildCount() > 1 && reports.getChildCount() > 1);
		assertEquals("广深高速往广州方向长安至虎门段发生两车追尾，占用第三车道，车辆缓行", ((TextView) notices.getChildAt(0)).getText().toString());
		assertTrue(((TextView) reports.getChildAt(0)).getText().toString().matches("播报人：龙岗司机 .*\n水官高速  往惠州  横岗段畅通"));
		notices.getChildAt(0).performClick();
		assertEquals(EventListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		reports.getChildAt(0).performClick();
		assertEquals(AlarmListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
