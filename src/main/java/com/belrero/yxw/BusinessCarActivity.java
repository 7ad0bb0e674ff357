/*
 * Hosts the business car tab; the back key goes to App.exit and returns true, so the default back
 * handling never runs.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.view.KeyEvent;

import com.belrero.yxw.widget.App;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_business_car)
public class BusinessCarActivity extends Activity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            App.exit(keyCode, event);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
