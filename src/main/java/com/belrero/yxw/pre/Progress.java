/*
 * Runs callback work off the main thread, with an optional spinner. excuteHandler first probes
 * Config.CHECK_NET_URL. On failure it posts message 1, which shows a retry toast. Otherwise it
 * calls callBack.serializable() in the worker, stores the result in a bundle under the caller's
 * key and posts message 0, which passes the message to callBack.excute. The handler closes the
 * spinner after either message.
 */
package com.belrero.yxw.pre;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.Serializable;
import java.util.concurrent.Executors;

/**
 * 进度条提示
 * @function 可加载等待提示，也可加载不等待提示
 *
 */
public class Progress
{
	private ProgressDialog dialog;
	private IProgressCallBack callBack;
	private Activity activity;
	/**
	 * The no-argument Handler binds to the looper of the thread that creates this object, so a
	 * Progress must be built on the main thread for excute and the toast to run there.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 0:
				callBack.excute(msg);
				break;
			case 1:
				Toast.makeText(activity, "网络不是很给力，请重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
			if(dialog!=null && dialog.isShowing()){
				dialog.dismiss();
			}
		}
	};
	
	public Progress(Activity activity, IProgressCallBack callBack)
	{
		this.activity = activity;
		this.callBack = callBack;
		dialog = new ProgressDialog(this.activity);
		dialog.setMessage("数据加载中请稍候...");
		// Back can cancel the spinner, which hides it but does not stop the worker; the callback
		// still runs when the result arrives.
		dialog.setCancelable(true);
	}
	
	/**
	 * 进度条加载不等待
	 * @param key 关键词
	 */
	public void noProgress(String key){
		excuteHandler(key);
	}
	
	/**
	 * 进度条加载等待
	 * @param key 关键词
	 */
	public void showSpinnerProgress(String key)
	{
		// 显示进度对话框
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.show();
		excuteHandler(key);
	}
	
	private void excuteHandler(final String key){
		// Each call creates a new cached thread pool to run this one task.
		Executors.newCachedThreadPool().execute(new Runnable()
		{
			public void run()
			{
				// 耗时的方法
				if(!Check.checkURL(Config.CHECK_NET_URL)){
					handler.sendEmptyMessage(1);
				}else{
					Serializable serializable = callBack.serializable();

					Message message = handler.obtainMessage();
					Bundle data = new Bundle();
					data.putSerializable(key, serializable);
					message.setData(data);
					message.what = 0;
					handler.sendMessage(message);
				}
		}});
	}
}
