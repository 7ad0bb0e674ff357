/*
 * Shows flight details by asking a flight search service and then displaying the page that the
 * service redirects to. onCreate reads the search fields from the launching intent, sets up the
 * WebView and its status line, and starts a Query task. The task builds a URL-encoded query and
 * fetches the waiting page with a fixed Referer header. It then takes the first redirect path out
 * of that page's script, and onPostExecute either loads the path in the WebView or shows the
 * failure text. The back key moves back through the WebView history before it leaves the screen.
 */
package com.belrero.yxw;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.util.DialogHelper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;

/**
 * 航班详情
 * @类名 com.belrero.yxw.AirportInfoActivity	
 */
public class AirportInfoActivity extends BaseActivity{
	
	WebView wView;
	TextView tvStatus;
	/**
	 * Nine search values, copied from the intent extras under the same key names; they are read
	 * later on the task's background thread.
	 */
	String JT,DR,OC,DC,DD,DT,BD,BT,AL;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("航班详情");
		setBaseContentView(R.layout.airportinfo);
		
		inite();
		queryFlight();
	}
	private void inite() {
		// getExtras() must return a bundle, so the launching intent has to carry extras; a key
		// that is absent only leaves its field null.
		JT=this.getIntent().getExtras().getString("JT");
		DR=this.getIntent().getExtras().getString("DR");
		OC=this.getIntent().getExtras().getString("OC");
		DC=this.getIntent().getExtras().getString("DC");
		DD=this.getIntent().getExtras().getString("DD");
		DT=this.getIntent().getExtras().getString("DT");
		BD=this.getIntent().getExtras().getString("BD");
		
		BT=this.getIntent().getExtras().getString("BT");
		AL=this.getIntent().getExtras().getString("AL");
		
		
		tvStatus=(TextView)findViewById(R.id.tvStatus);
		wView=(WebView)findViewById(R.id.webViewInfo);
		wView.getSettings().setJavaScriptEnabled(true);
		tvStatus.setText("正在查询，请稍后...");
		wView.setWebViewClient(new WebViewClient(){
			//重写 shouldOverrideUrLoading ，在当前 WebView 中加载网页  
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				view.loadUrl(url);  
				return true;  
			}	
		});
		wView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {
					tvStatus.setText("加载完成");
					tvStatus.setText("");
				} else {
					tvStatus.setText("加载进度" + newProgress + "%...");
				}
			}
			
		});

	}
	
	
	private void queryFlight(){
		Query queryTask=new Query();
		queryTask.execute(0);
	}
	
	/**
	 * String.valueOf turns a null value into the text "null", so a missing extra is sent as that
	 * word and not dropped; a space is encoded as "+".
	 */
	private static String encodeParam(String value) throws UnsupportedEncodingException {
		return URLEncoder.encode(String.valueOf(value), "UTF-8");
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with page history goes back one page and consumes the key; back with no history
		// leaves the screen; any other key is reported as unhandled.
		if (wView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK)
		{
			wView.goBack();
			return true;
		}else if(keyCode == KeyEvent.KEYCODE_BACK){
			onBackPressed();
		}
		return false;
	}
	
	class Query extends AsyncTask<Integer, String, String> {

		@Override
		protected String doInBackground(Integer... params) {
			String strContent = null;
			try {
				BufferedReader readerBuffer;
				String url="";
				// Each value is UTF-8 encoded so that spaces and non-ASCII text survive in the
				// query string; the parameter names match the field names.
				String params1="JT="+encodeParam(JT)+"&DR="+encodeParam(DR)+"&OC="+encodeParam(OC)+"&DC="+encodeParam(DC)+"&DD="+encodeParam(DD)+"&DT="+encodeParam(DT)+"&BD="+encodeParam(BD)+"&BT="+encodeParam(BT)+"&AL="+encodeParam(AL);
				url="http://webflight.linkosky.com/WEB/Flight/WaitingSearch.aspx?"+params1;
				
				URL realUrl = new URL(url);

				HttpURLConnection conn = (HttpURLConnection) realUrl
						.openConnection();

				// 设置 Referer 请求头
				conn.setRequestProperty("Referer",
						"http://www.caac.gov.cn/");

				readerBuffer = new BufferedReader(new InputStreamReader(
						conn.getInputStream(), "UTF-8"));
				strContent = "";
				String linestring;
				// 取第一处页面跳转脚本中的地址
				while ((linestring = readerBuffer.readLine()) != null) {
					String tempfstr = "setTimeout(\"window.location.replace('";

					int i = linestring.indexOf(tempfstr);

					// A match must start after the line's first character, so a match at index 0
					// is skipped; the path is then cut from character 49 of the line up to the
					// closing "')\",1000);" text.
					if (i > 0) {
						String tempstr = linestring.substring(49);

						int j = tempstr.indexOf("')\",1000);");

						strContent = tempstr.substring(0, j);
						// Resolves the extracted text against the service host and keeps it only
						// if the host stays the same; anything that would point at another host
						// becomes null, and onPostExecute then shows the failure text.
						if (!realUrl.getHost().equals(new URL("http://webflight.linkosky.com" + strContent).getHost())) {
							strContent = null;
						}
						// Only the first matching line is used; if no line matches, strContent
						// stays "", and the bare service host URL is loaded.
						break;
					}
				}
				
			} catch (Exception e) {
				// The error message reaches the UI thread through onProgressUpdate as a toast, and
				// the null result then sets the failure status.
				publishProgress(e.getMessage());
				strContent=null;
			}
			return strContent;
		}

		@Override
		protected void onPostExecute(String result) {
			// The result is only a path, and it is always loaded relative to the service host; a
			// failed search (null) loads nothing.
			if (result == null) {
				tvStatus.setText("查询失败");
				return;
			}
			String url="http://webflight.linkosky.com"+result;
			
			wView.loadUrl(url);
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(String... values) {
			DialogHelper.showTost(AirportInfoActivity.this, values[0]);
			super.onProgressUpdate(values);
		}
	}
}
