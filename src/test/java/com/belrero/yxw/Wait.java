package com.belrero.yxw;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** What all tests share: running the main looper until background replies (and delayed steps) have landed. */
public final class Wait {
	private Wait() {
	}

	/** Idles the main looper (its clock standing) until done holds; fails after about 32 s. */
	public static void until(BooleanSupplier done) {
		until(done, Duration.ZERO);
	}

	/** The same, moving the looper's clock on by step at each round (for delayed steps). */
	public static void until(BooleanSupplier done, Duration step) {
		for (int i = 0; i < 3200 && !done.getAsBoolean(); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			if (step.isZero()) {
				shadowOf(Looper.getMainLooper()).idle();
			} else {
				shadowOf(Looper.getMainLooper()).idleFor(step);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", done.getAsBoolean());
	}
}
