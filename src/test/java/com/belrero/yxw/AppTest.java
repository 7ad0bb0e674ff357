package com.belrero.yxw;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.belrero.yxw.widget.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	@Test
	public void theApplicationIsCreatedWithItsPreferences() {
		assertSame(RuntimeEnvironment.getApplication(), App.getInstance());
		assertNotNull(App.getAppSharedPreferences());
		assertNotNull(App.getSharedPreferences());
		assertNotNull(App.getStoragepinning());
		assertNotNull(App.getWIFIASharedPreferences());
	}
}
