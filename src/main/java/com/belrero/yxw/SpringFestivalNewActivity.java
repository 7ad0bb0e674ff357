/*
 * Shows one article in detail: the screen title comes from the "title" extra, while the headline,
 * created time and HTML body come from the static data map. Callers must set data before starting
 * this screen; if it is null, the views stay empty.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;

import java.util.Map;

public class SpringFestivalNewActivity extends BaseActivity{
	private TextView tvTitleTextView,tvTimeTextView,tvContentTextView;
	private WebView webiew;
	
	/**
	 * A static map shared with the caller, read through the keys "title", "created" and "detail".
	 */
	public static Map<String,String> data;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.springfestivalnew);
		init();
		setData();
	}
	private void init()
	{
		Intent intent=getIntent();
		// If the intent has no "title" extra, setTitle receives null.
		if(intent!=null)
		{
			String title=intent.getStringExtra("title");
			setTitle(title);
		}
		else {
			setTitle("详情");
		}
		tvTitleTextView=(TextView) findViewById(R.id.newTitle);
		tvTimeTextView=(TextView) findViewById(R.id.newSubTitle);
		tvContentTextView=(TextView) findViewById(R.id.newContent);
		webiew=(WebView) findViewById(R.id.webiew);
		
	}
	private void setData()
	{
		if(data!=null)
		{
			tvTitleTextView.setText(data.get("title"));
			tvTimeTextView.setText(data.get("created"));
			// Built-in zoom controls and zoom support let the user pinch or zoom the article body.
			WebSettings mWebSettings = webiew.getSettings();
			mWebSettings.setBuiltInZoomControls(true);
			mWebSettings.setSupportZoom(true);
			mWebSettings.setDefaultTextEncodingName("utf-8");
			// The HTML body comes from "detail". The encoding argument lets the WebView
			// decode UTF-8 text.
			webiew.loadDataWithBaseURL(null, data.get("detail"), "text/html", "UTF-8", null); 
		}
		
	}
}
