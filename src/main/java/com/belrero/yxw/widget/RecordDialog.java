/*
 * Shows a modal recording prompt whose main button works in two steps. The first press calls the
 * record listener and relabels the button. The second calls the after-record listener, restores
 * the labels and dismisses. The cancel button, or cancelling the dialog, calls the cancel listener
 * and dismisses. Touches outside the dialog do not cancel it.
 */
package com.belrero.yxw.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.yxw.R;

public class RecordDialog extends Dialog {
	private TextView tvTip;
	private Button btnCancel, btnFinish;
	/**
	 * Marks that the first step ran. It turns true only when a record listener is set, and resets
	 * only after the second step.
	 */
	private Boolean recordClicked = false;
	private android.view.View.OnClickListener cancelClickListener,
			recordClickListener, afterRecordClickListener;

	public RecordDialog(Context context) {
		super(context, R.style.dialog_voice);
		setCanceledOnTouchOutside(false);
		setContentView(R.layout.dialog_voice);
		tvTip = (TextView) findViewById(R.id.tvTip);
		btnCancel = (Button) findViewById(R.id.btnCancel);
		btnFinish = (Button) findViewById(R.id.btnFinish);

		btnFinish.setText("录音");
		tvTip.setText("说点什么吧");
		btnCancel.setOnClickListener(new CancelClick());
		btnFinish.setOnClickListener(new FinishOnClick());

	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void hide() {
		super.hide();
	}

	public RecordDialog setOnCancelListener(
			android.view.View.OnClickListener cancelClick2) {
		this.cancelClickListener = cancelClick2;
		return this;
	}

	private class FinishOnClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Runs on every press before finishClick, hiding the cancel button for the recording
			// step.
			hideCancel();
			finishClick(v);
		}
	}

	private class CancelClick implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			cancelClick(v);
		}
	}

	private void cancelClick(View v) {
		if (cancelClickListener != null) {
			cancelClickListener.onClick(v);
		}
		dismiss();
	}

	private void finishClick(View v) {
		if (recordClicked) {
			if (afterRecordClickListener != null) {
				afterRecordClickListener.onClick(v);
				recordClicked = false;
				showCancel();
				dismiss();
			}
		} else {
			if (recordClickListener != null) {
				recordClickListener.onClick(v);
				recordClicked = true;
			}
		}
	}

	public RecordDialog setRecordOnClickListener(
			android.view.View.OnClickListener recordClickListener) {
		this.recordClickListener = recordClickListener;
		return this;
	}

	public RecordDialog setAfterRecordOnClickLIstener(
			android.view.View.OnClickListener recordClick) {
		this.afterRecordClickListener = recordClick;
		return this;
	}

	@Override
	public void cancel() {
		// Sends cancels such as the back key down the cancel button's path, so the cancel listener
		// runs and the dialog is dismissed before super.cancel().
		cancelClick(btnCancel);
		super.cancel();
	}

	private void hideCancel() {
		btnCancel.setVisibility(View.GONE);
		btnFinish.setText("完成");

	}

	private void showCancel() {
		btnCancel.setVisibility(View.VISIBLE);
		btnFinish.setText("录音");
	}
}
