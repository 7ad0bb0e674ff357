/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.belrero.yxw.widget;

public  abstract class ViewHolder{

}
