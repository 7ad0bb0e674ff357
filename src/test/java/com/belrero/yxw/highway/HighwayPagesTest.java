package com.belrero.yxw.highway;

import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.HighWayInfo;
import com.belrero.yxw.HighwayInfoMainActivity;
import com.belrero.yxw.HighwayInfoTelephone;
import com.belrero.yxw.R;
import com.belrero.yxw.SzHighwaypic;
import com.belrero.yxw.widget.CImageView;
import com.belrero.yxw.widget.CityTrafficVideo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The highway news, the highway pictures, the hotlines the home's phone icon opens, and a camera's picture. */
@RunWith(RobolectricTestRunner.class)
public class HighwayPagesTest {

	@Before
	public void server() {
		Ui.fresh();
	}

	@Test
	public void newsListed() {
		HighWayInfo news = Robolectric.buildActivity(HighWayInfo.class).setup().get();
		ListView rows = ((PullToRefreshListView) news.findViewById(R.id.lvEvent)).getRefreshableView();
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 5);
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("广深高速", ((TextView) first.findViewById(R.id.tvtitle_highwayinfo)).getText().toString());
		assertEquals("广深高速新塘至厚街段本周夜间养护施工，请提前绕行", ((TextView) first.findViewById(R.id.tvcontent_highwayinfo)).getText().toString());
		assertEquals(View.GONE, news.findViewById(R.id.imgLoadStatu).getVisibility());
	}

	@Test
	public void highwayPicturesBrowsedAndShared() {
		SzHighwaypic pictures = Robolectric.buildActivity(SzHighwaypic.class).setup().get();
		Gallery gallery = (Gallery) pictures.findViewById(R.id.gallery);
		until(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 7);
		assertEquals("广深高速皇岗", text(pictures, R.id.tvName));
		gallery.performItemClick(gallery.getAdapter().getView(2, null, gallery), 2, 2);
		assertEquals("广深高速长安", text(pictures, R.id.tvName));
		pictures.findViewById(R.id.btnResend).performClick();
		Intent share = shadowOf(pictures).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("http://php.transit-one.example/cctv/HC03.png", share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void hotlineDialled() {
		HighwayInfoMainActivity home = Robolectric.buildActivity(HighwayInfoMainActivity.class).setup().get();
		home.findViewById(R.id.imgSearch).performClick();
		HighwayInfoTelephone phones = Robolectric.buildActivity(HighwayInfoTelephone.class, shadowOf(home).getNextStartedActivity()).setup().get();
		assertEquals("高速服务电话", text(phones, R.id.tvBaseTitle));
		ListView rows = (ListView) phones.findViewById(R.id.lvPhone);
		shadowOf(rows).performItemClick(0);
		Intent dial = shadowOf(phones).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:12122", dial.getDataString());
	}

	@Test
	public void cameraPictureShown() {
		Intent open = new Intent().putExtra("spd_name", "虎门大桥桥面").putExtra("URL", "http://php.transit-one.example/cctv/HC07.png");
		CityTrafficVideo camera = Robolectric.buildActivity(CityTrafficVideo.class, open).setup().get();
		assertEquals("虎门大桥桥面", text(camera, R.id.tvBaseTitle));
		CImageView picture = (CImageView) camera.findViewById(R.id.imgCamera);
		until(() -> picture.getImageView().getDrawable() != null);
	}
}
