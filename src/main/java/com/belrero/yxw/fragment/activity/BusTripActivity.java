/*
 * Hosts TripCollectFragment and TripNearbyBusFragment in a pager whose page is changed by two
 * bottom buttons. onCreate reads the chosen city from the Intent, stores its fields in shared
 * preferences, builds both fragments with the city as their argument and wires the buttons. These
 * steps must keep their order, because later ones read mcity and btnArray. The back key opens
 * NewMainActivity instead of closing this screen.
 */
package com.belrero.yxw.fragment.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.belrero.yxw.R;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.fragment.TripCollectFragment;
import com.belrero.yxw.fragment.TripNearbyBusFragment;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.revision.NewMainActivity;
import com.belrero.yxw.view.NoScrollViewPager;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;

public class BusTripActivity extends FragmentActivity {

	private ImageView[] btnArray = new ImageView[2];// 存放按钮的数组
	/**
	 * Static, so the last chosen tab is shared by every instance of this activity for the life of
	 * the process.
	 */
	private static int selectedIndex = 0;// 当前选中的按钮的下标
	private NoScrollViewPager pager_vessel;// ViewPager
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	private SwitchCityList mcity;
	private Intent mintent;
	private Bundle mbundle;
	HttpManager http;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trip_bus);
		pager_vessel = (NoScrollViewPager) findViewById(R.id.pager_vessel);
		// Pages are switched in MyButtonListener with setCurrentItem and no animation.
		pager_vessel.setNoScroll(true);
		http = new HttpManager(this);
		// 得到rd传过来的值
		getCityElse();
		// 把选中的区县的值存到sp里面
		putXunLie();
		// 得到Fragment的view
		getView();
		// 设置监听事件
		addListener();
	}

	// 当点击手机返回键的时候，回到首页
	@Override
	public void onBackPressed() {
		// Starts the home activity without calling finish, so this activity stays on the back
		// stack.
		onActivityDestroy();
	}

	private void onActivityDestroy() {
		Intent intent = new Intent(this, NewMainActivity.class);
		startActivity(intent);
	}

	// rd得到传过来的值
	private void getCityElse() {
		mintent = this.getIntent();
		// Callers must supply a SwitchCityList under "city", because putXunLie and getView both
		// use mcity.
		mcity = (SwitchCityList) mintent.getSerializableExtra("city");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i("TAG", "BusTripActivtiy----onDestroy");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	private void putXunLie() {
		SharedPreferences shared = App.getSharedPreferences();
		SharedPreferences.Editor edit = shared.edit();
		LogUtils.i("mcity---" + mcity.toString());
		edit.putBoolean("one", true);
		edit.putString("city_code", mcity.getCity_code());
		edit.putString("city_name", mcity.getCity_name());
		edit.putString("lon", mcity.getLon());
		edit.putString("lat", mcity.getLat());
		edit.putString("firstLetter", String.valueOf(mcity.getFirstLetter()));
		// commit writes synchronously, so the city values are stored before the fragments are
		// built.
		edit.commit();
	}

	// 监听按钮点击事件
	private void addListener() {
		MyButtonListener myButtonListener = new MyButtonListener();
		for (int i = 0; i < btnArray.length; i++) {
			btnArray[i].setOnClickListener(myButtonListener);
		}
		ImageView iv_huan_cheng = (ImageView) findViewById(R.id.huan_cheng);
		// ImageView.setAlpha(int) takes 0–255, so 100 is about 40% opacity; with zero saturation
		// and setEnabled(false), the transfer button looks greyed out and ignores taps.
		iv_huan_cheng.setAlpha(100);
		// 设置按钮灰色 
		ColorMatrix matrix = new ColorMatrix();
		matrix.setSaturation(0);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		iv_huan_cheng.setColorFilter(filter);
		// 设置按钮不能被点
		iv_huan_cheng.setEnabled(false);
		iv_huan_cheng.setOnClickListener(myButtonListener);
	}

	class MyButtonListener implements View.OnClickListener {

		public MyButtonListener() {
		}

		@Override
		public void onClick(View arg0) {
			switch (arg0.getId()) {
			case R.id.chaxun:
				selectedIndex = 0;
				pager_vessel.setCurrentItem(selectedIndex, false);

				break;
			case R.id.zoubie:
				selectedIndex = 1;
				pager_vessel.setCurrentItem(selectedIndex, false);

				break;
			case R.id.huan_cheng:
				BaiDuDiTu();
				break;

			default:
				break;
			}

			// Runs after every click, so only the button at selectedIndex stays highlighted; a
			// click on the transfer button leaves the previous selection unchanged.
			for (int i = 0; i < btnArray.length; i++) {
				btnArray[i].setSelected(false);
			}

			btnArray[selectedIndex].setSelected(true);

		}

	}

	// 得到viewpager加载的view
	private void getView() {
		btnArray[0] = (ImageView) findViewById(R.id.chaxun);
		btnArray[1] = (ImageView) findViewById(R.id.zoubie);
		btnArray[0].setSelected(true);

		// Both fragments get the same Bundle, which carries the city.
		TripCollectFragment tripFragment = new TripCollectFragment();
		TripNearbyBusFragment busfragment = new TripNearbyBusFragment();
		mbundle = new Bundle();
		mbundle.putSerializable("city", mcity);

		tripFragment.setArguments(mbundle);
		busfragment.setArguments(mbundle);

		fragments.add(tripFragment);
		fragments.add(busfragment);

		ViewPagerListener fragmentAdapter = new ViewPagerListener(
				getSupportFragmentManager(), fragments);
		pager_vessel.setAdapter(fragmentAdapter);
	}

	class ViewPagerListener extends FragmentPagerAdapter {

		FragmentManager fm;
		ArrayList<Fragment> fragments;

		public ViewPagerListener(FragmentManager fm) {
			super(fm);
		}

		public ViewPagerListener(FragmentManager fm,
				ArrayList<Fragment> fragments) {
			super(fm);
			this.fm = fm;
			this.fragments = fragments;
		}

		@Override
		public Fragment getItem(int arg0) {
			return fragments.get(arg0);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager recreate every page whenever notifyDataSetChanged is
			// called, as in setFragmentsList.
			return POSITION_NONE;
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		/**
		 * Removes every fragment of the given list from the manager in one transaction, then
		 * adopts that list and refreshes the pager; it does nothing if the current list is null.
		 */
		public void setFragmentsList(ArrayList<Fragment> fragmentsList) {
			if (fragments != null) {
				FragmentTransaction ft = fm.beginTransaction();
				for (Fragment f : fragmentsList) {
					ft.remove(f);
				}
				ft.commit();
				fragments = fragmentsList;
				notifyDataSetChanged();
			}
		}
	}

	// 百度地图
	public void BaiDuDiTu() {

	}

}
