package com.belrero.yxw.imageutil;

import android.app.Activity;
import android.os.Bundle;

import com.belrero.yxw.adapter.UrlPagerAdapter;
import com.belrero.yxw.widget.GalleryViewPager;

import java.util.Arrays;

/**
 * Pictures shown full screen, one page each (extra "image_urls", a String[]), opened on the page
 * of extra "image_index".
 */
public class ImagePagerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String[] urls = getIntent().getStringArrayExtra("image_urls");
		GalleryViewPager pager = new GalleryViewPager(this);
		setContentView(pager);
		pager.setAdapter(new UrlPagerAdapter(this, Arrays.asList(urls == null ? new String[0] : urls)));
		pager.setCurrentItem(getIntent().getIntExtra("image_index", 0));
	}
}
