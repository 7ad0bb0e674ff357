package com.belrero.yxw.widget.sectionindex;

import java.util.Comparator;

public class IndexItemComparator implements Comparator<IndexItem> {

	@Override
	public int compare(IndexItem lhs, IndexItem rhs) {
		// If either key is null, lhs is reported as smaller.
		if (lhs.getItemForIndex() == null || rhs.getItemForIndex() == null)
			return -1;
		return lhs.getItemForIndex().compareTo(rhs.getItemForIndex());
	}

}
