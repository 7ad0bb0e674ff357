/*
 * Builds a nearby-places screen for drivers: a grid of eight fixed place categories, a list of
 * five grouped category rows, a keyword search box with voice input, and three buttons that recall
 * recent category picks stored through DatabaseManager. init resolves the user's position, falling
 * back to GlobalData.defaultGeoPoint, then wires the widgets and fills both adapters through
 * refresh. onResume reloads the recent picks into the buttons each time the screen returns. Grid
 * taps and recent buttons save a record and open NewNearMapActivity with a category index. Typed
 * searches, and recent records whose overlay id is -1, go to list activities with a "keyword"
 * extra.
 */
package com.belrero.yxw.revision;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.e511map.android.maps.GeoPoint;
import com.tencent.map.geolocation.TencentLocation;
import com.belrero.yxw.NearbyListActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.SelfNearbyListActivity_;
import com.belrero.yxw.adapter.BusNearbyListViewAdapter;
import com.belrero.yxw.adapter.SelfDriveNearbyAdapter;
import com.belrero.yxw.bean.BusNearbyListViewItem;
import com.belrero.yxw.bean.SelfDNearRecent;
import com.belrero.yxw.bean.SelfDriveNearbyItem;
import com.belrero.yxw.common.GlobalData;
import com.belrero.yxw.listener.OnVoiceRecognizeListener;
import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.util.LocationUtil;
import com.belrero.yxw.util.ViewUtil;
import com.belrero.yxw.widget.BaseTitleActivity;
import com.belrero.yxw.widget.VoiceDialog;

import java.util.ArrayList;
import java.util.List;

public class MainSelfDriveNearbyActivity extends BaseTitleActivity{

	protected GridView gvNearby;
	protected ListView lvNearby;
	private SelfDriveNearbyAdapter nearbyAdapter;
	private BusNearbyListViewAdapter nearbyListViewAdapter;
	protected EditText edtSearch;
	private  ImageButton ibDelete;
	private  ImageView ibVoice;
	private  Button btnSearch;
	private VoiceDialog voiceDialog;
	private Button btnRecent1,btnRecent2,btnRecent3;
	private DatabaseManager dbmManager = new DatabaseManager();
	/**
	 * Fallback position used when no current location is available.
	 */
	private final GeoPoint defaultPoint = GlobalData.defaultGeoPoint;
	private static final String MY_ACTION="com.belrero.action.MY_ACTION";
	private GeoPoint myLocationPoint;
	public static final String NEARLAT = "NEARLAT";
	public static final String NEARLON = "NEARLON";
	   /**
	    * Category index chosen by showInMap. As a field, it keeps its last value (0 at start) when
	    * a keyword matches none of the branches.
	    */
	   int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_drive_nearby);
		init();
	}
	
	private void init(){
		setTitle("附近");
		setHideBack();
		setHideImgHome();
		// Degrees are scaled by 1E6 and truncated to int for GeoPoint, e.g. 22.543096 becomes
		// 22543096. The point is also stored in the shared GlobalData.locationGeoPoint, which the
		// list setup below reads.
		if (LocationUtil.getInstance(context).getCurrentLocation() != null) {
			TencentLocation tencentLocation = LocationUtil.getInstance(context).getCurrentLocation();
			GeoPoint point = new GeoPoint((int) (tencentLocation.getLatitude() * 1E6), (int) (tencentLocation.getLongitude() * 1E6));
			GlobalData.locationGeoPoint = point;
			myLocationPoint = GlobalData.locationGeoPoint;
			
		} else {
			
			myLocationPoint = defaultPoint;
		}
		GlobalData.NearName="SelfDriver";
		btnRecent1 = (Button)findViewById(R.id.btnRecent1);
		btnRecent2 = (Button)findViewById(R.id.btnRecent2);
		btnRecent3 =(Button)findViewById(R.id.btnRecent3);
		// All three recent buttons share btnListener, which reads the record that refreshRecent
		// stored as each button's tag.
		btnRecent1.setOnClickListener(btnListener);
		btnRecent2.setOnClickListener(btnListener);
		btnRecent3.setOnClickListener(btnListener);
		
		voiceDialog = new VoiceDialog(context);
		voiceDialog.setTip("例如你可以说加油站,星级酒店,KTV....");
		voiceDialog.setOnVoiceRecognizeListener(listener);
		
		ibDelete = (ImageButton)findViewById(R.id.ibDelete);
		ibDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				edtSearch.setText("");
			}
		});
		
		ibVoice = (ImageView)findViewById(R.id.ibVoice);
		ibVoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				voiceDialog.show();
			}
		});
		
		// edtSearch is looked up later in init, after this listener is set. That still works
		// because the listener reads it only on a click, after init has finished. An empty keyword
		// does nothing; otherwise SelfNearbyListActivity_ opens with the keyword and type
		// "SelfDriver".
		btnSearch = (Button)findViewById(R.id.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String keyword = edtSearch.getText().toString();
				if(!TextUtils.isEmpty(keyword)){
					Intent intent = SelfNearbyListActivity_.intent(context).get();
					intent.putExtra("keyword",keyword);
					intent.putExtra("type", "SelfDriver");
					startActivity(intent);
				}
			}
		});
		//图一
		edtSearch = (EditText)findViewById(R.id.edtSearch);
		gvNearby = (GridView)findViewById(R.id.gvNearby);
		nearbyAdapter = new SelfDriveNearbyAdapter(this, -1);
		gvNearby.setAdapter(nearbyAdapter);
		
		// Grid order must match the indexes in showInMap. Both the grid position and that index
		// reach NewNearMapActivity as "index", so the two paths must name the same category.
		List<SelfDriveNearbyItem> nearbyGridViewItems = new ArrayList<SelfDriveNearbyItem>();
		
		SelfDriveNearbyItem nearbyGridViewItem1 = new SelfDriveNearbyItem();
		nearbyGridViewItem1.setTitle("停车场").setLogoResId(R.drawable.state_near_park).setOverlayResId(R.drawable.a_bg);
		nearbyGridViewItems.add(nearbyGridViewItem1);
		
		SelfDriveNearbyItem nearbyGridViewItem2 = new SelfDriveNearbyItem();
		nearbyGridViewItem2.setTitle("加油站").setLogoResId(R.drawable.state_near_gas_station);
		nearbyGridViewItems.add(nearbyGridViewItem2);
		
		SelfDriveNearbyItem nearbyGridViewItem3 = new SelfDriveNearbyItem();
		nearbyGridViewItem3.setTitle("汽车维修").setLogoResId(R.drawable.state_near_service_depot).setOverlayResId(R.drawable.cinema_icon);
		nearbyGridViewItems.add(nearbyGridViewItem3);
		
		SelfDriveNearbyItem nearbyGridViewItem4 = new SelfDriveNearbyItem();
		nearbyGridViewItem4.setTitle("公交站").setLogoResId(R.drawable.state_near_bus).setOverlayResId(R.drawable.ktv_icon);
		nearbyGridViewItems.add(nearbyGridViewItem4);
		
		SelfDriveNearbyItem nearbyGridViewItem5 = new SelfDriveNearbyItem();
		nearbyGridViewItem5.setTitle("地铁站").setLogoResId(R.drawable.state_metro).setOverlayResId(R.drawable.hostipal_icon);
		nearbyGridViewItems.add(nearbyGridViewItem5);
		
		SelfDriveNearbyItem nearbyGridViewItem6 = new SelfDriveNearbyItem();
		nearbyGridViewItem6.setTitle("驾驶培训").setLogoResId(R.drawable.state_near_drive_train).setOverlayResId(R.drawable.restuarant_icon);
		nearbyGridViewItems.add(nearbyGridViewItem6);
		
		SelfDriveNearbyItem nearbyGridViewItem7 = new SelfDriveNearbyItem();
		nearbyGridViewItem7.setTitle("汽车站").setLogoResId(R.drawable.state_near_motor_station).setOverlayResId(R.drawable.library_icon);
		nearbyGridViewItems.add(nearbyGridViewItem7);
		
		SelfDriveNearbyItem nearbyGridViewItem8 = new SelfDriveNearbyItem();
		nearbyGridViewItem8.setTitle("自行车租赁点").setLogoResId(R.drawable.state_near_bicycle_rental_points).setOverlayResId(R.drawable.bank_icon);
		nearbyGridViewItems.add(nearbyGridViewItem8);
		//图三
		lvNearby = (ListView)findViewById(R.id.lvNearby);
		List<BusNearbyListViewItem> nearbyListViewItems = new ArrayList<BusNearbyListViewItem>();
		nearbyListViewAdapter = new BusNearbyListViewAdapter(context, -1);
		lvNearby.setAdapter(nearbyListViewAdapter);
		
		// Reads the shared GlobalData value rather than myLocationPoint, so a point stored earlier
		// is used even when the location lookup above returned null.
		if(GlobalData.locationGeoPoint!=null){
			nearbyListViewAdapter.setLongitude(GlobalData.locationGeoPoint.getLongitudeE6()).setLatitude(GlobalData.locationGeoPoint.getLatitudeE6());
		}
		else{
			nearbyListViewAdapter.setLongitude(GlobalData.defaultGeoPoint.getLongitudeE6()).setLatitude(GlobalData.defaultGeoPoint.getLatitudeE6());
		}
		
		// Each row carries a title colour, arrow and logo, and up to ten sub-keywords;
		// setShowBottom is false for the first two rows and true for the other three.
		BusNearbyListViewItem nearbyListViewItem1 = new BusNearbyListViewItem();
		nearbyListViewItem1.setTitle("酒店").setTitleColor(0xff00bab8)
		.setArrowsResId(R.drawable.arrows_curture_education).setLogoResId(R.drawable.grogshop)
		.setKey1("星级酒店").setKey2("青年旅社").setKey3("旅馆").setKey4("特价酒店").setShowBottom(false);
		nearbyListViewItems.add(nearbyListViewItem1);
		
		BusNearbyListViewItem nearbyListViewItem2 = new BusNearbyListViewItem();
		nearbyListViewItem2.setTitle("美食").setTitleColor(0xff00bab8)
		.setArrowsResId(R.drawable.arrows_health_medical).setLogoResId(R.drawable.food)
		.setKey1("餐馆").setKey2("西餐厅").setKey3("快餐馆").setKey4("咖啡屋").setKey5("茶艺馆").setKey6("蛋糕房").setShowBottom(false);
		nearbyListViewItems.add(nearbyListViewItem2);
		
		BusNearbyListViewItem nearbyListViewItem3 = new BusNearbyListViewItem();
		nearbyListViewItem3.setTitle("休闲娱乐").setTitleColor(0xffeec224)
		.setArrowsResId(R.drawable.arrows_financing_institution).setLogoResId(R.drawable.entertainment)
		.setKey1("高尔夫球场").setKey2("KTV").setKey3("桑拿").setKey4("体育馆").setKey5("保龄球馆").setKey6("健身房").setKey7("钓鱼").setKey8("高尔夫练习场").setKey9("其他休闲设施").setShowBottom(true);
		nearbyListViewItems.add(nearbyListViewItem3);
		
		BusNearbyListViewItem nearbyListViewItem4 = new BusNearbyListViewItem();
		nearbyListViewItem4.setTitle("旅游").setTitleColor(0xffff5809)
		.setArrowsResId(R.drawable.arrows_workplace).setLogoResId(R.drawable.tour)
		.setKey1("景点").setKey2("公园").setKey3("海滩").setKey4("教堂").setKey5("纪念馆").setKey6("温泉").setKey7("植物园").setKey8("动物园").setKey9("度假村").setKey10("旅行社").setShowBottom(true);
		nearbyListViewItems.add(nearbyListViewItem4);
		
		BusNearbyListViewItem nearbyListViewItem5 = new BusNearbyListViewItem();
		nearbyListViewItem5.setTitle("购物").setTitleColor(0xffff1f5b)
		.setArrowsResId(R.drawable.arrows_mark_building).setLogoResId(R.drawable.shoping)
		.setKey1("超市").setKey2("批发市场").setKey3("便利店").setKey4("建材市场").setKey5("专卖店").setKey6("首饰店").setKey7("宠物店").setKey8("洗衣店").setKey9("五金店").setKey10("体育用品").setShowBottom(true);
		nearbyListViewItems.add(nearbyListViewItem5);
		
		// Both lists are built in full first, so each adapter is cleared and filled once.
		refresh(nearbyListViewItems, nearbyGridViewItems);

		gvNearby.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				//交委搜索时加入搜索列表
				SelfDriveNearbyItem item = nearbyAdapter.getItem(position);
				String keyword = item.getTitle();
				int resId = item.getOverlayResId();
				SelfDNearRecent sdNearRecent = new SelfDNearRecent();
				sdNearRecent.setOverlayResId(resId).setPoiName(keyword);
				// The title and overlay id are saved as a recent record before navigating, so
				// onResume shows the pick on return. The map is then opened by grid position, not
				// by title.
				dbmManager.addSelfNearRecent(sdNearRecent);
				searchIntent(position);
			
			}
		});
		
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloaded on every resume so that picks saved while another screen was open appear on the
		// buttons.
		getDNearRecents();
	}
	/**
	 * Callers pass either a grid position directly or the index that showInMap derived from a
	 * title.
	 */
	private void  searchIntent(int index){
		Intent intent = new Intent(this,NewNearMapActivity.class);
		intent.putExtra("index",index);
		startActivity(intent);
	}

	/**
	 * Maps one of the eight grid titles back to its grid position, e.g. "加油站" gives 1. This lets a
	 * recent record reopen the same map category as a grid tap.
	 */
	private void showInMap(String keyword){
		if(keyword.equals("停车场")){
			 index =0;
		 }
		else if(keyword.equals("加油站")){
			index =1;
		}
		else if(keyword.equals("汽车维修")){
			index =2;
		}
		else if(keyword.equals("公交站")){
			index =3;
		}
		else if(keyword.equals("地铁站")){
			index =4;
		}
		else if(keyword.equals("驾驶培训")){
			index =5;
		}
		else if(keyword.equals("汽车站")){
			index =6;
		}
		else if(keyword.equals("自行车租赁点")){
			index =7;
		}
		searchIntent(index);
	}
	
	/**
	 * Replaces the contents of both adapters, then recomputes the ListView height from its
	 * children. The height step comes after the fill so the measurement covers the new rows.
	 */
	protected void refresh(List<BusNearbyListViewItem> nearbyListViewItems,
			List<SelfDriveNearbyItem> nearbyGrividItems) {
		
		nearbyAdapter.clear();
		nearbyAdapter.addAll(nearbyGrividItems);
		nearbyListViewAdapter.clear();
		nearbyListViewAdapter.addAll(nearbyListViewItems);
		ViewUtil.setListViewHeightBasedOnChildren(lvNearby);
	}

	private void getDNearRecents(){
		List<SelfDNearRecent> nearRecents = dbmManager.getSelfDNearRecent();
		refreshRecent(nearRecents);
	}
	
	/**
	 * Fills the buttons in order, starting with the first record. Buttons beyond the record count
	 * keep their previous text and tag, and a button that was never tagged is ignored by
	 * btnListener.
	 */
	private void refreshRecent(List<SelfDNearRecent> nearRecents){
		Button[] btns = {btnRecent1,btnRecent2,btnRecent3};
		for(int i=0;i<nearRecents.size();i++){
			SelfDNearRecent nearRecent = nearRecents.get(i);
			Button btnRecent = btns[i];
			btnRecent.setTag(nearRecent);
			btnRecent.setText(nearRecent.getPoiName());
		}
	}
	
	private View.OnClickListener btnListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			// A tapped record is saved again before the screen changes. An overlay id of -1 sends
			// the keyword to NearbyListActivity_ as a plain search; any other id is treated as a
			// grid category and resolved through showInMap.
			SelfDNearRecent nearRecent = (SelfDNearRecent)view.getTag();
			if(nearRecent != null){
				String keyword = nearRecent.getPoiName();
				int resId = nearRecent.getOverlayResId();
				dbmManager.addSelfNearRecent(nearRecent);
				if(resId == -1){
					Intent intent = NearbyListActivity_.intent(context).get();
					intent.putExtra("keyword",keyword);
					context.startActivity(intent);
				}else{
					showInMap(keyword);
				}
			}
		} 
	};

	/**
	 * Recognised speech only fills the search box; the user still taps the search button to run
	 * it.
	 */
	private final OnVoiceRecognizeListener listener = new OnVoiceRecognizeListener() {
		
		@Override
		public void onSucceed(String result) {
			edtSearch.setText(result);
			
		}
	};
	
}
