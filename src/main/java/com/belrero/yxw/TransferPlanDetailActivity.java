/*
 * Shows the stations of the plan picked in TransferPlanActivity, read from
 * GlobalData.listTransferStations, and offers a shareable text summary or a route map. It reuses
 * the transferplan layout and reveals its hidden button row. getShareMsg builds the share text
 * from the same static list. The home button returns to NewMainActivity.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.belrero.yxw.adapter.TransferStationAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.dialog.ShareDialog2;
import com.belrero.yxw.model.TransferStation;

import java.util.List;

public class TransferPlanDetailActivity extends BaseActivity {
	private ListView lvPlan;
	private Button btnShare, btnToMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {
		setTitle("换乘方案明细");
		setBaseContentView(R.layout.transferplan);
		setRightBtnBg(R.drawable.home);
		LinearLayout llLayout = (LinearLayout) findViewById(R.id.llhideBtn);
		llLayout.setVisibility(View.VISIBLE);
		lvPlan = (ListView) findViewById(R.id.lvPlan);
		List<TransferStation> list = GlobalData.listTransferStations;
		// No map data or bindings are passed; the station list goes in as the last argument.
		TransferStationAdapter adapter = new TransferStationAdapter(this, null,
				R.layout.template_plandetail, new String[] {}, new int[] {},
				list);
		lvPlan.setAdapter(adapter);
		btnShare = (Button) this.findViewById(R.id.btnShare);
		btnToMap = (Button) this.findViewById(R.id.btnToMap);
		btnShare.setOnClickListener(clickListener);
		btnToMap.setOnClickListener(clickListener);
		btnShare.setVisibility(View.VISIBLE);
	}

	View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnToMap:
				Intent intent = new Intent(TransferPlanDetailActivity.this,ShowRouteMapActivity.class);
				startActivity(intent);
				break;
			case R.id.btnShare:
				ShareDialog2 shareDialog = new ShareDialog2(TransferPlanDetailActivity.this);
				shareDialog.setShareMsg(getShareMsg());
				shareDialog.show();
				break;
			}
		}
	};

	@Override
	public void onRightBtnClick() {
		Intent it = new Intent();
		it.setClass(this, NewMainActivity.class);
		// SINGLE_TOP with CLEAR_TOP reuses an existing NewMainActivity and finishes the activities
		// above it, instead of stacking a new copy.
		it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		TransferPlanDetailActivity.this.startActivity(it);
	}

	/**
	 * The first station is where the rider boards and the last is the arrival. A middle station
	 * with type2 "2" is a ride, labelled bus when type is "1" and metro otherwise. The first other
	 * middle station is where the rider gets off, and later ones are walking transfers. Example:
	 * A, L1 (type2 2, type 1), B, C, L2 (type2 2, type 3), D gives board at A, ride L1 bus, get
	 * off at B, walk to C to board, ride L2 metro, arrive at D.
	 */
	private String getShareMsg() {
		String msg = "";
		List<TransferStation> list = GlobalData.listTransferStations;
		// A null list gives an empty string and a one-station list gives only the boarding text.
		// Middle stations need non-null type2 and ride stations non-null type.
		if (list != null) {
			boolean blnIsDow = false;
			for (int i = 0; i < list.size(); i++) {
				if (i == 0) {
					msg += "在" + list.get(i).getContent() + "上车";
				} else if (i == list.size() - 1) {
					msg += "到达" + list.get(i).getContent();
				} else if (list.get(i).getType2().equalsIgnoreCase("2")) {
					msg += "乘坐  " + list.get(i).getContent();
					if (list.get(i).getType().equalsIgnoreCase("1")) {
						msg += "公交";
					} else {
						msg += "地铁";
					}
				} else if (blnIsDow == false) {
					msg += "在 " + list.get(i).getContent() + " 下车";
					blnIsDow = true;
				} else {
					msg += "步行到 " + list.get(i).getContent() + " 上车";
				}
			}
		}
		return msg;
	}

	@Override
	public void onLeftBtnClick() {
		onBackPressed();
		super.onLeftBtnClick();
	}
}
