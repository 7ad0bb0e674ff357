package com.belrero.yxw.bus;

import android.app.Activity;

import com.belrero.yxw.Wait;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.task.CopyDatabaseTask;

import org.robolectric.Robolectric;

/** What the bus tests share: the bus database, the city the bus screens pass on. */
public final class Bus {
	private Bus() {
	}

	/** A home as CopyDatabaseTask finds it: with a public init(). */
	public static class Home extends Activity {
		boolean built;

		public void init() {
			built = true;
		}
	}

	/** The bus database in place, as the homes put it there when they start. */
	public static Home busDatabase() throws InterruptedException {
		final Home home = Robolectric.buildActivity(Home.class).setup().get();
		new CopyDatabaseTask(home).execute();
		Wait.until(() -> home.built);
		return home;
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
