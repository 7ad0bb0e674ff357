package com.belrero.yxw.sortlistview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.belrero.yxw.R;

/**
 * A text field with a clear mark at its right end while it holds text; tapping the mark empties
 * it.
 */
public class ClearEditText extends EditText {
	private final Drawable clear;

	public ClearEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		clear = getResources().getDrawable(R.drawable.ic_delete);
		clear.setBounds(0, 0, clear.getIntrinsicWidth(), clear.getIntrinsicHeight());
		showClear();
		addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				showClear();
			}
		});
	}

	private void showClear() {
		setCompoundDrawables(null, null, length() > 0 ? clear : null, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && length() > 0 && event.getX() > getWidth() - getTotalPaddingRight()) {
			setText("");
			return true;
		}
		return super.onTouchEvent(event);
	}
}
