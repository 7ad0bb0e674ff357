package com.belrero.yxw.sortlistview;

import java.util.Comparator;

/**
 * Orders by sort letter, A to Z, with "#" (names not starting with a letter) last.
 */
public class PinyinComparator implements Comparator<SortModel> {

	@Override
	public int compare(SortModel o1, SortModel o2) {
		boolean h1 = "#".equals(o1.getSortLetters()), h2 = "#".equals(o2.getSortLetters());
		if (h1 != h2) {
			return h1 ? 1 : -1;
		}
		return o1.getSortLetters().compareTo(o2.getSortLetters());
	}
}
