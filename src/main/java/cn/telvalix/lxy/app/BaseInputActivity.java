package cn.telvalix.lxy.app;

import android.content.Context;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * A screen with text input: a touch outside the focused text field closes the soft keyboard.
 */
public class BaseInputActivity extends BaseActivity {

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View focus = getCurrentFocus();
		if (ev.getAction() == MotionEvent.ACTION_DOWN && focus instanceof EditText) {
			Rect r = new Rect();
			focus.getGlobalVisibleRect(r);
			if (!r.contains((int) ev.getRawX(), (int) ev.getRawY())) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
		}
		return super.dispatchTouchEvent(ev);
	}
}
