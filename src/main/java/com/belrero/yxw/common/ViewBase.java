package com.belrero.yxw.common;

/**
 * A page of a picture pager: it is given its picture's address first and loads it when shown.
 */
public interface ViewBase {

	void setImageUrl(String url);

	void onLoad();
}
