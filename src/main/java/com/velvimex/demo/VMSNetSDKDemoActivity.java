/*
 * Demo entry screen: onCreate routes two buttons' clicks to this activity, starts a background
 * bulletin test and formats a sample date. onClick opens either the interface-test screen or the
 * map screen, chosen by view ID, and the Back key logs out of the server session and ends the
 * process. The private thread helpers start three threads that share the activity's monitor, so
 * their sleeping sections run one after another. The remaining private helpers log the class of a
 * list's first element or run the unit test object's normalTest.
 */
package com.velvimex.demo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.hikvision.GISDemo.BMapActivity;
import com.hikvision.vmsnetsdk.ServInfo;
import com.hikvision.vmsnetsdk.VMSNetSDK;
import com.belrero.yxw.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class VMSNetSDKDemoActivity extends Activity implements 
    View.OnClickListener {
    
    private final String TAG = "VMSNetSDK";

    private Button mLoginBtn = null;
    private Button mImageBtn = null;

    private String mServAddr = "http://203.0.113.10";
    private String mUserName = "admin";
    private String mPassword = "PASSWORD_PLACEHOLDER";
    private String mMediaFileDir = "mnt/sdcard/DCIM/100MEDIA";
    /**
     * Its sessionID is what onKeyDown passes to logout.
     */
    ServInfo mServInfo = new ServInfo();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bus_tab);
        mLoginBtn = (Button)findViewById(com.belrero.R.string.app_name);
        // Registering this activity as the listener sends both buttons' clicks to onClick.
        mLoginBtn.setOnClickListener(this);

        mImageBtn = (Button)findViewById(R.string.weibo_upload_content);
        mImageBtn.setOnClickListener(this);
        
        // The bulletin test runs on its own thread so that onCreate does not wait for it.
        testBulletin();
        
        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTimeInMillis(1389925872);
        Date date = dateCalendar.getTime();
        SimpleDateFormat sfd = new SimpleDateFormat("MM-DD HH:MM");
        sfd.format(date);
    }
    
@Override
    public void onClick(View view) {
        switch(view.getId()) {
        // Each case opens another screen in this app by its class; unmatched IDs do nothing.
        case R.string.wechat_client_inavailable:
            Intent intent = new Intent(this, AddInterfaceTestActivity.class);
            this.startActivity(intent);
        	break;
        case R.string.google_plus_client_inavailable:
            Intent intent2 = new Intent(this, BMapActivity.class);
            this.startActivity(intent2);
            break;
        default:
            break;
        }
    }
    
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event) {
        boolean ret = false;
        // Only Back is handled; other keys return false, which reports them as not handled.
        if (keycode == KeyEvent.KEYCODE_BACK) {
             VMSNetSDK vmsNetSDK = VMSNetSDK.getInstance();
             vmsNetSDK.logout(mServAddr, mServInfo.sessionID, "");
             // Exiting ends the whole process, so no later lifecycle callbacks of this activity
             // run.
             System.exit(0);
             ret =true;
        }  
        return ret;
    }
    
    private void testBulletin() {
        Thread thread = new Thread() {
            public void run() {
               VMSBulletinUnitTest VMSBulletinUnitTest = 
                   new VMSBulletinUnitTest();
               VMSBulletinUnitTest.getAlarmDetailTest();
            }  
        };
        thread.start();
    }
    
    /**
     * Thread start order does not fix which thread enters its locked section first.
     */
    private void threadTest() {
        test1();
        test2();
        test3();
    }
    
    private void test1() {
        new Thread(new Runnable() {
            public void run() {
                Log.i(TAG, "thread 1 running....");
                fun1(1);
            }
        }).start();
    }
    
    private void test2() {
        new Thread(new Runnable() {
            public void run() {
                Log.i(TAG, "thread 2 running....");
                fun2(2);
            }
        }).start();
    }
    
    private void test3() {
        new Thread(new Runnable() {
            public void run() {
                Log.i(TAG, "thread 3 running....");
                fun3(3);
            }
        }).start();
    }
    
    private void fun1(int i) {
        // All three helpers lock the same activity instance, so with three threads their
        // two-second sleeps run one at a time, about six seconds in total.
        synchronized(VMSNetSDKDemoActivity.this) {
            Log.i(TAG, "fun1 i="+i);
            try {
                Thread.sleep(2*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void fun2(int i) {       
        synchronized(VMSNetSDKDemoActivity.this) {
            Log.i(TAG, "fun2 i="+i);
            try {
                Thread.sleep(2*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    
    private void fun3(int i) {       
        synchronized(VMSNetSDKDemoActivity.this) {
            Log.i(TAG, "fun3 i="+i);
            try {
                Thread.sleep(2*1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }
    private void test(List<?> list) {
        // Throws if the list is empty.
        Object oj = list.get(0);
        Class<?> name = oj.getClass();
        Log.i(TAG,"name:"+name.getName());
        Log.i(TAG,"name:"+name.getSimpleName());
        // Class.toString adds a "class " or "interface " prefix to the full name.
        Log.i(TAG,"name:"+name.toString());
    }
    
    /**
     * Runs normalTest on a new test object on the calling thread.
     */
    private void UnitTest() {
      VMSNetSDKUnitTest unitTestObj = new VMSNetSDKUnitTest();
      unitTestObj.normalTest();
    }
}
