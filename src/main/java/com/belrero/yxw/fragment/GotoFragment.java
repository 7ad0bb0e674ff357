/*
 * Shows one nearby bus station as a page: a broadcast with the action goto_station fills in the
 * station name, code, coordinates and distance, and the page's buttons hand those values on to
 * other screens. Clicking the header opens the station screen, the image button opens the transfer
 * planner with the station as its destination, and each list row opens that line's detail. The
 * list adapter shows at most three lines and asks HttpManager for each row's next arrival, writing
 * the answer into both the row and the item. The receiver is registered in onCreate and removed in
 * onDestroy.
 */
package com.belrero.yxw.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yxw.BusStationActivity_;
import com.belrero.yxw.LineDetailActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.TransferActivity_;
import com.belrero.yxw.bean.StationLineItem;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.view.PageView;

import java.util.List;
import java.util.Map;

public class GotoFragment extends Fragment {
	private View view;
	private RelativeLayout rl_details;
	private ListView lsv_line;
	private TextView line_name;
	private TextView line_count;
	private TextView tv_km;
	private List<StationLineItem> stationLineItems;
	private gotoAdapter gotoadapter;
	private gotoBroadcast gotoreceiver;
	/**
	 * Pager set through setHoder; it may be null, so each use checks it before scrolling back to
	 * the first page.
	 */
	PageView horizontalScrollView1;
	/**
	 * Station code and name from the latest goto_station broadcast; null until one arrives, and
	 * read by the click handlers and by each row's reach-time request.
	 */
	private String stcode;
	private String stationName;
	HttpManager http;
	private ImageView iv_dao_zhe;
	/**
	 * Destination coordinates in degrees from the broadcast's lat and lon extras, 0 when an extra
	 * is absent.
	 */
	private double lat;
	private double lon;
	/**
	 * Start coordinates, passed unchanged to the transfer screen as doubles.
	 */
	private double slatitude;
	private double slongitude;
	/**
	 * Message code the handler answers by rebuilding the list.
	 */
	public static final int GO_TO_THIS=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver writes tv_km and line_name, which are only looked up in onCreateView, so
		// the view must exist before the first goto_station broadcast is handled.
		register();
	}

	public void setHoder(PageView horizontalScrollView1) {
		this.horizontalScrollView1 = horizontalScrollView1;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_go_to, container, false);
		LogUtils.i("go-to-----" + view);
		LogUtils.i("view.getWidth()-----" + view.getWidth());
		// Display width minus 40 pixels, e.g. 720 gives 680, set as the minimum width of both the
		// root view and the inner layout.
		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth() - 40;
		LogUtils.i("getActivity.getWidth()-----" + width);
		RelativeLayout re_width = (RelativeLayout) view.findViewById(R.id.width);
		view.setMinimumWidth(width);
		re_width.setMinimumWidth(width);
		getViews(view);
		http = new HttpManager(getActivity());
		rl_details.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Coordinates are passed as 0 here; startBusStationActivity sends only the name
				// and code.
				startBusStationActivity(stationName, stcode, 0, 0);
			}
		});

		iv_dao_zhe.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				// The transfer screen takes the destination in microdegrees as ints, e.g. 30.5
				// degrees becomes 30500000, while the start point stays in degrees as doubles.
				int longitude = (int) (lon * 1e6);
				int latitude = (int) (lat * 1e6);
				Intent intent = TransferActivity_.intent(getActivity()).get();
				intent.putExtra("slatitude", slatitude);
				intent.putExtra("slongitude", slongitude);
				intent.putExtra("endStationName", stationName);
				intent.putExtra("elongitude", longitude);
				intent.putExtra("elatitude", latitude);
				intent.putExtra("autoSearch", true);
				intent.putExtra("isShowHome", true);
				startActivity(intent);
			}
		});

		// Resets the pager to its first page each time the view is built.
		if (horizontalScrollView1 != null) {
			horizontalScrollView1.smoothScrollTo(0, 0);
			LogUtils.i("滚动到最前面");
		}

		return view;
	}

	private void startBusStationActivity(String stationName, String stcode,
			int sLat, int sLon) {
		Intent intent = BusStationActivity_.intent(getActivity()).get();
		intent.putExtra("stationName", stationName);
		intent.putExtra("stationId", stcode);
		intent.putExtra("ISFROMBUSTRANSFER", false);
		// Started through the activity with request code 1, so the result goes to the activity's
		// onActivityResult rather than this fragment's.
		getActivity().startActivityForResult(intent, 1);
	}

	@SuppressLint("HandlerLeak")
	private Handler han = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case GO_TO_THIS:
				setListView();
			default:
				break;
			}
		}
	};
	
	
	/**
	 * Builds a fresh adapter over the current stationLineItems each time; the count text is set
	 * only when the list is non-null.
	 */
	protected void setListView() {
		if (stationLineItems != null)
			line_count.setText("途径" + stationLineItems.size() + "条路线");

		gotoadapter = new gotoAdapter(stationLineItems, getActivity());
		lsv_line.setAdapter(gotoadapter);
		gotoadapter.notifyDataSetChanged();
		LogUtils.i("刷新");
	}

	/**
	 * Must run before onCreateView sets the click listeners, since they use rl_details and
	 * iv_dao_zhe.
	 */
	private void getViews(View view) {
		iv_dao_zhe = (ImageView) view.findViewById(R.id.iv_dao_zhe);
		lsv_line = (ListView) view.findViewById(R.id.listView1);
		line_name = (TextView) view.findViewById(R.id.line_name);
		line_count = (TextView) view.findViewById(R.id.textView3);
		tv_km = (TextView) view.findViewById(R.id.tv_km);
		rl_details = (RelativeLayout) view.findViewById(R.id.relativeLayout2);
		lsv_line.setFocusable(false);
	}


	/**
	 * Registers on the host activity, so onDestroy has to unregister through that same activity.
	 */
	private void register() {
		gotoreceiver = new gotoBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction("goto_station");
		getActivity().registerReceiver(gotoreceiver, filter);
	}

	// 广播
	class gotoBroadcast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("goto_station")) {
				stationName = intent.getStringExtra("stationName");
				stcode = intent.getStringExtra("stcode");
				// The distance is cut to whole metres; missing extras fall back to 0.
				int dis = (int) intent.getDoubleExtra("dis", 0);
				lat = intent.getDoubleExtra("lat", 0);
				lon = intent.getDoubleExtra("lon", 0);
				slatitude = intent.getDoubleExtra("slatitude", 0);
				slongitude = intent.getDoubleExtra("slongitude", 0);
				LogUtils.i("slatitude==" + slatitude + "---slongitude==" + slongitude);
				// Above 1000 it shows whole kilometres by integer division, e.g. 2750 becomes 2km,
				// while exactly 1000 still shows 1000m.
				if (dis > 1000) {
					tv_km.setText(dis / 1000 + "km");
				} else {
					tv_km.setText(dis + "m");
				}
				line_name.setText(stationName);
			}
			// Runs for every broadcast this receiver gets, outside the action check.
			if (horizontalScrollView1 != null) {
				horizontalScrollView1.smoothScrollTo(0, 0);
				LogUtils.i("滚动到最前面");
			}
		}
	}

	/**
	 * Keeps its own reference to the list it was built with, separate from the fragment's field.
	 */
	class gotoAdapter extends BaseAdapter {

		class ViewHoder {
			int tag;
			TextView site_name; // 线路名称
			TextView qidian; // 起点
			TextView zhongdian; // 终点
			TextView line_tiem; // 到达时间
		}

		private LayoutInflater inflater;
		private List<StationLineItem> stationLineItems;
		private Context context;

		public gotoAdapter(List<StationLineItem> stationLineItems,
				Context context) {
			super();
			this.stationLineItems = stationLineItems;
			this.context = context;
			inflater = LayoutInflater.from(context);

		}

		@Override
		public int getCount() {
			// Caps the rows at three: five items show three rows, two items show two.
			return stationLineItems.size()<=3?stationLineItems.size():3;
		}

		@Override
		public Object getItem(int position) {
			return stationLineItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through the holder and stores the row position in it, so the shared
		 * click listener can find the item; each bind starts a new arrival-time request.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHoder viewHoder;
			if (convertView == null) {
				viewHoder = new ViewHoder();
				convertView = inflater.inflate(R.layout.lsv_goto_line_item,
						null);
				viewHoder.site_name = (TextView) convertView.findViewById(R.id.site_name);
				viewHoder.qidian = (TextView) convertView.findViewById(R.id.qidian);
				viewHoder.zhongdian = (TextView) convertView
						.findViewById(R.id.zhongdian);
				viewHoder.line_tiem = (TextView) convertView
						.findViewById(R.id.line_tiem);
				convertView.setTag(viewHoder);
				// One listener per created row, attached once; it reads the position from the
				// holder, which is updated on every rebind.
				convertView.setOnClickListener(new StopBoardOnClick());

			} else {
				viewHoder = (ViewHoder) convertView.getTag();
			}
			viewHoder.tag = position;
			StationLineItem stat = stationLineItems.get(position);
			viewHoder.site_name.setText(stat.getLineName() + "路");
			viewHoder.qidian.setText("起：" + stat.getStartStation());
			viewHoder.qidian.setSelected(false);
			viewHoder.zhongdian.setSelected(false);
			viewHoder.zhongdian.setText("终：" + stat.getEndStation());

			// Placeholder shown until the request below answers.
			viewHoder.line_tiem.setText("3站");
			// Asks for the fragment's station with direction 1; the listener keeps this holder and
			// item so the answer updates both.
			http.getMinReachTime(stationName, stat.getLineName(),  1,new ReachTimeInfoListener(viewHoder, stat));
			return convertView;
		}

		class StopBoardOnClick implements OnClickListener {

			@Override
			public void onClick(View view) {
				ViewHoder viewHoder = (ViewHoder) view.getTag();
				StationLineItem stat = stationLineItems.get(viewHoder.tag);
				startBusStationActivity(stationName, stat.getLineName());
			}

		}

		/**
		 * Opens the line detail for the row's line, waiting at the current station in direction 1;
		 * started with request code 0 through the adapter's context, which must therefore be an
		 * Activity.
		 */
		private void startBusStationActivity(String stationName, String lineName) {
			Intent intent = LineDetailActivity_.intent(context).get();
			intent.putExtra("lineName", lineName);
			intent.putExtra("waitingStation", stationName);
			intent.putExtra("direction", 1);
			intent.putExtra("ISFROMBUSTRANSFER", false);
			Activity activity = (Activity) context;
			activity.startActivityForResult(intent, 0);
		}

		private class ReachTimeInfoListener implements
				DataListener<Map<String, String>> {
			private final ViewHoder holder;
			private final StationLineItem item;

			public ReachTimeInfoListener(ViewHoder holder, StationLineItem item) {
				this.holder = holder;
				this.item = item;

			}

			@Override
			public void onSuccess(Map<String, String> map) {

				// timeCost is divided by 60 with integer division, e.g. staNum 4 and timeCost 450
				// give 4站约7分钟.
				String staNum = map.get("staNum");
				String timeCost = map.get("timeCost");
				int stationtimeCost = Integer.parseInt(timeCost);
				stationtimeCost = stationtimeCost / 60;
				String arrivingInfo = String
						.valueOf(String.valueOf(staNum) + "站约"
								+ stationtimeCost + "分钟");
				item.setReachTime(arrivingInfo);
				holder.line_tiem.setText(String.valueOf(arrivingInfo));
			}

			@Override
			public void onFailure(Throwable throwable, int errorNo, String strMsg) {
				// Codes 1 and 4 both show waiting for departure, 2 shows loading and 3 shows
				// already passed; any other code leaves the previous text.
				if (2 == errorNo) {
					item.setReachTime("加载中...");
					holder.line_tiem.setText("加载中...");
				}
				if (1 == errorNo) {
					item.setReachTime("等待发车...");
					holder.line_tiem.setText("等待发车...");
				}

				if (3 == errorNo) {
					item.setReachTime("车辆已过站");
					holder.line_tiem.setText("车辆已过站");
				}
				if (4 == errorNo) {
					item.setReachTime("等待发车...");
					holder.line_tiem.setText("等待发车...");
				}

			}
		}
	}

	@Override
	public void onDestroy() {
		// Unregisters through the activity used in register, before the superclass tears down.
		getActivity().unregisterReceiver(gotoreceiver);
		super.onDestroy();
	}
}
