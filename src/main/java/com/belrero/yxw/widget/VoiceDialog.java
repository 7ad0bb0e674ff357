package com.belrero.yxw.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.voicerecognition.android.VoiceRecognitionClient;
import com.baidu.voicerecognition.android.VoiceRecognitionConfig;
import com.belrero.yxw.R;
import com.belrero.yxw.listener.OnVoiceRecognizeListener;

import java.util.List;

/**
 * Listens while shown and hands the first recognized text to its listener, then closes. When
 * nothing was understood it stays open and says so; cancel stops listening.
 */
public class VoiceDialog extends Dialog {
	private final TextView tvTip;
	private final VoiceRecognitionClient client;
	private OnVoiceRecognizeListener listener;
	private String tip = "请说话";
	private boolean nlu = true;

	public VoiceDialog(Context context) {
		super(context, R.style.dialog_voice);
		setContentView(R.layout.dialog_voice);
		tvTip = (TextView) findViewById(R.id.tvTip);
		findViewById(R.id.btnFinish).setVisibility(View.GONE);
		((Button) findViewById(R.id.btnCancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		client = VoiceRecognitionClient.getInstance(context);
	}

	/** The scene names the caller's search; one recognizer serves them all. */
	public VoiceDialog(Context context, String scene) {
		this(context);
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public void enableNLU(boolean enable) {
		nlu = enable;
	}

	public void setOnVoiceRecognizeListener(OnVoiceRecognizeListener listener) {
		this.listener = listener;
	}

	@Override
	public void show() {
		tvTip.setText(tip);
		super.show();
		VoiceRecognitionConfig config = new VoiceRecognitionConfig();
		if (nlu) {
			config.enableNLU();
		}
		client.startVoiceRecognition(new VoiceRecognitionClient.VoiceClientStatusChangeListener() {
			@Override
			public void onClientStatusChange(int status, Object obj) {
				if (status == VoiceRecognitionClient.CLIENT_STATUS_FINISH) {
					List<?> results = (List<?>) obj;
					dismiss();
					if (listener != null && !results.isEmpty()) {
						listener.onSucceed(results.get(0).toString());
					}
				}
			}

			@Override
			public void onError(int errorType, int errorCode) {
				tvTip.setText("没有听清");
			}
		}, config);
	}

	@Override
	public void dismiss() {
		client.stopVoiceRecognition();
		super.dismiss();
	}
}
