/*
 * Forms the request layer of the parking SDK. A lazily created singleton holds the app
 * credentials, the package signature and a persisted per-install user id, and it builds request
 * beans for the access token, the nearby park list, the park summary and the park detail HTML.
 * Each bean gets a safecode and is sent through ParkingweBusiness with a handler that passes
 * onStart and failures to the caller's result object and unpacks the response bean on success.
 * initialize must run before any request, because the beans read the fields it sets. The summary
 * returns a ParkPopView, and clicks on it issue the detail request through the same callback
 * object.
 */
package com.dratavik.pwsdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dratavik.pwsdk.bean.ParkData;
import com.dratavik.pwsdk.bean.info.GeoInfo;
import com.dratavik.pwsdk.bean.info.ParkInfo;
import com.dratavik.pwsdk.bean.request.GetAccessTokenBean;
import com.dratavik.pwsdk.bean.request.GetParkDetailBean;
import com.dratavik.pwsdk.bean.request.GetParkDetailHtmlBean;
import com.dratavik.pwsdk.bean.request.GetParkListBean;
import com.dratavik.pwsdk.bean.response.GetAccessTokenRespBean;
import com.dratavik.pwsdk.bean.response.GetParkDetailHtmlRespBean;
import com.dratavik.pwsdk.bean.response.GetParkDetailRespBean;
import com.dratavik.pwsdk.bean.response.GetParkListRespBean;
import com.dratavik.pwsdk.logic.LogicEnum;
import com.dratavik.pwsdk.logic.ParkingweBusiness;
import com.dratavik.pwsdk.logic.RequestCallbackHandler;
import com.dratavik.pwsdk.util.LogicUtil;
import com.dratavik.pwsdk.util.SignatureUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 负责与逻辑层打交道的封装数据类
 */
public class PWRequestData {
	/**
	 * Created on the first getInstance call and kept for the life of the process, so every request
	 * shares one set of credentials and one user id.
	 */
	private static PWRequestData instance;
	private String appId;
	private String appKey;
	
	private String packageName;
	private String appSignature;
	private String userId;
	private boolean debug = false;
	
	private String prefsName = "pwsdk";
	private String userIdKey = "pwsdk_userid";
	//图层蒙板色
	protected int maskColor = Color.argb(180, 000, 000, 000);
	
	
	private  PWRequestData() {}
	
	public static PWRequestData getInstance() {
		if (instance == null) {
			instance = new PWRequestData();
		}
		return instance;
	}
	
	protected final void initialize(Context context, String appid, String appkey) {
		//信息初始化
		this.appId = appid;
		this.appKey = appkey;
		
		//获取包名
		packageName = context.getPackageName();
		
		//获取签名
		appSignature = SignatureUtil.getSignature(context, context.getPackageName()).substring(0, 32);

		//初始化userId
		SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
		
		// An existing non-empty user id is reused, so the same id is sent across launches. A
		// missing or empty value falls through and a new id is generated.
		if (prefs.contains(userIdKey)) {
			String tmpuserId = prefs.getString(userIdKey, "");
			if (!TextUtils.isEmpty(tmpuserId)) {
				this.userId = tmpuserId;
				return;
			}
		}
		
		SharedPreferences.Editor editor = prefs.edit();
		this.userId = LogicUtil.getCode4User();
		editor.putString(userIdKey, userId);
		// commit writes synchronously, so the new id is stored before initialize returns.
		editor.commit();
	}
	/**
	 * 调试模式开关
	 */
	public boolean isDebug() {
		return debug;
	}
	
	/**
	 * 设置调试模式
	 */
	public void setDebug(boolean isDebug) {
		this.debug = isDebug;
	}
	
	
	/**
	 * 请求AccessToken
	 */
	protected final void requestAccessToken(final PWSDK.AccessTokenResult accessTokenResult) {
		GetAccessTokenBean getAccessToken = new GetAccessTokenBean();
		getAccessToken.setAppid(appId);
		getAccessToken.setAppkey(appKey);
		
		getAccessToken.setLabel(packageName + ";" +appSignature);
		getAccessToken.setSysType(2);
		// The safecode is computed from the bean and this request's LogicEnum index. Here it is
		// set after every other field, while the park view and detail requests set userid after
		// it.
		getAccessToken.setSafecode(LogicUtil.getCode4Index(getAccessToken,LogicEnum.GetAccessToken.getIndex()));
		ParkingweBusiness.getBusiness();
		ParkingweBusiness.sendRequest(LogicEnum.GetAccessToken, getAccessToken, new RequestCallbackHandler() {
			@Override
			public final void onStart() {
				accessTokenResult.onStart();
			}
			
			@Override
			public final void onFailure(int statusCode, String statusString) {
				accessTokenResult.onError(statusCode, statusString);
			}

			@Override
			public void handleMessage(Message msg) {
				// msg.obj is cast to this request's response bean. Status 0 passes the token to
				// onResult, any other status goes to onError with the server's status and message,
				// and a null bean reports -1.
				GetAccessTokenRespBean responBean = (GetAccessTokenRespBean)msg.obj;
				if (responBean != null) {
					if (responBean.getStatus() == 0) {
						String accessToken = responBean.getAccessToken();
						accessTokenResult.onResult(accessToken);
					} else {
						onFailure(responBean.getStatus(), responBean.getMessage());
					}
				} else {
					onFailure(-1, "数据为空！");
				}
			}
		});
	}
	
	/**
	 * 获取周边停车场列表
	 */
	protected final void requestParkList(
			String accessToken, 
			GeoInfo geoPoint,
			int distance, final PWSDK.ParkListResult parkListResult) {
		GetParkListBean getParkList = new GetParkListBean();
		getParkList.setAccessToken(accessToken);
		getParkList.setLongitude(geoPoint.getLongitude());
		getParkList.setLatitude(geoPoint.getLatitude());
		getParkList.setDistance(distance);
		getParkList.setUserid(userId);
		getParkList.setSafecode(LogicUtil.getCode4Index(getParkList, LogicEnum.GetParkList.getIndex()));
		ParkingweBusiness.getBusiness();
		ParkingweBusiness.sendRequest(LogicEnum.GetParkList, getParkList, new RequestCallbackHandler() {
			@Override
			public final void onStart() {
				parkListResult.onStart();
			}
			
			@Override
			public final void onFailure(int statusCode, String statusString) {
				parkListResult.onError(statusCode, statusString);
			}

			@Override
			public void handleMessage(Message msg) {
				GetParkListRespBean responBean = (GetParkListRespBean)msg.obj;
				if (responBean != null) {
					if (responBean.getStatus() == 0) {
						List<ParkInfo> parkInfoList = responBean.getParkInfoList();
						// A success status with a null or empty list does not return here. It
						// falls through to onFailure with status 0 and the server's message.
						if (parkInfoList != null && parkInfoList.size() > 0) {
							List<ParkData> parkDataList = new ArrayList<ParkData>();
							// Only each entry's name and coordinates are copied into the ParkData
							// handed to the caller.
							for (ParkInfo info : parkInfoList) {
								ParkData tmpPd = new ParkData();
								tmpPd.setName(info.getName());
								GeoInfo geo = new GeoInfo(info.getLongitude(), info.getLatitude());
								tmpPd.setGeoPoint(geo);
								parkDataList.add(tmpPd);
							}
							parkListResult.onResult(parkDataList);
							return;
						}
					} 
					onFailure(responBean.getStatus(), responBean.getMessage());
				} else {
					onFailure(-1, "数据为空！");
				}
			}
		});
	}
	
	/**
	 * 获取停车场概要信息（停车场点击概要）
	 */
	protected final void requestParkView(
			final Activity context, 
			final String accessToken,
			final GeoInfo geoPoint, 
			final PWSDK.ParkPopViewResult parkPopViewResult) {
		final GetParkDetailBean requestData = new GetParkDetailBean();
		requestData.setAccessToken(accessToken);
		requestData.setLatitude(geoPoint.getLatitude());
		requestData.setLongitude(geoPoint.getLongitude());
		requestData.setSafecode(LogicUtil.getCode4Index(requestData,LogicEnum.GetParkDetail.getIndex()));
		requestData.setUserid(userId);
		
		//获取并传递设备屏幕信息
		DisplayMetrics dm = new DisplayMetrics();
		// The context must be an Activity, because the screen metrics come from its window
		// manager.
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Computes the screen diagonal in inches as diagonal pixels divided by 160 times density.
		// For 1080 by 1920 at density 3, the diagonal is about 2203 pixels, and 2203 / 480 is
		// about 4.59.
		double diagonalPixels = Math.sqrt(Math.pow(dm.widthPixels, 2) + Math.pow(dm.heightPixels, 2));
		double screenSize = diagonalPixels / (160 * dm.density);
		
		requestData.setWidth(dm.widthPixels);
		requestData.setHeight(dm.heightPixels);
		requestData.setScreenSize(String.valueOf(screenSize));
		ParkingweBusiness.getBusiness();
		ParkingweBusiness.sendRequest(LogicEnum.GetParkDetail, requestData, new RequestCallbackHandler() {
			@Override
			public final void onStart() {
				parkPopViewResult.onStart();
			}
			
			@Override
			public final void onFailure(int statusCode, String statusString) {
				parkPopViewResult.onError(statusCode, statusString);
			}

			@Override
			public void handleMessage(Message msg) {
				GetParkDetailRespBean responBean = (GetParkDetailRespBean)msg.obj;
				if (responBean != null) {
					if (responBean.getStatus() == 0) {
						String htmlstr = responBean.getPopoHTML();
						// The summary HTML is wrapped in a new pop view that keeps the token, the
						// point and the callback, so a later tap on it can request the detail
						// page.
						ParkPopView ppv = new ParkPopView(context, accessToken, htmlstr, geoPoint, parkPopViewResult);
						parkPopViewResult.onResult(ppv);
					} else {
						onFailure(responBean.getStatus(), responBean.getMessage());
					}
				} else {
					onFailure(-1, "数据为空！");
				}
			}
		});
	}
	
	/**
	 * 获取停车场详情Html
	 */
	protected final void requestParkDetailHtml(final String accessToken, final GeoInfo geoPoint, final PWSDK.ParkPopViewResult parkPopViewResult) {
		GetParkDetailHtmlBean detailHTML = new GetParkDetailHtmlBean();
		detailHTML.setAccessToken(accessToken);
		detailHTML.setLongitude(geoPoint.getLongitude());
		detailHTML.setLatitude(geoPoint.getLatitude());
		detailHTML.setSafecode(LogicUtil.getCode4Index(detailHTML,LogicEnum.GetParkDetailHtml.getIndex()));
		detailHTML.setUserid(userId);
		ParkingweBusiness.getBusiness();
		ParkingweBusiness.sendRequest(LogicEnum.GetParkDetailHtml, detailHTML, new RequestCallbackHandler() {
			@Override
			public final void onStart() {
				parkPopViewResult.onStart();
			}
			
			@Override
			public final void onFailure(int statusCode, String statusString) {
				parkPopViewResult.onError(statusCode, statusString);
			}

			@Override
			public void handleMessage(Message msg) {
				GetParkDetailHtmlRespBean responBean = (GetParkDetailHtmlRespBean)msg.obj;
				if (responBean != null) {
					if (responBean.getStatus() == 0) {
						//调用回调
						parkPopViewResult.onViewClick(geoPoint, responBean.getDetailHTML());
					} else {
						onFailure(responBean.getStatus(), responBean.getMessage());
					}
				} else {
					onFailure(-1, "数据为空！");
				}
			}
		});

	}
	

	
	
	/**
	 * 停车详情显示浮框（例如百度Pop）
	 */
	public class ParkPopView extends LinearLayout implements View.OnClickListener {
		private Context context;
		private String accessToken;
		
		private RelativeLayout contentLayout;
		private String htmlContent;
		private GeoInfo geoPoint;
		private PWSDK.ParkPopViewResult resultCallback;
		
		/**
		 * Both animations scale from 0 to 1 on each axis over 3 seconds and keep their end state
		 * through setFillAfter.
		 */
		private ScaleAnimation showAnimation = new ScaleAnimation(0f, 1f, 0f, 1f);
		private ScaleAnimation hideAnimation = new ScaleAnimation(0f, 1f, 0f, 1f);
		
		public ParkPopView(Context context, String accessToken, String htmlstr, GeoInfo geoPoint, PWSDK.ParkPopViewResult parkPopViewResult) {
			super(context);
			
			this.context = context;
			this.accessToken = accessToken;
			this.htmlContent = htmlstr;
			this.geoPoint = geoPoint;
			this.resultCallback = parkPopViewResult;
			
			showAnimation.setFillAfter(true);
			showAnimation.setDuration(3000);
			
			hideAnimation.setFillAfter(true);
			hideAnimation.setDuration(3000);
			
			setBackgroundColor(Color.TRANSPARENT);
			setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			contentLayout = new RelativeLayout(this.context);
			contentLayout.setBackgroundColor(maskColor);
			// Every size goes through dipToPixels, so sizes grow with the physical screen size as
			// well as density, and the context must be an Activity.
			contentLayout.setLayoutParams(new LinearLayout.LayoutParams(dipToPixels(this.context, 200, false), dipToPixels(this.context, 105, true)));
			addView(contentLayout);
			
			LinearLayout layout = new LinearLayout(this.context);
			layout.setOrientation(LinearLayout.VERTICAL);
			// The button's ALIGN_RIGHT rule below refers to this id, so the column is given an id
			// before the button's layout rules are built.
			layout.setId(61166 + (int)Math.random()*10);
			layout.setBackgroundColor(Color.TRANSPARENT);
			
			// The column, the WebView and the ">" button all use this view as their click
			// listener, so a tap anywhere in the box requests the detail HTML.
			layout.setOnClickListener(this);
			contentLayout.addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			
			WebView webview = new WebView(this.context);
			webview.setBackgroundColor(Color.TRANSPARENT);
			layout.addView(webview, new LinearLayout.LayoutParams(dipToPixels(this.context, 200, false), dipToPixels(this.context, 85, true)));
			
			webview.getSettings().setJavaScriptEnabled(true);
			webview.setHorizontalScrollBarEnabled(false);
			webview.setVerticalScrollBarEnabled(false);
			
			webview.loadData(htmlContent, "text/html; charset=UTF-8", null);
			webview.setOnClickListener(this);
			
			View view = new View(this.context);
			view.setBackgroundColor(Color.BLACK);
			layout.addView(view, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, dipToPixels(this.context, 2, true)));
			
			LinearLayout bottomLayout = new LinearLayout(this.context);
			bottomLayout.setBackgroundColor(Color.TRANSPARENT);
			bottomLayout.setGravity(Gravity.CENTER);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
			lp.topMargin = dipToPixels(this.context, 3, true);
			lp.bottomMargin = dipToPixels(this.context, 3, true);
			layout.addView(bottomLayout, lp);
			
			
			TextView tipTextView = new TextView(this.context);
			tipTextView.setText("技术支持：");
			tipTextView.setTextColor(Color.WHITE);
			tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			
			bottomLayout.addView(tipTextView);
			
			TextView tipTextView2 = new TextView(this.context);
			tipTextView2.setGravity(Gravity.CENTER_VERTICAL);
			tipTextView2.setText("『示例服务』");
			tipTextView2.setTextColor(Color.WHITE);
			tipTextView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
			
			Bitmap bitmap;
			try {
				// The logo is read from the app's assets and sized to 11 dip. setBounds is needed
				// because setCompoundDrawables draws using the drawable's existing bounds. If the
				// asset cannot be opened, the credit text appears without an icon.
				bitmap = BitmapFactory.decodeStream(this.context.getResources().getAssets().open("pw_logo.png"));
				Drawable drawable = new BitmapDrawable(this.context.getResources(), bitmap);
				int logoSize = dipToPixels(this.context, 11, false);
				drawable.setBounds(0, 0, logoSize, logoSize);
				
				tipTextView2.setCompoundDrawables(drawable, null, null, null);
			} catch (IOException e) {
				e.printStackTrace();
			}
			
			bottomLayout .addView(tipTextView2);
			
			TextView button = new TextView(this.context);
			button.setBackgroundColor(Color.TRANSPARENT);
			button.setMinHeight(dipToPixels(this.context, 20, true));
			button.setMinWidth(dipToPixels(this.context, 20, false));
			
			button.setText(">");
			button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
			button.setTextColor(Color.WHITE);
			button.setGravity(Gravity.CENTER);
			
			
			RelativeLayout.LayoutParams rLp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rLp.rightMargin = dipToPixels(this.context, 5, false);
			rLp.leftMargin = dipToPixels(this.context, 5, false);
			rLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			rLp.addRule(RelativeLayout.CENTER_VERTICAL);
			// The button sits at the right of contentLayout, centred vertically, with 5 dip
			// margins and its right edge aligned to the column's right edge.
			rLp.addRule(RelativeLayout.ALIGN_RIGHT, layout.getId());
			contentLayout.addView(button, rLp);
			button.setOnClickListener(this);
			

		}
		
		public void setContentBg(int color) {
			contentLayout.setBackgroundColor(color);
		}
		
		@Override
		protected void onAttachedToWindow() {
			super.onAttachedToWindow();
		}
		@Override
		protected void onDetachedFromWindow() {
			super.onDetachedFromWindow();
		}
		
		@Override
		public void onClick(View view) {
			
			PWRequestData.this.requestParkDetailHtml(accessToken, geoPoint, resultCallback);
			
		}
		
	}
	
	/**
	 * Converts dip to pixels, then scales the result by the physical screen size relative to 3.6
	 * inches. For example, 200 dip at density 2 gives 400 px, and on a 5.4 inch screen 400 × 5.4 /
	 * 3.6 gives 600. The context is cast to Activity, so any other Context throws
	 * ClassCastException.
	 */
	public static int dipToPixels(Context context,float dipValue,boolean isHeight){
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int iRet = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dipValue,dm);
		DisplayMetrics dms = context.getResources().getDisplayMetrics();

        double x = Math.pow(dms.widthPixels/dms.xdpi,2);
        double y = Math.pow(dms.heightPixels/dms.ydpi,2);

        // Computes the physical diagonal in inches from pixel counts divided by the reported x and
        // y dpi.
        double screenInches = Math.sqrt(x+y);//屏幕尺寸

        //按屏幕大小相应放大
        iRet = (int)(iRet * screenInches/3.6);

		// For heights, the value is multiplied by the integer part of 320·height / (480·width),
		// with a minimum of 1. For 1080 by 1920 that is 614400 / 518400 ≈ 1.19, which truncates to
		// 1 and changes nothing. Only a screen at least three times taller than it is wide doubles
		// the value.
		if (isHeight){
			int h = (int)(320.0*dm.heightPixels/(480.0*dm.widthPixels));
			iRet *= Math.max(1, h);
		}

		return iRet;
	}
	
	
}
