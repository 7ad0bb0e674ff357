/*
 * Shows a screen titled "其他" with the home image hidden. Its grid is filled by MainMenuAdapter,
 * and a transparent selector stops tapped cells drawing a highlight.
 */
package com.belrero.yxw.revision;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.GridView;

import com.belrero.yxw.R;
import com.belrero.yxw.widget.BaseTitleActivity;

public class OtherActivity extends BaseTitleActivity {
	GridView gridview;
	MainMenuAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_other);
		setTitle("其他");
		setHideImgHome();
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
		adapter = new MainMenuAdapter(this);

		gridview.setAdapter(adapter);
		
	}
}
