package com.belrero.yxw.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.belrero.yxw.CityTrafficAcivity;
import com.belrero.yxw.MainActivity;
import com.belrero.yxw.R;

import com.belrero.yxw.Wait;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The tab-host home's fan menu: it opens over a mask, its items start their screens, it folds by itself. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void menuFansOutOverTheMaskOpensItsScreenAndFoldsAfterItsDelay() {
		replacement.TestServer.start();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity home = controller.get();
		Wait.until(() -> shadowOf(home.getTabHost()).getSpecByTag("公交") != null);
		View mask = home.findViewById(R.id.mask), item = home.findViewById(R.id.b4);
		assertEquals(View.INVISIBLE, item.getVisibility());

		home.findViewById(R.id.main).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.VISIBLE, mask.getVisibility());
		assertEquals(View.VISIBLE, item.getVisibility());
		home.findViewById(R.id.bt4).performClick();
		assertEquals(CityTrafficAcivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

		// the first opening stays 30 s
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(28));
		assertEquals(View.VISIBLE, mask.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals(View.GONE, mask.getVisibility());
		assertEquals(View.INVISIBLE, item.getVisibility());

		// later openings stay 6 s
		home.findViewById(R.id.main).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertEquals(View.VISIBLE, mask.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, mask.getVisibility());
		assertEquals(View.INVISIBLE, item.getVisibility());
		controller.pause().stop().destroy();
	}
}
