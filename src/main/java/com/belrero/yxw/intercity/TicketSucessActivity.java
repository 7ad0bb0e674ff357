/*
 * Confirmation screen shown after a long-distance ticket has been paid for. Every value it shows
 * is read from static GlobalData state (ticketDetail, getTicketMap and result), so that state must
 * be filled before the screen opens. The confirm button clears that shared state and goes back to
 * TicketActivity.
 */
package com.belrero.yxw.intercity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.widget.BaseTitleActivity;

public class TicketSucessActivity extends BaseTitleActivity {
	Button btnComfirn;
	TextView tvTitle;
	TextView tvordernum;
	TextView tvticketnum;
	TextView tvstartaddress;
	TextView tvstarttime;
	TextView tvcar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {
		setTitle("温馨提示");
		setContentView(R.layout.ticketsucess);
		btnComfirn = (Button) findViewById(R.id.btnComfirn);
		tvticketnum = (TextView) findViewById(R.id.tvticketnum);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvcar = (TextView) findViewById(R.id.tvcar);
		tvstartaddress = (TextView) findViewById(R.id.tvstartaddress);
		tvstarttime = (TextView) findViewById(R.id.tvstarttime);
		tvordernum = (TextView) findViewById(R.id.tvordernum);

		// Requires GlobalData.ticketDetail and GlobalData.result to be set, because this method
		// reads them without null checks.
		tvTitle.setText("尊敬的用户，您已完成支付[" + GlobalData.ticketDetail.getSchStationName()
				+ "-" + GlobalData.ticketDetail.getSchDstNodeName() + "]长途客票：");
		tvticketnum.setText(GlobalData.getTicketMap.get("ticketcount"));
		tvcar.setText(GlobalData.getTicketMap.get("schcode"));
		tvstartaddress.setText(GlobalData.ticketDetail.getSchWaitStName());
		// The date and time are joined with no separator between them.
		tvstarttime.setText(GlobalData.ticketDetail.getSchDate()
				+ GlobalData.ticketDetail.getSchTime());
		tvordernum.setText(GlobalData.result.getTKOrderNo());
		btnComfirn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting every piece of order state means a later booking doesn't start with
				// this order's values.
				GlobalData.result = null;
				GlobalData.ticketDetail = null;
				GlobalData.getTicketMap.clear();
				GlobalData.getTicketTime = 0;
				GlobalData.ticketOrder = null;
				GlobalData.isSubmit = false;
				Intent i = new Intent();
				i.setClass(TicketSucessActivity.this, TicketActivity.class);
				// With SINGLE_TOP and CLEAR_TOP together, an existing TicketActivity in the task
				// is reused through onNewIntent, and the activities above it, including this one,
				// are finished.
				i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);

			}
		});

	}
}
