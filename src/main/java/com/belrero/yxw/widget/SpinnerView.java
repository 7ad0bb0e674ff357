/*
 * Builds a drop-down style field from an EditText and a button. Taps on the button are forwarded
 * to one BaseOnClickEvent with this view as the argument, and so are touch releases on the text
 * when editing is off. The XML attributes decide the hint and whether the text can be typed into.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.belrero.yxw.R;
import com.belrero.yxw.common.BaseOnClickEvent;

public class SpinnerView extends LinearLayout {
	/** 提示文字 **/
	String hitString = "";
	/** 文本框 **/
	EditText etSpinnerText;
	/** 下拉按钮 **/
	Button btnSpinnerDown;
	/** 是否可编辑 **/
	String canEdit = "false";
	/** 按钮点击事件 **/
	BaseOnClickEvent mBaseOnClickEvent;
	/** 上下文 **/
	private Context mContext;

	public SpinnerView(Context context) {
		super(context);
		mContext = context;
		init();
	}

	/**
	 * Only this constructor reads XML attributes; the one-argument form keeps an empty hint with
	 * editing off.
	 */
	public SpinnerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initAttr(context, attrs);
		init();
	}

	/**
	 * AttributeSet设置
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initAttr(Context context, AttributeSet attrs) {
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.SpinnerView);
		// Attributes are read by position in the SpinnerView styleable: index 0 is the hint and
		// index 2 the edit flag. Index 1 is not read, and a missing flag falls back to "false".
		hitString = typedArray.getString(0);
		canEdit = typedArray.getString(2);
		if (canEdit == null) {
			canEdit = "false";
		}
		// The TypedArray must be recycled once its values are copied out.
		typedArray.recycle();
	}

	private void init() {
		LayoutInflater.from(mContext)
				.inflate(R.layout.spinner_view, this, true);
		etSpinnerText = (EditText) findViewById(R.id.etSpinnerText);
		// The hint comes from initAttr, which has to run before init for the hint to show.
		etSpinnerText.setHint(hitString);
		etSpinnerText.setOnTouchListener(onTouchListener);
		btnSpinnerDown = (Button) findViewById(R.id.btnSpinnerDown);
		btnSpinnerDown.setOnClickListener(onClickListener);
	}

	private OnTouchListener onTouchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Only the exact string "true" makes the field editable. Then every touch reaches
				// the EditText; otherwise every touch is consumed.
				if (canEdit.equals("true")) {
					return false;
				} else {
					if (mBaseOnClickEvent != null) {
						mBaseOnClickEvent.onclick(SpinnerView.this);
					}
				}
			}
			// For a non-editable field every action, not just ACTION_UP, is consumed, so the
			// EditText itself does not react to the touch. canEdit is never null here because of
			// the fallback in initAttr.
			return !canEdit.equals("true");
		}
	};

	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mBaseOnClickEvent != null) {
				mBaseOnClickEvent.onclick(SpinnerView.this);
			}
		}
	};

	/**
	 * 获取文本框的值
	 */
	public String getText() {
		return etSpinnerText.getText().toString();
	}

	/**
	 * 设置文本框的值
	 * 
	 * @param str
	 */
	public void setText(String str) {
		etSpinnerText.setText(str);
	}

	public void setSpinnerViewOnClickListener(BaseOnClickEvent listener) {
		mBaseOnClickEvent = listener;
	}
}
