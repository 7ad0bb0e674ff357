/*
 * Shows one road section as a vertical strip of station rows and lets the user pin or unpin that
 * section. onCreate calls init, which reads the road code and name from DataCache.currentRoadSec,
 * falling back to a fixed code, and starts getRoadTask. That task fetches the stations through
 * HighwayWebService and inflates one row per station, colouring both directions by status. It
 * wires camera, service and event buttons whose tags carry JSON strings read later by
 * clickListener, and it collects the share text in contentString. The top button runs likeTask or
 * unLikeTask, which call modifySpeedTop with "1" or "2" and on success update isFav,
 * DataCache.FAVLIST and DataCache.lvfavKey.
 */
package com.belrero.yxw;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.dialog.EventDetailDialog;
import com.belrero.yxw.dialog.ShareDialog2;
import com.belrero.yxw.entity.CompositeSpeedRoadSec;
import com.belrero.yxw.entity.Station;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.util.StringUtil;
import com.belrero.yxw.webservice.HighwayWebService;
import com.belrero.yxw.widget.CityTrafficVideo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：简洁路况站点
 */
public class SimpleRoadSiteActivity extends HighwayInfoBaseActivity {

	/**
	 * Container that receives one inflated row per station, appended in the order the service
	 * returns them.
	 */
	private LinearLayout llMainPanle;
	private ProgressBar progressBar;
	private LayoutInflater inflater;
	/**
	 * Fallback code used when DataCache.currentRoadSec is null; whatever value ends up here is the
	 * single argument given to getRoadTask.
	 */
	private String roadCode = "G01005";
	private String roadName = "";
	private TextView tvEndCity;
	private TextView tvStartCity;
	private Button btnshare;
	private Button btnupload;
	
	/**
	 * One web service instance shared by getRoadTask, likeTask and unLikeTask, each of which calls
	 * it from its background thread.
	 */
	private HighwayWebService ws = new HighwayWebService();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.simpleroadsite);
		init();
	}

	/**
	 * Results from activities started here are ignored, and super is not called.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}
	
	private void init() {
		inflater = LayoutInflater.from(this);
		tvEndCity = (TextView)findViewById(R.id.tvEndCity);
		tvStartCity = (TextView)findViewById(R.id.tvStartCity);
		progressBar = (ProgressBar) findViewById(R.id.cProgressBar);
		try {
			// If currentRoadSec is null, this first call throws, so roadCode goes back to the
			// fallback and roadName stays "", leaving the title empty.
			roadCode = DataCache.currentRoadSec.get_roadCodeField();
			roadName = DataCache.currentRoadSec.get_roadNameField();
		} catch (NullPointerException e) {
			roadCode = "G01005";
		}
		llMainPanle = (LinearLayout) findViewById(R.id.llMainPanle);
		setTitle(roadName);

		// The spinner is hidden only in getRoadTask.onPostExecute when the result is non-null, so
		// a failed fetch leaves it showing.
		new getRoadTask().execute(roadCode);
		progressBar.setVisibility(View.VISIBLE);

		btnSearch.setVisibility(View.VISIBLE);
		btnSearch.setText("置顶");
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Disabled so a second tap cannot open another dialog. It is re-enabled by the
				// cancel button, by the dismiss listener (AlertDialog dismisses after any button
				// press, including confirm), and by the pin tasks' onPostExecute.
				btnSearch.setEnabled(false);
				// isFav picks the flow: when pinned, the confirm button runs unLikeTask; otherwise
				// it runs likeTask. Both branches build the same dialog shape with different
				// texts.
				if(isFav){
					new AlertDialog.Builder(SimpleRoadSiteActivity.this)
							.setIcon(R.drawable.question_mark)
							.setTitle("取消置顶提示")
							.setMessage("确定要取消置顶吗？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
												int which) {
											unLikeTask task = new unLikeTask();
											task.execute();
										}
									})
							.setNegativeButton("取消",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											btnSearch.setEnabled(true);
										}
									}).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
										@Override
										public void onDismiss(DialogInterface dialog) {
											btnSearch.setEnabled(true);
										}
									});
				}else
				new AlertDialog.Builder(SimpleRoadSiteActivity.this)
						.setIcon(R.drawable.question_mark)
						.setTitle("置顶提示")
						.setMessage("确定要执行此置顶操作吗？")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										likeTask task = new likeTask();
										task.execute();
									}
								})
						.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										btnSearch.setEnabled(true);
									}
								}).show().setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										btnSearch.setEnabled(true);
									}
								});

			}
		});
		
		// Sets the initial pinned state from JsonUtil.isInFav. With no current section, isFav
		// stays false and the label keeps the "置顶" text set above.
		if(DataCache.currentRoadSec != null){
			if (JsonUtil.isInFav(DataCache.currentRoadSec)) {
				isFav = true;
				btnSearch.setText("取消置顶");
			} else {
				isFav = false;
				btnSearch.setText("置顶");
			}
		}
		
		// Both the upload and share buttons are made visible in getRoadTask.onPostExecute, even
		// when the fetch returned null.
		btnupload = (Button) findViewById(R.id.btnUpload);
		btnupload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				upLoad();
			}
		});
		
		btnshare = (Button) findViewById(R.id.btnShare);
		btnshare.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
			}
		});
	}
	
	/**
	 * Opens UpLoadActivity with no extras.
	 */
	private void upLoad(){
		Intent intent = new Intent(this, UpLoadActivity.class);
		startActivity(intent);
	}
	
	/**
	 * Shares whatever contentString holds. After a null fetch it is still "", because the text is
	 * built only when stations arrive.
	 */
	private void share(){
		ShareDialog2 dialog = new ShareDialog2(this);
		dialog.setShareMsg(contentString);
		dialog.show();
	}

	/**
	 * Fetches the station list for the road code in the background, then on the UI thread builds
	 * the rows, the start and end labels and the share text.
	 */
	class getRoadTask extends AsyncTask<String, Integer, List<Station>> {

		@SuppressWarnings("unchecked")
		@Override
		protected List<Station> doInBackground(String... params) {
			JSONObject jsonObject = ws.getStations(params[0]);
			// This is com.belrero.util.JsonUtil, not the imported com.belrero.yxw.util.JsonUtil.
			// The Gson TypeToken carries the generic type so the elements are built as Station
			// objects.
			return (List<Station>) com.belrero.util.JsonUtil.fromJson(jsonObject, new TypeToken<List<Station>>(){}.getType());
		}

		@Override
		protected void onPostExecute(List<Station> result) {
			btnshare.setVisibility(View.VISIBLE);
			btnupload.setVisibility(View.VISIBLE);
			if (result != null) {
				for (int i = 0; i < result.size(); i++) {
					Station stationItem = result.get(i);
					// The start label joins the section's start city with the first station's
					// name, and the end label joins the end city with the last station's name.
					// With a single station, both labels use that one station.
					if (i == 0 && DataCache.currentRoadSec != null) {
						tvStartCity.setText(DataCache.currentRoadSec.get_startCityField()+"-"+result.get(i).getLeftName());
					}
					if (i == result.size() - 1 && DataCache.currentRoadSec != null) {
						tvEndCity.setText(DataCache.currentRoadSec.get_endCityField()+"-"+result.get(i).getLeftName());
					}
					View view = inflater.inflate(
							R.layout.simpletrafficliveitem_template, null);

					((TextView) view.findViewById(R.id.tvStationName))
							.setText(stationItem.getLeftName());
					((TextView) view.findViewById(R.id.tvStationCode))
							.setText(stationItem.getLeftStakeNo());
					// Row distance is the absolute value of the miles string, so "-12" shows 12. A
					// string that is null or not a number leaves 0.
					int dis = 0;
					try {
						dis = Math.abs(Integer.parseInt(stationItem.getMiles()));
					} catch (Exception e) {
					}
					((TextView) view.findViewById(R.id.tvLong)).setText(dis+ "");
					TextView tvLongLeft = (TextView) view.findViewById(R.id.tvLongLeft);
					tvLongLeft.setText(dis + "\nKM");
					
					TextView tvLongRight = (TextView) view.findViewById(R.id.tvLongRight);
					tvLongRight.setText(dis + "\nKM");

					LinearLayout llroadRight = (LinearLayout) view
							.findViewById(R.id.llroadRight);
					LinearLayout llroadLeft = (LinearLayout) view
							.findViewById(R.id.llroadLeft);

					// the last station only shows its name, without a road segment
					if (i == result.size() - 1) {
						((LinearLayout)view.findViewById(R.id.mainLayout)).setVisibility(View.GONE);
						// With n stations this yields n-1 full rows plus a name-only last row. The
						// last station's statuses and buttons are never read.
						llMainPanle.addView(view);
						break;
					}

					Drawable drawable;
					// Left status "1" picks ic_r_down and highway_r and adds a share sentence. "3"
					// picks ic_g_down and highway_g. "2" and any other value pick ic_y_down and
					// highway_y.
					String state = stationItem.getLeftRoadStatu();
					if (state.equals("1")) {
						drawable = getResources().getDrawable(R.drawable.ic_r_down);
						tvLongLeft.setTextColor(getResources().getColor(R.color.highway_r));
						
						// The last index has already left the loop, so i+1 is always in range
						// here. The sentence names the road, the start-city direction, and the
						// stretch from station i to station i+1.
						if(i+1<result.size() && DataCache.currentRoadSec != null)
						    contentString += 
							   DataCache.currentRoadSec.get_roadNameField()+"往"
							   +DataCache.currentRoadSec.get_startCityField()+"方向"
							   +result.get(i).getLeftName()+"到"
							   +result.get(i+1).getLeftName()+"路段缓慢。"
							   +"\n";
					} else if (state.equals("2")) {
						drawable = getResources().getDrawable(R.drawable.ic_y_down);
						tvLongLeft.setTextColor(getResources().getColor(R.color.highway_y));
					} else if(state.equals("3")) {
						drawable = getResources().getDrawable(R.drawable.ic_g_down);
						tvLongLeft.setTextColor(getResources().getColor(R.color.highway_g));
					}else{
						drawable = getResources().getDrawable(R.drawable.ic_y_down);
						tvLongLeft.setTextColor(getResources().getColor(R.color.highway_y));
					}
					llroadLeft.setBackgroundDrawable(drawable);
					
					// The right side mirrors the left with the _up drawables. Its share sentence
					// runs the stretch in reverse, from station i+1 to station i.
					String state2 = stationItem.getRightRoadStatu();
					if (state2.equals("1")) {
						drawable = getResources().getDrawable(R.drawable.ic_r_up);
						tvLongRight.setTextColor(getResources().getColor(R.color.highway_r));
						// Instead of a null check on currentRoadSec, any exception is caught, so a
						// missing section simply adds no sentence.
						if(i+1<result.size())
							try {
								contentString += 
										   DataCache.currentRoadSec.get_roadNameField()+"往"
										   +DataCache.currentRoadSec.get_startCityField()+"方向"
										   +result.get(i+1).getLeftName()+"到"
										   +result.get(i).getLeftName()+"路段缓慢。"
										   +"\n";
							} catch (Exception e) {
							}
						
					} else if(state2.equals("2")) {
						drawable = getResources().getDrawable(R.drawable.ic_y_up);
						tvLongRight.setTextColor(getResources().getColor(R.color.highway_y));
					}else if (state2.equals("3")) {
						drawable = getResources().getDrawable(R.drawable.ic_g_up);
						tvLongRight.setTextColor(getResources().getColor(R.color.highway_g));
					}else {
						drawable = getResources().getDrawable(R.drawable.ic_y_down);
						tvLongRight.setTextColor(getResources().getColor(R.color.highway_y));
					}
					llroadRight.setBackgroundDrawable(drawable);


					Button btn_camera_left = (Button)view.findViewById(R.id.btn_camera_left);
					// The tag holds the raw CCTV string, which showAVDialog later parses as JSON.
					// An empty string hides the button and attaches no listener.
					btn_camera_left.setTag(stationItem.getLeftCCTVUrl());
					if (!stationItem.getLeftCCTVUrl().equals("")) {
						btn_camera_left.setVisibility(View.VISIBLE);
						btn_camera_left.setOnClickListener(clickListener);
					} else btn_camera_left.setVisibility(View.GONE);
					
					Button btn_service_left = (Button)view.findViewById(R.id.btn_service_left);
					// The tag holds the raw service-area string, which is passed unchanged to
					// ServiceAreaActivity.
					btn_service_left.setTag(stationItem.getLeftServerArea());
					if (!stationItem.getLeftServerArea().equals("")) {
						btn_service_left.setVisibility(View.VISIBLE);
						btn_service_left.setOnClickListener(clickListener);
					} else btn_service_left.setVisibility(View.GONE);

					Button btn_event_left = (Button)view.findViewById(R.id.btn_event_left);
					Button btn_com_left = (Button)view.findViewById(R.id.btn_com_left);		
					Button btn_stickup_left = (Button)view.findViewById(R.id.btn_stickup_left);
					// An event string counts as present only when it is longer than 10 characters.
					// The first array element's eventType picks one button: "14" the event button,
					// "17" the stickup button, "16" or any other value the com button. A parse
					// failure falls back to the event button. The chosen button's tag is the whole
					// raw string.
					if (stationItem.getLeftHasEvent().length()>10) {
						String eventType = stationItem.getLeftHasEvent();
						try {
							JSONArray jsonArray = new JSONArray(eventType);
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String events = StringUtil.GetString(jsonObject, "eventType");
							if (events.equals("14")) {
								btn_event_left.setVisibility(View.VISIBLE);
								btn_event_left.setOnClickListener(clickListener);
								btn_event_left.setTag(eventType);
							}else
							if (events.equals("16")) {
								btn_com_left.setVisibility(View.VISIBLE);
								btn_com_left.setOnClickListener(clickListener);
								btn_com_left.setTag(eventType);
							}else
							if (events.equals("17")) {
								btn_stickup_left.setVisibility(View.VISIBLE);
								btn_stickup_left.setOnClickListener(clickListener);
								btn_stickup_left.setTag(eventType);
							}else {
								btn_com_left.setVisibility(View.VISIBLE);
								btn_com_left.setOnClickListener(clickListener);
								btn_com_left.setTag(eventType);
							}
						} catch (Exception e) {
							btn_event_left.setVisibility(View.VISIBLE);
							btn_event_left.setOnClickListener(clickListener);
							btn_event_left.setTag(eventType);
						}
					} else {
						// Short or empty event strings hide all three left event buttons.
						btn_event_left.setVisibility(View.GONE);
						btn_com_left.setVisibility(View.GONE);
						btn_stickup_left.setVisibility(View.GONE);
					}
					
					Button btn_camera_right = (Button)view.findViewById(R.id.btn_camera_right);
					btn_camera_right.setTag(stationItem.getRightCCTVUrl());
					if (!stationItem.getRightCCTVUrl().equals("")) {
						btn_camera_right.setVisibility(View.VISIBLE);
						btn_camera_right.setOnClickListener(clickListener);
					} else btn_camera_right.setVisibility(View.GONE);
					
					Button btn_service_right = (Button)view.findViewById(R.id.btn_service_right);
					btn_service_right.setTag(stationItem.getRightServerArea());
					if (!stationItem.getRightServerArea().equals("")) {
						btn_service_right.setVisibility(View.VISIBLE);
						btn_service_right.setOnClickListener(clickListener);
					} else btn_service_right.setVisibility(View.GONE);

					Button btn_event_right = (Button)view.findViewById(R.id.btn_event_right);
					Button btn_com_right = (Button)view.findViewById(R.id.btn_com_right);
					Button btn_stickup_right = (Button)view.findViewById(R.id.btn_stickup_right);
					// Same selection as the left side, applied to the right-direction event string
					// and buttons.
					if (stationItem.getRightHasEvent().length()>10) {
						String eventType = stationItem.getRightHasEvent();
						try {
							JSONArray jsonArray = new JSONArray(eventType);
							JSONObject jsonObject = jsonArray.getJSONObject(0);
							String events = StringUtil.GetString(jsonObject, "eventType");
							if (events.equals("14")) {
								btn_event_right.setVisibility(View.VISIBLE);
								btn_event_right.setOnClickListener(clickListener);
								btn_event_right.setTag(eventType);
							}else
								if (events.equals("16")) {
									btn_com_right.setVisibility(View.VISIBLE);
									btn_com_right.setOnClickListener(clickListener);
									btn_com_right.setTag(eventType);
								}else
									if (events.equals("17")) {
										btn_stickup_right.setVisibility(View.VISIBLE);
										btn_stickup_right.setOnClickListener(clickListener);
										btn_stickup_right.setTag(eventType);
									}else {
										btn_com_right.setVisibility(View.VISIBLE);
										btn_com_right.setOnClickListener(clickListener);
										btn_com_right.setTag(eventType);
									}
						} catch (Exception e) {
							btn_event_right.setVisibility(View.VISIBLE);
							btn_event_right.setOnClickListener(clickListener);
							btn_event_right.setTag(eventType);
						}
					} else {
						btn_event_right.setVisibility(View.GONE);
						btn_com_right.setVisibility(View.GONE);
						btn_stickup_right.setVisibility(View.GONE);
					}
					
					// Counts the occupied icon slots per side, from 0 to 3. Camera and service
					// count one each, and the three event buttons together count as one slot.
					int left = 0;
					int right = 0;
					if(btn_camera_left.getVisibility() == View.VISIBLE) left+=1;
					if(btn_service_left.getVisibility() == View.VISIBLE) left+=1;
					if(btn_event_left.getVisibility() == View.VISIBLE || btn_com_left.getVisibility() == View.VISIBLE || btn_stickup_left.getVisibility() == View.VISIBLE) left+=1;
					
					if(btn_camera_right.getVisibility() == View.VISIBLE) right+=1;
					if(btn_service_right.getVisibility() == View.VISIBLE) right+=1;
					if(btn_event_right.getVisibility() == View.VISIBLE || btn_com_right.getVisibility() == View.VISIBLE || btn_stickup_right.getVisibility() == View.VISIBLE) right+=1;
					
					// pad the left side with invisible spacers so both sides line up
					if(right>left){
						// Makes spacers INVISIBLE so they take up space without showing. Example:
						// right=3 and left=1 gives count=2, which reveals the service and camera
						// spacers on the left.
						int count=right-left;
						for(int j=1;j<=count;j++){
						 if(j==1)
							((Button)view.findViewById(R.id.btn_service_left_space)).setVisibility(View.INVISIBLE);
						 if(j==2)
							((Button)view.findViewById(R.id.btn_camera_left_space)).setVisibility(View.INVISIBLE);
						 if(j==3)
							((Button)view.findViewById(R.id.btn_vms_left_space)).setVisibility(View.INVISIBLE);
						 if(j==4)
							((Button)view.findViewById(R.id.btn_com_left_space)).setVisibility(View.INVISIBLE);
						 if(j==5)
							((Button)view.findViewById(R.id.btn_event_left_space)).setVisibility(View.INVISIBLE);
						}					
					}
					
					// The second colour images appear only when either side has 3 icons. Otherwise
					// the row keeps a single colour image per side.
					if(left<=2 && right<=2){
						((ImageView)view.findViewById(R.id.imgRightTrafficColor2)).setVisibility(View.GONE);
						((ImageView)view.findViewById(R.id.imgLeftTrafficColor2)).setVisibility(View.GONE);
					}else{
						((ImageView)view.findViewById(R.id.imgRightTrafficColor2)).setVisibility(View.VISIBLE);
						((ImageView)view.findViewById(R.id.imgLeftTrafficColor2)).setVisibility(View.VISIBLE);
					}
					
					llMainPanle.addView(view);
				}
				progressBar.setVisibility(View.GONE);
				// Adds the app suffix when any slow stretch was found. Otherwise it writes a fixed
				// "road clear" message with the same suffix. contentString is a field and is never
				// reset; it is built once per task run.
				if(contentString.length()>0){
					contentString += "-我在使用深圳交通在手客户服务分享路况信息";
				}else
				contentString = "道路畅通-我在使用深圳交通在手客户服务分享路况信息";
				super.onPostExecute(result);
			}
		}
	}

	
	/**
	 * Dispatches by view id. Every button reaching here had its tag set in
	 * getRoadTask.onPostExecute, and the tag is always a String.
	 */
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_camera_left:
			case R.id.btn_camera_right:
				showAVDialog((String) v.getTag());
				break;
			case R.id.btn_service_left:
			case R.id.btn_service_right:
				showServiceArea((String) v.getTag());				
				break;
			case R.id.btn_event_left:
			case R.id.btn_event_right:
			case R.id.btn_com_left:
			case R.id.btn_com_right:
			case R.id.btn_stickup_left:
			case R.id.btn_stickup_right:
				showEventDialog((String) v.getTag());	
				break;
			}
		}
	};
	
	/**
	 * Reads "url" and "roadName" from the camera tag. If parsing fails, both extras stay "" and
	 * the video screen still opens.
	 */
	private void showAVDialog(String urlString){
		String cctvUrlString = "";
		String nameString = "";
		try {
			JSONObject jsonObject = new JSONObject(urlString);
			if (jsonObject != null) {
				cctvUrlString = StringUtil.GetString(jsonObject, "url");
				nameString = StringUtil.GetString(jsonObject,	"roadName");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent it = new Intent(SimpleRoadSiteActivity.this, CityTrafficVideo.class);
		it.putExtra("spd_name", nameString);
		it.putExtra("URL", cctvUrlString);
		startActivity(it);
	}
	
	/**
	 * Passes the service-area JSON string through unparsed; ServiceAreaActivity reads it from the
	 * "jsonString" extra.
	 */
	private void showServiceArea(String jsonString){
		Intent intent = new Intent(this, ServiceAreaActivity.class);
		intent.putExtra("jsonString", jsonString);
		startActivity(intent);
	}
	
	/**
	 * On a parse failure jsonArray stays null and is still handed to EventDetailDialog.
	 */
	private void showEventDialog(String jsonString){
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(jsonString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		EventDetailDialog eventDetailDialog = new EventDetailDialog(this,R.style.common_dialog,jsonArray);
		eventDetailDialog.show();
	}

	
	/**
	 * Written only by getRoadTask.onPostExecute. Read by share and getShareContext.
	 */
	private String contentString = "";
	
	private String getShareContext(){
		return contentString;
	}
	
	/**
	 * Tracks whether the current section is pinned. init sets it from JsonUtil.isInFav, and the
	 * two pin tasks flip it after the server confirms.
	 */
	private boolean isFav=false;
	/**
	 * Refreshed from DataCache.mobile at the start of every pin or unpin request.
	 */
	private String account="";
	
	/**
	 * Pins the current section by sending action "1" with its id. A null section skips the call
	 * and returns null, which shows the "请求失败" toast.
	 */
	class likeTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject favJsonObject = null;
			account = DataCache.mobile;
			if (DataCache.currentRoadSec == null) return null;
			favJsonObject = ws.modifySpeedTop(
							account,DataCache.currentRoadSec.get_idField()
							+ "", "1");
			return favJsonObject;
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			btnSearch.setEnabled(true);
			// Local state changes only when GetJsonStatu passes and data.returnCode is "0". Any
			// other returnCode shows the server's returnMsg. When GetJsonStatu fails, nothing is
			// shown beyond the button being re-enabled.
			if (result == null) {
				Toast.makeText(SimpleRoadSiteActivity.this, "请求失败", 3000).show();
			} else {
				if (StringUtil.GetJsonStatu(result)) {
					try {
						JSONObject jsonObject = result.getJSONObject("data");
						if (StringUtil.GetString(jsonObject, "returnCode").equals("0")) {
							Toast.makeText(SimpleRoadSiteActivity.this, "操作成功", 3000).show();
							// The section goes to the end of FAVLIST, while its id string is
							// inserted at index 0 of lvfavKey, so the newest pin comes first
							// there.
							DataCache.FAVLIST.add(DataCache.currentRoadSec);
							isFav = true;
							btnSearch.setText("取消置顶");
							DataCache.lvfavKey.add(0,
									DataCache.currentRoadSec.get_idField() + "");
						} else {
							Toast.makeText(SimpleRoadSiteActivity.this,
									StringUtil.GetString(jsonObject, "returnMsg"), 3000).show();
						}
						progressBar.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onPostExecute(result);
			}
		}
	}
	
	/**
	 * Unpins by sending action "2". Unlike likeTask, it does not check currentRoadSec for null
	 * first.
	 */
	class unLikeTask extends AsyncTask<String, String, JSONObject> {
		@Override
		protected JSONObject doInBackground(String... params) {
			JSONObject favJsonObject = null;
			account = DataCache.mobile;
			favJsonObject = ws.modifySpeedTop(
							account,DataCache.currentRoadSec.get_idField()
							+ "", "2");
			return favJsonObject;
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			btnSearch.setEnabled(true);
			if (result == null) {
				Toast.makeText(SimpleRoadSiteActivity.this, "请求失败", 3000).show();
			} else {
				if (StringUtil.GetJsonStatu(result)) {
					try {
						JSONObject jsonObject = result.getJSONObject("data");
						if (StringUtil.GetString(jsonObject, "returnCode").equals("0")) {
							Toast.makeText(SimpleRoadSiteActivity.this, "已取消置顶", 3000).show();
							// Removes the first FAVLIST entry whose id matches. The break right
							// after remove stops the for-each before it advances over the modified
							// list.
							for (CompositeSpeedRoadSec item : DataCache.FAVLIST) {
								if (item.get_idField() == DataCache.currentRoadSec.get_idField()) {
									DataCache.FAVLIST.remove(item);
									break;
								}
							}
							isFav = false;
							btnSearch.setText("置顶");
							// Removes the id string that likeTask inserted at the front of
							// lvfavKey.
							DataCache.lvfavKey.remove(DataCache.currentRoadSec.get_idField() + "");
						} else {
							Toast.makeText(SimpleRoadSiteActivity.this,
									StringUtil.GetString(jsonObject, "returnMsg"), 3000).show();
						}
						progressBar.setVisibility(View.GONE);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.onPostExecute(result);
			}
		}
	}

}
