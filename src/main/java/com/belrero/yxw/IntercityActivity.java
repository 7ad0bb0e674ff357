/*
 * Hosts five transport screens as child activities inside a tab host, switched by five text labels
 * that act as a custom tab bar. The tag strings are loaded from resources first, then each tab is
 * registered under its tag in a fixed order: speedway, ticket, steamer, aviation, railway. That
 * order is shared by three places that work by position: the startup highlight, the highlight
 * refresh on every tab change, and the x offset each click handler gives the sliding selection
 * bar. Results delivered to this host are passed on to any registered listeners.
 */
package com.belrero.yxw;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.belrero.yxw.intercity.RailwayActivity_;
import com.belrero.yxw.intercity.SpeedWayActivity;
import com.belrero.yxw.intercity.TicketActivity;
import com.belrero.yxw.listener.OnActivityResultListener;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the tab change callback itself so one method can repaint all five labels whenever the
 * current tab moves.
 */
public class IntercityActivity extends TabActivity implements TabHost.OnTabChangeListener {
	private TextView tvspeedway, tvticket, tvaviation, tvrailway, tvsteamer;
	private ImageView ivSelectedBar;
	private String speedway, ticket, aviation, railway, steamer;
	private TabHost tabhost;
	/**
	 * Created lazily on the first add, so it stays null until a listener registers.
	 */
	private List<OnActivityResultListener> onActivityResultListeners;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_intercity);
		// Must run before init, because the tab specs there use these strings as their tags and
		// indicators.
		initResource();
		init();
	}

	private void init() {
		tvspeedway = (TextView) findViewById(R.id.tvspeedway);
		tvticket = (TextView) findViewById(R.id.tvticket);
		tvaviation = (TextView) findViewById(R.id.tvaviation);
		tvrailway = (TextView) findViewById(R.id.tvrailway);
		tvsteamer = (TextView) findViewById(R.id.tvsteamer);
		ivSelectedBar = (ImageView) findViewById(R.id.ivSelectedBar);
		tvspeedway.setOnClickListener(new Speedwayclick());
		tvticket.setOnClickListener(new Ticketclick());
		tvaviation.setOnClickListener(new Aviationclick());
		tvrailway.setOnClickListener(new Railwayclick());
		tvsteamer.setOnClickListener(new Steamerclick());
		// Tabs are added in the order speedway, ticket, steamer, aviation, railway, giving indices
		// 0 to 4. The switch statements below and the click offsets all depend on this order.
		tabhost = getTabHost();
		tabhost.addTab(tabhost
				.newTabSpec(speedway)
				.setIndicator(speedway)
				.setContent(
						new Intent(IntercityActivity.this,
								SpeedWayActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec(ticket)
				.setIndicator(ticket)
				.setContent(
						new Intent(IntercityActivity.this, TicketActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec(steamer)
				.setIndicator(steamer)
				.setContent(
						new Intent(IntercityActivity.this,
								SteamerShipActivity.class)));
		// The change listener is registered only after the first three tabs are added.
		tabhost.setOnTabChangedListener(this);
		tabhost.addTab(tabhost
				.newTabSpec(aviation)
				.setIndicator(aviation)
				.setContent(
						new Intent(IntercityActivity.this,
								NewAviationActivity.class)));
		tabhost.addTab(tabhost
				.newTabSpec(railway)
				.setIndicator(railway)
				.setContent(
						new Intent(IntercityActivity.this,
								RailwayActivity_.class)));
		// Highlights only the starting tab's label, using the same index order as onTabChanged.
		// Other labels keep the background from the layout.
		switch (tabhost.getCurrentTab()) {
		case 0:
			tvspeedway.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar_new));
			break;
		case 1:
			tvticket.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar_new));
			break;
		case 2:
			tvsteamer.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar_new));
			break;
		case 3:
			tvaviation.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar_new));
			break;
		case 4:
			tvrailway.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar_new));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Passes every result on to each listener in registration order. A listener added twice is
		// called twice.
		if (onActivityResultListeners != null) {
			for (OnActivityResultListener onActivityResultListener : onActivityResultListeners) {
				onActivityResultListener.onActivityResult(requestCode,
						resultCode, data);
			}
		}
	}

	/**
	 * Duplicates are allowed, since the list is a plain ArrayList.
	 */
	public void addOnActivityResultResultListener(
			OnActivityResultListener onActivityResultListener) {
		if (onActivityResultListeners == null)
			onActivityResultListeners = new ArrayList<OnActivityResultListener>();
		onActivityResultListeners.add(onActivityResultListener);
	}

	public void removeOnActivityResultListener(
			OnActivityResultListener onActivityResultListener) {
		// Removes only the first matching entry, and does nothing if no listener was ever added.
		if (onActivityResultListeners != null) {
			onActivityResultListeners.remove(onActivityResultListener);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed and handed to App.exit. Returning true keeps the default back handling
		// from running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			App.exit(keyCode, event);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initResource() {
		speedway = getString(R.string.speedway);
		ticket = getString(R.string.ticket);
		aviation = getString(R.string.aviation);
		railway = getString(R.string.railway);
		steamer = getString(R.string.steamer);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTabChanged(String tabId) {
		// Ignores tabId and works from the index instead. Every label is reset to titlebar and the
		// one at the current index gets titlebar_new, so reordering the addTab calls would
		// highlight the wrong label.
		switch (tabhost.getCurrentTab()) {
		case 0:
			tvspeedway.setBackgroundResource(R.drawable.titlebar_new);
			tvticket.setBackgroundResource(R.drawable.titlebar);
			tvaviation.setBackgroundResource(R.drawable.titlebar);
			tvrailway.setBackgroundResource(R.drawable.titlebar);
			tvsteamer.setBackgroundResource(R.drawable.titlebar);
			break;
		case 1:
			tvspeedway.setBackgroundResource(R.drawable.titlebar);
			tvticket.setBackgroundResource(R.drawable.titlebar_new);
			tvaviation.setBackgroundResource(R.drawable.titlebar);
			tvrailway.setBackgroundResource(R.drawable.titlebar);
			tvsteamer.setBackgroundResource(R.drawable.titlebar);
			break;
		case 2:
			tvspeedway.setBackgroundResource(R.drawable.titlebar);
			tvticket.setBackgroundResource(R.drawable.titlebar);
			tvaviation.setBackgroundResource(R.drawable.titlebar);
			tvrailway.setBackgroundResource(R.drawable.titlebar);
			tvsteamer.setBackgroundResource(R.drawable.titlebar_new);
			break;
		case 3:
			tvspeedway.setBackgroundResource(R.drawable.titlebar);
			tvticket.setBackgroundResource(R.drawable.titlebar);
			tvaviation.setBackgroundResource(R.drawable.titlebar_new);
			tvrailway.setBackgroundResource(R.drawable.titlebar);
			tvsteamer.setBackgroundResource(R.drawable.titlebar);
			break;
		case 4:
			tvspeedway.setBackgroundResource(R.drawable.titlebar);
			tvticket.setBackgroundResource(R.drawable.titlebar);
			tvaviation.setBackgroundResource(R.drawable.titlebar);
			tvrailway.setBackgroundResource(R.drawable.titlebar_new);
			tvsteamer.setBackgroundResource(R.drawable.titlebar);
			break;
		default:
			break;
		}
	}

	/**
	 * Each click handler slides the bar to the tab's index times the bar's own width, then selects
	 * the tab by tag. For example, with a 120 px bar, aviation at index 3 moves it to x = 360.
	 */
	private class Speedwayclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Speedway is index 0, so the bar returns to the left edge.
			ViewPropertyAnimator.animate(ivSelectedBar).x(0).setDuration(300)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.start();
			tabhost.setCurrentTabByTag(speedway);
		}

	}

	private class Ticketclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Ticket is index 1, so the bar moves one bar width.
			ViewPropertyAnimator
					.animate(ivSelectedBar)
					.x(ivSelectedBar.getWidth())
					.setDuration(300)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.start();
			tabhost.setCurrentTabByTag(ticket);
		}

	}

	private class Aviationclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Aviation is index 3 in the tab order even though its label is set up third, so the
			// multiplier is 3.
			ViewPropertyAnimator
					.animate(ivSelectedBar)
					.x(ivSelectedBar.getWidth() * 3)
					.setDuration(300)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.start();
			tabhost.setCurrentTabByTag(aviation);
		}
	}

	private class Railwayclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Railway is the last tab at index 4.
			ViewPropertyAnimator
					.animate(ivSelectedBar)
					.x(ivSelectedBar.getWidth() * 4)
					.setDuration(300)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.start();
			tabhost.setCurrentTabByTag(railway);
		}
	}

	private class Steamerclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Steamer was added third, so it sits at index 2 and the multiplier is 2.
			ViewPropertyAnimator
					.animate(ivSelectedBar)
					.x(ivSelectedBar.getWidth() * 2)
					.setDuration(300)
					.setInterpolator(new AccelerateDecelerateInterpolator())
					.start();
			tabhost.setCurrentTabByTag(steamer);
		}
	}
}
