/*
 * Shows the ticket-buying notice and lets the user accept it, which opens TicketInfoActivity, or
 * decline it, which acts like the back key.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.intercity.TicketInfoActivity;

public class BuyTicketIntructionActivity extends BaseActivity {

	private Button btnagree;
	private Button btnnotagree;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {
		setTitle("购票需知");
		btnLeft.setVisibility(View.GONE);
		this.setBaseContentView(R.layout.buyticketintruction);
		btnagree = (Button) findViewById(R.id.btnagree);
		btnnotagree = (Button) findViewById(R.id.btnnotagree);
		btnagree.setOnClickListener(clickListener);
		btnnotagree.setOnClickListener(clickListener);
	}

	/**
	 * Both buttons share this listener, which is created when the activity is constructed, so it
	 * exists before init attaches it. The switch on the view id picks the action.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnagree:
				Intent intent = new Intent(BuyTicketIntructionActivity.this,
						TicketInfoActivity.class);
				startActivity(intent);
				break;
			case R.id.btnnotagree:
				onBackPressed();
				break;
			}

		}
	};
}
