package com.belrero.yxw.bus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.task.CopyDatabaseTask;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;

/** What the bus tests share: waiting for replies, reading texts, the city the bus screens pass on. */
final class Bus {
	private Bus() {
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 3200 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** A home as CopyDatabaseTask finds it: with a public init(). */
	public static class Home extends Activity {
		boolean built;

		public void init() {
			built = true;
		}
	}

	/** The bus database in place, as the homes put it there when they start. */
	static Home busDatabase() throws InterruptedException {
		final Home home = Robolectric.buildActivity(Home.class).setup().get();
		new CopyDatabaseTask(home).execute();
		waitFor(() -> home.built);
		return home;
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static SwitchCityList shenzhen() {
		SwitchCityList city = new SwitchCityList();
		city.setCity_name("深圳市");
		city.setCity_code("0755");
		city.setLat("22.5431");
		city.setLon("114.0579");
		return city;
	}
}
