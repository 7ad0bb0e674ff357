/*
 * Shows a mobile web page in a WebView and, below it, a pull-to-refresh list filled through the
 * Weibo SDK timeline API. init sets up both views, then checkAccessToken either loads the first
 * page with a stored token or starts OAuth authorization; the auth listener stores a valid new
 * token and loads. loadWeiBoData requests one page, and its callbacks end the refresh through
 * handler message 1, which stops the indicator and refreshes the adapter. Pulling down reloads
 * from page 0 and replaces the list; pulling up appends the next page. The back key walks the
 * WebView history first.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.Toast;

import com.belrero.pulltorefresh.PullToRefreshBase;
import com.belrero.pulltorefresh.PullToRefreshListView;
import com.belrero.yxw.adapter.WeiboListAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.model.WeiBoMessageMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.Weibo;
import com.weibo.sdk.android.WeiboAuthListener;
import com.weibo.sdk.android.WeiboDialogError;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.api.WeiboAPI;
import com.weibo.sdk.android.keep.AccessTokenKeeper;
import com.weibo.sdk.android.net.RequestListener;
import com.weibo.sdk.android.sso.SsoHandler;
import com.weibo.sdk.android.util.Utility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeiboActivity extends BaseActivity implements View.OnClickListener{
	
	private WebView webview;
	
	PullToRefreshListView lvWeibo;
	WeiboListAdapter adapter;
	
	/**
	 * Shared with the adapter and changed only on the main thread.
	 */
	List<WeiBoMessageMDL> weiBoMessages;
			
	SsoHandler mSsoHandler;
	private Weibo mWeibo;	
	Oauth2AccessToken accessToken;
	
	String appkey = "";
    String REDIRECT_URL = "http://www.sztb.gov.cn/";
    /**
     * Number of statuses requested per page.
     */
    int pageSize=10;
    
    /**
     * Created while the activity is constructed, so its messages are handled on the main thread.
     * Message 1 ends the refresh animation and redraws the list; success, error and I/O failure
     * all send it.
     */
    Handler handler=new Handler(){
    	@Override
    	public void handleMessage(Message msg) {
    		if(msg.what==1){
    			lvWeibo.onRefreshComplete();
    			adapter.notifyDataSetChanged();
    		}
    		super.handleMessage(msg);
    	}
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.weiboactivity);
		setTitle("交委微博");
		init();
	}
	
	private void checkAccessToken(){
		mWeibo = Weibo.getInstance(appkey, REDIRECT_URL);
		accessToken = AccessTokenKeeper.readAccessToken(WeiboActivity.this);
		// A stored, unexpired token loads the first page at once. Otherwise the user is sent
		// through authorization.
		if(accessToken.isSessionValid()){	
			Weibo.isWifi = Utility.isWifi(WeiboActivity.this);
			loadWeiBoData(0,0);	
		}else{
			authWeiBo();
		}
	}
	
	private void authWeiBo(){
		mWeibo.authorize(WeiboActivity.this, new AuthDialogListener());
	}
	
	class AuthDialogListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            // Builds the token from the bundle's access_token and expires_in values. Only a valid
            // token makes the list visible, loads data, and is kept for later launches.
            String token = values.getString("access_token");
            String expires_in = values.getString("expires_in");
            accessToken = new Oauth2AccessToken(token, expires_in);
            if (accessToken.isSessionValid()) {
            	lvWeibo.setVisibility(View.VISIBLE);
            	loadWeiBoData(0,0);
                AccessTokenKeeper.keepAccessToken(WeiboActivity.this, accessToken);
                Toast.makeText(WeiboActivity.this, "认证成功", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onError(WeiboDialogError e) {
            Toast.makeText(getApplicationContext(), "Auth error : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(getApplicationContext(), "Auth cancel", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(getApplicationContext(), "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
	
	private PullToRefreshBase.OnRefreshListener2<ListView> onRefreshListener=new PullToRefreshBase.OnRefreshListener2<ListView>() {

		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			// Resetting the page index to 0 makes loadWeiBoData clear the list before adding, so a
			// pull-down replaces rather than appends.
			lvWeibo.setPageIndex(0);
			loadWeiBoData(0, 0);
		}

		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView,
				int pageIndex) {
			// Uses the page index supplied by the list view. lastId stays 0, so no since_id limit
			// is applied.
			long lastId=0;
			loadWeiBoData(lastId, pageIndex);
		}
	};
	
	/**
	 * 执行微博请求
	 * @param lastId since_id
	 * @param page 页码（从0开始）
	 */
	private void loadWeiBoData(long lastId,final int page) {		
		// The page argument is 0-based and the API page is page+1. For example, page 0 requests
		// API page 1 and page 2 requests API page 3, each with pageSize statuses.
		StatusesAPI statesService = new StatusesAPI(accessToken);
		String name = "深圳市交通运输委员会";
		
		// Shows the refreshing state, which stays on until handler message 1 arrives.
		lvWeibo.setRefreshing();
		
		statesService.userTimeline(name, lastId, 0L, pageSize, page+1, false, WeiboAPI.FEATURE.ALL, false, new RequestListener() {
			
			@Override
			public void onIOException(IOException arg0) {
				handler.sendEmptyMessage(1);
			}
			
			@Override
			public void onError(WeiboException arg0) {
				handler.sendEmptyMessage(1);
			}
			
			@Override
			public void onComplete(String arg0) {
				try {
					final List<WeiBoMessageMDL> messages=Json2EntitiesUtil.getWeiBoMessages(new JSONObject(arg0));
					// the reply comes on the request's thread: the list changes on the main thread, where the adapter reads it
					handler.post(new Runnable() { public void run() {
					// Only a first-page reply clears the old statuses, so later pages are appended
					// after them.
					if(page==0){
						weiBoMessages.clear();
					}
					// Advances the list's page index after each parsed reply, so the next pull-up
					// asks for the following page.
					lvWeibo.setPageIndex(lvWeibo.getPageIndex()+1);
					weiBoMessages.addAll(messages);
					handler.sendEmptyMessage(1);
					}});
				} catch (Exception e) {
					// A reply that fails to parse is only logged, and the list is left unchanged.
					Log.e("onComplete", ""+e);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        // Authorization results come back through onActivityResult and are passed on to the SSO
        // handler when one exists.
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }    
	}
	
	private void init(){
		webview = (WebView) this.findViewById(R.id.webview);
		// Enables JavaScript, file access, script-opened windows and automatic images for the
		// embedded page.
		webview.getSettings().setJavaScriptEnabled(true); 
		webview.getSettings().setAllowFileAccess(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webview.getSettings().setLoadsImagesAutomatically(true);
		webview.loadUrl("http://weibo.cn/u/2853468784?");
		webview.setWebViewClient(new WebViewClient(){

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads every followed link inside this WebView; returning true keeps navigation
				// out of any external browser.
				view.loadUrl(url);
				return true;
			}
			
		});
		webview.setWebChromeClient(new WebChromeClient(){   
            @Override
            public void onProgressChanged(WebView view, int progress) {   
                // 加载完成时关闭进度框，否则显示
                if(progress == 100){
                	DialogHelper.closeProgressDialog();
                }else{
                	DialogHelper.showProgressDialog(WeiboActivity.this, "正在加载...");
                }
            }   
        });
		// the SDK timeline under the page, loaded once a token is kept or signed in
		lvWeibo = (PullToRefreshListView) findViewById(R.id.lvWeibo);
		weiBoMessages = new ArrayList<WeiBoMessageMDL>();
		adapter = new WeiboListAdapter(this, weiBoMessages, lvWeibo);
		lvWeibo.setAdapter(adapter);
		lvWeibo.setOnRefreshListener(onRefreshListener);
		checkAccessToken();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back steps through the WebView's history first and leaves the activity only when there
		// is no page to return to.
		if((keyCode == KeyEvent.KEYCODE_BACK) && webview.canGoBack()) {
			webview.goBack();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onClick(View v) {
	}
	
}
