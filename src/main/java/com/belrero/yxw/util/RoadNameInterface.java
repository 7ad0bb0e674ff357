package com.belrero.yxw.util;

/**
 * Supplies the key that RoadNameComparator sorts by. It may return null.
 */
public interface RoadNameInterface {
	String getRoadNameForSort();
}
