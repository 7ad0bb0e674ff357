package com.belrero.yxw.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.MineActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.ElseConcernedBusLine;
import com.belrero.yxw.fragment.ElseDatabaseManager;
import com.belrero.yxw.fragment.MyWatchlistFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The followed-lines card of the bus map and its "更多": every line followed in the city. */
@RunWith(RobolectricTestRunner.class)
public class FollowedLinesTest {

	@Test
	public void moreOpensEveryLineFollowedInTheCity() {
		replacement.TestServer.start();
		ElseDatabaseManager.getInstance().addConcernedBusLine(new ElseConcernedBusLine().setLineName("1路").setCityName("深圳市")
				.setStartStation("罗湖火车站").setEndStation("南头").setWaitingStation("华强北").setLineId("10001_01").setOrder("4"));
		SwitchCityList city = new SwitchCityList();
		city.setCity_name("深圳市");
		Activity map = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout band = new LinearLayout(map);
		band.setId(R.id.LinearLayout1);
		map.setContentView(band);
		MyWatchlistFragment card = new MyWatchlistFragment();
		Bundle args = new Bundle();
		args.putSerializable("city", city);
		card.setArguments(args);
		map.getFragmentManager().beginTransaction().add(R.id.LinearLayout1, card).commit();
		shadowOf(Looper.getMainLooper()).idle();

		map.findViewById(R.id.gentduotext).performClick();
		Intent more = shadowOf(map).getNextStartedActivity();
		assertEquals(MineActivity_.class.getName(), more.getComponent().getClassName());
		assertEquals(true, more.getBooleanExtra("cityName", false));
		MineActivity_ mine = Robolectric.buildActivity(MineActivity_.class, more).setup().get();
		ListView lines = (ListView) mine.findViewById(R.id.lvConcern);
		assertEquals(1, lines.getAdapter().getCount());
		TextView name = (TextView) lines.getAdapter().getView(0, null, lines).findViewById(R.id.textView1);
		assertEquals("1路", name.getText().toString());
	}
}
