/*
 * Lets a user file a traffic report made of a location, one of seven event types and free text. On
 * creation it shows a default type, asks a web service for the report categories, and geocodes the
 * stored point on a worker thread. That thread posts back through a Handler to update the location
 * label. Tapping the type label opens a single-choice dialog, and the commit button sends the
 * coordinates, address, type and text to the event service; the screen closes when the reply's
 * status is good. Two RadioGroup listeners and a checkable list adapter are also defined.
 */
package com.belrero.yxw;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.belrero.http.JsonHttpResponseHandler;
import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.common.SysApplication;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.BaoliaoEventWS;
import com.belrero.yxw.webservice.EventWS;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一键报料
 */
public class AlarmActivity extends BaseActivity implements View.OnClickListener {
	Button btnPhoto,btnCommit;
	private ProgressBar pbLoaded;
	/**
	 * Set to false by the first usable location fix, so later fixes do not start another geocode.
	 */
	private boolean isFirstLoad = true;
	/**
	 * Written on the geocoding thread and read on the UI thread after message 1; it stays null
	 * until a lookup succeeds and is sent as-is with the report.
	 */
	private String addressName;
	private Geocoder coder;
	TextView tvLocation,tvEventType;
	private EditText etText;
	
	private GridView lV;
	
	/**
	 * Eight slots; the category reply writes its descriptions into them by position.
	 */
	private RadioButton[] rbsButtons;
	/**
	 * Positions in this array are used both for the default type and for the dialog's chosen item.
	 */
	String[] names = { "道路养护管理", "交通设施管理", "公共设施管理","慢行交通管理","路政执法管理","停车拥堵管理", "交通诉求服务"};
	private RadioGroup rg1,rg2;
	String eventypeString;
	/** 用来保存某item是否checked */
	private final HashMap<Integer, Boolean> checkedMap = new HashMap<Integer, Boolean>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.alarm);
		setTitle("一键报料");
		setLeftBtnBg(R.drawable.ic_exit);
		btnRight.setVisibility(View.INVISIBLE);
		SysApplication.getInstance().addActivity(this);
		init();	
		loadAddress();
	}
	
	private void init(){
		coder= new Geocoder(this);
		btnCommit=(Button)findViewById(R.id.btnCommit);
		pbLoaded=(ProgressBar)findViewById(R.id.pbLoaded);
		tvLocation=(TextView)findViewById(R.id.tvLocation);
		tvEventType=(TextView)findViewById(R.id.tvEventType);
		etText=(EditText)findViewById(R.id.etText);
		btnCommit.setOnClickListener(this);
		
		rbsButtons=new RadioButton[8];
		// The default type is shown and also stored in eventypeString; a pick in the dialog
		// replaces it.
		eventypeString = names[5];
		tvEventType.setText(eventypeString);
		tvEventType.setOnClickListener(clickListener);
		BaoliaoEventWS ws = new BaoliaoEventWS();
		// The reply arrives in baoliaohandler, which relabels rbsButtons.
		ws.getBaoliao(baoliaohandler);
	}
	private void loadAddress(){
		// E6 coordinates are in microdegrees, so dividing by 1E6 gives degrees: 39904200 becomes
		// 39.9042. When no point is stored, no lookup starts.
		if(GlobalData.nowLocationPoint != null){
			getAddress(GlobalData.nowLocationPoint.getLatitudeE6()/1E6, GlobalData.nowLocationPoint.getLongitudeE6()/1E6);
		}
	}
	
	// 首次定位时根据位置取地址
	LocationListener locationListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			// Only the first non-null fix starts a lookup.
			if (location != null && isFirstLoad) {
				Double geoLat = location.getLatitude();
				Double geoLng = location.getLongitude();
				isFirstLoad = false;
				getAddress(geoLat, geoLng);
			}
		}

		@Override
		public void onProviderDisabled(String provider) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}
	};
	
	// 根据经纬度得到地址
	public void getAddress(final double mlat, final double mLon) {
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// At most three candidates are requested and only the first is used; an empty
					// list throws on get(0), and the catch then reports failure.
					List<Address> address = coder.getFromLocation(mlat, mLon, 3);
					if (address != null) {
						Address addres = address.get(0);
						addressName = addres.getAdminArea()+addres.getSubLocality()+addres.getFeatureName()+"附近";
						// The UI is changed only through handler, because this code runs off the
						// main thread.
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					handler.sendEmptyMessage(2);// 取不到地址
				}
			}
		});
			// The spinner is shown before the thread starts, and handler hides it whichever
			// message arrives.
			pbLoaded.setVisibility(View.VISIBLE);
			t.start();
	}
	
	/**
	 * Created as a field, so it is bound to the thread that builds the activity, which is the main
	 * thread; message 1 shows the address and message 2 the failure text.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				tvLocation.setText(addressName);
				break;
			case 2:
				tvLocation.setText("获取地理位置失败");
				break;
			default:
				break;
			}
			pbLoaded.setVisibility(View.GONE);
		}
	};
	
	private View.OnClickListener clickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			AlertDialog.Builder builder = new AlertDialog.Builder(AlarmActivity.this);
			builder.setTitle("事件类型")
			       .setPositiveButton("确定",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
					}
			       })
			       .setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
			// No item is preselected (-1), and each tap takes effect at once, so Cancel does not
			// undo a choice already tapped and OK only closes the dialog.
			builder.setSingleChoiceItems(names, -1, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					eventypeString=names[which];
					tvEventType.setText(eventypeString);
				}
			});
			AlertDialog alert = builder.create();
			alert.show();
		}
	};
	
	
	/**
	 * Parses the reply as a JSON array and checks its status with JsonUtil, then copies each data
	 * item's description onto the button at the same index; any parsing or indexing exception is
	 * ignored, and the remaining labels stay as they were.
	 */
	JsonHttpResponseHandler baoliaohandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			super.onStart();
		}
		@Override
		public void onSuccess(String content) {
			super.onSuccess(content);
			try {
				JSONArray jsonArray = new JSONArray(content);
				if (JsonUtil.GetJsonStatu(jsonArray)) {
					JSONArray array=jsonArray.getJSONObject(0).getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						JSONObject temp = (JSONObject) array.opt(i);
						rbsButtons[i].setText(temp.getString("description"));
					}
				} 
			} catch (Exception e) {
			}
		}
		@Override
		public void onFailure(Throwable error) {
			super.onFailure(error);
		}
	};
	
	private void saveData() {
		// A report needs a stored point; without one the user is told, and nothing is sent.
		if (GlobalData.nowLocationPoint == null) {
			DialogHelper.showTost(AlarmActivity.this, "获取地理位置失败");
			return;
		}
		EventWS eventWS = new EventWS();
		// The coordinates are sent as decimal-degree strings, built the same way as in
		// loadAddress.
		eventWS.UploadRoundEventNew(
				GlobalData.nowLocationPoint.getLatitudeE6()/1E6+"",GlobalData.nowLocationPoint.getLongitudeE6()/1E6+"",
				addressName,eventypeString, etText.getText().toString(), 
				"", new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(String content) {
				try {
					JSONArray jsonArray = new JSONArray(content);
					// Only a good status counts as success and closes the screen; a reply that
					// cannot be parsed is dropped with no message.
					if (JsonUtil.GetJsonStatu(jsonArray)) {
						DialogHelper.showTost(AlarmActivity.this, "报料成功");
						AlarmActivity.this.finish();
					} else {
						DialogHelper.showTost(AlarmActivity.this, "本次报料失败");
					}
				} catch (Exception e) {
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				DialogHelper.showTost(AlarmActivity.this, "本次报料失败");
			}
		});
	}
	@Override
	public void onClick(View v) {
		// Only the commit button is routed here; the type label uses clickListener.
		switch (v.getId()) {
		case R.id.btnCommit:
			saveData();
			break;
		default:
			break;
		}
	}

	@Override
	public void onLeftBtnClick() {
		super.onLeftBtnClick();
		goBack();
	}
	
	/**
	 * Array adapter over a fixed string list whose rows can be checked; each row's check state
	 * comes from checkedMap by position.
	 */
	public class MyAdapter extends ArrayAdapter<String> {
		int layoutResourceId;
		Context context;
		String datalist[];
		private LayoutInflater inflater;

		public MyAdapter(Context context, int layoutResourceId, String[] datas) {
			super(context, layoutResourceId, datas);
			this.layoutResourceId = layoutResourceId;
			this.context = context;
			this.datalist = datas;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return datalist.length;
		}

		@Override
		public String getItem(int index) {
			return datalist[index];
		}

		@Override
		public long getItemId(int index) {
			return index;
		}

		// 获取index位置的条目的视图
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
            if (convertView == null) {
                // A new row is inflated only when no recycled view is offered; a recycled row
                // reuses the holder stored in its tag.
                convertView = inflater.inflate(R.layout.checkitem, null);
                holder = new ViewHolder();
                // 初始化组件
                holder.checktv_title = (CheckedTextView) convertView.findViewById(R.id.text1);
                // 将ViewHolder存储在View中（即将标签封装到标签中）
                convertView.setTag(holder);
            } else {
                // 通过标签找到ViewHolder
                holder = (ViewHolder) convertView.getTag();
            }
            holder.checktv_title.setText(datalist[position].toString());
            // A missing key counts as unchecked, and every row sets its state explicitly, so a
            // recycled view never keeps the previous row's tick.
            if (checkedMap.get(Integer.valueOf(position)) != null && checkedMap.get(Integer.valueOf(position))) {
                holder.checktv_title.setChecked(true);
            } else {
            	holder.checktv_title.setChecked(false);
            }
			return convertView;
		}
		
		class ViewHolder {
			CheckedTextView checktv_title;
		}
	}
	
	/**
	 * Together with listener2, it keeps at most one button checked across rg1 and rg2: a real
	 * selection in one group clears the other.
	 */
	private final RadioGroup.OnCheckedChangeListener listener1 = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId!=-1){//clearCheck 也会回调此方法（checkedId 为 -1），只处理真正的选中
					rg2.setOnCheckedChangeListener(null);//先移除另一个RadioGroup的listener，清除选中后再设置回去
					rg2.clearCheck();
					rg2.setOnCheckedChangeListener(listener2);
					Log.e("XXX2", "do the work");
				}
			}
		};
	  
	private final RadioGroup.OnCheckedChangeListener listener2 = new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId!=-1){
					rg1.setOnCheckedChangeListener(null);
					rg1.clearCheck();
					rg1.setOnCheckedChangeListener(listener1);
					Log.e("XXX2", "do the work");
				}
			}
	    };
}
