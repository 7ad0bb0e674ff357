package com.belrero.yxw;

import java.util.Comparator;

/**比较路线名称
 */
public class RoadNameComparator implements Comparator<RoadNameInterface> {

	@Override
	public int compare(RoadNameInterface lhs, RoadNameInterface rhs) {
		// When either sort name is null, the left-hand item is ordered first.
		if (lhs.getRoadNameForSort() != null
				&& rhs.getRoadNameForSort() != null)
			return lhs.getRoadNameForSort().compareTo(rhs.getRoadNameForSort());
		else
			return -1;
	}

}
