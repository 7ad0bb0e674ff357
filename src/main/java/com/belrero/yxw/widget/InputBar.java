/*
 * Provides a search bar inside a caller-supplied container: a text field, back, clear and confirm
 * buttons, and a result list whose adapter and item-click handler the caller supplies. show()
 * scales the container in, focuses the field and raises the keyboard. hide(), the back button and
 * a result click all drop the keyboard, hide the container and clear the text. An internal watcher
 * toggles the clear button and passes edits to the caller's InputWatcher only while the bar is
 * showing. The setters return the bar for chaining.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrero.yxw.R;
import com.belrero.yxw.listener.InputWatcher;

public class InputBar extends FrameLayout {

	/**
	 * Guards show() and hide() against repeats and gates the internal watcher, so text changes
	 * made while false are not passed on.
	 */
	private boolean showing = false;
	private EditText edtInput;
	private ImageButton ibDelete, ibBack, ibConfirm;
	private ListView lvSearchResult;
	private InputWatcher inputWatcher;
	private View.OnClickListener deleteListener, backListener, confirmListener;
	private final InputMethodManager inputMethodManager;
	/**
	 * Visibility is switched on this container rather than on the bar itself, since the
	 * constructor adds the bar to it.
	 */
	private final ViewGroup parentView;

	public boolean isShowing() {
		return showing;
	}

	public InputBar(Context context, AttributeSet attrs, ViewGroup parent) {

		super(context, attrs);
		parentView = parent;
		parent.addView(this);
		View view = LayoutInflater.from(context).inflate(R.layout.view_input,
				null);
		init(view);
		addView(view);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public InputBar(Context context, AttributeSet attrs, ViewGroup parent,
			String type) {

		super(context, attrs);
		parentView = parent;
		parent.addView(this);
		// Same setup as the other constructor but with the view_input_new layout, which must hold
		// every id init looks up.
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_input_new, null);
		init(view);
		addView(view);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public View.OnClickListener getDeleteListener() {
		return deleteListener;
	}

	public InputBar setDeleteListener(View.OnClickListener deleteListener) {
		this.deleteListener = deleteListener;
		return this;
	}

	public InputWatcher getInputWatcher() {
		return inputWatcher;
	}

	public InputBar setInputWatcher(InputWatcher inputWatcher) {

		this.inputWatcher = inputWatcher;
		edtInput.addTextChangedListener(this.inputWatcher);
		return this;
	}

	public View.OnClickListener getBackListener() {
		return backListener;
	}

	public InputBar setBackListener(View.OnClickListener backListener) {
		this.backListener = backListener;
		return this;
	}

	public View.OnClickListener getConfirmListener() {
		return confirmListener;
	}

	public InputBar setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
		return this;
	}

	public void show() {

		if (!showing) {
			showing = true;
			parentView.setVisibility(View.VISIBLE);

			// Scales from zero to full size on both axes over 400 ms, pivoting on the container's
			// top-left corner.
			ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1,
					ScaleAnimation.RELATIVE_TO_SELF, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 0);
			anim.setDuration(400);
			parentView.setAnimation(anim);

			edtInput.requestFocus();
			// SHOW_FORCED keeps the keyboard up until it is closed explicitly, as hide() and a
			// result click do.
			inputMethodManager.showSoftInput(edtInput, InputMethodManager.SHOW_FORCED);
			if (inputWatcher != null) {
				// A null Editable lets the caller's watcher refresh for an empty field as the bar
				// opens, so that watcher must accept null.
				inputWatcher.afterTextChanged(null);
			}
			lvSearchResult.setVisibility(View.VISIBLE);
		}
	}

	public void hide() {

		if (showing) {
			showing = false;
			inputMethodManager.hideSoftInputFromWindow(
					edtInput.getWindowToken(), 0);


			ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 0,
					ScaleAnimation.RELATIVE_TO_SELF, 0);
			animation.setDuration(400);
			animation.setInterpolator(new DecelerateInterpolator());
			parentView.setAnimation(animation);
			parentView.setVisibility(View.GONE);

			// Reset after showing turned false, so the internal watcher ignores it and the clear
			// button is hidden by hand below.
			edtInput.setText(null);
			ibDelete.setVisibility(View.GONE);
		}
	}

	private void init(View view) {

		edtInput = (EditText) view.findViewById(R.id.edtInput);
		lvSearchResult = (ListView) view.findViewById(R.id.lvSearchResult);
		ibBack = (ImageButton) view.findViewById(R.id.ibBack);
		ibDelete = (ImageButton) view.findViewById(R.id.ibDelete);
		ibConfirm = (ImageButton) view.findViewById(R.id.ibConfirm);
		ibBack.setOnClickListener(new BackListener());
		ibDelete.setOnClickListener(new DeleteListener());
		ibConfirm.setOnClickListener(new ConfirmListener());
		edtInput.addTextChangedListener(new SearchTextWatcher());
		ibDelete.setVisibility(View.GONE);
	}

	public InputBar setSearchResultItemClickListener(// 添加一个searchResultItemClickListener
														// 点击搜索时间处理
			final AdapterView.OnItemClickListener searchResultItemClickListener) {

		// After the caller's handler runs, the bar closes like hide() but without the animation,
		// and it also hides the result list, which show() makes visible again.
		lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				searchResultItemClickListener.onItemClick(parent, view,
						position, id);
				// Cleared before the text reset below, so that reset is not passed to the caller's
				// watcher.
				showing = false;
				inputMethodManager.hideSoftInputFromWindow(
						edtInput.getWindowToken(), 0);
				parentView.setVisibility(View.GONE);
				edtInput.setText(null);
				ibDelete.setVisibility(View.GONE);
				lvSearchResult.setVisibility(View.GONE);
			}

		});

		return this;
	}

	public InputBar setSearchResultAdapter(ListAdapter searchResultAdapter) {

		lvSearchResult.setAdapter(searchResultAdapter);
		return this;
	}

	private class BackListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {

			if (backListener != null) {
				backListener.onClick(view);
			}
			// Runs after the caller's listener, so that listener still sees the bar showing and
			// the typed text.
			hide();
		}
	}

	private class DeleteListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {

			if (deleteListener != null) {
				deleteListener.onClick(view);
			}
			// With the bar showing, this reset reaches the internal watcher, which hides the clear
			// button and passes the empty text on.
			edtInput.setText(null);
			inputMethodManager.showSoftInput(edtInput,
					InputMethodManager.SHOW_FORCED);
		}
	}

	private class ConfirmListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {

			if (confirmListener != null) {
				confirmListener.onClick(view);
			}
		}
	}

	private class SearchTextWatcher extends InputWatcher {

		@Override
		public void afterTextChanged(Editable s) {

			if (showing) {
				// isEmpty treats null and zero-length text alike, so the clear button appears only
				// once a character is present.
				if (TextUtils.isEmpty(s)) {
					ibDelete.setVisibility(View.GONE);
				} else {
					ibDelete.setVisibility(View.VISIBLE);
				}
				if (inputWatcher != null) {
					inputWatcher.afterTextChanged(s);
				}
			}
		}
	}

	public void sethint(String str) {
		edtInput.setHint(str);
	}
}
