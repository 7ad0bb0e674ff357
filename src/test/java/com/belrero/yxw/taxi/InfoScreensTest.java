package com.belrero.yxw.taxi;

import static com.belrero.yxw.Texts.text;
import static com.belrero.yxw.Wait.until;
import static com.belrero.yxw.taxi.Screens.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.BMnotification;
import com.belrero.yxw.BusinessCarActivity_;
import com.belrero.yxw.CarTeamShareMapActivity;
import com.belrero.yxw.CommonPhoneNum;
import com.belrero.yxw.FeedBackActivity;
import com.belrero.yxw.PhoneListActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SharedUiTest;
import com.belrero.yxw.SpringFestivalNewActivity;
import com.belrero.yxw.TZnotice;
import com.belrero.yxw.WeiboActivity;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.webservice.UserReportWS;
import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The microblog, notices and tips, phone lists, feedback, a shared report's map, the business car page. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void server() {
		replacement.TestServer.start();
		System.setProperty("replacement.now", "2026-03-02 10:00");
	}

	private static ListView list(View screen, int id) {
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	/** The rows of a pull list, without its header row. */
	private static ListAdapter rows(ListView list) {
		return list.getAdapter() == null ? null : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	@Test
	public void theMicroblogPageLoadsAndItsTimelineNeedsASignIn() {
		WeiboActivity page = Robolectric.buildActivity(WeiboActivity.class).setup().get();
		assertEquals("http://weibo.cn/u/2853468784?", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());

		// nothing kept: after the sign-in the account's timeline lists under the page, newest first
		PullToRefreshListView pulled = (PullToRefreshListView) page.findViewById(R.id.lvWeibo);
		ListView posts = pulled.getRefreshableView();
		until(() -> rows(posts) != null && rows(posts).getCount() == 10 && !pulled.isRefreshing());
		assertEquals("认证成功", ShadowToast.getTextOfLatestToast());
		View first = rows(posts).getView(0, null, posts);
		assertEquals("深圳市交通运输委员会", text(first, R.id.tvUserName));
		assertEquals("03-02 09:00", text(first, R.id.tvCreateTime));
		assertTrue(text(first, R.id.tvText).startsWith("【早高峰提示】"));
		assertEquals(View.GONE, first.findViewById(R.id.llRetweeted).getVisibility());
		assertEquals("雨天行车请开启近光灯，减速慢行。", text(rows(posts).getView(2, null, posts), R.id.tvRetweetedText));

		// pulled down at its top it loads page 1 again in place of the rows; pulled up at its end it adds page 2, the remaining posts
		SharedUiTest.pull(pulled, 300);
		assertTrue(pulled.isRefreshing());
		until(() -> !pulled.isRefreshing());
		assertEquals(10, rows(posts).getCount());
		posts.setSelection(9);
		shadowOf(Looper.getMainLooper()).idle();
		SharedUiTest.pull(pulled, -300);
		until(() -> rows(posts).getCount() == 12);

		// opened again, the kept token lists the timeline with no sign-in
		ShadowToast.reset();
		WeiboActivity again = Robolectric.buildActivity(WeiboActivity.class).setup().get();
		until(() -> rows(list(again.getWindow().getDecorView(), R.id.lvWeibo)).getCount() == 10);
		assertEquals(null, ShadowToast.getLatestToast());
	}

	@Test
	public void noticesAndTipsOpenTheirDetail() {
		TZnotice notices = Robolectric.buildActivity(TZnotice.class).setup().get();
		ListView notes = list(notices.getWindow().getDecorView(), R.id.lvEvent);
		until(() -> rows(notes) != null && rows(notes).getCount() >= 3);
		assertEquals("春运期间长途客运加班安排", text(rows(notes).getView(0, null, notes), R.id.tvNewTitle));
		assertEquals("2026-03-01", text(rows(notes).getView(0, null, notes), R.id.tvNewTime));
		assertEquals("春运期间各汽车站加开往粤东、粤西方向班车。", text(rows(notes).getView(0, null, notes), R.id.tvNewDetail));
		// the first notice stands at 1, after the pull list's header
		notes.performItemClick(null, 1, 1);
		Intent open = shadowOf(notices).getNextStartedActivity();
		assertEquals("交通公告", open.getStringExtra("title"));
		SpringFestivalNewActivity detail = Robolectric.buildActivity(SpringFestivalNewActivity.class, open).setup().get();
		assertEquals("春运期间长途客运加班安排", text(detail, R.id.newTitle));
		assertEquals("2026-03-01", text(detail, R.id.newSubTitle));
		assertTrue(shadowOf((WebView) detail.findViewById(R.id.webiew)).getLastLoadDataWithBaseURL().data.contains("春运加班安排"));

		BMnotification tips = Robolectric.buildActivity(BMnotification.class).setup().get();
		ListView tipRows = list(tips.getWindow().getDecorView(), R.id.lvEvent);
		until(() -> rows(tipRows) != null && rows(tipRows).getCount() >= 2);
		assertEquals("春运出行小贴士", text(rows(tipRows).getView(0, null, tipRows), R.id.tvNewTitle));
	}

	@Test
	public void aPhoneCategoryListsItsNumbersAndOneDials() {
		CommonPhoneNum categories = Robolectric.buildActivity(CommonPhoneNum.class).setup().get();
		ListView rows = categories.findViewById(R.id.commonphonelistview);
		until(() -> rows.getAdapter().getCount() == 5);
		assertEquals("交通服务", text(rows.getAdapter().getView(0, null, rows), android.R.id.text1));
		shadowOf(rows).performItemClick(0);
		Intent open = shadowOf(categories).getNextStartedActivity();
		assertEquals("01", open.getStringExtra("code"));
		PhoneListActivity phones = Robolectric.buildActivity(PhoneListActivity.class, open).setup().get();
		ListView numbers = phones.findViewById(R.id.commonphonelistview);
		until(() -> numbers.getAdapter().getCount() > 0);
		View row = numbers.getAdapter().getView(0, null, numbers);
		assertEquals("交通运输服务监督热线", text(row, R.id.tvRemark));
		row.findViewById(R.id.btnCall).performClick();
		confirm();
		assertEquals("tel:12328", shadowOf(phones).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedbackIsSentWithinItsLengthAndListedAfter() {
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000042");
		FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText advice = form.findViewById(R.id.et_feedback);
		form.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请输入您的反馈意见！", ShadowToast.getTextOfLatestToast());
		advice.append("福田口岸公交站的站牌字太小了");
		assertEquals("剩余字数:36", text(form, R.id.tvSuggestNum));
		form.findViewById(R.id.btnSubmit).performClick();
		until(() -> form.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		FeedBackActivity again = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		ListView sent = list(again.getWindow().getDecorView(), R.id.commonphonelistview);
		until(() -> rows(sent) != null && rows(sent).getCount() == 1);
		assertEquals("福田口岸公交站的站牌字太小了", text(rows(sent).getView(0, null, sent), R.id.tvQuesContent));
		// ASCII counts half; past 50 the text is cut back to the limit
		EditText more = again.findViewById(R.id.et_feedback);
		more.append("abcdefghij");
		assertEquals("剩余字数:45", text(again, R.id.tvSuggestNum));
		more.append("交通交通交通交通交通交通交通交通交通交通交通交通交通交通交通交通交通交通交通交通交通交通交通");
		assertEquals("您的输入字数已超过最大限值", ShadowToast.getTextOfLatestToast());
		assertEquals("剩余字数:0", text(again, R.id.tvSuggestNum));
	}

	@Test
	public void aSharedReportStandsOnItsMapAndOpensItsCard() throws Exception {
		JSONArray reports = new JSONObject(new UserReportWS().fetchAllUserReport()).getJSONArray("data");
		JSONObject slow = null;
		for (int i = 0; i < reports.length(); i++) {
			slow = "0080001".equals(reports.getJSONObject(i).getString("reporttype")) ? reports.getJSONObject(i) : slow;
		}
		Intent open = new Intent(app, CarTeamShareMapActivity.class).putExtra("json", slow.toString());
		CarTeamShareMapActivity map = Robolectric.buildActivity(CarTeamShareMapActivity.class, open).setup().get();
		MapView view = map.findViewById(R.id.amap);
		MyItemizedOverlay marker = null;
		for (Overlay o : view.getOverlays()) {
			marker = o instanceof MyItemizedOverlay ? (MyItemizedOverlay) o : marker;
		}
		assertEquals(1, marker.size());
		Point at = view.getProjection().toPixels(new GeoPoint((int) (slow.getDouble("latitude") * 1E6), (int) (slow.getDouble("longitude") * 1E6)), null);
		marker.onTap(view.getProjection().fromPixels(at.x, at.y - 4), view);
		View card = ShadowDialog.getLatestDialog().findViewById(R.id.tvStatus).getRootView();
		assertEquals("缓慢", text(card, R.id.tvStatus));
		assertEquals(slow.getString("nickyname") + " 车友", text(card, R.id.nickyName));
		assertEquals(slow.getString("address"), text(card, R.id.tvAddres));

		// the business car page, a tab of the taxi hub: back asks for a second press to leave
		BusinessCarActivity_ page = Robolectric.buildActivity(BusinessCarActivity_.class).setup().get();
		page.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序...", ShadowToast.getTextOfLatestToast());
	}
}
