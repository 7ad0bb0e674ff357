/*
 * Hosts a map fragment and a list fragment in one container and flips between them with a single
 * tab button. initView adds only the map fragment and records it as selected. cutTab reads the My
 * flag to pick the other fragment, and CutFragment adds that fragment on first use, hides the
 * current one and shows the new one, so both fragments stay alive after the first switch.
 */
package com.belrero.yxw.fragment.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.e511map.android.maps.MapActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.fragment.WeiXiuListFragment;
import com.belrero.yxw.fragment.WeiXiuMapFragment;

import java.util.ArrayList;
import java.util.List;

public class QiCheWeiXiuActivity extends MapActivity {

	private List<Fragment> fragments;
	private ImageView ibBack1;
	private ImageView map_tab;
	private Fragment selectFragment;

	/**
	 * Records which view is on screen; it starts as MAP_WEIXIU to match the map fragment that
	 * initView adds.
	 */
	public int My = MAP_WEIXIU;

	public static final int LIST_WEIXIU = 1;
	public static final int MAP_WEIXIU = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qi_che_weixiu);
		initView();
		initListener();
	}

	private void initListener() {
		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ibBack1:
					finish();
					break;
				case R.id.map_tab:
					cutTab();
					break;
				}
			}
		};
		ibBack1.setOnClickListener(onClick);
		map_tab.setOnClickListener(onClick);
	}

	private void cutTab() {
		// The list is showing, so switch back to the map at index 0 and set the button icon to
		// offer the list again.
		if (My == LIST_WEIXIU) {
			CutFragment(fragments.get(0));
			map_tab.setImageResource(R.drawable.list_button);
			My = MAP_WEIXIU;
		} else if (My == MAP_WEIXIU) {
			// The map is showing, so show index 1, the list fragment; the icon then offers the
			// map.
			CutFragment(fragments.get(1));
			map_tab.setImageResource(R.drawable.map_button);
			My = LIST_WEIXIU;
		}
	}

	private void CutFragment(Fragment mFragment) {
		if (mFragment != null) {
			// Does nothing if the target is already visible, so repeated taps make no transaction.
			if (!mFragment.isVisible()) {
				FragmentTransaction bta = getFragmentManager()
						.beginTransaction();
				if (!mFragment.isAdded()) {
					bta.add(R.id.fl_qiche, mFragment);
				}
				// selectFragment must already be added, which initView guarantees by adding index
				// 0 before any switch.
				bta.hide(selectFragment);
				bta.show(mFragment);
				bta.commit();
				selectFragment = mFragment;
			}
		}
	}

	private void initView() {
		ibBack1 = (ImageView) findViewById(R.id.ibBack1);
		map_tab = (ImageView) findViewById(R.id.map_tab);
		fragments = new ArrayList<Fragment>();
		WeiXiuListFragment weixiu = new WeiXiuListFragment();
		WeiXiuMapFragment map = new WeiXiuMapFragment();
		// Order matters: index 0 is the map and index 1 the list, as cutTab assumes.
		fragments.add(map);
		fragments.add(weixiu);
		getFragmentManager().beginTransaction()
				.add(R.id.fl_qiche, fragments.get(0)).commit();
		selectFragment = fragments.get(0);
	}

}
