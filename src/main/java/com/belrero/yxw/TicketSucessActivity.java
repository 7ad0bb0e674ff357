/*
 * Confirms a completed ticket payment by filling its labels from state that earlier purchase steps
 * left in GlobalData: the chosen bus in ticketDetail, the count and schedule code in getTicketMap,
 * and the order number in result. The confirm button clears all of that shared state and returns
 * to TicketActivity.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;

/**
 * 长途票务提交 成功界面
 */
public class TicketSucessActivity extends BaseActivity {
	Button btnComfirn;
	TextView tvticketnum;
	TextView tvTitle;
	TextView tvcar;
	TextView tvstartaddress;
	TextView tvstarttime;
	TextView tvordernum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {
		setTitle("温馨提示");

		setBaseContentView(R.layout.ticketsucess);

		btnComfirn = (Button) findViewById(R.id.btnComfirn);
		tvticketnum = (TextView) findViewById(R.id.tvticketnum);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvcar = (TextView) findViewById(R.id.tvcar);
		tvstartaddress = (TextView) findViewById(R.id.tvstartaddress);
		tvstarttime = (TextView) findViewById(R.id.tvstarttime);
		tvordernum = (TextView) findViewById(R.id.tvordernum);

		// Hides the back button, so the confirm button is the intended way out of this screen.
		btnLeft.setVisibility(View.GONE);
		tvTitle.getText().toString();

		// ticketDetail and result must both be set before this screen opens, because their getters
		// are called here directly.
		tvTitle.setText("尊敬的用户，您已完成支付["
				+ GlobalData.ticketDetail.getSchStationName() + "-"
				+ GlobalData.ticketDetail.getSchDstNodeName() + "]长途客票：");

		tvticketnum.setText(GlobalData.getTicketMap.get("ticketcount"));
		tvcar.setText(GlobalData.getTicketMap.get("schcode"));
		tvstartaddress.setText(GlobalData.ticketDetail.getSchWaitStName());
		tvstarttime.setText(GlobalData.ticketDetail.getSchDate()
				+ GlobalData.ticketDetail.getSchTime());
		tvordernum.setText(GlobalData.result.getTKOrderNo());

		btnComfirn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The state is reset before leaving so that the next purchase starts empty.
				GlobalData.result = null;
				GlobalData.ticketDetail = null;
				GlobalData.getTicketMap.clear();
				GlobalData.getTicketTime = 0;
				GlobalData.ticketOrder = null;
				GlobalData.isSubmit = false;
				
				Intent intent = new Intent();
				intent.setClass(TicketSucessActivity.this, TicketActivity.class);
				// Together with CLEAR_TOP, this brings an existing TicketActivity forward and
				// finishes the activities above it instead of creating a new instance.
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
	}
}
