/*
 * Requests transit transfer plans between two coordinate pairs passed as intent extras and lists
 * them. Tapping a plan passes its details to TransferPlanDetailActivity through static GlobalData
 * fields. init reads the extras and starts AsyncWS.busChangeRoute with asyncHandler, whose onStart
 * and onFinish open and close a progress dialog. On a good status the same response is parsed
 * twice: Json2EntitiesUtil.getTripPlan builds routeList for display, and JsonUtil.fromJson builds
 * dataList of TransferResult. The click handler indexes both lists by the same position, so they
 * must match in length and order.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.adapter.BusTransferAdapter;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.model.TransferResult;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.YxwJsonUtil;
import com.belrero.yxw.webservice.AsyncWS;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TransferPlanActivity extends BaseActivity {

	private String typ1, typ2, startx, starty, endx, endy;

	private ListView lvPlan;
	private List<Map<String, Object>> routeList;
	private List<TransferResult> dataList;
	private BusTransferAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	void init() {
		setTitle("换乘方案");
		setBaseContentView(R.layout.transferplan);
		// getExtras() is null for an intent without extras, so the launching intent must carry all
		// six values.
		typ1 = this.getIntent().getExtras().getString("typ1");
		typ2 = this.getIntent().getExtras().getString("typ2");
		startx = this.getIntent().getExtras().getString("startx");
		starty = this.getIntent().getExtras().getString("starty");
		endx = this.getIntent().getExtras().getString("endx");
		endy = this.getIntent().getExtras().getString("endy");
		lvPlan = (ListView) findViewById(R.id.lvPlan);
		lvPlan.setOnItemClickListener(itemClickListener);
		AsyncWS asyncWS = new AsyncWS();
		asyncWS.busChangeRoute(startx, starty, endx, endy, typ1, typ2,
				asyncHandler);

	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The detail screen reads these statics instead of intent extras, so they must be set
			// before startActivity.
			GlobalData.Points = (List) routeList.get(position).get("shapelinks");
			TransferResult result = dataList.get(position);
			GlobalData.listTransferStations = result.getBuslist();
			Intent it = new Intent(TransferPlanActivity.this,
					TransferPlanDetailActivity.class);

			startActivity(it);
		}

	};

	JsonHttpResponseHandler asyncHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			DialogHelper.showProgressDialog(TransferPlanActivity.this, "查询中，请稍后");
		}

		@Override
		public void onFinish() {
			DialogHelper.closeProgressDialog();
		}

		@Override
		public void onSuccess(JSONObject content) {
			try {
				if (YxwJsonUtil.GetJsonStatu(content)) {
					routeList = Json2EntitiesUtil.getTripPlan(content);
					// The anonymous TypeToken subclass keeps the generic List<TransferResult> type
					// that fromJson needs; a plain class literal would lose the element type.
					Type lisType = new TypeToken<List<TransferResult>>() {
					}.getType();
					 dataList = (List<TransferResult>) JsonUtil.fromJson(
							content, lisType);
					// Binds each routeList map's "head", "tip" and "content" entries to the
					// sequence, plan-info and route text views.
					adapter = new BusTransferAdapter(
							TransferPlanActivity.this, routeList,
							R.layout.template_transferplan, new String[] {
									"head", "tip", "content" }, new int[] {
									R.id.tvSeq, R.id.tvPlanInfo,
									R.id.tvRoutes });
					lvPlan.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@Override
		public void onFailure(Throwable error) {
			DialogHelper.showTost(TransferPlanActivity.this, "查询不到换乘方案！");
		}
	};

	@Override
	public void onLeftBtnClick() {
		System.gc();
		onBackPressed();
		super.onLeftBtnClick();
	}

}
