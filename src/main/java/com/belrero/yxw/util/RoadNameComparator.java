package com.belrero.yxw.util;

import java.util.Comparator;

/**
 * Compares sort names lexicographically. When either name is null it returns -1, whichever side
 * holds the null.
 */
public class RoadNameComparator implements Comparator<RoadNameInterface> {

	@Override
	public int compare(RoadNameInterface lhs, RoadNameInterface rhs) {
		int result=-1;
		if(lhs.getRoadNameForSort()!=null && rhs.getRoadNameForSort()!=null)
			result=lhs.getRoadNameForSort().compareTo(rhs.getRoadNameForSort());
		return result;
	}

}
