package com.belrero.yxw.taxi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.robolectric.shadows.ShadowAlertDialog;

/** What the taxi and information screen tests share: the confirm dialogs. */
final class Screens {
	private Screens() {
	}

	/** Presses the positive button of the dialog last shown. */
	static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
