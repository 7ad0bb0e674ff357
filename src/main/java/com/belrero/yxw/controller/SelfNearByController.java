/*
 * Finds and marks nearby points of interest on an E511Map and opens details or navigation when a
 * marker is tapped. `setpointsDevice` (or `index`) picks a category, stores a code in the shared
 * static `which` and sends HTTP searches through `PoiWS`. The shared `asyncHandler` then reads
 * `which` to parse the JSON, fill one of the `MyItemizedOverlay` layers and attach it to the map.
 * Category 0 also loads park data from PWSDK, getting an access token first when none is stored.
 * `init()` must run before any search, because it creates the overlays and the popup bubble; taps
 * go through `onTapClickListener`, which shows that bubble and hides it again after three seconds.
 */
package com.belrero.yxw.controller;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.e511map.android.maps.GeoPoint;
import com.e511map.android.maps.ItemizedOverlay;
import com.e511map.android.maps.MapController;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;
import com.e511map.android.maps.OverlayItem;
import com.belrero.yxw.NavigatieActivity;
import com.belrero.yxw.NearRepaireActivity_;
import com.belrero.yxw.ParkDetailActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.SelfDriveActivity;
import com.belrero.yxw.bean.BerthbyNearby;
import com.belrero.yxw.bean.InduceCard;
import com.belrero.yxw.bean.NearByStation;
import com.belrero.yxw.bean.NearRepaire;
import com.belrero.yxw.bean.ParkDataBean;
import com.belrero.yxw.bean.PoiSearchResult;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.http.AsyncHttpResponseHandler;
import com.belrero.yxw.http.JsonHttpResponseHandler;
import com.belrero.yxw.map.E511Map;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.belrero.yxw.revision.ParkCarActivity;
import com.belrero.yxw.util.BDLngLat2GCJLngLat;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.SharedTools;
import com.belrero.yxw.util.StaticticsUtil;
import com.belrero.yxw.util.ToastUtils;
import com.belrero.yxw.util.UIHelper;
import com.belrero.yxw.webservice.PoiWS;
import com.belrero.yxw.widget.ShowImageDialog;
import com.dratavik.pwsdk.PWRequestData;
import com.dratavik.pwsdk.PWSDK;
import com.dratavik.pwsdk.bean.ParkData;
import com.dratavik.pwsdk.bean.info.GeoInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class SelfNearByController extends BaseController {
	/**
	 * Live overlay list of the shared map, null until init() runs; addMapOverlays checks for null,
	 * while addMapOverlaysImage assumes it is set.
	 */
	private static List<Overlay> mMapOverlays;
	private static MapController mMapController;
	private static E511Map mapView;

	private static List<PoiSearchResult> listRetList;
	private static List<NearRepaire> listneNearRepaire;
	private static List<InduceCard> listinInduceCards;
    private static List<NearByStation.StaionBean.DisStaion> listnearBus;

    private static List<BerthbyNearby> listBerthbyNearbie;

	/**
	 * Query point and token shared by getBaiShi, getAccessToken and getParkList; the token is also
	 * persisted through SharedTools.
	 */
	private static GeoInfo geoInfo;
	private static String accessToken;
	public static View popStationView;
	private static GeoPoint geoPoint; // 获取百事通的覆盖点
	/**
	 * Request code read by onSuccess, setPoiPoint and the bubble click. setpointsDevice sets 2, 3,
	 * 5, 6, 7, 8, 9 or 15, and streetParking sets 10. It is read when each response arrives, so it
	 * reflects the most recent request.
	 */
	private static int which = 0;
	/**
	 * Parks from PWSDK. Marker titles in bparkOverlay are indexes into this list, so the list and
	 * the markers must stay in step.
	 */
	private static List<ParkDataBean> parkDatas = new ArrayList<ParkDataBean>();

	/**
	 * Created lazily and reused by coordinate searches; the url-only searchPoi builds a new PoiWS
	 * on each call.
	 */
	private static PoiWS poiws = null;
	/**
	 * Located start point in microdegrees (E6), taken before any street-point override.
	 */
	static int startlat, startlon;// 初始点
	/**
	 * E6 coordinates of the last tapped roadside parking lot, used by toHere.
	 */
	int endlat, endlon;// 导航需要，结束点

	private static MyItemizedOverlay deviceOverlay;
	private static MyItemizedOverlay bparkOverlay;
	private static MyItemizedOverlay induceOverlay;
	private static MyItemizedOverlay nearBusOverlay;
	private static MyItemizedOverlay nearRepaireoOverlay;
	private static MyItemizedOverlay berthbyNearbyOverlay;// 路边停车场

	/**
	 * Repair shop matched by name on the last tap; the bubble click hands it to GlobalData.
	 */
	private NearRepaire nearRepaire;
	/**
	 * Shared by every POI search: shows a progress dialog when a request starts and closes it when
	 * the request finishes.
	 */
	static JsonHttpResponseHandler asyncHandler = new JsonHttpResponseHandler() {
		@Override
		public void onStart() {
			DialogHelper.showProgressDialog(activity, "获取数据中...");
		}

		@Override
		public void onFinish() {
			DialogHelper.closeProgressDialog();
		}

		@Override
		public void onSuccess(String content) {
			try {
				JSONObject jsonStr = new JSONObject(content);
				Log.i(TAG, content);
                if (which==10){
                    listBerthbyNearbie = Json2EntitiesUtil.getBerthbyNearbies(jsonStr);
                    // No toast here. streetParking already cleared this overlay before the
                    // request, so an empty reply leaves no parking markers.
                    if (listBerthbyNearbie.size()!=0){
                        setBerthbyNearbyOverlay(listBerthbyNearbie);
                        addMapOverlaysImage(berthbyNearbyOverlay);
                    }

                }else if (which == 3) {
					// getString throws if "type" is missing; the catch below then skips drawing.
					String type = jsonStr.getString("type");
					if (type.toString().equals("qcjx"))// 汽车检测云
					{
						listRetList = Json2EntitiesUtil.getPoiResults(jsonStr);
						if (listRetList.size() == 0) {
							ToastUtils.showShortToast("搜索不到数据");
						} else {
							setPoiPoint(listRetList, deviceOverlay);
							addMapOverlays(deviceOverlay);
						}
					} else// 维修站
					{
						listneNearRepaire = Json2EntitiesUtil
								.getNearRepaires(jsonStr);
						if (listneNearRepaire.size() == 0) {
							ToastUtils.showShortToast("搜索不到数据");
						} else {
							setNearRepaireOverlay(listneNearRepaire);
							addMapOverlaysImage(nearRepaireoOverlay);
						}
					}
				}
				 else if (which == 9) {
					listinInduceCards = Json2EntitiesUtil.getInduceCards(jsonStr);
					if (listinInduceCards.size() == 0) {
						ToastUtils.showShortToast("搜索不到数据");
					} else {
						setInduceOverlay(listinInduceCards);
						addMapOverlaysImage(induceOverlay);
					}
				}  else  if (which == 15) {
					listnearBus = Json2EntitiesUtil.getPoiNearBus(jsonStr);
					if (listnearBus.size() == 0) {
						ToastUtils.showShortToast("搜索不到数据");
					} else {
						setBusOverlay(listnearBus);
						addMapOverlaysImage(nearBusOverlay);
					}
				}else {
					listRetList = Json2EntitiesUtil.getPoiResults(jsonStr);
					if (listRetList.size() == 0) {
						ToastUtils.showShortToast("搜索不到数据");
					} else {
						setPoiPoint(listRetList, deviceOverlay);
						addMapOverlays(deviceOverlay);
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			DialogHelper.closeProgressDialog();
		}

		@Override
		public void onFailure(Throwable error) {
			DialogHelper.closeProgressDialog();
			ToastUtils.showShortToast("没有结果");
		}
	};

	/**
	 * objs[0] must be an E511Map. It replaces the static map that all instances share.
	 */
	public SelfNearByController(Context pContent, Object... objs) {
		super(pContent, objs);
		this.mapView = (E511Map) objs[0];
	}

	public SelfNearByController(Context pContent) {
		super(pContent);
	}

	@Override
	public void init() {
		mMapOverlays = mapView.getOverlays();
		mMapController = mapView.getController();
		// 路边停车场
		berthbyNearbyOverlay = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(activity.getResources().getDrawable(
						R.drawable.parkcar)));
		berthbyNearbyOverlay.clearOverlay();
		berthbyNearbyOverlay.SetOnTapClickListener(onTapClickListener);
		
		//周边维修点
		nearRepaireoOverlay = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(activity.getResources().getDrawable(
						R.drawable.state_overlay_selector)));
		nearRepaireoOverlay.clearOverlay();
		nearRepaireoOverlay.SetOnTapClickListener(onTapClickListener);
		
		
		bparkOverlay = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(activity.getResources().getDrawable(
						R.drawable.bparkcar)), activity);
		bparkOverlay.clearOverlay();
		bparkOverlay.SetOnTapClickListener(onTapClickListener);
		// The native PWSDK library must be loaded before getBaiShi calls into PWSDK.
		System.loadLibrary("PWSDK");
		induceOverlay = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(activity.getResources().getDrawable(
						R.drawable.induce_overlay)));
		induceOverlay.clearOverlay();
		induceOverlay.SetOnTapClickListener(onTapClickListener);
		deviceOverlay = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(activity.getResources().getDrawable(
						R.drawable.arrow_down)), activity);
		deviceOverlay.clearOverlay();
		deviceOverlay.SetOnTapClickListener(onTapClickListener);

		deviceOverlay.clearOverlay();
		
		nearBusOverlay = new MyItemizedOverlay(
				MyItemizedOverlay.boundCenterBottom(activity.getResources().getDrawable(
						R.drawable.state_overlay_selector)),activity);
		nearBusOverlay.clearOverlay();
		nearBusOverlay.SetOnTapClickListener(onTapClickListener);

		// 初始化mPopStationView
		popStationView = View.inflate(activity, R.layout.view_pop_station, null);
		MapView.LayoutParams layoutParams = new MapView.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, null,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		// Moves the bubble up 25 px so it sits above the marker instead of covering it.
		layoutParams.y -= 25;
		mapView.addView(popStationView, layoutParams);
		popStationView.setVisibility(View.GONE);
		popStationView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hidePopView();
				switch (which) {
				case 3:
					Intent intent = new Intent(activity,
							NearRepaireActivity_.class);
					if (nearRepaire != null) {
						GlobalData.nearRepaire = nearRepaire;
					}
					activity.startActivity(intent);
					
					if (SelfNearByController.popStationView!=null) {
						SelfNearByController.popStationView.setVisibility(View.GONE);
					}
					
					break;
				case 10:
					toHere();
				default:
					break;
				}

			}
		});

	}
	/**
	 * Turns E6 into degree strings for the navigation screen, e.g. 121473700 / 1000000.0 gives
	 * "121.4737", and passes the last tapped lot's name.
	 */
	public void toHere(){
		Intent intent = new Intent();
		intent.putExtra("endlon", endlon / 1000000.0 + "");
		intent.putExtra("endlat", endlat / 1000000.0 + "");
		intent.putExtra("destination", sectionName);
		intent.putExtra("isSearch", true);
		intent.setClass(activity, NavigatieActivity.class);
		activity.startActivity(intent);
	}
	public static void index(int index) {
		setpointsDevice(index);
	}

	/**
	 * Asks PWSDK for a park popup and shows it in a dialog 40 px wider than the popup's first
	 * child. The builder is reused across calls. Error 1005 fetches a new token, which reloads the
	 * park list rather than reopening the popup.
	 */
	private void getParkPopView(GeoInfo info) {
		PWSDK.getParkView(activity, accessToken, info,
				new PWSDK.ParkPopViewResult() {

					@Override
					public void onStart() {

					}

					@Override
					public void onResult(PWRequestData.ParkPopView popView) {
						if (alertDialog == null) {
							alertDialog = new AlertDialog.Builder(activity);
						}
						alertDialog.setCancelable(true);
						alertDialog.setView(popView);
						ppialog = alertDialog.create();
						ppialog.show();

						int width = popView.getChildAt(0).getLayoutParams().width + 40;
						WindowManager.LayoutParams lp = ppialog.getWindow().getAttributes();
						lp.width = width;
						ppialog.getWindow().setAttributes(lp);
					}

					@Override
					public void onError(int code, String message) {
						if (1005 == code) {
							getAccessToken();
						}
					}

					@Override
					public void onViewClick(GeoInfo info, String detail) {
						Intent intent = new Intent(activity,
								ParkDetailActivity.class);
						intent.putExtra("park_detail", detail);
						activity.startActivity(intent);
					}
				});

	}

	/**
	 * Picks the query point in this order: an explicit point, then the location fix, then the
	 * ParkCarActivity point, then the default. A fix with either coordinate at zero falls back to
	 * the default before the explicit point is applied. With a stored token it loads parks
	 * directly; otherwise it gets a token first.
	 */
	public static void getBaiShi(GeoPoint point) {
		PWSDK.init(activity, "YOUR_PWSDK_APP_ID",
				"YOUR_PWSDK_APP_KEY");
		PWSDK.isDebug(false);
		if (GlobalData.locationGeoPoint != null) {
			geoPoint = GlobalData.locationGeoPoint;
		} else if (ParkCarActivity.mGeoPoint != null) {
			geoPoint = ParkCarActivity.mGeoPoint;
		}
		if (geoPoint == null) {
			geoPoint = GlobalData.defaultGeoPoint;
		}
		if (geoPoint.getLatitudeE6()==0.0||geoPoint.getLongitudeE6() == 0.0) {
			geoPoint = GlobalData.defaultGeoPoint;
		}
		if (point != null) {
			geoPoint = point;
		}

		// GeoInfo takes the longitude first here, in degrees, e.g. 31230000 / 1E6 gives "31.23".
		geoInfo = new GeoInfo(geoPoint.getLongitudeE6() / 1E6 + "",
				geoPoint.getLatitudeE6() / 1E6 + "");
		accessToken = SharedTools.getToken(activity);
		if (TextUtils.isEmpty(accessToken)) {
			getAccessToken();
		} else {
			getParkList();
		}
	}

	/**
	 * On success it saves the token and continues to getParkList; errors are only logged, so no
	 * park markers appear.
	 */
	private static void getAccessToken() {
		PWSDK.getAccessToken(new PWSDK.AccessTokenResult() {

			@Override
			public void onStart() {

			}

			@Override
			public void onResult(String result) {
				accessToken = result;
				SharedTools.saveToken(activity, accessToken);
				getParkList();
			}

			@Override
			public void onError(int code, String message) {
				Log.i("baishitong", message);
			}
		});
	}

	private static void getParkList() {
		// Searches within 3000 around geoInfo. The results replace parkDatas.
		PWSDK.getParkList(accessToken, geoInfo, 3000,
				new PWSDK.ParkListResult() {

					@Override
					public void onStart() {

					}

					@Override
					public void onResult(List<ParkData> datas) {
						try {
							Log.i("baishi", datas.size() + "");
							parkDatas.clear();
							for (ParkData data : datas) {
								ParkDataBean bean = new ParkDataBean();
								GeoInfo info = data.getGeoPoint();
								//坐标转换
								
								double gps[] = BDLngLat2GCJLngLat.bd2gcj(Float.valueOf(info.getLatitude()),
										Float.valueOf(info.getLongitude()));
								// bd2gcj takes latitude then longitude, and the code uses gps[0]
								// as latitude; scaling by 1E6 gives E6 ints, e.g. 31.2304 becomes
								// 31230400.
								GeoPoint p = new GeoPoint((int) (gps[0] * 1E6), (int) (gps[1] * 1E6));
								
								bean.setGeoInfo(data.getGeoPoint());
								bean.setCoor(p);
								// The park name serves as id, url and display name.
								bean.setId(data.getName());
								bean.setUrl(data.getName());
								bean.setName(data.getName());
								parkDatas.add(bean);
							}
							mMapController.setZoom(15);
							// Drawing uses each bean's GeoInfo and converts the coordinates again,
							// not the coor set above.
							setBaiShiMarkerCluster(parkDatas);
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

					@Override
					public void onError(int code, String message) {
						DialogHelper.showTost(activity, message);
					}
				});
	}

	/**
	 * Rebuilds the park markers. Each title is the list index as a string, which the tap handler
	 * parses back. If the list is empty the overlay is left cleared and is not added to the map
	 * again.
	 */
	private static void setBaiShiMarkerCluster(List<ParkDataBean> markerDatas) {

		bparkOverlay.clearOverlay();
		if (markerDatas.size() != 0) {
			// 百事通
			for (int i = 0; i < markerDatas.size(); i++) {
				GeoInfo info2 = markerDatas.get(i).getGeoInfo();
				double gps[]=BDLngLat2GCJLngLat.bd2gcj(Float.valueOf(info2.getLatitude()),
						Float.valueOf(info2.getLongitude()));
				OverlayItem overlayItem = new OverlayItem(new GeoPoint(
						(int) (gps[0]*1E6), (int) (gps[1]
								* 1E6)), i + "", "百事通");
				overlayItem.setMarker(UIHelper
						.changeDrawable(R.drawable.bparkcar));
				bparkOverlay.addOverlay(overlayItem);
			}

			addMapOverlays(bparkOverlay);
		}

	}

	/**
	 * Removing and re-adding moves the overlay to the end of the map's list, so it draws on top.
	 * An empty overlay stays detached.
	 */
	private static void addMapOverlays(ItemizedOverlay<OverlayItem> mOverlay) {
		if (mMapOverlays != null) {
			if (mMapOverlays.contains(mOverlay)) {
				mMapOverlays.remove(mOverlay);
				mapView.invalidate();
			}
			if (mOverlay.size() > 0) {
				mMapOverlays.add(mOverlay);
				mapView.invalidate();
			}
		}
	}

	/**
	 * Picks the action by which overlay was tapped. Every tap then starts a three-second timer
	 * that hides the bubble.
	 */
	private final ItemizedOverlay.OnTapClickListener onTapClickListener = new ItemizedOverlay.OnTapClickListener() {
		@Override
		public void OnTapClick(ItemizedOverlay<?> overlay, OverlayItem newFocus) {
			if (overlay.equals(bparkOverlay)) {
				// The title is the index that setBaiShiMarkerCluster wrote.
				int position = Integer.parseInt(newFocus.getTitle());
				String content =(parkDatas.get(position).getName()+"|"+parkDatas.get(position).getGeoInfo().getLatitude()+","
				+parkDatas.get(position).getGeoInfo().getLongitude());
				StaticticsUtil.DataGathering(activity, content, "PARK");
				getParkPopView(parkDatas.get(position).getGeoInfo());
			} 
			else if (overlay.equals(nearRepaireoOverlay)|overlay==berthbyNearbyOverlay){

				clearPopView();
				// Items titled "-1" zoom the map to level 15 instead of opening the bubble.
				if (newFocus.getTitle().equals("-1")){
					mapView.getController().setZoom(15);
				}else {
					if (newFocus != null && popStationView != null) {
						if (overlay==berthbyNearbyOverlay){
							MapView.LayoutParams mParams = (MapView.LayoutParams) popStationView.getLayoutParams();
							mParams.point = newFocus.getPoint();
							TextView tvPopName = (TextView) popStationView.findViewById(R.id.tvPopName);
							tvPopName.setTextSize(18);
							tvPopName.setText(newFocus.getTitle());
							TextView tvPopInfo = (TextView) popStationView.findViewById(R.id.tvPopInfo);
							tvPopInfo.setText(newFocus.getSnippet());
							ImageView right = (ImageView) popStationView.findViewById(R.id.ivArrowsRight);
							right.setVisibility(View.VISIBLE);
							View line = popStationView.findViewById(R.id.line);
							line.setVisibility(View.VISIBLE);
							mapView.updateViewLayout(popStationView,mParams);
							popStationView.setVisibility(View.VISIBLE);
							// Matches by section name, and the last match wins. With no match, the
							// fields keep the values from the previous tap.
							for (BerthbyNearby nearbies:listBerthbyNearbie){
								if (nearbies.getSectionName().equals(newFocus.getTitle())){
									sectionName = nearbies.getSectionName();
									totalSpace = nearbies.getBerthTotal();
									remainingSpace = nearbies.getBerthVacant();
									chargingRules = nearbies.getChargingRules();
									endlat = nearbies.getCoor().getLatitudeE6();
									endlon = nearbies.getCoor().getLongitudeE6();
									imgUrl = nearbies.getImgUrl();
								}
							}

							// Logs the tap with E6 integer coordinates, not degrees.
							String content =(newFocus.getTitle()+"|"+endlat+","
									+endlon);
							StaticticsUtil.DataGathering(activity, content, "PARK");
						}else if (overlay==nearRepaireoOverlay) {
							MapView.LayoutParams mParams = (MapView.LayoutParams) popStationView.getLayoutParams();
							mParams.point = newFocus.getPoint();
							TextView tvPopName = (TextView) popStationView.findViewById(R.id.tvPopName);
							tvPopName.setTextSize(18);
							tvPopName.setText(newFocus.getTitle());
							TextView tvPopInfo = (TextView) popStationView.findViewById(R.id.tvPopInfo);
							tvPopInfo.setText(newFocus.getSnippet());
							ImageView right = (ImageView) popStationView.findViewById(R.id.ivArrowsRight);
							right.setVisibility(View.VISIBLE);
							View line = popStationView.findViewById(R.id.line);
							line.setVisibility(View.VISIBLE);
							mapView.updateViewLayout(popStationView,mParams);
							popStationView.setVisibility(View.VISIBLE);
							mMapController.animateTo(newFocus.getPoint());
							// Looks the shop up by name, because the overlay item carries only the
							// title and the address.
							for (NearRepaire nearRepaire:listneNearRepaire){
								if (nearRepaire.getName().equals(newFocus.getTitle())){
									SelfNearByController.this.nearRepaire = nearRepaire;
								}
							}
						}
					}
				}


			} else if (overlay.equals(deviceOverlay)) {
				clearPopView();
				if (newFocus == null || popStationView == null) {
					hidePopView();
				} else {
					mapView.setOnClickListener(null);
					MapView.LayoutParams geoLP = (MapView.LayoutParams) popStationView
							.getLayoutParams();
					geoLP.point = newFocus.getPoint();
					TextView title = (TextView) popStationView.findViewById(R.id.tvPopName);
					title.setText(newFocus.getTitle());
					TextView desc = (TextView) popStationView.findViewById(R.id.tvPopInfo);
					desc.setText(newFocus.getSnippet());
					ImageView ivArrowsRight = (ImageView) popStationView.findViewById(R.id.ivArrowsRight);
					View lineView = popStationView.findViewById(R.id.line);
					// Hides the arrow and the divider for plain points, unlike the parking and
					// repair bubbles.
					ivArrowsRight.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
					mapView.updateViewLayout(popStationView, geoLP);
					popStationView.setVisibility(View.VISIBLE);

					mMapController.animateTo(newFocus.getPoint());
				}
			} else if (overlay.equals(induceOverlay)){
				ShowImageDialog dialog = new ShowImageDialog(activity,R.style.common_dialog,newFocus);
				dialog.show();
			}
			// This is a separate if rather than an else-if. The overlays are distinct objects, so
			// only one branch matches a given tap.
			if (overlay.equals(nearBusOverlay)) {
				clearPopView();
				if (newFocus == null || popStationView == null) {
					hidePopView();
				} else {
					mapView.setOnClickListener(null);
					MapView.LayoutParams geoLP = (MapView.LayoutParams) popStationView
							.getLayoutParams();
					geoLP.point = newFocus.getPoint();
					TextView title = (TextView) popStationView.findViewById(R.id.tvPopName);
					title.setText(newFocus.getTitle());
					TextView desc = (TextView) popStationView.findViewById(R.id.tvPopInfo);
					desc.setText(newFocus.getSnippet());
					ImageView ivArrowsRight = (ImageView) popStationView.findViewById(R.id.ivArrowsRight);
					View lineView = popStationView.findViewById(R.id.line);
					ivArrowsRight.setVisibility(View.GONE);
					lineView.setVisibility(View.GONE);
					mapView.updateViewLayout(popStationView, geoLP);
					popStationView.setVisibility(View.VISIBLE);

					mMapController.animateTo(newFocus.getPoint());
				}
			}

			// TimerTask runs on a background thread, so it posts message 1 to handler, and the
			// bubble is hidden on the thread that owns the views. The timer thread is a daemon.
			TimerTask task = new TimerTask() {
				@Override
				public void run() {
					handler.sendMessage(Message.obtain(handler, 1));
				}
			};
			timer1 = new Timer(true);
			timer1.schedule(task, 3000);
		}

	};
	/**
	 * Details of the last tapped roadside parking lot, filled in the tap handler.
	 */
	String sectionName, totalSpace, remainingSpace, chargingRules,imgUrl;
	private Timer timer1;
	@SuppressLint("HandlerLeak")
	private final Handler handler = new Handler() {
		public void handleMessage(final Message msg) {
			switch (msg.what) {
			case 1:
					hidePopView();
				break;
			}
		};
	};

	/**
	 * Shrinks the bubble to zero about its bottom centre over the platform's short animation time.
	 * It does nothing when the bubble is already hidden, and popStationView must exist, so init()
	 * must have run.
	 */
	public void hidePopView() {
		if (popStationView.getVisibility() == View.VISIBLE) {
			ScaleAnimation animation = new ScaleAnimation(1, 0, 1, 0,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 1f);
			animation.setDuration(activity.getResources().getInteger(
					android.R.integer.config_shortAnimTime));
			animation.setInterpolator(new DecelerateInterpolator());
			popStationView.setAnimation(animation);
			popStationView.setVisibility(View.GONE);
		}
	}

	public int lastMapLevel = -1;
	/**
	 * Redraws the park markers after each map change if any exist, and records the new level.
	 */
	MapView.OnMapParamChangeListener onMapParamChangeListener = new MapView.OnMapParamChangeListener() {
		@Override
		public void onMapParamChange(MapView mapView, int level) {
			if (bparkOverlay.size() > 0) {
				setBaiShiMarkerCluster(parkDatas);
			}
			if (which != 10) {

			}

			lastMapLevel = level;
		}
	};
	/**
	 * Last shown park dialog; the builder below is reused for each new one.
	 */
	AlertDialog ppialog;
	AlertDialog.Builder alertDialog;

	/**
	 * The search point is the location fix, else the ParkCarActivity point, else the default.
	 * SelfDriveActivity.streetPoint replaces the search coordinates while isNear is set, but not
	 * startlat/startlon. poiSearchDis must be a numeric string.
	 */
	public static void setpointsDevice(int flag) {
		// 1.获取当前定位，如果获取不到 2.获取当前中心点作为乱查的位置 3.取默认中心点
		GeoPoint dGeoPoint = GlobalData.defaultGeoPoint;
		GeoPoint GistLocation = ParkCarActivity.mGeoPoint;
		if (GlobalData.locationGeoPoint != null) {
			dGeoPoint = GlobalData.locationGeoPoint;
		} else if (GistLocation != null) {
			dGeoPoint = GistLocation;
		}
		int lat = dGeoPoint.getLatitudeE6();
		int lon = dGeoPoint.getLongitudeE6();
		
		if (SelfDriveActivity.isNear) {
			lat = SelfDriveActivity.streetPoint.getLatitudeE6();
			lon = SelfDriveActivity.streetPoint.getLongitudeE6();
		}
		startlat = dGeoPoint.getLatitudeE6();
		startlon = dGeoPoint.getLongitudeE6();
		int dis = Integer.parseInt(GlobalData.poiSearchDis);
		// Zooms only while SelfDriveActivity is not destroyed.
		if (mMapController != null && !SelfDriveActivity.isDestroy) {
			mMapController.setZoom(15);
		}
		switch (flag) {
		case 0:
			// Category 0 queries PWSDK parks and roadside parking; streetParking leaves which at
			// 10.
			getBaiShi(new GeoPoint(lat, lon));
			streetParking(lat, lon);
			break;
		case 1:// 加油站
			which = 2;
			searchPoi("searchNearByPetrolStation", lon, lat, dis, asyncHandler);
			
			break;
		case 2:// 维修站
			which = 3;
			// Both requests run under code 3; onSuccess tells them apart by the "type" field.
			searchPoi("getNearRepaires", lon, lat, 3000, asyncHandler);
			searchPoi("fetchAllCarDetectStation",asyncHandler);
			break;
		case 3:// 公交站
			which = 15;
			searchPoi("route/searchNearByBusStation", lon, lat,
					dis, asyncHandler);
			break;
		case 4:// 地铁
			which = 5;
			searchPoi("getNearBySubwayStation", lon, lat, dis,
					asyncHandler);
			break;
		case 5:// 驾校
			which = 6;
			searchPoi("fetchAllDriverSchool", lon, lat, dis, asyncHandler);
			break;
		case 6:// 客运站
			which = 8;
			searchPoi("fetchAllHighwayBusStation",asyncHandler);
			break;
		case 7:// 自行车租赁站
			which = 7;
			searchPoi("fetchAllBikeRenter",asyncHandler);
			break;
		case 8:// 感应卡
			which = 9;
			searchPoi("roadSigns", asyncHandler);
			break;
		default:
			break;
		}
		// Removes the generic POI layer right after sending, so old results vanish until new ones
		// arrive.
		if (mMapOverlays != null) {
			mMapOverlays.remove(deviceOverlay);
		}

	}

	/**
	 * 路边停车场
	 * @param endLat
	 * @param endLon
	 * */
	public static void streetParking(int endLat, int endLon) {
		// Clears both parking layers before a 1000-radius search; the coordinates are passed
		// longitude first.
		which = 10;
		berthbyNearbyOverlay.clearOverlay();
		bparkOverlay.clearOverlay();
		searchPoi("BerthbyNearby", endLon, endLat, 1000, asyncHandler);

	}

	/**
	 * Hides the bubble and requests the endpoint with no coordinates.
	 */
	private static void searchPoi(String url, AsyncHttpResponseHandler handler) {
		clearPopView();
		PoiWS ws = new PoiWS();
		ws.searchNearPoi(url,handler);
	}

	/**
	 * Hides the bubble and passes the radius through as given: 3000 for repair shops, 1000 for
	 * roadside parking, else poiSearchDis.
	 */
	private static void searchPoi(String url, int lon, int lat, double raidus,
			AsyncHttpResponseHandler handler) {
		clearPopView();
		if (poiws == null) {
			poiws = new PoiWS();
		}
		poiws.searchNearPoi(lon, lat, raidus, url, handler);
	}

	private static void clearPopView() {
		if (popStationView != null) {
			popStationView.setVisibility(View.GONE);
		}
	}

	/**
	 * 感应卡
	 * 
	 * @param mInduceCards
	 */
	private static void setInduceOverlay(List<InduceCard> mInduceCards) {

		// The snippet holds the card URL; ShowImageDialog receives the tapped item.
		induceOverlay.clearOverlay();
		for (InduceCard card : mInduceCards) {
			OverlayItem overlayItem = new OverlayItem(card.getCoor(),
					card.getName(), card.getUrl());
			induceOverlay.addOverlay(overlayItem);
		}
	}

	private static void setBusOverlay(List<NearByStation.StaionBean.DisStaion> mNearBus) {

		mMapController.setZoom(15);
		nearBusOverlay.clearOverlay();
		for (NearByStation.StaionBean.DisStaion station : mNearBus) {

			// Converts degree strings to E6. A malformed value throws out to onSuccess, so none of
			// the stations are drawn.
			GeoPoint geoPoint = new GeoPoint((int) (Double.parseDouble(station.getLat()) * 1E6), (int) (Double.parseDouble(station.getLon()) * 1E6));
			OverlayItem overlayItem = new OverlayItem(
					geoPoint,
					station.getPoiname(), station.getDis()+"米");
			nearBusOverlay.addOverlay(overlayItem);

		}
	}

	/**
	 * 周边维修站
	 * 
	 * @param mNearRepaires
	 */
	private static void setNearRepaireOverlay(List<NearRepaire> mNearRepaires) {
		// The shop name becomes the title, which the tap handler uses to find the shop again.
		nearRepaireoOverlay.clearOverlay();
		for (NearRepaire repaire : mNearRepaires) {
			OverlayItem overlayItem = new OverlayItem(
					repaire.getCoor(),
					repaire.getName(), repaire.getAddress());
			overlayItem.setMarker(UIHelper
					.changeDrawable(R.drawable.mainpicture));
			nearRepaireoOverlay.addOverlay(overlayItem);
		}
	}


	/**
	 * Type "rp", or no type, gets the parkcar icon; any other type gets gg_park_overlayt. The
	 * snippet shows vacant and total spaces. This method does not clear the overlay, because
	 * streetParking already did.
	 */
	private static void setBerthbyNearbyOverlay(List<BerthbyNearby> mBerthbyNearbies) {
		which = 10;
		if (mBerthbyNearbies == null||mBerthbyNearbies.size()==0) {

			return;
		} else {
			for (BerthbyNearby card : mBerthbyNearbies) {
				OverlayItem overlayItem = new OverlayItem(
						card.getCoor(),
						card.getSectionName(), "空车位:" + card.getBerthVacant()+ " 总车位"+card.getBerthTotal());
				if (card.getType()!=null) {
					if (card.getType().equals("rp")) {
						overlayItem.setMarker(UIHelper
								.changeDrawable(R.drawable.parkcar));
					}else {
						overlayItem.setMarker(UIHelper
								.changeDrawable(R.drawable.gg_park_overlayt));
					}
				}else {
					overlayItem.setMarker(UIHelper
							.changeDrawable(R.drawable.parkcar));
				}

				LogUtils.i("停车场打点");
				berthbyNearbyOverlay.addOverlay(overlayItem);
			}
		}
	}
	
	/**
	 * Like addMapOverlays, but it does not check for a null list and always redraws the map.
	 */
	private static void addMapOverlaysImage(	ItemizedOverlay<OverlayItem> itemizedOverlay) {
		if (mMapOverlays.contains(itemizedOverlay)) {
			mMapOverlays.remove(itemizedOverlay);
		}
		if (itemizedOverlay.size() > 0) {
			mMapOverlays.add(itemizedOverlay);
		}

		mapView.invalidate();
	}

	/**
	 * Coordinates arrive either as E6 integers or as decimal degrees. "121473700" parses directly;
	 * "121.4737" fails parseInt and falls back to 121.4737 * 1E6 = 121473700. The marker depends
	 * on which: 7 uses state_overlay_selector, 1 to 13 otherwise use mainpicture, and other codes
	 * keep the overlay default.
	 */
	private static void setPoiPoint(List<PoiSearchResult> ret,
			MyItemizedOverlay items) {
		items.clearOverlay();
		for (PoiSearchResult roadPoiMDL : ret) {

			int lon, lat;
			try {
				lon = Integer.parseInt(roadPoiMDL.getlon());
				lat = Integer.parseInt(roadPoiMDL.getlat());
			} catch (Exception e) {

				lon = (int) (Double.parseDouble(roadPoiMDL.getlon()) * 1E6);
				lat = (int) (Double.parseDouble(roadPoiMDL.getlat()) * 1E6);
			}

			GeoPoint point = new GeoPoint(lat, lon);

			OverlayItem overlayitem = new OverlayItem(point,
					roadPoiMDL.getPoiName(), roadPoiMDL.getAddr() + "");
			switch (which) {
			
			case 1:
				overlayitem.setMarker(UIHelper
						.changeDrawable(R.drawable.mainpicture));
				break;
			case 2:
				overlayitem.setMarker(UIHelper
						.changeDrawable(R.drawable.mainpicture));
				break;
			case 3:
				overlayitem.setMarker(UIHelper
						.changeDrawable(R.drawable.mainpicture));
				break;
			case 4:
				
				overlayitem.setMarker(UIHelper
						.changeDrawable(R.drawable.mainpicture));
				
				break;
			case 5:
				overlayitem.setMarker(UIHelper
						.changeDrawable(R.drawable.mainpicture));
				break;
			case 6:
				overlayitem.setMarker(UIHelper
						.changeDrawable(R.drawable.mainpicture));
				break;
			case 7:
				overlayitem
						.setMarker(MyItemizedOverlay.boundCenterBottom(activity
								.getResources().getDrawable(
										R.drawable.state_overlay_selector)));
				break;
			case 8:
				overlayitem.setMarker(UIHelper
						.changeDrawable(R.drawable.mainpicture));
				break;
			case 9:
				overlayitem.setMarker(UIHelper
						.changeDrawable(R.drawable.mainpicture));
				break;
			case 10:
				overlayitem.setMarker(UIHelper
						.changeDrawable(R.drawable.mainpicture));
				break;
			case 11:
				overlayitem.setMarker(UIHelper
						.changeDrawable(R.drawable.mainpicture));
				break;
			case 12:
				overlayitem.setMarker(UIHelper
						.changeDrawable(R.drawable.mainpicture));
				break;
			case 13:
				overlayitem.setMarker(UIHelper
						.changeDrawable(R.drawable.mainpicture));
				break;
			default:
				break;
			}

			items.addOverlay(overlayitem);
		}
	}
}
