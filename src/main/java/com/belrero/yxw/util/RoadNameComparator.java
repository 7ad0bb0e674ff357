package com.belrero.yxw.util;

import java.util.Comparator;

/**
 * Compares sort names lexicographically. A null name sorts before any non-null name, and two null
 * names compare as equal.
 */
public class RoadNameComparator implements Comparator<RoadNameInterface> {

	@Override
	public int compare(RoadNameInterface lhs, RoadNameInterface rhs) {
		int result=-1;
		if(lhs.getRoadNameForSort()!=null && rhs.getRoadNameForSort()!=null)
			result=lhs.getRoadNameForSort().compareTo(rhs.getRoadNameForSort());
		else if(lhs.getRoadNameForSort()!=null)
			result=1;
		else if(rhs.getRoadNameForSort()==null)
			result=0;
		return result;
	}

}
