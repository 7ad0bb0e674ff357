/*
 * Runs a pop-out circular menu: a central button inside the boss layout and five item layouts that
 * fly out to a half circle around the screen centre and back. The first pre-draw pass places each
 * item by setting its left and bottom margins. The first tap on the main button then builds one
 * expand and one collapse animation per item from those margins, stored at the same index as the
 * item in mList. Taps on the main button toggle between the two states through isIn and isEnd. An
 * expansion schedules a delayed automatic collapse on the handler, and taps on the item buttons
 * open screens. The hosting Context must be a MainActivity, because both state changes cast it to
 * toggle its mask.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belrero.util.DeviceUtility;
import com.belrero.yxw.AlarmTabActivity;
import com.belrero.yxw.CityTrafficAcivity;
import com.belrero.yxw.MainActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SZHKTrafficTabActivity;
import com.belrero.yxw.TaxiTabActivity;
import com.belrero.yxw.TransportTabActivity;

import java.util.ArrayList;
import java.util.List;

public class MianMenuView extends RelativeLayout {
	/** 动画时间 **/
	private static final long ANIMATION_TIME = 800;

	/**
	 * 菜单的半径
	 */
	private static int RADIUS = 300;
	private Button mMain, bt1, bt2, bt3, bt4, bt5;
	private LinearLayout mB1, mB2, mB3, mB4, mB5, boss;
	/** 扩散运动时间 **/
	private int duratime = 500;
	/**
	 * 扩散的动画集合
	 */
	private List<AnimationSet> mOutAnimatinSets = new ArrayList<AnimationSet>();
	/**
	 * 闭合的动画集合
	 */
	private List<AnimationSet> mInAnimatinSets = new ArrayList<AnimationSet>();
	/**
	 * 批量管理菜单
	 */
	private List<LinearLayout> mList = new ArrayList<LinearLayout>();
	/**
	 * True while the menu is collapsed. Each toggle flips it before starting the matching
	 * animations, and the item buttons' spin direction is read from it.
	 */
	private boolean isIn = true;
	private boolean isFirstInitAnim = true;// 是否第一次初始化动画
	Context mContext;
	/**
	 * 时间间隔
	 */
	private static final long TIME_INTERVAL = 30;
	/**
	 * Holds the pending automatic collapse; runnable collapses the menu and then marks it
	 * collapsed.
	 */
	private Handler handler;
	private Runnable runnable;

	/**
	 * Every constructor ends in init, so inflation and listener wiring are the same however the
	 * view is created.
	 */
	public MianMenuView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public MianMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public MianMenuView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	private void init() {
		handler = new Handler();
		runnable = new Runnable() {

			@Override
			public void run() {
				startInAnimation();
				isIn = true;
			}
		};

		LayoutInflater.from(mContext).inflate(R.layout.main_menu, this, true);
		mMain = (Button) findViewById(R.id.main);

		mB1 = (LinearLayout) findViewById(R.id.b1);
		mB2 = (LinearLayout) findViewById(R.id.b2);
		mB3 = (LinearLayout) findViewById(R.id.b3);
		mB4 = (LinearLayout) findViewById(R.id.b4);
		mB5 = (LinearLayout) findViewById(R.id.b5);

		boss = (LinearLayout) findViewById(R.id.boss);

		bt1 = (Button) findViewById(R.id.bt1);
		bt2 = (Button) findViewById(R.id.bt2);
		bt3 = (Button) findViewById(R.id.bt3);
		bt4 = (Button) findViewById(R.id.bt4);
		bt5 = (Button) findViewById(R.id.bt5);

		// Items start hidden; startOutAnimation shows them, and the end of the collapse animation
		// hides them again.
		mB1.setVisibility(View.INVISIBLE);
		mB2.setVisibility(View.INVISIBLE);
		mB3.setVisibility(View.INVISIBLE);
		mB4.setVisibility(View.INVISIBLE);
		mB5.setVisibility(View.INVISIBLE);

		// Order matters: index 0 ends at the right end of the arc and index 4 at the left, and
		// both animation lists are read with the same index.
		mList.add(mB1);
		mList.add(mB2);
		mList.add(mB3);
		mList.add(mB4);
		mList.add(mB5);

		bt1.setOnClickListener(onMenuClickListener);
		bt2.setOnClickListener(onMenuClickListener);
		bt3.setOnClickListener(onMenuClickListener);
		bt4.setOnClickListener(onMenuClickListener);
		bt5.setOnClickListener(onMenuClickListener);

		mMain.setOnClickListener(onClickListener);

		// Positions are computed on the first pre-draw because measured widths are only known
		// after measurement. hasMeasured limits this to one pass, and true is returned either way
		// so drawing goes on.
		ViewTreeObserver vto = boss.getViewTreeObserver();
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

			@Override
			public boolean onPreDraw() {
				if (!hasMeasured) {
					LinearLayout layout1 = mList.get(0);
					// All items are assumed to be as wide as the first one.
					int width = layout1.getMeasuredWidth();
					int swidth = DeviceUtility.getScreenSize(mContext)[0];
					// Keeps the arc on screen: the end items sit RADIUS from the centre and need
					// half their width of room beyond that.
					if ((swidth / 2 - width / 2) < RADIUS) {
						RADIUS = swidth / 2 - width / 2;
					}
					int size = mList.size();
					for (int i = 0; i < size; i++) {
						LinearLayout layout = mList.get(i);
						int x = 0;
						int y = 0;
						// Example with a 720-wide screen, 100-wide items and RADIUS 300: index 0
						// gets x = 300 - 50 + 360 = 610 and y = 0, the right end of the arc.
						if (i == 0) {
							x = RADIUS - width / 2 + swidth / 2;
							y = 0;
						} else if (i == size - 1) {
							// Mirror of index 0: x = 360 - 300 - 50 = 10, the left end.
							x = swidth / 2 - RADIUS - width / 2;
							y = 0;
						} else if (i > 0 && i <= 2) {
							// The angle step is the integer 180/(size-1), 45 degrees for five
							// items. Index 1 gets x = 212 + 360 - 50 = 522 and y = 212; index 2,
							// at 90 degrees, gets x = 310 and y = 300.
							int angle = i * (180) / (size - 1);
							x = (int) ((RADIUS) * Math.cos(Math
									.toRadians(angle)))
									+ swidth / 2 - width / 2;
							y = (int) ((RADIUS) * Math.sin(Math
									.toRadians(angle)));
						} else if (i > 2 && i < size - 1) {
							// Past 90 degrees the cosine is negative, so index 3 at 135 degrees
							// lands at x = 360 - 212 - 50 = 98 and y = 212.
							int angle = i * (180) / (size - 1);
							x = swidth / 2 + (int) ((RADIUS) * Math.cos(Math
									.toRadians(angle))) - width / 2;
							y = (int) ((RADIUS) * Math.sin(Math
									.toRadians(angle)));
						}
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout
								.getLayoutParams();
						// x becomes the left margin and y the bottom margin; initAnimation later
						// derives each item's travel distance from exactly these two margins.
						layoutParams.setMargins(x, 0, 0, y);
						layout.setLayoutParams(layoutParams);
						layout.invalidate();
					}
					hasMeasured = true;
					return true;
				} else
					return true;
			}
		});
	}

	/**
	 * Simulates a tap on the main button, so it toggles the menu under the same guards as a user
	 * tap.
	 */
	public void cperforclick() {
		mMain.performClick();
	}

	/**
	 * Starts the screen from the view's Context with no extra flags or data.
	 */
	private void gotoActivity(Class<?> activity) {
		Intent i = new Intent(mContext, activity);
		mContext.startActivity(i);
	}

	/**
	 * Set once the pre-draw listener has placed the items.
	 */
	boolean hasMeasured = false;

	/**
	 * 初始化动画设置
	 */
	private void initAnimation() {
		// Must run after the pre-draw placement, since it reads the margins set there and
		// boss.getLeft(); the click listener calls it once, on the first main tap.
		int size = mList.size();
		for (int i = 0; i < size; i++) {
			final LinearLayout layout = mList.get(i);
			// 取得布局参数
			MarginLayoutParams mlp = (MarginLayoutParams) layout
					.getLayoutParams();
			// 扩散动画1
			TranslateAnimation outTranAni = new TranslateAnimation(
					-(mlp.leftMargin - (boss.getLeft())), 0, mlp.bottomMargin,
					0);
			// The expand movement starts shifted so the item's left edge is at boss's left and its
			// bottom margin is cancelled, and it ends at the laid-out place. E.g. a left margin of
			// 610 and a boss left of 310 give a start of (-300, 300); fillAfter keeps the end
			// position.
			outTranAni.setFillAfter(true);
			outTranAni.setDuration(duratime);
			AnimationSet outSet = new AnimationSet(true);
			outSet.addAnimation(outTranAni);
			mOutAnimatinSets.add(outSet);
			outSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					if (layout != null) {
						Button button = null;
						// Finds the button inside this item by matching the item's id; any other
						// id leaves button null, and then no spin starts.
						if (layout.getId() == mB1.getId()) {
							button = (Button) layout.findViewById(R.id.bt1);
						} else if (layout.getId() == mB2.getId()) {
							button = (Button) layout.findViewById(R.id.bt2);
						} else if (layout.getId() == mB3.getId()) {
							button = (Button) layout.findViewById(R.id.bt3);
						} else if (layout.getId() == mB4.getId()) {
							button = (Button) layout.findViewById(R.id.bt4);
						} else if (layout.getId() == mB5.getId()) {
							button = (Button) layout.findViewById(R.id.bt5);
						}

						RotateAnimation rotateanim;
						// isIn is read when the animation actually starts, not when it was built,
						// so the spin follows the latest toggle.
						float degree = isIn ? -720 : 720;
						rotateanim = new RotateAnimation(0, degree,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);

						rotateanim.setFillAfter(true);
						rotateanim.setDuration(duratime);
						if (button != null) {
							button.startAnimation(rotateanim);
						}

					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Clearing the finished animation leaves the item at its laid-out place, and
					// resetting isEnd lets the main button toggle again.
					layout.clearAnimation();
					isEnd = false;

				}

			});

			// 合并动画1

			TranslateAnimation inTranAni = new TranslateAnimation(0,
					-(mlp.leftMargin - (boss.getLeft())), 0, mlp.bottomMargin);
			// The collapse movement is the expand movement reversed: from the laid-out place back
			// to the start offset.
			inTranAni.setFillAfter(true);
			inTranAni.setDuration(duratime);

			AnimationSet inSet = new AnimationSet(true);
			inSet.addAnimation(inTranAni);// 将动画添加到动画集中

			mInAnimatinSets.add(inSet);
			inSet.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {
					if (layout != null) {
						Button button = null;
						if (layout.getId() == mB1.getId()) {
							button = (Button) layout.findViewById(R.id.bt1);
						} else if (layout.getId() == mB2.getId()) {
							button = (Button) layout.findViewById(R.id.bt2);
						} else if (layout.getId() == mB3.getId()) {
							button = (Button) layout.findViewById(R.id.bt3);
						} else if (layout.getId() == mB4.getId()) {
							button = (Button) layout.findViewById(R.id.bt4);
						} else if (layout.getId() == mB5.getId()) {
							button = (Button) layout.findViewById(R.id.bt5);
						}

						RotateAnimation rotateanim;
						float degree = isIn ? -720 : 720;
						rotateanim = new RotateAnimation(0, degree,
								Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);

						rotateanim.setFillAfter(true);
						rotateanim.setDuration(duratime);
						if (button != null) {
							button.startAnimation(rotateanim);
						}
					}
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					// Hiding before clearing keeps the item from reappearing at its arc position
					// once the fill-after transform is removed.
					layout.setVisibility(View.INVISIBLE);
					layout.clearAnimation();

				}

			});

		}
	}

	/**
	 * 启动合并动画
	 */
	private void startInAnimation() {
		((MainActivity) mContext).clearMask();
		// The cast above requires a MainActivity context. The boss layout spins -720 degrees,
		// opposite to the expand spin, while each item plays its collapse set.
		RotateAnimation rotateanim;
		// 启动主菜单
		float degree = -720;
		rotateanim = new RotateAnimation(0, degree,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateanim.setFillAfter(true);
		rotateanim.setDuration(duratime);
		boss.startAnimation(rotateanim);

		for (int i = 0; i < mList.size(); i++) {
			LinearLayout layout = mList.get(i);
			// 启动菜单
			layout.startAnimation(mInAnimatinSets.get(i));
		}
		// Cancels any pending automatic collapse, so a manual collapse is not followed by a second
		// one.
		handler.removeCallbacks(runnable);

	}

	/**
	 * True from the start of an expansion until an expand animation ends; while it is set, taps on
	 * the main button are ignored.
	 */
	private boolean isEnd = false;
	/**
	 * Selects the longer delay before the first automatic collapse.
	 */
	private boolean isFirst = true;

	/**
	 * 启动扩散动画
	 */
	private void startOutAnimation() {
		((MainActivity) mContext).setMask();
		RotateAnimation rotateanim;
		float degree = 720;
		rotateanim = new RotateAnimation(0, degree,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateanim.setFillAfter(true);
		rotateanim.setDuration(duratime);
		boss.startAnimation(rotateanim);

		for (int i = 0; i < mList.size(); i++) {

			final LinearLayout layout = mList.get(i);
			// Items hidden by the last collapse are shown again before they animate.
			if (layout.getVisibility() == View.INVISIBLE)
				layout.setVisibility(View.VISIBLE);
			layout.startAnimation(mOutAnimatinSets.get(i));

		}

		// Schedules the automatic collapse 30 seconds after the first expansion and 6 seconds
		// after later ones; startInAnimation cancels it if the menu is closed sooner.
		if (isFirst) {
			isFirst = false;
			handler.postDelayed(runnable, 30 * 1000);
		} else
			handler.postDelayed(runnable, 6 * 1000);
	}

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(final View v) {
			System.out.println("boss:left=" + boss.getLeft() + " top="
					+ boss.getTop() + " right=" + boss.getRight() + " bottom="
					+ boss.getBottom());
			// 波散动画为空
			if (isFirstInitAnim) {
				// Built lazily here because the animations depend on the margins set by the
				// pre-draw pass, which has run before the view can be tapped.
				initAnimation();
				isFirstInitAnim = false;
			}
			if (v.getId() != mMain.getId()) {
				getFocus(v);
			}

			if (v.getId() == mMain.getId()) {
				// Taps are dropped while an expansion is still running or while the button has an
				// animation attached.
				if (!isEnd) {
					if (v.getAnimation() == null) {
						if (isIn) {
						}
						// If the button takes focus at once, the menu toggles now; otherwise a
						// focus listener does the toggle when focus arrives.
						if (v.requestFocus()) {
							if (isIn) {
								isIn = false;
								isEnd = true;
								startOutAnimation();
							} else {
								isIn = true;
								startInAnimation();
							}
						} else {

							// The listener stays installed, so any later focus gain of the button
							// also toggles the menu.
							v.setOnFocusChangeListener(new OnFocusChangeListener() {

								@Override
								public void onFocusChange(View v,
										boolean hasFocus) {
									if (hasFocus) {
										if (isIn) {
											isEnd = true;
											isIn = false;
											startOutAnimation();
										} else {
											isIn = true;
											startInAnimation();
										}
									}

								}
							});
							// Makes the button focusable when needed, so the focus request can
							// succeed and fire the listener above.
							getFocus(v);
						}

					}
				}
			}
		}
	};

	private OnClickListener onMenuClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Each item button opens its own screen; ids not listed do nothing.
			switch (v.getId()) {
			case R.id.bt1:
				gotoActivity(TaxiTabActivity.class);
				break;
			case R.id.bt2:
				gotoActivity(SZHKTrafficTabActivity.class);
				break;
			case R.id.bt3:
				gotoActivity(TransportTabActivity.class);
				break;
			case R.id.bt4:
				gotoActivity(CityTrafficAcivity.class);
				break;
			case R.id.bt5:
				gotoActivity(AlarmTabActivity.class);
				break;
			}

		}
	};

	/**
	 * Tries a plain focus request first, and forces the view focusable, including in touch mode,
	 * only when that request is refused.
	 */
	private void getFocus(View view) {
		if (view != null) {
			if (!view.requestFocus()) {
				view.setFocusable(true);
				view.setFocusableInTouchMode(true);
				view.requestFocus();
			}
		}
	}

}
