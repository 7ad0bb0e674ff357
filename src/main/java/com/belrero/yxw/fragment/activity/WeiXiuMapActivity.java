/*
 * Empty map screen; all of its behaviour comes from MapActivity.
 */
package com.belrero.yxw.fragment.activity;

import com.e511map.android.maps.MapActivity;

public class WeiXiuMapActivity extends MapActivity {

}
