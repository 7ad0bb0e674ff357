/*
 * Shows a message dialog with a fixed icon, a text and an optional progress bar. setMessage and
 * showProgressbar only store values, which onCreate applies when the dialog is first created, so
 * they take effect only if called before that.
 */
package com.belrero.yxw.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrero.yxw.R;

public class StyleProgressDialog extends AlertDialog {

	private TextView progress_ttext;
	private ImageView progress_image;
	private Context context;
	private CharSequence msgText;
	private ProgressBar progress_bar;
	private boolean showbar;

	public StyleProgressDialog(Context context, boolean cancelable,
			OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.context = context;
	}

	public StyleProgressDialog(Context context, int theme) {
		super(context, theme);

		this.context = context;
	}

	public StyleProgressDialog(Context context) {
		super(context);
		this.context = context;

	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customtoast);
		// Touches outside the dialog do not dismiss it.
		setCanceledOnTouchOutside(false);
		progress_image = (ImageView) findViewById(R.id.tvImageToast);
		progress_image.setImageResource(R.drawable.icon_yes);
		progress_ttext = (TextView) findViewById(R.id.tvTextToast);
		progress_bar = (ProgressBar) findViewById(R.id.toastp_progress);
		// GONE rather than INVISIBLE, so the hidden bar takes no space.
		if (showbar)
			progress_bar.setVisibility(View.VISIBLE);
		else
			progress_bar.setVisibility(View.GONE);
		progress_ttext.setText(msgText);
	}

	/**
	 * Overrides the AlertDialog method; the text reaches the view only in onCreate.
	 */
	public void setMessage(CharSequence message) {
		msgText = message;
	}

	public void showProgressbar(boolean show) {
		showbar = show;
	}

}
