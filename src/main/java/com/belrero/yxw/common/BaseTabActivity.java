/*
 * Tab-host base screen that follows the same title-bar pattern as BaseActivity. onCreate loads
 * basetablayout and binds the two buttons, the title and the logo. Button clicks go to
 * onLeftBtnClick and onRightBtnClick, which do nothing until a subclass overrides them. logout,
 * enableCahce and clearCache are empty hooks as well.
 */
package com.belrero.yxw.common;

import android.app.TabActivity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrero.yxw.R;

public class BaseTabActivity extends TabActivity {
	private Button btnLeft;
	private Button btnRight;
	private TextView tvTitle;
	private ImageView ivLogo;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		//竖屏
		setRequestedOrientation(1);
		setContentView(R.layout.basetablayout);
		initCtl();
	}
	
	private void initCtl() {
		btnLeft = (Button) findViewById(R.id.btnLeft);
		btnRight = (Button) findViewById(R.id.btnRight);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		ivLogo=(ImageView) findViewById(R.id.imglogo);
		btnLeft.setOnClickListener(onClickListener);
		btnRight.setOnClickListener(onClickListener);
	}
	
	public void setLeftButtonText(String str){
		this.btnLeft.setText(str);
	}
	
	public void setRightButtonText(String str){
		this.btnRight.setText(str);
	}
	
	public void setLeftBtnBg(int res){
		this.btnLeft.setBackgroundResource(res);
	}
	public void setRightBtnBg(int res){
		this.btnRight.setBackgroundResource(res);
	}
	
	/**
	 * Switches from the logo to a text title.
	 */
	public void setTitle(String title){
		this.ivLogo.setVisibility(View.GONE);
		this.tvTitle.setVisibility(View.VISIBLE);
		this.tvTitle.setText(title);
	}
	
	public void onLeftBtnClick(){
		
	}
	public void onRightBtnClick(){
		
	}
	
	/**
	 * Clears the content frame before adding the inflated layout, so each call replaces the
	 * previous content.
	 */
	public void setBaseContentView(int layoutResId){
    	FrameLayout llContent = (FrameLayout)findViewById(R.id.flContent);
    	
    	llContent.removeAllViews();
    	LayoutInflater inflater = (LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE);
    	View v = inflater.inflate(layoutResId, null);
    	llContent.addView(v);
    }
    
    private final View.OnClickListener onClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			// Ids other than the two buttons fall through with no action.
			switch(v.getId()){
				case R.id.btnLeft:
					onLeftBtnClick();
					break;
				case R.id.btnRight:
					onRightBtnClick();
					break;
			}
			
		}};

	public void logout() {
	}
	public void enableCahce(){
	}
	public void clearCache(){
	}
}
