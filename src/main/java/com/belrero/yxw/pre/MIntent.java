package com.belrero.yxw.pre;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 界面间跳转
 * 
 *
 */
public class MIntent extends Activity
{
	/**
	 * Every toActivity call appends its caller here, even when the intent is never started.
	 * Earlier entries for the same caller and activities that are finishing are dropped on each call.
	 */
	public static List<Activity> activities  = new ArrayList<Activity>();

	private static void record(Activity context) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			Activity item = activities.get(i);
			if (item == context || item.isFinishing()) {
				activities.remove(i);
			}
		}
		activities.add(context);
	}
	/**
	 * 界面间跳转
	 * @param context 当前主线
	 * @param cls 要跳向的线程
	 */
	public static Intent toActivity(Activity context,Class cls){
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, cls);
						
		return intent;
	}
	
	/**
	 * 携带字符串数据界面间跳转
	 * @param context 当前主线
	 * @param cls 要跳向的线程
	 * @param params 键
	 * @param values 字符串值
	 */
	public static Intent toActivity(Activity context,
			Class cls, String params, String values)
	{
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtra(params, values);

		return intent;
	}
	
	/**
	 * 携带多个字符串数据界面跳转
	 * @param context 当前主线
	 * @param cls 要跳向的线程
	 * @param params 键数组
	 * @param values 字符串值数组
	 */
	public static Intent toActivity(Activity context,
			Class cls, String[] params,String[] values)
	{
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, cls);
		// Keys and values pair by index: values shorter than params throws
		// ArrayIndexOutOfBoundsException, and extra values are ignored.
		for (int i = 0; i < params.length; i++)
		{
			intent.putExtra(params[i],values[i]);
		}

		return intent;
	}

	/**
	 * 携带序列对象
	 * @param context 当前主线
	 * @param cls 要跳向的线程
	 * @param params 键
	 * @param values 序列化数据
	 */
	public static Intent toActivity(Activity context,
			Class cls, String params, Serializable values)
	{
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtra(params, values);

		return intent;
	}
	
	/**
	 * 携带多个序列化数据界面间跳转
	 * @param context 当前主线
	 * @param cls 要跳向的线程
	 * @param params 键数组
	 * @param values 序列化数据
	 */
	public static Intent toActivity(Activity context,
			Class cls, String[] params, Serializable[] values)
	{
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, cls);
		// Same index pairing rule as the String[] overload.
		for (int i = 0; i < params.length; i++)
		{
			intent.putExtra(params[i], values[i]);
		}

		return intent;
	}
	
	/**
	 * 界面间跳转
	 * @param context 当前主线
	 * @param cls 要跳向的线程
	 * @param params 键
	 * @param list 序列数据
	 */
	public static Intent toActivity(Activity context,
			Class cls, String params, ArrayList<? extends Parcelable> list)
	{
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putParcelableArrayListExtra(params, list);

		return intent;
	}
	
	/**
	 * 界面跳转
	 * @param context 当前主线
	 * @param cls 要跳向的线程
	 * @param params 字符串键
	 * @param values 字符串值
	 * @param params2 序列键
	 * @param values2 序列值
	 */
	public static Intent toActivity(Activity context,
			Class cls, String params, String values, String params2,
			Serializable values2)
	{
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, cls);
		intent.putExtra(params, values);
		// A later putExtra with an equal key replaces the earlier one, so params2 equal to params
		// leaves only values2.
		intent.putExtra(params2, values2);

		return intent;
	}
	
	/**
	 * 携带多个参数数据跳转
	 * @param context 当前主线
	 * @param cls 要跳向的线程
	 * @param params 字符串键
	 * @param values 字符串值
	 * @param params2 序列键
	 * @param values2 序列值
	 */
	public static Intent toActivity(Activity context,
			Class cls, String[] params, String[] values, String params2,
			Serializable values2)
	{
		record(context);
		Intent intent = new Intent();
		intent.setClass(context, cls);
		for (int i = 0; i < params.length; i++) {
			intent.putExtra(params[i], values[i]);
		}
		intent.putExtra(params2, values2);

		return intent;
	}
	
	/**
	 * 销毁未关闭得Activity
	 */
	public static void destoryActivities(){  	
        // Finishes each recorded activity, then kills the process at once, so nothing after this
        // call runs and the activities' onDestroy may never be reached.
        if(activities != null && activities.size() > 0) {  	
            for(Activity item : activities) {  	
                item.finish();  	
            }  	
        }  	
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
