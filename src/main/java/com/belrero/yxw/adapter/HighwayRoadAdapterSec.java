/*
 * Fills rows for a list of road sections. Each real row shows a car coloured by congestion, a road
 * icon loaded by road code, the road name and an event count. Rows past the end of the data are
 * padded with blank placeholders, so at least pagerCount cells are shown. Pinned roads, whose ids
 * are in DataCache.lvfavKey, get a cancel button. Confirming its dialog starts the unLikeFav task,
 * which sends the unpin request off the UI thread and, on a success return code, drops the id from
 * DataCache.lvfavKey and calls test() on the owning activity.
 */
package com.belrero.yxw.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.yxw.HighwayInfoMainActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.entity.CompositeSpeedRoadSec;
import com.belrero.yxw.util.FileHelper;
import com.belrero.yxw.util.StringUtil;
import com.belrero.yxw.webservice.HighwayWebService;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 主界面区域具体道路
 * 
 * 
 */
public class HighwayRoadAdapterSec extends BaseAdapter {
	private LayoutInflater inflater;
	private List<CompositeSpeedRoadSec> roadList = null;
	private HighwayInfoMainActivity mContext;
	/**
	 * Web service client used only by unLikeFav to send the unpin request.
	 */
	private HighwayWebService ws = new HighwayWebService();
	/**
	 * Minimum number of cells that getCount reports; the constructor overwrites it, so the 10 here
	 * holds only until then.
	 */
	private int pagerCount=10;

	public HighwayRoadAdapterSec(HighwayInfoMainActivity mContext,
			List<CompositeSpeedRoadSec> roadList, int count) {
		this.mContext = mContext;
		this.roadList = roadList;
		this.inflater = LayoutInflater.from(mContext);
		this.pagerCount=count;
	}

	/**
	 * Returns pagerCount when the list has no more than pagerCount items, and the list size
	 * otherwise; e.g. with pagerCount 10, 7 roads give 10 cells (positions 7 to 9 become
	 * placeholders) and 12 roads give 12.
	 */
	@Override
	public int getCount() {
		boolean m = roadList == null ? false : true;
		boolean n = roadList.size() > pagerCount ? false : true;// 数据不足一页时，按一页的数量显示
		return m & n ? pagerCount : roadList.size();
	}

	@Override
	public Object getItem(int position) {
		return roadList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates a new row on every call and ignores convertView, so each row's listeners and
	 * visibility start from the layout's defaults; positions below the list size get road data and
	 * higher positions become empty placeholders.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The holder lives only for this call and is never stored as the view's tag; the dialog's
		// confirm listener reaches btnfav through it.
		ViewHolder holder = new ViewHolder();
		if (position < roadList.size()) {
			final CompositeSpeedRoadSec roadSec = roadList.get(position);// 当前区域的数据
			convertView = inflater.inflate(R.layout.item_highway_road, null);
			holder.roadIcon = (ImageView) convertView
					.findViewById(R.id.roadicon);
			holder.roadName = (TextView) convertView
					.findViewById(R.id.roadname);
			holder.car = (ImageView) convertView.findViewById(R.id.car);
			holder.eventType = (ImageView) convertView
					.findViewById(R.id.eventtype);
			holder.eventTypeCount = (TextView) convertView
					.findViewById(R.id.eventypecount);
			holder.buttonspaceleft = (Button) convertView
					.findViewById(R.id.buttonspaceleft);
			holder.buttonspaceright = (Button) convertView
					.findViewById(R.id.buttonspaceright);
			holder.btnfav = (Button) convertView.findViewById(R.id.buttonfav);
			holder.cancel_top = (ImageView) convertView
					.findViewById(R.id.cancal_top);

			// 已置顶的道路显示取消按钮
			if (DataCache.lvfavKey.contains(roadSec.get_idField() + "")) {// 包括
				// Ids are matched as strings (get_idField() + ""), the same form unLikeFav later
				// removes from the cache.
				holder.cancel_top.setVisibility(View.VISIBLE);
			}

			{// 取消收藏
				holder.cancel_top.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new AlertDialog.Builder(mContext)
								.setTitle("")
								.setMessage("")
								.setNegativeButton("",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
											}
										})
								.setPositiveButton("",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// Confirming hides the favourite button at once,
												// before the server answers, then starts the unpin
												// request for this road; the negative button does
												// nothing.
												holder.btnfav
														.setVisibility(View.INVISIBLE);
												new unLikeFav()
														.execute(roadSec);
											}
										}).show();
					}
				});
			}
			// Even positions drop the right spacer and odd positions drop the left one, so
			// alternating cells keep spacing on opposite sides.
			if (position % 2 == 0) {
				holder.buttonspaceright.setVisibility(View.GONE);
			} else {
				holder.buttonspaceleft.setVisibility(View.GONE);
			}

			// 显示拥堵状态
			if (roadSec.get_roStatusField() == 0) {// 红色
				holder.car.setImageResource(R.drawable.redcar);
			} else if (roadSec.get_roStatusField() == 1) {// 黄色
				holder.car.setImageResource(R.drawable.yellowcar);
			} else if (roadSec.get_roStatusField() == 2) {
				// Status 2 also uses the yellow car; every value other than 0, 1 and 2 falls
				// through to green.
				holder.car.setImageResource(R.drawable.yellowcar);
			} else {// 绿色
				holder.car.setImageResource(R.drawable.greencar);
			}
			// 显示高速图标
			try {
				// The road code names the icon file, which is looked up in lower case; a blank
				// code, a missing bitmap or any exception (such as trim() on a null code) hides
				// the icon instead.
				String imgIconFlag = roadSec.get_roadCodeField();
				if (!imgIconFlag.trim().equals("")) {
					Bitmap bitmap = FileHelper.GetBitmapByFileName(mContext,
							imgIconFlag.toLowerCase());
					if (bitmap == null) {
						holder.roadIcon.setVisibility(View.INVISIBLE);
					} else {
						holder.roadIcon.setImageBitmap(bitmap);
					}

				} else {
					holder.roadIcon.setVisibility(View.INVISIBLE);
				}
			} catch (Exception e) {
				holder.roadIcon.setVisibility(View.INVISIBLE);
			}
			holder.roadName.setText(roadSec.get_roadNameField());
			if (roadSec.get_eventCount() > 0) {// 事件
				// The icon and count appear only for a positive event count; with zero events both
				// are hidden.
				holder.eventType.setVisibility(View.VISIBLE);
				holder.eventTypeCount.setVisibility(View.VISIBLE);
				holder.eventTypeCount.setText(roadSec.get_eventCount() + "");
			} else {
				holder.eventType.setVisibility(View.INVISIBLE);
				holder.eventTypeCount.setVisibility(View.INVISIBLE);
			}
			// The row's tag is the road entity itself rather than a holder, so code that reads the
			// tag gets the data behind the row.
			convertView.setTag(roadSec);
		} else {
			// 向空格位置（站位）添加图标
			convertView = inflater.inflate(R.layout.item_highway_road, null);
			holder.roadIcon = (ImageView) convertView
					.findViewById(R.id.roadicon);
			holder.car = (ImageView) convertView.findViewById(R.id.car);
			holder.eventType = (ImageView) convertView
					.findViewById(R.id.eventtype);
			// Placeholder cells keep the layout but hide its icon, car and event images; the name
			// text stays as the layout defines it.
			holder.roadIcon.setVisibility(View.INVISIBLE);
			holder.car.setVisibility(View.INVISIBLE);
			holder.eventType.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	private class ViewHolder {
		ImageView roadIcon;
		TextView roadName;
		ImageView car;
		ImageView eventType;
		TextView eventTypeCount;
		Button buttonspaceleft;
		Button buttonspaceright;
		Button btnfav;
		ImageView cancel_top;
	}

	/**
	 * Unpins one road section: doInBackground sends the request and remembers the entity, then
	 * onPostExecute runs on the UI thread and updates the cache and the activity.
	 */
	class unLikeFav extends
			AsyncTask<CompositeSpeedRoadSec, Integer, JSONObject> {
		CompositeSpeedRoadSec item = null;

		@Override
		protected JSONObject doInBackground(CompositeSpeedRoadSec... params) {
			// Sends action code "2" with the road's id under DataCache.mobile; item is kept so
			// that onPostExecute knows which id to drop.
			JSONObject favJsonObject = ws.modifySpeedTop(DataCache.mobile,// 取消收藏
					String.valueOf(params[0].get_idField()), "2");// 2-取消置顶

			item = params[0];
			return favJsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			// A null result gets a toast; a result whose status check fails is dropped without any
			// message.
			if (result == null) {
				Toast.makeText(mContext, "", 3000).show();
			} else {
				if (StringUtil.GetJsonStatu(result)) {
					try {
						JSONObject dataJsonObject = result
								.getJSONObject("data");
						// Only returnCode "0" counts as success: the id leaves DataCache.lvfavKey
						// and the activity's test() runs. Any other code shows the server's
						// returnMsg instead.
						if (StringUtil.GetString(dataJsonObject, "returnCode")
								.equals("0")) {
							Toast.makeText(mContext, "", 3000)
									.show();
							DataCache.lvfavKey.remove(item.get_idField() + "");
							mContext.test();
						} else {
							Toast.makeText(
									mContext,
									StringUtil.GetString(dataJsonObject,
											"returnMsg"), 3000)
									.show();
						}
					} catch (JSONException e) {
						// A response without a data object ends here with only a stack trace, and
						// the cache is left unchanged.
						e.printStackTrace();
					}
				}
			}

		}
	}
}
