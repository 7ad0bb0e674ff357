// Stand-in for the e511map map SDK (a renderer, not rebuilt): the activity that hosts a MapView.
package com.e511map.android.maps;

import android.app.Activity;

public class MapActivity extends Activity {
}
