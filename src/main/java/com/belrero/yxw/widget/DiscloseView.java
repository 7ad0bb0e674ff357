/*
 * Hosts an inflated panel with two buttons and a share label inside a caller-supplied container,
 * and passes each of their clicks to a listener the caller sets. The constructor adds the view to
 * that container, so show and hide switch the container's visibility, not this view's. The showing
 * flag makes repeated calls do nothing. The internal listeners read the caller's listener fields
 * at click time, so the setters may be called any time after construction; a click with no
 * listener set does nothing.
 */
package com.belrero.yxw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.belrero.yxw.R;

public class DiscloseView extends FrameLayout {

	/**
	 * Starts false even if the container is already visible, so the first hide() does nothing
	 * until show() has run once.
	 */
	private boolean showing = false;
	private Button btAccident, btJam;
	private TextView tvshare;
	private final View parentView;

	public boolean isShowing() {
		return showing;
	}

	public DiscloseView(Context context, AttributeSet attrs, ViewGroup parent) {

		super(context, attrs);
		parentView = parent;
		parent.addView(this);
		View view = LayoutInflater.from(context).inflate(
				R.layout.view_disclose, null);
		// The lookups in init search only the inflated tree, so the layout must contain the
		// btAccident, btJam and tvshare ids.
		init(view);
		addView(view);

	}

	private View.OnClickListener shareClickListener;

	public View.OnClickListener getShareClickListener() {
		return shareClickListener;
	}

	public void setShareClickListener(
			View.OnClickListener shareClickListener) {
		this.shareClickListener = shareClickListener;
	}
	
	private View.OnClickListener btJamcClickListener;

	public View.OnClickListener getBtJamcClickListener() {
		return btJamcClickListener;
	}

	public void setBtJamcClickListener(
			View.OnClickListener btJamcClickListener) {
		this.btJamcClickListener = btJamcClickListener;
	}
	
	
	private View.OnClickListener accdentClickListener;
	public View.OnClickListener getAccdentClickListener() {
		return accdentClickListener;
	}

	public void setAccdentClickListener(
			View.OnClickListener accdentClickListener) {
		this.accdentClickListener = accdentClickListener;
	}
	
	public void hide() {

		if (showing) {
			showing = false;
			parentView.setVisibility(View.GONE);
		}
	}

	public void show() {

		if (!showing) {
			showing = true;
			parentView.setVisibility(View.VISIBLE);
		}
	}
	

	
	private void init(View view) {
		btAccident=(Button) view.findViewById(R.id.btAccident);
		btJam=(Button) view.findViewById(R.id.btJam);
		tvshare=(TextView) view.findViewById(R.id.tvshare);
		tvshare.setOnClickListener(new ShareListener());
		btAccident.setOnClickListener(new btAccidentListener());
		btJam.setOnClickListener(new btJamListener());
	}
	
	private class ShareListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (shareClickListener != null) {
				shareClickListener.onClick(v);
			}
		}
	}
	
	private class btAccidentListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (accdentClickListener != null) {
				accdentClickListener.onClick(v);
			}
		}
	}
	
	private class btJamListener implements android.view.View.OnClickListener {
		@Override
		public void onClick(View v) {
			if (btJamcClickListener != null) {
				btJamcClickListener.onClick(v);
			}
		}
	}

}
