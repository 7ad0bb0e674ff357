package com.belrero.yxw.home2;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

/** What these tests share: reading texts and list rows. */
final class Home2 {
	private Home2() {
	}

	static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	static String row(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
