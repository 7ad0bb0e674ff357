package com.belrero.yxw.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.widget.App;
import com.belrero.yxw.widget.SpinnerView;

/**
 * Small view helpers shared by the screens.
 */
public class UIHelper {

	/**
	 * One dot per page of a pager; the first is shown selected (radio_sel), the others not (radio).
	 */
	public static TextView[] createPageIndex(Context context, int count) {
		TextView[] dots = new TextView[count];
		int size = DensityHelper.dip2px(context, 8);
		int margin = DensityHelper.dip2px(context, 4);
		for (int i = 0; i < count; i++) {
			TextView dot = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			params.setMargins(margin, 0, margin, 0);
			dot.setLayoutParams(params);
			dot.setBackgroundResource(i == 0 ? R.drawable.radio_sel : R.drawable.radio);
			dots[i] = dot;
		}
		return dots;
	}

	public static void putArrayView2Group(ViewGroup group, TextView[] views) {
		for (TextView view : views) {
			group.addView(view);
		}
	}

	/**
	 * Whether the field holds nothing but blanks.
	 */
	public static boolean VerificationEditNull(SpinnerView view) {
		return TextUtils.isEmpty(view.getText().trim());
	}

	/**
	 * A map marker of the given picture, standing on its point (bottom centre).
	 */
	public static Drawable changeDrawable(int resId) {
		return MyItemizedOverlay.boundCenterBottom(App.getAppContext().getResources().getDrawable(resId));
	}
}
