package com.belrero.yxw.drive;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrero.yxw.NavigatieActivity;
import com.belrero.yxw.NearRepaireActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.SelfDriveActivity;
import com.belrero.yxw.controller.SelfNearByController;
import com.belrero.yxw.fragment.activity.QiCheWeiXiuActivity;
import com.belrero.yxw.fragment.activity.WeiXiuDetailsActivity;
import com.belrero.yxw.map.MapItems;
import com.belrero.yxw.widget.App;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import replacement.TestServer;

/** Car repair: the finder's list, a shop's detail and rating, the shops on the self-drive map. */
@RunWith(RobolectricTestRunner.class)
public class RepairTest {

	@Before
	public void server() {
		TestServer.start();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// the position the app keeps of the device
		App.getStoragepinning().edit().putFloat("lat", 22.532f).putFloat("lon", 114.02f).commit();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	private static ListView shops(QiCheWeiXiuActivity finder) throws InterruptedException {
		finder.findViewById(R.id.map_tab).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ListView list = (ListView) finder.findViewById(R.id.lsv_wei_xiu);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		shadowOf(list).populateItems();
		return list;
	}

	@Test
	public void keywordFindsTheShopAndItsDetail() throws InterruptedException {
		QiCheWeiXiuActivity finder = open(QiCheWeiXiuActivity.class, new Intent());
		ListView list = shops(finder);
		((EditText) finder.findViewById(R.id.et_weixiu_query)).setText("车公庙");
		finder.findViewById(R.id.bt_sou_suo).performClick();
		until(() -> list.getAdapter().getCount() == 1);
		list.performItemClick(null, 0, 0);
		Intent detail = shadowOf(finder).getNextStartedActivity();
		assertEquals(WeiXiuDetailsActivity.class.getName(), detail.getComponent().getClassName());
		WeiXiuDetailsActivity shop = open(WeiXiuDetailsActivity.class, detail);
		TextView title = (TextView) shop.findViewById(R.id.tv_title);
		until(() -> title.getText().length() > 0);
		assertEquals("车公庙汽修厂", title.getText().toString());
		shop.findViewById(R.id.btnNavigatie).performClick();
		Intent nav = shadowOf(shop).getNextStartedActivity();
		assertEquals(NavigatieActivity.class.getName(), nav.getComponent().getClassName());
		assertEquals("车公庙汽修厂", nav.getStringExtra("destination"));
		assertEquals(detail.getStringExtra("endlat"), nav.getStringExtra("endlat"));
	}

	@Test
	public void ratingIsPostedAndShown() throws InterruptedException {
		QiCheWeiXiuActivity finder = open(QiCheWeiXiuActivity.class, new Intent());
		ListView list = shops(finder);
		float before = ((RatingBar) list.getChildAt(0).findViewById(R.id.ratingBar1)).getRating();
		list.getChildAt(0).findViewById(R.id.bt_grade).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((RatingBar) popup.getContentView().findViewById(R.id.ratingBar1)).setRating(1);
		popup.getContentView().findViewWithTag(0).performClick();
		until(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// one star brings the shop's average down
		shadowOf(list).populateItems();
		assertTrue(((RatingBar) list.getChildAt(0).findViewById(R.id.ratingBar1)).getRating() < before);
	}

	@Test
	public void repairShopOnTheSelfDriveMapOpensItsPage() throws InterruptedException {
		SelfDriveActivity map = SelfDriveTest.open(SelfDriveActivity.class, new Intent());
		// as a user does, wait for the map to load (its cameras shown) before asking for a layer
		SelfDriveTest.layerOf(((App) map.getApplication()).mapView, m -> m.getTitle().equals("C01"));
		// the search goes round the located point, which earlier screens may have left elsewhere
		com.belrero.yxw.common.GlobalData.locationGeoPoint = new com.e511map.android.maps.GeoPoint(22532000, 114020000);
		SelfNearByController.index(2);
		com.belrero.yxw.map.MyItemizedOverlay repairs = SelfDriveTest.layerOf(((App) map.getApplication()).mapView,
				m -> m.getTitle().contains("维修") || m.getTitle().contains("汽"));
		MapItems.tap(repairs, 0);
		SelfNearByController.popStationView.performClick();
		Intent page = DriveTests.waitForStart(map, NearRepaireActivity_.class);
		NearRepaireActivity_ shop = open(NearRepaireActivity_.class, page);
		assertEquals(MapItems.item(repairs, 0).getTitle(), ((TextView) shop.findViewById(R.id.tvName)).getText().toString());
	}

	@Test
	public void aShopPageShowsEachOfItsPictures() {
		// a shop as the server sends R01: its pictures under khxxs, qyzmqm and tccqm
		com.belrero.yxw.bean.RepairePic pics = new com.belrero.yxw.bean.RepairePic();
		pics.setKhxxs("http://php.transit-one.example/repair/R01-khxxs.png");
		pics.setQyzmqm("http://php.transit-one.example/repair/R01-qyzmqm.png");
		pics.setTccqm("http://php.transit-one.example/repair/R01-tccqm.png");
		com.belrero.yxw.bean.NearRepaire repaire = new com.belrero.yxw.bean.NearRepaire();
		repaire.setName("福田汽车维修中心");
		repaire.setRepairePic(pics);
		com.belrero.yxw.common.GlobalData.nearRepaire = repaire;
		NearRepaireActivity_ shop = open(NearRepaireActivity_.class, new Intent());
		assertEquals(3, ((android.support.v4.view.ViewPager) shop.findViewById(R.id.viewpager)).getAdapter().getCount());
		// a street view asked for a shop without coordinates does nothing
		shop.findViewById(R.id.llRoadStreetView).performClick();
		com.belrero.yxw.common.GlobalData.nearRepaire = null;
	}
}
