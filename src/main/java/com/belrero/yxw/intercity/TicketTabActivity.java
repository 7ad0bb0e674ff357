/*
 * Hosts two tabs in a TabHost, each showing a whole activity. Two header text views and a sliding
 * bar image are kept in step with the selected tab. Clicking a header animates the bar and
 * switches tabs by tag. The TabHost then calls onTabChanged, which swaps the highlighted header
 * background. The tab tags are the localized strings read in initResource, so initResource must
 * run before init.
 */
package com.belrero.yxw.intercity;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.nineoldandroids.view.ViewPropertyAnimator;
import com.belrero.yxw.R;

public class TicketTabActivity extends TabActivity implements
		TabHost.OnTabChangeListener {

	/**
	 * Static, so it outlives this instance and points at the last created activity's bar.
	 */
	private static ImageView ivSelectedBar;
	private TextView tvTicketActivity, tvSHBusActivity;

	/**
	 * Public and static, so it can be reached without an instance; it holds the host of the most
	 * recently created activity.
	 */
	public static TabHost tabhost;
	/**
	 * Used as both the tag and the label of the tab that hosts TicketActivity.
	 */
	private String sh_bus;
	/**
	 * Used as both the tag and the label of the tab that hosts SHBusActivity_.
	 */
	private String ticket;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ticket_tab);
		initResource();
		init();
	}

	private void init() {
		tvTicketActivity = (TextView) findViewById(R.id.tvTicketActivity);
		tvSHBusActivity = (TextView) findViewById(R.id.tvSHBusActivity);
		ivSelectedBar = (ImageView) findViewById(R.id.ivSelectedBar);
		tvTicketActivity.setOnClickListener(new TicketActivityClick());
		tvSHBusActivity.setOnClickListener(new ticketclick());

		// getTabHost needs the layout to contain a TabHost with the id android:id/tabhost.
		tabhost = getTabHost();
		tabhost.setOnTabChangedListener(this);
		tabhost.addTab(tabhost
				.newTabSpec(sh_bus)
				.setIndicator(sh_bus)
				.setContent(new Intent(this, TicketActivity.class)));

		tabhost.addTab(tabhost
				.newTabSpec(ticket)
				.setIndicator(ticket)
				.setContent(new Intent(this, SHBusActivity_.class)));
		// Highlights the header of whichever tab is current once both tabs have been added.
		switch (tabhost.getCurrentTab()) {
		case 0:
			tvTicketActivity.setBackgroundDrawable(getResources()
					.getDrawable(R.drawable.titlebar_new));
			break;
		case 1:
			tvSHBusActivity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar_new));
			break;
		}
	}

	private void initResource() {
		sh_bus = getString(R.string.sh_bus);
		ticket = getString(R.string.ticket);
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onTabChanged(String tabId) {
		// Switches on the current index instead of tabId, and indexes 0 and 1 follow the order in
		// which the tabs were added. Indexes 2 and 3 leave both headers unhighlighted.
		switch (tabhost.getCurrentTab()) {
		case 0:
			tvTicketActivity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar_new));
			tvSHBusActivity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar));
			break;
		case 1:
			tvSHBusActivity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar_new));
			tvTicketActivity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar));
			break;
		case 2:
			tvSHBusActivity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar));
			tvTicketActivity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar));
			break;
		case 3:
			tvSHBusActivity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar));
			tvTicketActivity.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.titlebar));

			break;
		}
	}

	private class TicketActivityClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Slides the bar one bar-width to the right over 300 ms, easing in and out.
			ViewPropertyAnimator
					.animate(ivSelectedBar)
					.x(ivSelectedBar.getWidth())
					.setDuration(300)
					.setInterpolator(
							new AccelerateDecelerateInterpolator()).start();
			// Switching by tag makes the TabHost call onTabChanged, which updates the header
			// backgrounds.
			tabhost.setCurrentTabByTag(sh_bus);

		}
	}

	private class ticketclick implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Slides the bar back to x = 0 with the same timing as the other header.
			ViewPropertyAnimator
					.animate(ivSelectedBar)
					.x(0)
					.setDuration(300)
					.setInterpolator(
							new AccelerateDecelerateInterpolator()).start();
			// As with the other header, the tab switch triggers onTabChanged.
			tabhost.setCurrentTabByTag(ticket);

		}

	}
}
