package com.belrero.yxw.drive;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.belrero.yxw.Wait;

/** Waiting for a screen to start another. */
public final class DriveTests {
	private DriveTests() {
	}

	/** Waits until the screen starts the given one, and returns that intent. */
	public static Intent waitForStart(Activity from, Class<?> screen) throws InterruptedException {
		Intent[] found = new Intent[1];
		Wait.until(() -> {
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
