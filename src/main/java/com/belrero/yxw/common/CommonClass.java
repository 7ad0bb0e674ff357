/*
 * Static helpers shared by the app's screens. They hide the soft keyboard, open the dialer or SMS
 * composer through Intents, and read extras from the calling Activity's launch Intent, falling
 * back to defaults. They also check connectivity and turn raw JSON resources into model lists:
 * each is read as text through FileHelper.GetStringByStream and parsed by Json2EntitiesUtil. The
 * file also formats bus codes and prices. LoadLocalJsonData parses the same two raw files as the
 * getters, but stores the lists in the BaseData singleton instead of returning them.
 */
package com.belrero.yxw.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.gson.reflect.TypeToken;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.LongDisDstCityMDL;
import com.belrero.yxw.bean.LongDisStartMDL;
import com.belrero.yxw.manager.XbusDatabaseManager;
import com.belrero.yxw.model.AirLine;
import com.belrero.yxw.model.BusLineMDL;
import com.belrero.yxw.model.BusStationMDL;
import com.belrero.yxw.model.CityMDL;
import com.belrero.yxw.model.DockMDL;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonClass {
	/**
	 * 关闭软键盘
	 * @param context
	 * @param et
	 */
	public static void closeSoftKeyboard(Context context,EditText et){
		try {
			// Any failure here, such as a null EditText or a missing input service, is caught and
			// logged, so callers never see an exception.
			InputMethodManager inputManager = (InputMethodManager)context.getSystemService(Activity.INPUT_METHOD_SERVICE);
	        inputManager.hideSoftInputFromWindow(et.getWindowToken(), 0x02);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("关闭软键盘出错", e.getMessage());
		}
	}
	
	/**
	 * 弹出电话呼叫Window
	 * @param context 
	 * @param tel:直接传入电话号码
	 */
	public static void CallPhone(Activity context,String tel) {
		try {
			// ACTION_DIAL only opens the dialer with the number filled in; the user must still
			// place the call. If no app can handle it, the catch shows a toast instead.
			Uri phoneNumber = Uri.parse("tel:"+tel);    
			Intent call = new Intent(Intent.ACTION_DIAL, phoneNumber); //将Uri传递给dialer
			context.startActivity(call);
		} catch (Exception e) {
			Log.e("客服热线","手机没有电话功能");
			DialogHelper.showTost(context, "设备不支持电话功能");
		}
    }

	/**
	 * 发送短信
	 * @param context
	 * @param msg  短信内容
	 */
	public static void sendMsg(Context context,String msg){
		try {
			// "smsto:" has no recipient, so the user picks one in the composer; the text goes in
			// through the "sms_body" extra.
			Uri uri = Uri.parse("smsto:");   
			Intent intent = new Intent(Intent.ACTION_SENDTO, uri);   
			intent.putExtra("sms_body", msg); //短信内容
			context.startActivity(intent);
		} catch (Exception e) {
			Log.e("短信", e.getMessage());
			DialogHelper.showTost(context, "不能发送短信");
		}
	}
	
	/***
	 * 获取Bundle传过来的值
	 * @param key
	 * @return
	 */
	public static String GetBundleString(Activity activity,String key){		
		// The result is never null: no extras, a missing key (getString gives null) or any
		// exception all yield "".
		String str = "";		
		try {
			Bundle bd = activity.getIntent().getExtras();
			if(bd==null){
				return "";
			}		
			str = bd.getString(key);
			if(str==null || str.equals("")){
				str="";
			}
		} catch (Exception e) {
			str = "";
		}		
		return str;		
	}
	
	/***
	 * 获取Bundle传过来的值
	 * @param key
	 * @return
	 */
	public static int GetBundleInt(Activity activity,String key){		
		// Gives 0 for no extras, a missing key or any exception, so callers cannot tell these
		// apart from a stored 0.
		int intValue = 0;		
		try {
			Bundle bd = activity.getIntent().getExtras();
			if(bd!=null){
				intValue = bd.getInt(key,0);
			}
		} catch (Exception e) {
		}		
		return intValue;		
	}
	
	/***
	 * 获取Bundle传过来的值
	 * @param key
	 * @return
	 */
	public static String[] GetBundleStringArray(Activity activity,String key){		
		// No extras or an exception gives {""}, but a missing key returns whatever getStringArray
		// gives, which is null.
		String[] values;		
		try {
			Bundle bd = activity.getIntent().getExtras();
			if(bd==null){
				return new String[]{""};
			}		
			values = bd.getStringArray(key);
		} catch (Exception e) {
			values = new String[]{""};
		}		
		return values;		
	}
	
	/***
	 * 判断是否联网
	 * @param context
	 * @return
	 */
	@SuppressWarnings("deprecation")
	public static boolean isNetworkAvailable(Context context) {
		// True only when there is an active network and isAvailable reports it; no request is made
		// to test reachability.
		boolean netState = false;
		try {
			ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivity != null) {
				NetworkInfo info = connectivity.getActiveNetworkInfo();
				if (info != null && info.isAvailable()) {
					netState = true;	
				}
			}
		} catch (Exception e) {
			netState = false;
			Log.e("网络断开", e.getMessage());
		}				
		return netState;
	}
	
	/**
	 * 获取长途汽车起点站
	 * @param context
	 * @return 多个站点 sat_dst.json
	 */
	public static List<LongDisStartMDL> getLongDisStartMDLList(Context mContext){
		List<LongDisStartMDL> list = null;
		// Every call re-reads and re-parses the raw file; empty text or a JSONException leaves the
		// result null.
		String startString = FileHelper.GetStringByStream(mContext.getResources().openRawResource(R.raw.sat_dst));
		if(startString!=null && !startString.equals("")){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(startString);
				list = Json2EntitiesUtil.getLongDisStartList(jsonObject);
			} catch (JSONException e) {				
				e.printStackTrace();
			}
		}
		return list;
	}
	
	/**
	 * 长途汽车，目的地城市
	 * @param mContext
	 * @return dstcity.json
	 */
	public static List<LongDisDstCityMDL> getLongDisDstCityMDLList(Context mContext){
		List<LongDisDstCityMDL> list = null;
		// Same path as the start-station loader, but for raw/dstcity; null on empty text or bad
		// JSON.
		String dstcity = FileHelper.GetStringByStream(mContext.getResources().openRawResource(R.raw.dstcity));
		if(dstcity!=null && !dstcity.equals("")){
			JSONObject jsonObject;
			try {
				jsonObject = new JSONObject(dstcity);
				list = Json2EntitiesUtil.getLongDisDstCityList(jsonObject);
			} catch (JSONException e) {				
				e.printStackTrace();
			}
		}
		return list;
	}
	
	
	/** 公交站点: the stations of the bus database. */
	public static List<BusStationMDL> getBusStationMDLList(Activity activity) {
		// Delegates to the BaseData singleton, handing it the activity.
		return BaseData.getInstance(activity).getBusStationList();
	}

	/** 公交线路: the lines of the bus database. */
	public static List<BusLineMDL> getBusLineMDLList(Activity activity) {
		// Builds a new XbusDatabaseManager on each call rather than reusing one.
		return new XbusDatabaseManager(activity).getBusLineMDLs();
	}

	/** 码头航线: the ferry routes of raw/dock (as picker type 11 reads them); null when unreadable. */
	public static List<DockMDL> getDockMDLList(Activity activity) {
		try {
			// The whole raw/dock text is parsed at once; a JSONException maps to null.
			return Json2EntitiesUtil.getDock(new JSONObject(FileHelper.GetStringByStream(activity.getResources().openRawResource(R.raw.dock))));
		} catch (JSONException e) {
			return null;
		}
	}

	/** 城市: the destination cities of raw/dstcity, by name and code. */
	public static List<CityMDL> getCityMDLList(Activity activity) {
		// Never returns null: if dstcity cannot be read, the list is simply empty. Each entry
		// copies name into cityname and id into citycode.
		List<CityMDL> list = new ArrayList<CityMDL>();
		List<LongDisDstCityMDL> cities = getLongDisDstCityMDLList(activity);
		if (cities != null) {
			for (LongDisDstCityMDL c : cities) {
				CityMDL city = new CityMDL();
				city.setCityname(c.getName());
				city.setCitycode(c.getId());
				list.add(city);
			}
		}
		return list;
	}

	/** 航空公司: raw/airline {data:[{twocode, chineseall, englishall}]}; null when unreadable. */
	public static List<AirLine> getAirLineList(Activity activity) {
		try {
			// The anonymous TypeToken subclass keeps the generic List<AirLine> type, which erasure
			// would otherwise drop before JsonUtil sees it.
			return com.belrero.util.JsonUtil.fromJson(new JSONObject(FileHelper.GetStringByStream(activity.getResources().openRawResource(R.raw.airline))),
					new TypeToken<List<AirLine>>() {
					}.getType());
		} catch (JSONException e) {
			return null;
		}
	}

	/***
	 * 加载本地数据
	 */
	public static void LoadLocalJsonData(Context mContext){
		//--------------------------长途汽车起点站---------------------
		try {
			// Both files share one try block, so a failure on sat_dst also skips loading dstcity.
			// Results go to BaseData.getInstance() without a context.
			String startString = FileHelper.GetStringByStream(mContext.getResources().openRawResource(R.raw.sat_dst));
			if(startString!=null && !startString.equals("")){
				JSONObject jsonObject = new JSONObject(startString);
				List<LongDisStartMDL> longDisStartList = Json2EntitiesUtil.getLongDisStartList(jsonObject);
				BaseData.getInstance().setLongDisStartList(longDisStartList);
			}
			//-------------------------长途汽车目的地城市-------------------			
			String dstcity = FileHelper.GetStringByStream(mContext.getResources().openRawResource(R.raw.dstcity));
			if(dstcity!=null && !dstcity.equals("")){
				JSONObject jsonObject = new JSONObject(dstcity);
				List<LongDisDstCityMDL> longDisDstCity = Json2EntitiesUtil.getLongDisDstCityList(jsonObject);
				BaseData.getInstance().setLongDisDstCityList(longDisDstCity);
			}
		} catch (Exception e) {
			Log.e("加载数据失败", e.getMessage());
		}
	}
	
	/**
	 * 去掉公交车号码后面的括号
	 * @param code
	 * @return
	 */
	public static String GetBusCode(String code){
		try {
			// "M375(Express)" gives index 4 and returns "M375". With no "(" indexOf is -1,
			// substring throws, and the catch returns the code unchanged; a null code comes back
			// as null.
			int index_1 = code.indexOf("(");
			code = code.substring(0, index_1);
		} catch (Exception e) {
		}
		return code;
	}
	
	/**
	 * 公交车价格，大于1个
	 * @return
	 */
	public static String GetBusPrice(Float price1,Float price2){
		try {
			// Float.equals compares values, so 2.0 and 2.0 give "2.0元", while 2.0 and 3.5 give
			// "2.0元  - 3.5元". A null price1 throws, is caught, and falls through to the range
			// form.
			if(price1.equals(price2)){
				return price1+"元";
			}
		} catch (Exception e) {
		}
		return price1+"元  - "+price2+"元";
	}
}
