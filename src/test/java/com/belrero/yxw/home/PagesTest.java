package com.belrero.yxw.home;

import static com.belrero.yxw.Texts.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.belrero.yxw.AboutActivity;
import com.belrero.yxw.MoreActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.TermActivity;
import com.belrero.yxw.Wait;
import com.belrero.yxw.controller.AppUpdataFromMoreNotice;
import com.belrero.yxw.controller.AppUpdataNotice;
import com.belrero.yxw.revision.OtherActivity;
import com.belrero.yxw.revision.OtherDetailActivity;
import com.belrero.yxw.webservice.WebServiceBase;
import com.bribevel.yxw.SZTransCard;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The pages of the settings and of the homes' "more" entries: about, terms, web pages, the version check. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	private static String page(Activity a, int id) {
		return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
	}

	@Test
	public void aboutShowsTheVersionAndTermsTheBundledPage() {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertEquals("1.0", text(about, R.id.tvVersion));
		assertFalse(text(about, R.id.tvUpdate).isEmpty());

		Intent terms = new Intent().putExtra("tag", "setting");
		TermActivity term = Robolectric.buildActivity(TermActivity.class, terms.setClass(about, TermActivity.class)).setup().get();
		assertEquals("file:///android_asset/term.htm", page(term, R.id.webView1));
		assertEquals("服务条款", text(term, R.id.tvTitle));
	}

	@Test
	public void otherServicesOpenTheirWebPages() {
		OtherActivity other = Robolectric.buildActivity(OtherActivity.class).setup().get();
		GridView grid = (GridView) other.findViewById(R.id.gridview);
		View cell = grid.getAdapter().getView(0, null, grid);
		assertEquals("深圳通", ((TextView) cell.findViewById(R.id.name)).getText().toString());
		cell.findViewById(R.id.function_view).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		Intent open = shadowOf(other).getNextStartedActivity();
		assertEquals(OtherDetailActivity.class.getName(), open.getComponent().getClassName());
		OtherDetailActivity detail = Robolectric.buildActivity(OtherDetailActivity.class, open).setup().get();
		assertEquals("http://transit-info.example/more/深圳通/DefaultWeb.aspx", page(detail, R.id.webView));
		assertEquals("深圳通", text(detail, R.id.tvTitle));

		// the home grid's 深圳通 and the tab-host home's 更多 are such pages too
		assertEquals(page(detail, R.id.webView), page(Robolectric.buildActivity(SZTransCard.class).setup().get(), R.id.webView));
		MoreActivity_ more = Robolectric.buildActivity(MoreActivity_.class).setup().get();
		assertEquals(WebServiceBase.MORE, page(more, R.id.webView));
		assertEquals("更多", text(more, R.id.tvTitle));
	}

	@Test
	public void versionCheckOffersOnlyANewerVersion() throws Exception {
		replacement.TestServer.start();
		AppUpdataNotice.appUpdataResult = null;
		Activity home = Robolectric.buildActivity(Activity.class).setup().get();
		new AppUpdataNotice(home).init();
		Wait.until(() -> AppUpdataNotice.appUpdataResult != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog()); // the server's version is the one installed

		new AppUpdataFromMoreNotice(home).update(AppUpdataNotice.appUpdataResult);
		assertEquals("当前已是最新版本", ShadowToast.getTextOfLatestToast());

		new AppUpdataFromMoreNotice(home).update(new JSONObject("{\"data\":[{\"version\":\"2\",\"downloadlink\":\"http://web.transit-one.example/download/yxw.apk\"}]}"));
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(offer);
		offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent download = shadowOf(home).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://web.transit-one.example/download/yxw.apk", download.getDataString());
	}
}
