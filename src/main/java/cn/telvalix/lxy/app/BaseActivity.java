/*
 * Caches the support fragment manager, resources, this activity as context, and the layout
 * inflater for subclasses, locks the screen to portrait, and adds toast and view-lookup shortcuts.
 * The cached fields stay null until onCreate runs.
 */
package cn.telvalix.lxy.app;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

public class BaseActivity extends FragmentActivity {

	protected FragmentManager fragmentManager;
	protected Resources resources;
	protected Context context;
	protected LayoutInflater layoutInflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Subclasses must call super.onCreate before using these fields, since they are only
		// filled in here.
		this.fragmentManager = this.getSupportFragmentManager();
		this.resources = this.getResources();
		this.context = this;
		this.layoutInflater = getLayoutInflater();

		//设置默认窗口为竖屏
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	protected void showText(CharSequence charSequence, int duration){
		Toast.makeText(this, charSequence, duration).show();
	}

	/**
	 * Short overloads default to Toast.LENGTH_SHORT.
	 */
	protected void showText(CharSequence charSequence){
		this.showText(charSequence, Toast.LENGTH_SHORT);
	}

	/**
	 * The int is read as a string resource id, not as text.
	 */
	protected void showText(int id, int duration){
		Toast.makeText(this, id, duration).show();
	}

	protected void showText(int id){
		this.showText(id, Toast.LENGTH_SHORT);
	}

	/**
	 * The cast is unchecked, so a wrong T fails with ClassCastException where the caller assigns
	 * the result.
	 */
	public <T extends View> T findView(int id){
		return (T)this.findViewById(id);
	}
}
