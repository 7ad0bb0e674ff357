/*
 * Shows the service terms from a bundled HTML page and records acceptance in the "config"
 * preferences. When the launching intent carries a "tag" string, the terms are only displayed,
 * with the right title-bar button hidden and no accept handling. The openFirstTerm path instead
 * wires the accept and decline buttons. Accepting stores isTermRead as true and closes the screen,
 * while declining ends the whole process.
 */
package com.belrero.yxw;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.SysApplication;
import com.belrero.yxw.util.DialogHelper;

public class TermActivity  extends BaseActivity implements  View.OnClickListener{
	Button btnAccept;
	Button btnNoAccept;
	WebView webTermView;
	SharedPreferences sp;
	
	 @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        try{
	        sp = getSharedPreferences("config", 0);
	        //初始化第一次条框.
			if (sp != null) {
				if(getIntent().getExtras()!=null && getIntent().getExtras().getString("tag")!=null){
		            setBaseContentView(R.layout.term);
		            setTitle("服务条款");
		            btnRight.setVisibility(View.INVISIBLE);
					getTerm();
				}
			} else {
				openFirstTerm();
				getTerm();
			}
		    SysApplication.getInstance().addActivity(this);
	        }
	        catch(Exception ex){
	        	DialogHelper.showTost(this, "加载服务条款异常:"+ex.getMessage());
	        }
	     }
	 //初始化第一次条
	 private void openFirstTerm(){
		 setBaseContentView(R.layout.term);
		 setTitle("服务条款");
		 btnAccept=(Button)findViewById(R.id.btnAccept);
		 btnNoAccept=(Button)findViewById(R.id.btnNoAccept);
		 btnAccept.setOnClickListener(TermActivity.this);
		 btnNoAccept.setOnClickListener(TermActivity.this);
	 }
	 /**
	  * The term layout must be set first, because webView1 is looked up in the current content
	  * view.
	  */
	 public void getTerm() {
			webTermView = (WebView) findViewById(R.id.webView1);
			 webTermView.loadUrl("file:///android_asset/term.htm");
		}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNoAccept:
			   System.exit(0);
			break;
		case R.id.btnAccept:
			SharedPreferences.Editor editor=sp.edit();
			editor.putBoolean("isTermRead", true);
			editor.commit();
			this.finish();
		break;
		default:
			break;
		}
	}
}
