package com.belrero.yxw.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.belrero.yxw.MetorLineActivity;
import com.belrero.yxw.MetroRouteActivity;
import com.belrero.yxw.NewMainActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SZMetroTabAcivity;
import com.belrero.yxw.StartupActivity;

import com.belrero.yxw.Wait;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's splash and the icon-grid home it opens. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashOpensTheGridHomeAfterItsWait() {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(StartupActivity.class.getName(), launch.getComponent().getClassName());
		StartupActivity splash = Robolectric.buildActivity(StartupActivity.class, launch).setup().get();
		assertFalse(splash.isFinishing());
		Wait.until(() -> splash.isFinishing());
		assertEquals(NewMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void gridEntriesOpenTheirScreensAndTheVersionCheckRuns() throws Exception {
		replacement.TestServer.start();
		NewMainActivity home = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		ProgressDialog checking = (ProgressDialog) ShadowDialog.getLatestDialog();
		Wait.until(() -> !checking.isShowing()); // the server's version is the installed one: nothing offered
		// the weather line: the observation nearest the home's point, its °F in °C
		TextView temperature = home.findViewById(R.id.tvTemperature);
		Wait.until(() -> temperature.getText().length() > 0);
		assertEquals("深圳 晴见云", ((TextView) home.findViewById(R.id.tvWeather)).getText().toString());
		assertEquals("21℃ - 27℃", temperature.getText().toString());

		ViewPager pager = (ViewPager) home.findViewById(R.id.pager);
		List<String> opened = new ArrayList<String>();
		for (int page = 0; page < 2; page++) {
			GridView grid = (GridView) pager.getChildAt(page);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				grid.performItemClick(null, i, i);
				opened.add(shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());
			}
		}
		assertEquals(Arrays.asList(".RoadMapTabAcivity", ".HighwayInfoMainActivity", ".SZBusTabAcivity", ".SZMetroTabAcivity",
				".TaxiTabActivity", "com.bribevel.yxw.AirportreceptionActivity", ".AirportBusActivity", ".TicketActivity",
				".SharePhotoTabAcivity", ".AirportTabAcivity", ".RailwayTabAcivity", ".SelectShipActivity", ".SZHKTrafficTabActivity",
				".MainActivity", "com.bribevel.yxw.SZTransCard", ".AlarmTabActivity", ".SettingActivity"), opened);

		home.findViewById(R.id.llayout_weibo).performClick();
		assertEquals(".WeiboActivity", shadowOf(home).getNextStartedActivity().getComponent().getShortClassName());

		// a written host: the metro's tabs are the metro screens
		TabHost tabs = Robolectric.buildActivity(SZMetroTabAcivity.class).setup().get().getTabHost();
		assertEquals(MetorLineActivity.class.getName(), shadowOf(shadowOf(tabs).getSpecByTag("tab1")).getContentAsIntent().getComponent().getClassName());
		assertEquals(MetroRouteActivity.class.getName(), shadowOf(shadowOf(tabs).getSpecByTag("tab2")).getContentAsIntent().getComponent().getClassName());
	}
}
