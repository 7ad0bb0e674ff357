/*
 * An empty activity that only shows the number-binding layout through its annotation.
 */
package com.belrero.yxw;

import android.app.Activity;

import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_number_bound)
public class NumberCarActivity extends Activity {
}
