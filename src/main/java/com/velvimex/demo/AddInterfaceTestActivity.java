/*
 * Screen that runs VMSNetSDKUnitTest calls: onCreate sets the layout and creates the test object,
 * and onClick picks one test method from the clicked view's ID.
 */
package com.velvimex.demo;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.belrero.yxw.R;

public class AddInterfaceTestActivity extends Activity implements 
    View.OnClickListener {
    
    /**
     * Created in onCreate, so onClick depends on onCreate having run first.
     */
    private VMSNetSDKUnitTest mUnitTestObj = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_layout_lib);
        mUnitTestObj = new VMSNetSDKUnitTest();
    
    }
    
    public void onClick(View view) {
        // Each case label is a resource ID compared with the clicked view's ID, and each match
        // runs exactly one test call.
        switch (view.getId()) {
        case com.belrero.R.string.app_name:
            mUnitTestObj.loginTest();
            break;
        case com.demo.v3.R.string.action_settings:
            mUnitTestObj.logoutTest();
            break;
        case com.demo.v3.R.string.username_hint:
            mUnitTestObj.collectCameraTest();
            break;
        case com.demo.v3.R.string.passwd_hint:
            mUnitTestObj.disCollectCameraTest();
            break;
        case com.demo.v3.R.string.login_btn_txt:
            mUnitTestObj.getCollectedCameraListTest();
            break;
        case com.demo.v3.R.string.auto_login_chk_txt:
            mUnitTestObj.getGISCameraListTest();
            break;
        case com.demo.v3.R.string.fetch_linelist_failed:
            mUnitTestObj.getGISCameraListByNameTest();
            break;
        case com.demo.v3.R.string.login_failed:
            mUnitTestObj.getGISCameraListByPostionTest();
            break;
        case com.demo.v3.R.string.fetch_reslist_failed:
            mUnitTestObj.getCameraInfoExTest();
            break;
        case com.demo.v3.R.string.server_setting:
            mUnitTestObj.getDeviceGPSTrackInfoByNameTest();
            break;
        // Clicks from views with unlisted IDs are ignored.
        default:
            break;
        }
    }
}
