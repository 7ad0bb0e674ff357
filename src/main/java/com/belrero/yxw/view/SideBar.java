package com.belrero.yxw.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The letter bar beside an alphabetic list: "#" and A to Z from top to bottom. Touching or
 * sliding over it names the letter under the finger; lifting the finger names the last one.
 */
public class SideBar extends View {

	public interface OnSelectListener {
		void onSelect(String s);

		void onMoveUp(String s);
	}

	private static final String[] LETTERS = { "#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private OnSelectListener listener;
	private int chosen = -1;

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.DKGRAY);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setOnSelectListener(OnSelectListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cell = (float) getHeight() / LETTERS.length;
		paint.setTextSize(cell * 0.8f);
		for (int i = 0; i < LETTERS.length; i++) {
			paint.setFakeBoldText(i == chosen);
			canvas.drawText(LETTERS[i], getWidth() / 2f, cell * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int at = (int) (event.getY() / getHeight() * LETTERS.length);
		at = Math.max(0, Math.min(LETTERS.length - 1, at));
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			if (at != chosen) {
				chosen = at;
				invalidate();
				if (listener != null) {
					listener.onSelect(LETTERS[at]);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			chosen = -1;
			invalidate();
			if (listener != null) {
				listener.onMoveUp(LETTERS[at]);
			}
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}
}
