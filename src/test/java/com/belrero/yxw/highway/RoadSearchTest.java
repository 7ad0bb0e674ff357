package com.belrero.yxw.highway;

import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;

import com.belrero.yxw.HighwayInfoMainActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SearchRoadAcitivity;
import com.belrero.yxw.ServiceAreaActivity;
import com.belrero.yxw.SimpleRoadSiteActivity;
import com.belrero.yxw.UpLoadActivity;
import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.widget.CityTrafficVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Road search by two cities, the road's stations with cameras, events and a service area, and the favourite it pins. */
@RunWith(RobolectricTestRunner.class)
public class RoadSearchTest {

	@Before
	public void server() {
		Ui.fresh();
		DataCache.mobile = "13900000011";
	}

	private static HighwayInfoMainActivity home() {
		HighwayInfoMainActivity home = Robolectric.buildActivity(HighwayInfoMainActivity.class).setup().get();
		until(() -> HighwayHomeTest.roads(home).size() == 5);
		return home;
	}

	private static void pick(SearchRoadAcitivity search, int button, String city) {
		search.findViewById(button).performClick();
		GridView cities = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.gvContent);
		for (int i = 0; i < cities.getAdapter().getCount(); i++) {
			RadioButton cell = (RadioButton) cities.getAdapter().getView(i, null, cities).findViewById(R.id.rbcity);
			if (cell.getText().toString().equals(city)) {
				cell.setChecked(true);
			}
		}
		assertEquals(city, text(search, button));
	}

	@Test
	public void twoCitiesThenStationsServiceAreaAndFavourite() {
		HighwayInfoMainActivity home = home();
		home.findViewById(R.id.btnSearch).performClick();
		SearchRoadAcitivity search = Robolectric.buildActivity(SearchRoadAcitivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
		pick(search, R.id.spinner1, "东莞");
		pick(search, R.id.spinner2, "中山");
		search.findViewById(R.id.btnSearch2).performClick();
		ListView rows = (ListView) search.findViewById(R.id.lvRoadList).findViewById(R.id.listView);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("虎门大桥", ((android.widget.TextView) row.findViewById(R.id.tvNewRoadName)).getText().toString());
		rows.performItemClick(row, 0, 0);

		Intent open = shadowOf(search).getNextStartedActivity();
		SimpleRoadSiteActivity road = Robolectric.buildActivity(SimpleRoadSiteActivity.class, open).setup().get();
		LinearLayout stations = (LinearLayout) road.findViewById(R.id.llMainPanle);
		until(() -> stations.getChildCount() == 4);
		assertEquals("东莞-太平", text(road, R.id.tvStartCity));
		assertEquals("中山-中山", text(road, R.id.tvEndCity));
		View first = stations.getChildAt(0);
		assertEquals(View.VISIBLE, first.findViewById(R.id.btn_com_left).getVisibility());
		first.findViewById(R.id.btn_com_left).performClick();
		until(() -> Ui.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "虎门大桥限速"));

		stations.getChildAt(1).findViewById(R.id.btn_camera_left).performClick();
		Intent camera = shadowOf(road).getNextStartedActivity();
		assertEquals(CityTrafficVideo.class.getName(), camera.getComponent().getClassName());
		assertEquals("虎门大桥桥面", camera.getStringExtra("spd_name"));

		stations.getChildAt(2).findViewById(R.id.btn_service_right).performClick();
		ServiceAreaActivity area = Robolectric.buildActivity(ServiceAreaActivity.class, shadowOf(road).getNextStartedActivity()).setup().get();
		assertEquals("南沙服务区", text(area, R.id.tvBaseTitle));
		assertEquals("020-84680000", text(area, R.id.tvTel));
		assertEquals("正常开放", text(area, R.id.tvStatus));
		assertEquals("粤通卡充值", text(area, R.id.tvCard));
		assertEquals(View.GONE, area.findViewById(R.id.llStore).getVisibility());

		road.findViewById(R.id.btnUpload).performClick();
		assertEquals(UpLoadActivity.class.getName(), shadowOf(road).getNextStartedActivity().getComponent().getClassName());

		road.findViewById(R.id.btnSearch).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> text(road, R.id.btnSearch).equals("取消置顶"));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

		// the favourite is kept under the phone number: a later start lists it first
		Ui.fresh();
		assertEquals("[虎门大桥, 广深高速, 惠河高速, 深汕高速, 水官高速]", HighwayHomeTest.roads(home()).toString());
	}
}
