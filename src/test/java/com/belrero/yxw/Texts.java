package com.belrero.yxw;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** What the screen tests share: reading the text a screen, a row or a list's row shows. */
public final class Texts {
	private Texts() {
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** The text in the row the list's adapter builds at that position. */
	public static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
