package com.belrero.yxw.widget.sectionindex;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A list of index items with the fast-scroll section index beside it; search results are shown
 * without the index.
 */
public class ExampleSectionIndexListView extends ListView {

	public ExampleSectionIndexListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInSearchMode(boolean inSearchMode) {
		setFastScrollEnabled(!inSearchMode);
	}
}
