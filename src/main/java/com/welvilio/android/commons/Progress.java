/*
 * Runs a callback's data loading on a worker thread and hands the result back through a Handler,
 * with or without a spinner dialog. excuteHandler first checks a server URL; on failure it posts
 * message 1, and the handler shows a retry toast. On success the callback's serializable() result
 * is wrapped in a Bundle under the caller's key and posted as message 0, which runs
 * callBack.excute. The dialog is dismissed after either message.
 */
package com.welvilio.android.commons;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import java.io.Serializable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Progress {

	private Activity activity = null;
	private IProgressCallBack callBack = null;
    private ProgressDialog dialog = null;
    /**
     * A Handler built without a Looper binds to the thread that constructs Progress, so construct
     * it on the main thread for excute and the toast to run there.
     */
    private Handler handler = new Handler() {  
        //当有消息发送出来的时候就执行Handler的这个方法  
        @Override
        public void handleMessage(Message msg) {   
            //处理UI  
       	 switch (msg.what) {
			case 0:
				callBack.excute(msg);
				break;
			case 1:
				Toast.makeText(activity, "网络不是很给力，请重试", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
       	 	// With noProgress the dialog is never shown, so isShowing is false and nothing is
       	 	// dismissed.
       	 	if(dialog != null && dialog.isShowing()){
       	 		dialog.dismiss();
       	 	}
       } 
    };  
   
	/**构造方法
	 * @param ac   所在的Activity 
	 * @param cb   回调接口
	 */
	public Progress(Activity ac,IProgressCallBack cb) {
		activity = ac;
		callBack = cb;
		dialog = new ProgressDialog(activity);
		dialog.setMessage("数据加载中请稍候...");
		// Cancelling hides only the dialog; the background work still runs, and excute is still
		// called afterwards.
		dialog.setCancelable(true); 
	}
	
		
	
	/**无进度动画
	 * @param key:返回数据在Bundle中的键
	 */
	public void noProgress(String key){
		excuteHandler(key);
	}
	
	
	/**显示spinner 动画如：（ * * *）
	 * @param key：返回数据在Bundle中的键
	 * */
	public void showSpinnerProgress(String key){
		
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.show();
				excuteHandler(key);
		
	}
	
	
	private void excuteHandler(final String key) {
		// Each call gets its own executor, so overlapping calls run concurrently and their results
		// may arrive in any order.
		final ExecutorService exec = Executors.newCachedThreadPool();  
		   exec.execute(new Runnable() {    
	           @Override
	           public void run() {   
	        	 if (!Check.checkURL("http://bus.example/WPCServer/")) {
					handler.sendEmptyMessage(1);
				} else {
					// serializable() runs on the worker thread, so it must not touch views; the
					// caller reads its result from the Bundle by the same key.
					Serializable object = callBack.serializable();
					 Message msg = handler.obtainMessage();
	        		 Bundle b = new Bundle();
	        		 b.putSerializable(key, object);
	        		 msg.setData(b);
	        		 msg.what = 0;
	        		 handler.sendMessage(msg);
				}
	            
	           }  
	       });   
	}
	
	
}
