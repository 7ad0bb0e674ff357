/*
 * Contract for list entries that supply the string key used for index ordering.
 */
package com.belrero.yxw.widget.sectionindex;

public interface IndexItem {

	String getItemForIndex();

}
