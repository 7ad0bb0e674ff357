/*
 * Embeds a search field and a result list in a caller-supplied container, and passes every text
 * change to a caller's InputWatcher. show() and hide() switch only the result list and the showing
 * flag; hide() also drops the keyboard and focus. The field and list are exposed so callers can
 * work on them directly, and the setters return the bar for chaining.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.belrero.yxw.R;
import com.belrero.yxw.listener.InputWatcher;

public class NewInputBar extends FrameLayout {

	private boolean showing = false;
	private EditText edtInput;
	private ListView lvSearchResult;
	private InputWatcher inputWatcher;
	private View.OnClickListener deleteListener, backListener, confirmListener;
	private final InputMethodManager inputMethodManager;
	Context context;

	public boolean isShowing() {
		return showing;
	}

	public NewInputBar(Context context, AttributeSet attrs, ViewGroup parent) {

		super(context, attrs);
		this.context = context;
		parent.addView(this);
		View view = LayoutInflater.from(context).inflate(
				R.layout.new_input_bar, null);
		init(view);
		addView(view);
		inputMethodManager = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
	}

	public View.OnClickListener getDeleteListener() {
		return deleteListener;
	}

	public NewInputBar setDeleteListener(View.OnClickListener deleteListener) {
		this.deleteListener = deleteListener;
		return this;
	}

	public InputWatcher getInputWatcher() {
		return inputWatcher;
	}

	/**
	 * Only stores the watcher. The internal watcher from init reads this field on each change, so
	 * a replacement applies from the next edit.
	 */
	public NewInputBar setInputWatcher(InputWatcher inputWatcher) {

		this.inputWatcher = inputWatcher;
		return this;
	}

	public View.OnClickListener getBackListener() {
		return backListener;
	}

	public NewInputBar setBackListener(View.OnClickListener backListener) {
		this.backListener = backListener;
		return this;
	}

	public View.OnClickListener getConfirmListener() {
		return confirmListener;
	}

	public NewInputBar setConfirmListener(View.OnClickListener confirmListener) {
		this.confirmListener = confirmListener;
		return this;
	}

	public EditText getEditText() {
		return edtInput;
	}

	public ListView getListView() {
		return lvSearchResult;
	}

	public void show() {

		// Does not focus the field or raise the keyboard, while hide() drops both.
		showing = true;
		lvSearchResult.setVisibility(View.VISIBLE);
	}

	public void showResult() {
		lvSearchResult.setVisibility(View.VISIBLE);
	}

	public void hide() {

		showing = false;
		inputMethodManager.hideSoftInputFromWindow(edtInput.getWindowToken(), 0);
		// After this, isEdittextFoucuse reports false until the field regains focus.
		edtInput.clearFocus();
		lvSearchResult.setVisibility(View.GONE);
	}

	private void init(View view) {

		edtInput = (EditText) view.findViewById(R.id.edtInput);
		lvSearchResult = (ListView) view.findViewById(R.id.lvSearchResult);
		edtInput.addTextChangedListener(new SearchTextWatcher());

	}

	public NewInputBar setSearchResultItemClickListener(// 添加一个searchResultItemClickListener
														// 点击搜索时执行什么
			final AdapterView.OnItemClickListener searchResultItemClickListener) {

		// The list is hidden before the caller's handler runs, so that handler may show it again;
		// showing stays unchanged.
		lvSearchResult.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				inputMethodManager.hideSoftInputFromWindow(
						edtInput.getWindowToken(), 0);
				lvSearchResult.setVisibility(View.GONE);
				searchResultItemClickListener.onItemClick(parent, view,
						position, id);
			}

		});

		return this;
	}

	public NewInputBar setSearchResultAdapter(ListAdapter searchResultAdapter) {

		lvSearchResult.setAdapter(searchResultAdapter);
		return this;
	}

	public void closeInput() {
		// TYPE_NULL stops the field taking soft-keyboard input; no method here restores the
		// earlier input type.
		edtInput.setInputType(InputType.TYPE_NULL);
	}

	private class SearchTextWatcher extends InputWatcher {

		@Override
		public void afterTextChanged(Editable s) {

			TextUtils.isEmpty(s);
			// Passes on every change whether or not the bar is showing.
			if (inputWatcher != null) {
				inputWatcher.afterTextChanged(s);
			}
		}
	}

	public boolean isEdittextFoucuse() {
		return edtInput.hasFocus();
	}
	public void clearFoucus(){
		edtInput.clearFocus();
	}

	public void edtSetHint(String str) {
		edtInput.setHint(str);
	}
}
