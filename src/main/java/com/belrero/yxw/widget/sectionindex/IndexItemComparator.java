package com.belrero.yxw.widget.sectionindex;

import java.util.Comparator;

public class IndexItemComparator implements Comparator<IndexItem> {

	@Override
	public int compare(IndexItem lhs, IndexItem rhs) {
		// A null key is ordered before any non-null key; two null keys are equal.
		if (lhs.getItemForIndex() == null || rhs.getItemForIndex() == null)
			return (lhs.getItemForIndex() == null ? 0 : 1) - (rhs.getItemForIndex() == null ? 0 : 1);
		return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
	}

}
