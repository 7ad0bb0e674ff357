package com.belrero.yxw.navi;

import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.belrero.yxw.NavigatieActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.PoiSearch;
import com.belrero.yxw.manager.BaseDbManager;
import com.belrero.yxw.util.LocationUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.TestServer;

/** Place search, history, home and the hand-off to the outside navigator. */
@RunWith(RobolectricTestRunner.class)
public class NavigatieActivityTest {
	private static final String NAVIGATOR = "cld.navi.mainframe";

	@Before
	public void locate() {
		TestServer.start();
		// the homes start the app's location before any screen opens this one
		LocationUtil.getInstance(RuntimeEnvironment.getApplication()).startLocation();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void installNavigator() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = NAVIGATOR;
		info.activityInfo.name = NAVIGATOR + ".Main";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(NAVIGATOR), info);
	}

	private static NavigatieActivity open(Intent intent) {
		return Robolectric.buildActivity(NavigatieActivity.class, intent.setClass(RuntimeEnvironment.getApplication(),
				NavigatieActivity.class)).setup().get();
	}

	private static void keepInHistory(String name) {
		PoiSearch place = new PoiSearch();
		place.setName(name);
		place.setLat("22.5425");
		place.setLon("114.0596");
		new BaseDbManager().addNaviSearchItem(place);
	}

	@Test
	public void aDestinationToSearchStartsTheNavigatorAtOnceAndIsKept() {
		installNavigator();
		// as the berth, repair and airport screens open it
		NavigatieActivity screen = open(new Intent().putExtra("endlon", "114.0596").putExtra("endlat", "22.5425")
				.putExtra("destination", "市民中心地下停车场").putExtra("isSearch", true));

		Intent navigator = shadowOf(screen).getNextStartedActivity();
		assertEquals(NAVIGATOR, navigator.getComponent().getPackageName());
		assertEquals("http://www.kldlk.com/?f=d&saddr=22.543096,114.057865&daddr=22.5425,114.0596&hl=zh-cn", navigator.getDataString());
		assertEquals("市民中心地下停车场", text(screen, R.id.tvEndPoint));
		ListView history = (ListView) screen.findViewById(R.id.lvTransferPlan);
		assertEquals(View.VISIBLE, history.getVisibility());
		assertEquals("市民中心地下停车场", ((PoiSearch) history.getItemAtPosition(0)).getName());
	}

	@Test
	public void aPlaceFoundBySearchIsNavigatedTo() throws Exception {
		installNavigator();
		NavigatieActivity screen = open(new Intent());
		screen.findViewById(R.id.rlEndPoint).performClick();
		((EditText) screen.findViewById(R.id.edtInput)).setText("欢乐谷");
		final ListView results = (ListView) screen.findViewById(R.id.lvSearchResult);
		until(() -> results.getCount() > 0);
		PoiSearch found = (PoiSearch) results.getItemAtPosition(0);
		assertTrue(found.getName().contains("欢乐谷"));

		results.performItemClick(null, 0, 0);
		assertEquals(found.getName(), text(screen, R.id.tvEndPoint));
		screen.findViewById(R.id.btnNavigatie).performClick();
		Uri uri = shadowOf(screen).getNextStartedActivity().getData();
		String[] to = uri.getQueryParameter("daddr").split(",");
		assertEquals(Double.parseDouble(found.getLat()), Double.parseDouble(to[0]), 1e-5);
		assertEquals(Double.parseDouble(found.getLon()), Double.parseDouble(to[1]), 1e-5);
	}

	@Test
	public void anEmptyKeywordIsNotSearchedButShowsTheHistoryWhichCanBeCleared() {
		keepInHistory("市民中心地下停车场");
		NavigatieActivity screen = open(new Intent());
		screen.findViewById(R.id.rlEndPoint).performClick();
		ListView results = (ListView) screen.findViewById(R.id.lvSearchResult);
		assertEquals("市民中心地下停车场", ((PoiSearch) results.getItemAtPosition(0)).getName());
		assertNull(ShadowDialog.getLatestDialog());

		screen.findViewById(R.id.clearHistory).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.lvTransferPlan).getVisibility());
		assertTrue(new BaseDbManager().getNaviSearchItems().isEmpty());
	}

	@Test
	public void withoutADestinationNavigateDoesNothingAndReverseIsRefused() {
		NavigatieActivity screen = open(new Intent());
		screen.findViewById(R.id.btnNavigatie).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertNull(ShadowDialog.getLatestDialog());
		assertTrue(new BaseDbManager().getNaviSearchItems().isEmpty());

		screen.findViewById(R.id.ibReverse).performClick();
		assertEquals("起点或者终点不能为空", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutTheNavigatorItsDownloadIsOffered() {
		keepInHistory("市民中心地下停车场");
		NavigatieActivity screen = open(new Intent());
		ListView history = (ListView) screen.findViewById(R.id.lvTransferPlan);
		history.performItemClick(null, 0, 0);
		screen.findViewById(R.id.btnNavigatie).performClick();

		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(offer).getMessage().toString().startsWith("您未安装凯立德导航"));
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent store = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertTrue(store.getDataString().contains("apkName=cld.navi.mainframe"));
	}

	@Test
	public void homeIsChosenOnceThenOfferedAsDestinationUntilDeleted() {
		keepInHistory("市民中心地下停车场");
		NavigatieActivity screen = open(new Intent());
		screen.findViewById(R.id.tvHome).performClick();
		((ListView) screen.findViewById(R.id.lvSearchResult)).performItemClick(null, 0, 0);

		screen = open(new Intent());
		assertEquals("市民中心地下停车场", text(screen, R.id.tvHome));
		screen.findViewById(R.id.tvHome).performClick();
		assertEquals("市民中心地下停车场", text(screen, R.id.tvEndPoint));

		screen.findViewById(R.id.ibDeleteHome).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", text(open(new Intent()), R.id.tvHome));
	}
}
