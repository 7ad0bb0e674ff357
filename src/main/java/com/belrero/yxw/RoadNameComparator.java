package com.belrero.yxw;

import java.util.Comparator;

/**比较路线名称
 */
public class RoadNameComparator implements Comparator<RoadNameInterface> {

	@Override
	public int compare(RoadNameInterface lhs, RoadNameInterface rhs) {
		// Items with a null sort name are ordered first.
		if (lhs.getRoadNameForSort() != null
				&& rhs.getRoadNameForSort() != null)
			return lhs.getRoadNameForSort().compareTo(rhs.getRoadNameForSort());
		else if (lhs.getRoadNameForSort() == null)
			return rhs.getRoadNameForSort() == null ? 0 : -1;
		else
			return 1;
	}

}
