package com.belrero.yxw.bus;

import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.SelectPositionActivity;
import com.belrero.yxw.TransferActivity_;
import com.belrero.yxw.TransferLineDetailActivity_;
import com.belrero.yxw.bean.TransferDetailItem;
import com.belrero.yxw.bean.TransferPlanItem;
import com.belrero.yxw.bean.TransferSearchItem;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.manager.DatabaseManager;
import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import replacement.TestServer;

/** The transfer planner: places, home, plans with their next bus, a plan's steps and the favourite. */
@RunWith(RobolectricTestRunner.class)
public class TransferTest {

	@Before
	public void setUp() {
		TestServer.start();
		System.setProperty("replacement.now", "10:05");
		// the user is located at the app's default point (by 竹子林), once the app's own fix is in
		shadowOf(Looper.getMainLooper()).idle();
		GlobalData.locationGeoPoint = GlobalData.defaultGeoPoint;
	}

	@After
	public void tearDown() {
		System.clearProperty("replacement.now");
	}

	static TransferActivity_ open(Intent intent) {
		return Robolectric.buildActivity(TransferActivity_.class,
				intent.setClass(RuntimeEnvironment.getApplication(), TransferActivity_.class)).setup().get();
	}

	@Test
	public void plansToAPlaceOpenTheirSteps() throws Exception {
		// as a place's detail screen opens it
		final TransferActivity_ screen = open(new Intent().putExtra("endName", "华强北商业街").putExtra("endLongitude", 114087000)
				.putExtra("endLatitude", 22545000).putExtra("autoSearch", true));
		final ListView plans = screen.findViewById(R.id.lvTransferPlan);
		until(() -> plans.getVisibility() == View.VISIBLE);
		shadowOf(plans).populateItems();
		String first = ((TextView) plans.getChildAt(0).findViewById(R.id.tvTransferLineInfo)).getText().toString();
		assertEquals("[地铁]罗宝线(竹子林)", first);
		// the row asks for its first line's next bus and keeps the answer on its item
		final TransferPlanItem plan = (TransferPlanItem) plans.getItemAtPosition(0);
		until(() -> plan.getArrivdetime() != null);
		assertEquals("最近的车粤B00190离 竹子林 还有1站约2分", plan.getArrivdetime());

		shadowOf(plans).performItemClick(0);
		Intent steps = shadowOf(screen).getNextStartedActivity();
		assertEquals(TransferLineDetailActivity_.class.getName(), steps.getComponent().getClassName());
		assertEquals(first, steps.getStringExtra("transferLineInfo"));
		assertEquals("华强北商业街", steps.getStringExtra("endPoint"));

		final TransferLineDetailActivity_ detail = Robolectric.buildActivity(TransferLineDetailActivity_.class, steps).setup().get();
		final ListView list = detail.findViewById(R.id.lvPlanDetail);
		until(() -> list.getAdapter().getCount() > 0);
		TransferDetailItem end = (TransferDetailItem) list.getAdapter().getItem(list.getAdapter().getCount() - 1);
		assertEquals("华强北商业街", end.getInfo());
		TransferDetailItem ride = (TransferDetailItem) list.getAdapter().getItem(2);
		assertTrue(ride.getMiddleInfo(), ride.getMiddleInfo().startsWith("乘坐"));

		// the route and its stops on the map
		detail.findViewById(R.id.ibMapOrDetail_tld).performClick();
		MapView route = detail.findViewById(R.id.mapView);
		assertEquals(View.VISIBLE, route.getVisibility());
		until(() -> route.getOverlays().size() == 2);

		// the favourite is kept by the plan's line info
		detail.findViewById(R.id.ckbStar).performClick();
		assertTrue(new DatabaseManager().isTransferPlanRecord(first));
		assertEquals("已关注", text(detail, R.id.tvConcern));
		detail.findViewById(R.id.ckbStar).performClick();
		assertFalse(new DatabaseManager().isTransferPlanRecord(first));
	}

	@Test
	public void aPlaceFoundIsKeptAndTheHomeFillsTheEnd() throws Exception {
		TransferActivity_ screen = open(new Intent());
		final EditText input = screen.findViewById(R.id.edtInput);
		final ListView found = screen.findViewById(R.id.lvSearchResult);
		screen.findViewById(R.id.tvStartPoint).performClick();
		input.setText("万象城");
		until(() -> found.getAdapter().getCount() > 0);
		shadowOf(found).performItemClick(0);
		assertEquals("万象城", text(screen, R.id.tvStartPoint));
		assertEquals("万象城", new DatabaseManager().getTransferSearchItems().get(0).getName());

		// no home yet: the pick becomes the home, then the home fills the end
		screen.findViewById(R.id.tvHome).performClick();
		input.setText("深圳会展中心");
		until(() -> ((TransferSearchItem) found.getAdapter().getItem(0)).getName().equals("深圳会展中心"));
		shadowOf(found).performItemClick(0);
		assertEquals("深圳会展中心", text(screen, R.id.tvHome));
		screen.findViewById(R.id.tvHome).performClick();
		assertEquals("深圳会展中心", text(screen, R.id.tvEndPoint));
	}

	@Test
	public void aSearchNeedsAnEndOtherThanTheStart() {
		TransferActivity_ screen = open(new Intent());
		screen.findViewById(R.id.btnSearch).performClick();
		assertEquals("请设置终点", ShadowToast.getTextOfLatestToast());
		screen = open(new Intent().putExtra("startName", "万象城").putExtra("startLongitude", 114109000).putExtra("startLatitude", 22540000)
				.putExtra("endName", "万象城").putExtra("endLongitude", 114109000).putExtra("endLatitude", 22540000));
		screen.findViewById(R.id.btnSearch).performClick();
		assertEquals("起点终点一样，请重新输入!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void anEndPickedOnTheMapComesBack() {
		TransferActivity_ screen = open(new Intent());
		screen.findViewById(R.id.imgToMap_end).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(1, asked.intent.getIntExtra("mode", 0));
		SelectPositionActivity map = Robolectric.buildActivity(SelectPositionActivity.class, asked.intent).setup().get();
		View mapView = map.findViewById(R.id.amap);
		// a tap where the map is centred, then 是 to take it as the end
		LineBoardTest.tap(mapView, new Point(mapView.getWidth() / 2, mapView.getHeight() / 2));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(map.isFinishing());
		Intent picked = shadowOf(map).getResultIntent();
		assertEquals(GlobalData.defaultGeoPoint.getLongitudeE6(), picked.getIntExtra("endx", 0));

		shadowOf(screen).receiveResult(asked.intent, 0, picked);
		assertEquals("已从地图中选取位置", text(screen, R.id.tvEndPoint));
		GeoPoint end = (GeoPoint) screen.findViewById(R.id.tvEndPoint).getTag();
		assertEquals(GlobalData.defaultGeoPoint.getLatitudeE6(), end.getLatitudeE6());
	}
}
