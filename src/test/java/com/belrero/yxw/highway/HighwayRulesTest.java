package com.belrero.yxw.highway;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrero.yxw.R;
import com.belrero.yxw.SearchRoadAcitivity;
import com.belrero.yxw.SimpleRoadSiteActivity;
import com.belrero.yxw.UpLoadActivity;
import com.belrero.yxw.common.DataCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** What the highway screens do when there is nothing to show or the server refuses. */
@RunWith(RobolectricTestRunner.class)
public class HighwayRulesTest {

	@Before
	public void server() {
		Ui.fresh();
	}

	@Test
	public void noRoadBetweenTwoCitiesShowsTheEmptyState() {
		Ui.road("");
		SearchRoadAcitivity search = Robolectric.buildActivity(SearchRoadAcitivity.class).setup().get();
		ListView rows = (ListView) search.findViewById(R.id.listView);
		View empty = search.findViewById(R.id.imgLoadStatu);
		((Button) search.findViewById(R.id.spinner2)).setText("汕头");
		search.findViewById(R.id.btnSearch2).performClick();
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		assertEquals(View.GONE, empty.getVisibility());

		((Button) search.findViewById(R.id.spinner2)).setText("中山");
		search.findViewById(R.id.btnSearch2).performClick();
		until(() -> rows.getAdapter().getCount() == 0);
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	@Test
	public void unknownRoadListsNoStations() {
		// no road chosen: the screen asks for its fallback code, which the server does not know
		SimpleRoadSiteActivity road = Robolectric.buildActivity(SimpleRoadSiteActivity.class).setup().get();
		until(() -> road.findViewById(R.id.btnShare).getVisibility() == View.VISIBLE);
		assertEquals(0, ((LinearLayout) road.findViewById(R.id.llMainPanle)).getChildCount());
		assertEquals(View.GONE, road.findViewById(R.id.cProgressBar).getVisibility());
	}

	@Test
	public void reportWithoutTextRefused() {
		DataCache.currentRoadSec = Ui.road("广深高速");
		UpLoadActivity report = Robolectric.buildActivity(UpLoadActivity.class).setup().get();
		report.findViewById(R.id.btnSubmit).performClick();
		until(() -> "报料失败".equals(ShadowToast.getTextOfLatestToast()));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(true, report.findViewById(R.id.btnSubmit).isEnabled());
	}
}
