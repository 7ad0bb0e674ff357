package com.belrero.yxw.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.belrero.yxw.common.ViewBase;

import java.util.List;

/**
 * Pages a list of picture pages (views that load their picture when shown); the list may change,
 * after which notifyDataSetChanged rebuilds the pages.
 */
public class BasePageAdapter2 extends PagerAdapter {
	private final List<ViewBase> pages;

	public BasePageAdapter2(Context context, List<ViewBase> pages) {
		this.pages = pages;
	}

	@Override
	public int getCount() {
		return pages.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		int at = pages.indexOf(object);
		return at < 0 ? POSITION_NONE : at;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View page = (View) pages.get(position);
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
