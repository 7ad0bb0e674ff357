package com.belrero.yxw.city;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Runs the main looper, its clock moving on, until background replies and delayed steps have landed. */
final class Wait {
	private Wait() {
	}

	static void until(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue(done.getAsBoolean());
	}
}
