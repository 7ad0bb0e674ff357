/*
 * A search form for ferries where one end of the trip is always Shenzhen. Tapping the start or end
 * dock opens AutoCompleteActivity for a result: request 11 for the start dock, and request 12 for
 * the end dock, which also passes the chosen start dock. The result name is written back into the
 * matching SpinnerView. The radio group switches the city label between arrival and departure.
 * Search reads that label's text to decide the trip's direction and then opens SelectShipActivity.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.BaseOnClickEvent;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.widget.SpinnerView;

public class SteamShipActivity extends BaseActivity implements OnClickListener{

	RadioGroup rbgFromTo;
	TextView tvCity;
	Button btnSearch;
	SpinnerView svStartDock,svEndDock;
	/**
	 * Records which dock picker was opened last: 1 for the start dock, 2 for the end dock.
	 */
	int tag = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.steamship);
		setTitle("港澳轮船");
		// btnRight comes from BaseActivity; it is hidden because this screen has no right action.
		btnRight.setVisibility(View.INVISIBLE);
		setLeftBtnBg(R.drawable.ic_exit);
		inite();
	}
	private void inite() {
		
		svStartDock = (SpinnerView) findViewById(R.id.svStartDock);
		svEndDock = (SpinnerView) findViewById(R.id.svEndDock);
		btnSearch = (Button) findViewById(R.id.btnSearch);
		rbgFromTo = (RadioGroup) findViewById(R.id.rbgFromTo);
		rbgFromTo.setOnCheckedChangeListener(listener);
		tvCity = (TextView) findViewById(R.id.tvCity);
		
		svStartDock.setSpinnerViewOnClickListener(baseOnClickEvent);
		svEndDock.setSpinnerViewOnClickListener(baseOnClickEvent);
		btnSearch.setOnClickListener(this);
	}
	RadioGroup.OnCheckedChangeListener listener = new RadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(RadioGroup arg0, int arg1) {
			switch (arg1) {
			case R.id.rbBegin:
				// rbBegin means the trip leaves Shenzhen, so the picked city is the arrival city.
				// onClick compares these exact label strings, so they must stay identical in both
				// places.
				tvCity.setText("到达城市");
				break;
			case R.id.rbEnd:
				tvCity.setText("出发城市");
				break;

			default:
				break;
			}
		}
	};
	@Override
	public void onLeftBtnClick() {
		super.onLeftBtnClick();
		goBack();
	}
	private final BaseOnClickEvent baseOnClickEvent = new BaseOnClickEvent() {
		
		@Override
		public void onclick(View v) {
			Intent intent = null;
			switch (v.getId()) {
			case R.id.svStartDock:
				tag = 1;
				intent = new Intent(SteamShipActivity.this,
						AutoCompleteActivity.class);
				// The int extra selects the picker's list. Request codes 11 and 12 must match the
				// cases in onActivityResult.
				intent.putExtra("AUtOCOMPLETE_TYLENAME", 11);
				startActivityForResult(intent, 11);
				break;
			case R.id.svEndDock:
				tag = 2;
				intent = new Intent(SteamShipActivity.this,
						AutoCompleteActivity.class);
				intent.putExtra("AUtOCOMPLETE_TYLENAME", 12);
				// Sends the trimmed start dock so the end dock picker knows what is already
				// chosen.
				intent.putExtra("DOCK_NAME", svStartDock.getText().toString().trim());
				startActivityForResult(intent, 12);
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results other than RESULT_OK leave both fields as they were, and super is called only on
		// OK.
		if (resultCode == RESULT_OK) {

			switch (requestCode) {
			case 11:
				// Any exception, including one from a null data intent, is swallowed and the dock
				// text is left unchanged.
				try {
					String name = data
							.getStringExtra("AUtOCOMPLETE_REBACK_NAME");
					svStartDock.setText(name);
				} catch (Exception e) {

				}
				break;
			
			case 12:
				try {
					String name = data
							.getStringExtra("AUtOCOMPLETE_REBACK_NAME");
					svEndDock.setText(name);

				} catch (Exception e) {

				}
				break;
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btnSearch:
			// Only the end dock is required; the start dock is not checked before searching.
			if(svEndDock.getText().toString().equals("")){
				DialogHelper.showTost(this, "请选择到达城市");
			}else{
				Intent intent = new Intent(this,SelectShipActivity.class);
				// Direction comes from the label text: with "出发城市" and an end dock of Hong Kong,
				// the search is start=Hong Kong, end=深圳. Otherwise Shenzhen is the start.
				if(tvCity.getText().toString().equals("出发城市")){
					intent.putExtra("start", svEndDock.getText().toString());
					intent.putExtra("end", "深圳");
				}else{
					intent.putExtra("start", "深圳");
					intent.putExtra("end", svEndDock.getText().toString());
				}
				
				startActivity(intent);
			}
			break;

		default:
			break;
		}
	}
	
}
