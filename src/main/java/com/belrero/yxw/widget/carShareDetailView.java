/*
 * Displays one car-sharing traffic report, held as a string map, inside a caller-supplied parent,
 * and plays the report's voice recording on request. The constructor attaches this view to the
 * parent, inflates the layout, binds the widgets and fills them from the map in one pass. show and
 * hide then toggle the parent's visibility, not this view's. Tapping the record button downloads
 * the recording named by the "speechsound" entry and, if the download succeeds, plays it through
 * one shared MediaPlayer.
 */
package com.belrero.yxw.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.koushikdutta.async.future.FutureCallback;
import com.belrero.image.VCTouchImageView;
import com.belrero.yxw.R;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.JsonUtil;

import java.io.File;
import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CancellationException;

public class carShareDetailView extends FrameLayout {
	TextView tvContent;
	ImageView ivstatus;
	TextView tvdate;
	TextView tvtittle;
	VCTouchImageView pic;
	ImageButton ibrecord;
	TextView tvrecord;
	Context context;
	/**
	 * One player is reused for every playback. playvioce resets it before loading a new source, so
	 * a second tap stops the current sound and replaces it.
	 */
	MediaPlayer mPlayer = new MediaPlayer();
	/**
	 * Mirrors the parent's visibility only as changed through show and hide. It starts false even
	 * though the constructor never hides the parent.
	 */
	private boolean showing = false;
	private final View parentView;
	private Map<String, String> carshareMap;

	public boolean isShowing() {
		return showing;
	}

	public void hide() {
		if (showing) {
			showing = false;
			parentView.setVisibility(View.GONE);
		}
	}

	public void show() {
		if (!showing) {
			showing = true;
			parentView.setVisibility(View.VISIBLE);
		}
	}

	public carShareDetailView(Context context, AttributeSet attrs,
			ViewGroup parentView, Map<String, String> carshareMap) {
		super(context, attrs);
		this.parentView = parentView;
		this.context = context;
		parentView.addView(this);
		final View rootView = LayoutInflater.from(context).inflate(

		R.layout.template_carshare_selfdrive, null);
		// This assignment must come before init, because init reads the field to fill in the
		// widgets.
		this.carshareMap = carshareMap;
		init(rootView);
		addView(rootView);
	}

	private void init(View rootView) {
		tvContent = (TextView) rootView.findViewById(R.id.tvstatus);
		ivstatus = (ImageView) rootView.findViewById(R.id.ivstatus);
		tvdate = (TextView) rootView.findViewById(R.id.tvDate);
		tvtittle = (TextView) rootView.findViewById(R.id.tvAddress);
		pic = (VCTouchImageView) rootView.findViewById(R.id.imgPic);
		ibrecord = (ImageButton) rootView.findViewById(R.id.ibrecord);
		tvrecord = (TextView) rootView.findViewById(R.id.tvrecord);
		setReportData(carshareMap);
		ibrecord.setOnClickListener(new RecordOnClickListener());
	}

	@SuppressLint("NewApi")
	private void setReportData(final Map<String, String> carshareMap) {
		tvdate.setTextSize(12);
		String reportTimeString;
		// A "createtime" of "0" is shown in red as "刚刚". Any other value is shown as that number
		// of minutes, so "5" becomes "5分钟前".
		if (JsonUtil.GetString(carshareMap, "createtime").toString()
				.equals("0")) {
			reportTimeString = "刚刚";
			tvdate.setText(reportTimeString);
			tvdate.setTextColor(Color.RED);

		} else {
			reportTimeString = JsonUtil.GetString(carshareMap, "createtime")
					+ "分钟前";
			tvdate.setText(reportTimeString);
		}
		String titleString;
		titleString = JsonUtil.GetString(carshareMap, "address");
		tvtittle.setText(titleString);
		// Each report type code is handled separately. 0080003 and 0080001 set the status text and
		// its colour, while 0080002 and 0080004 set the status icon instead.
		if (JsonUtil.GetString(carshareMap, "reporttype").equals("0080003")) {
			tvContent.setText("畅通");
			tvContent.setTextColor(0xFF00FF00);
		}
		if (JsonUtil.GetString(carshareMap, "reporttype").equals("0080001")) {
			tvContent.setText("缓慢");
			tvContent.setTextColor(Color.parseColor("#e2902d"));
		}
		Resources res = context.getResources();
		if (JsonUtil.GetString(carshareMap, "reporttype").equals("0080002")) {
			ivstatus.setBackgroundResource(R.drawable.jam);
		}
		if (JsonUtil.GetString(carshareMap, "reporttype").equals("0080004")) {
			ivstatus.setBackgroundResource(R.drawable.accident);
		}
		pic.setImageUrl(JsonUtil.GetString(carshareMap, "pic"),
				R.drawable.nodata);
		// A "speechsound" value shorter than four characters switches the button to the
		// no-recording look, but the click listener is still attached in init.
		if (JsonUtil.GetString(carshareMap, "speechsound").length() < 4) {
			ibrecord.setBackgroundResource(R.drawable.no_record);
			tvrecord.setText("暂无录音");
			tvrecord.setTextColor(res.getColor(R.color.gray));
		}
	}

	private class RecordOnClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View view) {
			String speechSoundString = JsonUtil.GetString(carshareMap,
					"speechsound");
			// Only a null value is skipped here. A short or empty value is still passed to the
			// download.
			if (speechSoundString != null) {
				downSpeechSound(speechSoundString);
			}
		}

	}

	public void playvioce(String path) {
		try {
			mPlayer.reset();
			mPlayer.setDataSource(path);
			// prepare is synchronous and blocks until the source is ready. An IOException from
			// setDataSource or prepare is only logged.
			mPlayer.prepare();
			mPlayer.start();

		} catch (IOException e) {
			Log.e("playvoice", "播放失败");
		}

	}

	public void downSpeechSound(final String speechSoundString) {
		// Every download targets this same fixed path under external storage.
		final String savedFile = Environment.getExternalStorageDirectory()
				+ File.separator + ".wav";
		final File fileSdPath = new File(savedFile);
		HttpManager appHttp = new HttpManager(context);
		appHttp.download(speechSoundString, fileSdPath,
				new FutureCallback<File>() {
					@Override
					public void onCompleted(Exception e, File file) {
						// A failed or cancelled download ends without playback. Playback starts
						// only when no exception is reported, and it reads from the same path that
						// was passed to download.
						if (e != null) {
							boolean cancelled = e instanceof CancellationException;
						} else {
							playvioce(savedFile);
						}

					}
				});

	}
}
