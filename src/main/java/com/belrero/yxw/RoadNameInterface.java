/*
 * Supplies the name that RoadNameComparator uses to order routes.
 */
package com.belrero.yxw;

/**获得路线名称，提供排序使用
 */
public interface RoadNameInterface {
	
   public String getRoadNameForSort();
}
