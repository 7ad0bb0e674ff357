package com.belrero.yxw.drive;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.SelfDriveNearbyActivity;
import com.belrero.yxw.SelfNearbyListActivity_;
import com.belrero.yxw.revision.MainSelfDriveNearbyActivity;
import com.belrero.yxw.revision.NewNearMapActivity;
import com.belrero.yxw.widget.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.TestServer;

/** Nearby categories, the keyword list and the nearby map. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

	@Before
	public void server() {
		TestServer.start();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	@Test
	public void keywordListLeadsToTheTransferPlanner() throws InterruptedException {
		MainSelfDriveNearbyActivity tab = open(MainSelfDriveNearbyActivity.class, new Intent());
		((EditText) tab.findViewById(R.id.edtSearch)).setText("加油站");
		tab.findViewById(R.id.btnSearch).performClick();
		Intent search = shadowOf(tab).getNextStartedActivity();
		assertEquals("SelfDriver", search.getStringExtra("type"));
		SelfNearbyListActivity_ list = open(SelfNearbyListActivity_.class, search);
		ListView rows = (ListView) list.findViewById(R.id.lvNearby);
		until(() -> rows.getAdapter().getCount() > 0);
		shadowOf(rows).populateItems();
		String first = ((TextView) rows.getChildAt(0).findViewById(R.id.tvName)).getText().toString();
		assertTrue(first, first.contains("加油站"));
		rows.getChildAt(0).findViewById(R.id.rlToHere).performClick();
		Intent toHere = shadowOf(list).getNextStartedActivity();
		assertEquals("com.belrero.yxw.TransferActivity_", toHere.getComponent().getClassName());
		assertEquals(first, toHere.getStringExtra("endName"));
		assertTrue(toHere.getIntExtra("endLongitude", 0) > 113000000);
		assertTrue(toHere.getBooleanExtra("autoSearch", false));
		// the searched word is kept among the recents
		MainSelfDriveNearbyActivity again = open(MainSelfDriveNearbyActivity.class, new Intent());
		assertEquals("加油站", ((Button) again.findViewById(R.id.btnRecent1)).getText().toString());
	}

	@Test
	public void categoryPickGoesBackAsItsIndex() {
		SelfDriveNearbyActivity picker = open(SelfDriveNearbyActivity.class,
				new Intent().putExtra("NEARLAT", 22543000).putExtra("NEARLON", 114050000));
		GridView grid = (GridView) picker.findViewById(R.id.gvNearby);
		grid.performItemClick(null, 2, 2);
		assertEquals(2, shadowOf(picker).getResultCode());
		assertEquals(2, shadowOf(picker).getResultIntent().getIntExtra("index", -1));
		assertTrue(picker.isFinishing());
	}

	@Test
	public void nearbyMapShowsThePickedCategory() throws InterruptedException {
		// 6: the coach stations, all six of them
		NewNearMapActivity map = SelfDriveTest.open(NewNearMapActivity.class, new Intent().putExtra("index", 6));
		assertEquals(6, SelfDriveTest.layerOf(((App) map.getApplication()).mapView, m -> m.getTitle().endsWith("站")).size());
		map.findViewById(R.id.ibRefresh).performClick();
		android.app.Dialog refreshing = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		assertTrue(refreshing.isShowing());
		until(() -> !refreshing.isShowing());
	}
}
