package com.belrero.yxw.drive;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Waiting for the screens' background work (server replies, delayed map set-up). */
public final class DriveTests {
	private DriveTests() {
	}

	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 2000 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Waits until the screen starts the given one, and returns that intent. */
	public static Intent waitForStart(Activity from, Class<?> screen) throws InterruptedException {
		Intent[] found = new Intent[1];
		waitFor(() -> {
			for (Intent next; found[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null;) {
				if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
					found[0] = next;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}
}
