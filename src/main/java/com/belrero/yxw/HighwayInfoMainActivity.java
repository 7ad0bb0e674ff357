/*
 * Displays highway road sections as paged grids filtered by five region tabs, with two scrolling
 * notice strips for road events and user reports, a text search box and a speech dialog that fills
 * that box. On start, road, event and report JSON is either read from the local AppDataDao store
 * by getLocalRoadTask and then refreshed from HighwayWebService, or requested directly. Road lists
 * are kept in the static DataCache lists, which every task reads and replaces. A region is shown
 * by setupviewTask, whose background task orders favourites first and hands the result to
 * setupViewpager, which cuts it into pages. The current page per region is saved on pause, on tab
 * change and before each reload, and restored after each rebuild.
 */
package com.belrero.yxw;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils.TruncateAt;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RadioGroup.LayoutParams;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.reflect.TypeToken;
import com.iflytek.speech.RecognizerResult;
import com.iflytek.speech.SpeechError;
import com.iflytek.ui.RecognizerDialog;
import com.iflytek.ui.RecognizerDialogListener;
import com.belrero.util.JsonUtil;
import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.entity.CompositeSpeedRoadSec;
import com.belrero.yxw.entity.RoadEvent;
import com.belrero.yxw.entity.UserRoadInfo;
import com.belrero.yxw.util.AppDataDao;
import com.belrero.yxw.util.DimensionPixelUtil;
import com.belrero.yxw.util.StringUtil;
import com.belrero.yxw.webservice.HighwayWebService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HighwayInfoMainActivity extends HighwayInfoBaseActivity {

	/**
	 * gridviewpager shows lists that need more than one page; gridviewpager2 shows lists that fit
	 * on one page. setupViewpager makes exactly one of them visible.
	 */
	private ViewPager gridviewpager,gridviewpager2;
	/**
	 * Filled on a background thread by SearchListTask and copied into listaddtoview once the
	 * search finishes.
	 */
	private List<CompositeSpeedRoadSec> filterList;
	private List<View> viewlist;
	private List<CompositeSpeedRoadSec> listRoad, newlistRoad,listFav,listProvince;
	private List<RoadNameInterface> sortRoadList;
	/**
	 * Favourite road ids as strings, read from the "data" array of the favourites response and
	 * then copied into DataCache.lvfavKey.
	 */
	private List<String> favKeys;
	private List<RoadEvent> detailEvents;
	/**
	 * pagesize is sent as the first argument of every road event request. pageTotal is the page
	 * count of the last multi-page list, which bounds the right arrow.
	 */
	private int pagesize = 1000, pageTotal = 0;
	
	private RadioGroup radioGroup;
	private Button read_more,read_more2, btn_left, btn_right;

	private ImageView imgRbSub1, imgRbSub2, imgRbSub3, imgRbSub4,imgRbSub5;
	private TextView nodatatips;
	private TextView space1,space2,space3,space4;
	// 上部滚动字幕信息
	private ViewFlipper mFlipper,mFlipper2;
	// 查询区域及按钮
	private ImageView imgSearch, imgSpeak,imageSearch;
	private EditText etSearch;
	// 语音识别对象
	private RecognizerDialog isrDialog;
	private String searchString,speakString;
	/**
	 * Set to 1 after every search edit, so that only the first speech result after an edit is
	 * stored in speakString.
	 */
	private int countcode=1;

	private JSONObject favJsonObject;

	private ProgressBar progressIndicator;
	private ProgressDialog progressDialog;

	// 行政区划ID
	private int regionId=0;
	private getRoadTask task;
	private SearchListTask curSearchTask = null;
	private setupViewpager setupTask = null;
	/**
	 * True while the search box holds text. In that mode, favourites and road reloads do not
	 * rebuild the region list over the search result.
	 */
	private Boolean inSearchMode=false;
	/**
	 * Set in onPause so that onResume knows it should restore the saved page.
	 */
	private Boolean isOnPauseOnce = false;
	/**
	 * Ensures the page size is worked out from the pager height only once.
	 */
	private boolean isLoadLayout = false;
	private boolean isFirstLoadFav=true;
	//每页显示子项目个数
	int pagerCount = 10;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	
	/**
	 * Tapping an event notice in the first flipper opens the event list. Any exception from
	 * starting it is only logged.
	 */
	private OnClickListener textClickListener=new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			try{
			gotoEventList();
			}catch(Exception e){
				Log.e("account", "accessibility");
			}
		}
	};
	
	/**
	 * Tapping a user report in the second flipper opens the alarm list, with the same logging on
	 * failure.
	 */
	private OnClickListener textClickListener2=new OnClickListener() {

		@Override
		public void onClick(View arg0) {
			try{
			gotoAlarmtList();
			}catch(Exception e){
				Log.e("account", "accessibility");
			}
		}
	};
	
	AdapterView.OnItemClickListener itemlistener=new AdapterView.OnItemClickListener(){

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
		
			
		}};
	
	
	/**
	 * Dispatches clicks by view id. The arrow cases do nothing until a road list exists.
	 */
	OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgSearch:
				gotoSearch();
				break;
			case R.id.imgSpeak:
				isrDialog.show();
				break;
			case R.id.read_more:
				gotoEventList();
				break;
			case R.id.read_more2:
				gotoAlarmtList();
				break;
				
			case R.id.viewpager_left:
				if(listRoad==null) return;
				// Goes back one page only when the pager is not already on the first page.
				if(gridviewpager.getCurrentItem()>=1){
					gridviewpager.setCurrentItem(gridviewpager.getCurrentItem()-1,true);
				}
				break;
			case R.id.viewpager_right:
				if(listRoad==null) return;
				if(gridviewpager.getCurrentItem()<pageTotal){
					gridviewpager.setCurrentItem(gridviewpager.getCurrentItem()+1, true);
				}
				
				break;
			}
		}
	};
	
	/**
	 * Reloads favourite status for the current region, which then rebuilds its pager.
	 */
	public void test(){
		new getFavStatus().execute(regionId);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	
	
	/**
	 * Saved pager page for regions 0 to 4 in that order. All are reset to 0 on a tab change or a
	 * new search.
	 */
	private int positionone=0,positiontwo=0,positionthree=0,positionfour=0,positionfive=0;
	@Override
	protected void onPause() {
		super.onPause();
		isOnPauseOnce=true;
		getCurrentPosition();
	}
	
	/**
	 * Stores the current item of the visible pager in the field for regionId. Region ids outside 0
	 * to 4 save nothing.
	 */
	private void getCurrentPosition(){
		switch(regionId){
		case 0:
			if(gridviewpager.getVisibility()==View.VISIBLE)
				positionone=gridviewpager.getCurrentItem();
			if(gridviewpager2.getVisibility()==View.VISIBLE)
				positionone=gridviewpager2.getCurrentItem();
			break;
		case 1:
			if(gridviewpager.getVisibility()==View.VISIBLE)
				positiontwo=gridviewpager.getCurrentItem();
			if(gridviewpager2.getVisibility()==View.VISIBLE)
				positiontwo=gridviewpager2.getCurrentItem();
			break;
		case 2:
			if(gridviewpager.getVisibility()==View.VISIBLE)
				positionthree=gridviewpager.getCurrentItem();
			if(gridviewpager2.getVisibility()==View.VISIBLE)
				positionthree=gridviewpager2.getCurrentItem();
			break;
		case 3:
			if(gridviewpager.getVisibility()==View.VISIBLE)
				positionfour=gridviewpager.getCurrentItem();
			if(gridviewpager2.getVisibility()==View.VISIBLE)
				positionfour=gridviewpager2.getCurrentItem();
			break;
		case 4:
			if(gridviewpager.getVisibility()==View.VISIBLE)
				positionfive=gridviewpager.getCurrentItem();
			if(gridviewpager2.getVisibility()==View.VISIBLE)
				positionfive=gridviewpager2.getCurrentItem();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Moves the visible pager back to the page saved for regionId. setupViewpager calls this after
	 * every rebuild, so the page survives reloads.
	 */
	private void setCurrentPosition(){
		switch(regionId){
		case 0:
			if(gridviewpager.getVisibility()==View.VISIBLE)
				gridviewpager.setCurrentItem(positionone);
			if(gridviewpager2.getVisibility()==View.VISIBLE)
				gridviewpager2.setCurrentItem(positionone);
			break;
		case 1:
			if(gridviewpager.getVisibility()==View.VISIBLE)
				gridviewpager.setCurrentItem(positiontwo);
			if(gridviewpager2.getVisibility()==View.VISIBLE)
				gridviewpager2.setCurrentItem(positiontwo);
			break;
		case 2:
			if(gridviewpager.getVisibility()==View.VISIBLE)
				gridviewpager.setCurrentItem(positionthree);
			if(gridviewpager2.getVisibility()==View.VISIBLE)
				gridviewpager2.setCurrentItem(positionthree);
			break;
		case 3:
			if(gridviewpager.getVisibility()==View.VISIBLE)
				gridviewpager.setCurrentItem(positionfour);
			if(gridviewpager2.getVisibility()==View.VISIBLE)
				gridviewpager2.setCurrentItem(positionfour);
			break;
		case 4:
			if(gridviewpager.getVisibility()==View.VISIBLE)
				gridviewpager.setCurrentItem(positionfive);
			if(gridviewpager2.getVisibility()==View.VISIBLE)
				gridviewpager2.setCurrentItem(positionfive);
			break;
		default:
			break;
		}
	}
	

	
	@Override
	protected void onResume() {
		super.onResume();
		if(isOnPauseOnce){
			new getFavStatus().execute(regionId);
			setCurrentPosition();
			isOnPauseOnce=false;
		}else{
			new getFavStatus().execute(regionId);
			isFirstLoadFav=false;
		}
	}
	

	/**
	 * Switching tabs hides every tab marker, resets all saved pages and clears the search text,
	 * then rebuilds the chosen region. The first report page is then requested for that region.
	 */
	OnCheckedChangeListener onCheckedChangeListener = new OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			imgRbSub1.setVisibility(View.INVISIBLE);
			imgRbSub2.setVisibility(View.INVISIBLE);
			imgRbSub3.setVisibility(View.INVISIBLE);
			imgRbSub4.setVisibility(View.INVISIBLE);
			imgRbSub5.setVisibility(View.INVISIBLE);
			positionone=0;
			positiontwo=0;
			positionthree=0;
			positionfour=0;
			positionfive=0;
			// The search text is cleared so that the pager shows the new region's list rather than
			// an older filter result.
			etSearch.setText("");
			switch (checkedId) {
			case R.id.rbtab1:
				imgRbSub1.setVisibility(View.VISIBLE);
				setupviewTask(0);
				regionId=0;
				positionone=0;
				break;
			case R.id.rbtab2:
				imgRbSub2.setVisibility(View.VISIBLE);
				setupviewTask(1);
				regionId=1;
				positiontwo=0;
				break;
			case R.id.rbtab3:
				imgRbSub3.setVisibility(View.VISIBLE);
				setupviewTask(2);
				regionId=2;
				positionthree=0;
				break;
			case R.id.rbtab4:
				imgRbSub4.setVisibility(View.VISIBLE);
				setupviewTask(3);
				regionId=3;
				positionfour=0;
				break;
			case R.id.rbtab5:
				imgRbSub5.setVisibility(View.VISIBLE);
				setupviewTask(4);
				regionId=4;
				positionfive=0;
				break;
			}
			// Requests reports for the newly set regionId. The first request in init passes "0" as
			// the last argument.
			new getUserinfoTask().execute("" + regionId, "", "", "10", "1");
		}
	};
	/**
	 * Work buffers of the setupViewpager task: the region's roads, and the same roads with
	 * favourites first. The second list is what the pager is built from.
	 */
	private List<CompositeSpeedRoadSec> listRoadSecs=new ArrayList<CompositeSpeedRoadSec>();
	private List<CompositeSpeedRoadSec> listRegionIDFav=new ArrayList<CompositeSpeedRoadSec>();
	
	/**
	 * Binds views and listeners, sets up the flippers and the speech dialog, and measures the
	 * pager. It then starts either a cache-first load or a direct build of region 0 with network
	 * requests for events and reports.
	 */
	private void init() {
		setBaseContentView(R.layout.activity_highwayinfo_main2);
		setRightBtnVisibility(true);
		gridviewpager = (ViewPager) findViewById(R.id.gridviewpager);
		gridviewpager2 = (ViewPager) findViewById(R.id.gridviewpager2);
		progressIndicator=(ProgressBar) findViewById(R.id.progressindicator);
		nodatatips=(TextView) findViewById(R.id.nodatatips);
		space1=(TextView) findViewById(R.id.space1);
		space2=(TextView) findViewById(R.id.space2);
		space3=(TextView) findViewById(R.id.space3);
		space4=(TextView) findViewById(R.id.space4);
		setProgressIndicator(false);
		viewlist = new ArrayList<View>();
		filterList = new ArrayList<CompositeSpeedRoadSec>();
		listRoad = new ArrayList<CompositeSpeedRoadSec>();
		listFav = new ArrayList<CompositeSpeedRoadSec>();
		listProvince = new ArrayList<CompositeSpeedRoadSec>();
		newlistRoad = new ArrayList<CompositeSpeedRoadSec>();
		sortRoadList = new ArrayList<RoadNameInterface>();
		favKeys=new ArrayList<String>();
		// 地区切换
		imgRbSub1 = (ImageView) findViewById(R.id.imgRbSub1);
		imgRbSub2 = (ImageView) findViewById(R.id.imgRbSub2);
		imgRbSub3 = (ImageView) findViewById(R.id.imgRbSub3);
		imgRbSub4 = (ImageView) findViewById(R.id.imgRbSub4);
		imgRbSub5 = (ImageView) findViewById(R.id.imgRbSub5);
		radioGroup = (RadioGroup) findViewById(R.id.busMenu_radio);
		radioGroup.setOnCheckedChangeListener(onCheckedChangeListener);

		read_more = (Button) findViewById(R.id.read_more);
		read_more2 = (Button) findViewById(R.id.read_more2);
		btn_left=(Button) findViewById(R.id.viewpager_left);
		btn_right=(Button) findViewById(R.id.viewpager_right);
		read_more.setOnClickListener(clickListener);
		read_more2.setOnClickListener(clickListener);
		btn_left.setOnClickListener(clickListener);
		btn_right.setOnClickListener(clickListener);
		// 滚动公告
		mFlipper = (ViewFlipper) findViewById(R.id.flipper);
		mFlipper.startFlipping();
		mFlipper.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_in));
		mFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_out));
		// 用户播报
		mFlipper2 = (ViewFlipper) findViewById(R.id.flipper2);
		mFlipper2.startFlipping();
		mFlipper2.setInAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_in));
		mFlipper2.setOutAnimation(AnimationUtils.loadAnimation(this,
				R.anim.push_up_out));
		// 查询栏
		imgSearch = (ImageView) findViewById(R.id.imgSearch);
		imgSpeak = (ImageView) findViewById(R.id.imgSpeak);
		imageSearch = (ImageView) findViewById(R.id.imageSearch);
		etSearch = (EditText) findViewById(R.id.etSearch);
		etSearch.addTextChangedListener(textwatcher);
		imgSearch.setOnClickListener(clickListener);
		imgSpeak.setOnClickListener(clickListener);
		imageSearch.setOnClickListener(clickListener);
		// 初始化语音识别对象
		isrDialog = new RecognizerDialog(this, "appid="+getResources().getString(R.string.app_id_KDXF));
		isrDialog.setEngine("sms", null, null);
		isrDialog.setListener(recoListener);
		
		final ViewTreeObserver vto1 = gridviewpager.getViewTreeObserver();
		// Runs once after layout, removing itself first. It turns the pager height into a page
		// size. For example, a 700px pager with 50dp at 100px gives 7 rows, and since 7 > 5,
		// pagerCount becomes 14.
		vto1.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				gridviewpager.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				if (gridviewpager.getHeight() != 0 && !isLoadLayout) {
					float itemHeight = DimensionPixelUtil.getDimensionPixelSize(
							TypedValue.COMPLEX_UNIT_DIP, 50.0F,  HighwayInfoMainActivity.this);
					float height = gridviewpager.getHeight();
					int count = (int) (height / itemHeight);
					isLoadLayout = true;
					if (count > 5) {
						pagerCount = count * 2;
					}
					Log.e("addOnGlobalLayoutListener",
							gridviewpager.getHeight() + ":"
									+ gridviewpager.getWidth() + ":" + height
									+ ":" + count);
					
				}
			}
		});
		// When the flag is set, getLocalRoadTask shows the stored data first and then starts the
		// network refreshes itself.
		if (DataCache.loadDataOnce){
			new getLocalRoadTask().execute(0);
		}
		else{
		setupviewTask(0);
		new getRoadEventTask().execute("" + pagesize, "1", "", "", "");
		new getUserinfoTask().execute("0", "", "", "10", "0");
		}
		gridviewpager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
		
	}
	
	
	/**
	 * Only true does anything: it hides the placeholders and shows the event flipper. Passing
	 * false leaves the views unchanged.
	 */
	private void setSpaceOneGone (Boolean gone) {
		if(gone){
			space1.setVisibility(View.GONE);
			space2.setVisibility(View.GONE);
			mFlipper.setVisibility(View.VISIBLE);
		}
	}
	
	private void setSpaceSecGone (Boolean gone) {
		if(gone){
			space3.setVisibility(View.GONE);
			space4.setVisibility(View.GONE);
			mFlipper2.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * Rebuilds the report flipper with one view per report. A null or empty result shows a single
	 * placeholder line instead.
	 */
	private void setUserinfoView(List<UserRoadInfo> result) {
		setSpaceSecGone(true);
		if(result!=null&&result.size()>0){
			mFlipper2.removeAllViews();
			for (UserRoadInfo noticeMDL:result){
				// The prefix holds the reporter, passed through StringUtil.codeMobile, the
				// friendly time, a line break and the road name. Its length marks where the red
				// span starts.
				String mSb=""+"播报人："+StringUtil.codeMobile(noticeMDL.getPerson())+" "+StringUtil.friendly_time(noticeMDL.getUpdateTime())+"\n"+noticeMDL.getRoadName()+"  ";
				// The red span runs from the end of the prefix over the direction and the two
				// spaces after it. For example, with a prefix of 20 chars and a direction of 3
				// chars, the span is 20 to 25.
				TextView textView=createNoticeTextView(HighwayInfoMainActivity.this, 
						mSb+noticeMDL.getRoadDirection()+"  "+noticeMDL.getEventMsg(),mSb.length(),mSb.length()+noticeMDL.getRoadDirection().length()+2);
				// Each view keeps its report as its tag.
				textView.setTag(noticeMDL);
				textView.setOnClickListener(textClickListener2);
				mFlipper2.addView(textView);					
			}
		}else{
		mFlipper2.removeAllViews();
		TextView textView=createNoticeTextView(HighwayInfoMainActivity.this, "暂无爆料");
		mFlipper2.addView(textView);
		}
	}

	
	/**
	 * Rebuilds the event flipper with one view per event message, or with a single placeholder
	 * line when the result is null or empty.
	 */
	private void setRoadEventView(List<RoadEvent> result) {
		setSpaceOneGone(true);
		if(result!=null&&result.size()>0){
			mFlipper.removeAllViews();
			for (RoadEvent noticeMDL:result){
				TextView textView=createNoticeTextView(HighwayInfoMainActivity.this, noticeMDL.getMessageContent());
				textView.setTag(noticeMDL);
				textView.setOnClickListener(textClickListener);
				mFlipper.addView(textView);
			}
		}else{
		mFlipper.removeAllViews();
		TextView textView=createNoticeTextView(HighwayInfoMainActivity.this, "暂无公告");
		mFlipper.addView(textView);
		}
	}
	

	
	/**
	 * Builds a notice line that fills its parent and is ellipsised after two lines, in black text.
	 */
	public static TextView createNoticeTextView(Context con,String title) {
		TextView textView = new TextView(con);
		String string=title;
		textView.setText(string);
		textView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		textView.setEllipsize(TruncateAt.END);
		textView.setMaxLines(2);
		textView.setTextColor(con.getResources().getColor(R.color.black));
		textView.getPaint();
		return textView;
	}
	
	/**
	 * Same as the plain version, but it wraps its height and colours chars start to end of title
	 * red. Both indexes must lie within title, or setSpan throws.
	 */
	public static TextView createNoticeTextView(Context con,String title,int start,int end) {
		SpannableString strSpanbuilder = new SpannableString(title);
        strSpanbuilder.setSpan(new ForegroundColorSpan(Color.RED),start,end,Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView textView = new TextView(con);
		textView.setText(strSpanbuilder);
		textView.setLayoutParams(new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		textView.setEllipsize(TruncateAt.END);
		textView.setMaxLines(2);
		textView.setTextColor(con.getResources().getColor(R.color.black));
		textView.getPaint();
		return textView;
	}
	
	@Override
	public void onRightBtnClick() {
		super.onRightBtnClick();
		toSearchActivity();
	}

	/**
	 * Opens HighwayInfoTelephone.
	 */
	private void gotoSearch(){
		Intent intent = new Intent(this, HighwayInfoTelephone.class);
		startActivity(intent);
	}
	
	private void toSearchActivity() {
		Intent intent = new Intent(this, SearchRoadAcitivity.class);
		startActivity(intent);
	}

	private void gotoEventList() {
		Intent intent = new Intent(this, EventListActivity.class);
		startActivity(intent);
	}
	private void gotoAlarmtList() {
		Intent intent = new Intent(this, AlarmListActivity.class);
		startActivity(intent);
	}

	// 查询界面
	TextWatcher textwatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		// Every edit makes the next speech result count again, cancels an unfinished search and
		// starts a new one on the whole text. A cancelled AsyncTask does not get onPostExecute, so
		// only the latest search updates the pager.
		@Override
		public void afterTextChanged(Editable s) {
			searchString = etSearch.getText().toString();
			countcode=1;
			
			if (curSearchTask != null
					&& curSearchTask.getStatus() != AsyncTask.Status.FINISHED) {
				try {
					curSearchTask.cancel(true);
				} catch (Exception e) {
				}
			}

			curSearchTask = new SearchListTask();
			curSearchTask.execute(searchString);
		}
	};

	/**
	 * Starts a new getRoadTask for the region id. An AsyncTask can run only once, so a fresh
	 * object is made for each load.
	 */
	private void getData(int Id) {

		task = new getRoadTask();
		if (task.getStatus() != AsyncTask.Status.RUNNING) {
			task.execute(Id);
		} else {
			task = new getRoadTask();
			task.execute(Id);
		}

	}

	/**
	 * Replaces the contents of the shared list in place, so code holding DataCache.lvfavKey sees
	 * the new keys.
	 */
	private void saveFavKeystoDataCache(List<String> list) {
		DataCache.lvfavKey.clear();
		DataCache.lvfavKey.addAll(list);
	}

	/**
	 * Copies each item through the full CompositeSpeedRoadSec constructor, sorts the copies with
	 * RoadNameComparator, then refills the same list. The caller's list ends up in name order and
	 * holds the copies.
	 */
	private void sortList(List<CompositeSpeedRoadSec> sortlist) {
		List<RoadNameInterface> list = new ArrayList<RoadNameInterface>();
		list.clear();
		for (int i = 0; i < sortlist.size(); i++) {
			CompositeSpeedRoadSec item=sortlist.get(i);
			list.add(new CompositeSpeedRoadSec(item
					.get_endCityField(), item.get_endNodeNameField(), item
					.get_eventTypeField(), item.get_hasSAField(), item
					.get_idField(), item.get_roStatusField(), item
					.get_roadCodeField(), item.get_roadDescField(), item
					.get_roadNameField(), item.get_roadNumberField(), item
					.get_roadPicField(), item.get_startCityField(), item
					.get_startNodeNameField(),item.get_eventCount(),item.get_controlCount(),item.get_stickupCount(),item.getRegionID()));

		}
        sortlist.clear();
		Collections.sort(list, new RoadNameComparator());
		for (int i = 0; i < list.size(); i++) {
			sortlist.add((CompositeSpeedRoadSec) list.get(i));
		}

	}

	/**
	 * Splits the list into pager pages of number_in_each_page items. For example, 23 roads at 10
	 * per page gives 23 % 10 = 3, so pageTotal is 3 with pages 0–10, 10–20 and 20–23. Lists of 10
	 * or fewer go on gridviewpager2 as one page with the arrows hidden. A null or empty list
	 * clears both pagers and shows nodatatips.
	 */
	private  void setupViewpager(List<CompositeSpeedRoadSec> listRoad,int number_in_each_page) {

		if(listRoad!=null&&!listRoad.isEmpty()){
			viewlist.clear();
			setLeftRightVisibility(false);
			nodatatips.setVisibility(View.GONE);
			if(listRoad.size() > number_in_each_page){
				
				gridviewpager.setVisibility(View.VISIBLE);
				gridviewpager2.setVisibility(View.GONE);
				if (listRoad.size() % number_in_each_page == 0) {
					pageTotal = listRoad.size() / number_in_each_page;
				} else {
					pageTotal = listRoad.size() / number_in_each_page + 1;
				}
		
				for (int i = 0; i < pageTotal - 1; i++) {
					try {
						// Each page copies its subList, so pages do not depend on listRegionIDFav
						// or listaddtoview, which are later cleared. A page that throws while
						// being built is skipped.
						viewlist.add(new gridviewTest(HighwayInfoMainActivity.this, 
								new ArrayList<CompositeSpeedRoadSec> (listRoad.subList((i) * number_in_each_page, (i + 1)
								* number_in_each_page)),pagerCount));
					} catch (Exception e) {}

				}
				try {
					viewlist.add(new gridviewTest(HighwayInfoMainActivity.this,
							new ArrayList<CompositeSpeedRoadSec> (listRoad.subList((pageTotal - 1)
							* number_in_each_page, listRoad.size())),pagerCount));
				} catch (Exception e) {}

				MyPagerAdapter madapter = new MyPagerAdapter(viewlist);
				gridviewpager.setAdapter(madapter);}
			else{
				gridviewpager.setVisibility(View.GONE);
				gridviewpager2.setVisibility(View.VISIBLE);
				setLeftRightVisibility(true);
				viewlist.add(new gridviewTest(HighwayInfoMainActivity.this,listRoad,pagerCount));
				MyPagerAdapter madapter = new MyPagerAdapter(viewlist);
				gridviewpager2.setAdapter(madapter);
			}
		}
		else{
			viewlist.clear();
			gridviewpager.removeAllViews();
			gridviewpager2.removeAllViews();
			setLeftRightVisibility(true);
			nodatatips.setVisibility(View.VISIBLE);
		}
		setCurrentPosition();
	}
	
	/**
	 * true hides both arrows and false shows them.
	 */
	private void setLeftRightVisibility(Boolean gone){
		if(gone){
			btn_left.setVisibility(View.GONE);
			btn_right.setVisibility(View.GONE);
		}else{
			btn_left.setVisibility(View.VISIBLE);
			btn_right.setVisibility(View.VISIBLE);
		}
	}
	
	private void setupviewTask(int regiondIdNumber){
		// An unfinished setup task is cancelled; a new one builds the region passed in.
		if (setupTask != null
				&& setupTask.getStatus() != AsyncTask.Status.FINISHED) {
			try {
				setupTask.cancel(true);
			} catch (Exception e) {
			}
		}
		// A fresh task object is needed for each run, because an AsyncTask can be executed only
		// once.
		setupTask = new setupViewpager();
		setupTask.execute(regiondIdNumber);
	}

	/**
	 * Serves pre-built page views from the list it was given, which is the activity's viewlist
	 * rather than a copy. Each page view is its own key, so isViewFromObject compares identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		public MyPagerAdapter(List<View> viewlist) {
			listview2 = viewlist;
		}

		@Override
		public void destroyItem(View arg0, int arg1, Object arg2) {

			View view = (View) arg2;
			((ViewPager) arg0).removeView(view);
		}

		private List<View> listview2;

		@Override
		public int getCount() {
			return listview2.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(listview2.get(arg1), 0);
			return listview2.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == ((View) arg1);
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

	}

	/**
	 * Filters DataCache.ROADLIST on a background thread. An empty key keeps region mode, so the
	 * result rebuilds the current region instead of showing a filter list.
	 */
	private class SearchListTask extends AsyncTask<String, Void, String> {

		Boolean pinyinMode = false;

		@Override
		protected String doInBackground(String... params) {

			filterList.clear();
			String filterKey = params[0];
			inSearchMode = filterKey.length() > 0;
			pinyinMode = false;
			if(DataCache.ROADLIST!=null)
			for (CompositeSpeedRoadSec item : DataCache.ROADLIST) {
				// First pass: plain substring match on the road name. An empty key matches every
				// road here.
				if (item.get_roadNameField().indexOf(filterKey) > -1) {
					filterList.add(item);
				}
			}
			

				// Runs only when no name matched. It matches the road code with spaces and case
				// ignored, or the first letter of the sort name. For example, key "G" matches
				// names whose sort name starts with "g".
				if (filterList.isEmpty()) {
					for (CompositeSpeedRoadSec item : DataCache.ROADLIST) {
						 String _roadCode = item.get_roadCodeField()
						 .toLowerCase();
					    if (_roadCode.indexOf(filterKey.replaceAll(" ", "").toLowerCase()) > -1||item.getRoadNameForSort().toLowerCase().substring(0, 1).indexOf(filterKey.trim().toLowerCase())>-1)
							filterList.add(item);
					}
				}
			
			// The result is shown from its first page.
			positionone=0;
			positiontwo=0;
			positionthree=0;
			positionfour=0;
			positionfive=0;
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Search results come from every region and are shown without favourite ordering.
			if (inSearchMode){
				listaddtoview.clear();
				listaddtoview.addAll(filterList);
				setupViewpager(listaddtoview,pagerCount);
				
				}
			else
				setupviewTask(regionId);
		}
	}
	/**
	 * Reloads favourite ids from the web while DataCache.loadFavDataOnce is set, then rebuilds
	 * DataCache.FAVLIST in ROADLIST order. The field regionId shadows the activity's field and
	 * carries the region from doInBackground to onPostExecute.
	 */
	class getFavStatus extends AsyncTask<Integer, Integer, Void>{

		int regionId=0;
		@Override
		protected void onPostExecute(Void result) {
			if(DataCache.ROADLIST!=null){
			listProvince.clear();
			listProvince.addAll(DataCache.ROADLIST);
			listFav.clear();
			for(CompositeSpeedRoadSec item:listProvince){
				 if(DataCache.lvfavKey.contains(item.get_idField()+""))
					 listFav.add(item);
			}
			// Cleared only after a road list was present, so later runs skip the web request.
			DataCache.loadFavDataOnce=false;
			DataCache.FAVLIST.clear();
			DataCache.FAVLIST.addAll(listFav);
			}
			if(!inSearchMode)
				setupviewTask(regionId);
		}
		@Override
		protected Void doInBackground(Integer... params) {
			if(DataCache.loadFavDataOnce){
			HighwayWebService ws = new HighwayWebService();
			favJsonObject = ws.findSpeedTop(DataCache.mobile);
			
			if (favJsonObject != null) {
				// The old keys are dropped first. If parsing fails partway, the keys read so far
				// are still saved.
				favKeys.clear();
				try {
					JSONArray jsonArray = favJsonObject.getJSONArray("data");
					for (int i = 0; i < jsonArray.length(); i++) {
						favKeys.add(jsonArray.getString(i));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				saveFavKeystoDataCache(favKeys);
			}
			}
			regionId=params[0];
			return null;
		}	
	}
	
	/**
	 * Reads the stored road, report and event JSON from AppDataDao so something shows before the
	 * network answers. A missing road entry or any exception returns null. In onPostExecute, the
	 * web refresh of roads, events and reports starts in every case.
	 */
	class getLocalRoadTask extends AsyncTask<Integer, String, List<CompositeSpeedRoadSec>> {

		int flag;
		List<RoadEvent> roadEventresult;
		List<UserRoadInfo> userRoadInfo;
		List<CompositeSpeedRoadSec> tmpList;
		@Override
		protected void onPostExecute(List<CompositeSpeedRoadSec> result) {
			if(result!=null){
				setProgressIndicator(false);
				setLeftRightVisibility(false);
				listProvince.clear();
			}
			if (result != null) {
				// Only region 0 replaces the whole road list.
				if(flag==0){
				DataCache.ROADLIST.clear();
				DataCache.ROADLIST.addAll(result);
				}}
			if(result!=null){
				listProvince.addAll(DataCache.ROADLIST);
				listFav.clear();
				// FAVLIST follows the order of the favourite keys, not the road order.
				for(int i=0;i<DataCache.lvfavKey.size();i++){
					String keyString=DataCache.lvfavKey.get(i);
					for(CompositeSpeedRoadSec item:listProvince){
						 if((item.get_idField()+"").equals(keyString))
							 listFav.add(item);
					}
				}
				DataCache.FAVLIST.clear();
				DataCache.FAVLIST.addAll(listFav);

				setupviewTask(0);}
			if(roadEventresult!=null)
				setRoadEventView(roadEventresult);
			if(userRoadInfo!=null)
				setUserinfoView(userRoadInfo);
			getData(0);
			new getRoadEventTask().execute("" + pagesize, "1", "", "", "");
			new getUserinfoTask().execute("0", "", "", "10", "0");
			
		}

		@Override
		protected List<CompositeSpeedRoadSec> doInBackground(Integer... params) {
			flag=params[0];
			String roadJson;
			try{
				roadJson = new AppDataDao(HighwayInfoMainActivity.this).select("CompositeSpeedRoadSec");
				
				if(roadJson==null||roadJson.equals("")) return null;
				listRoad= JsonUtil.fromJson(roadJson,
						new TypeToken<List<CompositeSpeedRoadSec>>() {
						}.getType());
				tmpList= JsonUtil.fromJson(roadJson,
						new TypeToken<List<CompositeSpeedRoadSec>>() {
						}.getType());
				sortList(tmpList);
			
				String userevent= new AppDataDao(HighwayInfoMainActivity.this).select("UserRoadInfo");
				userRoadInfo= JsonUtil.fromJson(userevent,
						new TypeToken<List<UserRoadInfo>>() {
						}.getType());
				String roadevent= new AppDataDao(HighwayInfoMainActivity.this).select("RoadEvent");
				roadEventresult= JsonUtil.fromJson(roadevent,
						new TypeToken<List<RoadEvent>>() {
						}.getType());
				return tmpList;
				
			}catch(Exception e){
			}
			
			
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			setProgressIndicator(true);
			setLeftRightVisibility(true);
		}
		
	}
	
	/**
	 * Requests road events with params passed in order: page size, page "1" and three empty
	 * strings. The raw JSON is stored under "RoadEvent" so the next start can show it from the
	 * store.
	 */
	class getRoadEventTask extends AsyncTask<String, Integer, List<RoadEvent>> {

		@Override
		protected List<RoadEvent> doInBackground(String... params) {
			HighwayWebService ws = new HighwayWebService();
			JSONObject jsonObject = null;
			List<RoadEvent> stations = new LinkedList<RoadEvent>();
			try{
				jsonObject = ws.getEventByRoadCode(params[0], params[1], params[2],
						params[3], params[4]);
				stations = JsonUtil.fromJson(jsonObject,
						new TypeToken<List<RoadEvent>>() {
						}.getType());
				new AppDataDao(HighwayInfoMainActivity.this).insert("RoadEvent", jsonObject.toString()); 
			}catch(Exception e){
				
			}
			// If the request throws before parsing, stations is still the empty list, so the
			// placeholder notice appears.
			detailEvents = stations;
			return stations;
		}
        @Override
        protected void onPostExecute(List<RoadEvent> result) {
        	
        	setRoadEventView(result);
        	
        }
	}

	/**
	 * Fetches the full road list from the web and stores its JSON under "CompositeSpeedRoadSec".
	 * Only id 0 sends a request; other ids return null, and then onPostExecute only hides progress
	 * and clears listProvince.
	 */
	class getRoadTask extends AsyncTask<Integer, String, List<CompositeSpeedRoadSec>> {

		int flag;
		List<CompositeSpeedRoadSec> tmpList;
		@Override
		protected void onPostExecute(List<CompositeSpeedRoadSec> result) {
			setProgressIndicator(false);
			setLeftRightVisibility(false);
			listProvince.clear();
			if (result != null) {
				// A successful web load means later starts skip the cache-first path.
				DataCache.loadDataOnce=false;
				if(flag==0){
				DataCache.ROADLIST.clear();
				DataCache.ROADLIST.addAll(result);}
				listProvince.addAll(DataCache.ROADLIST);
				listFav.clear();
				for(int i=0;i<DataCache.lvfavKey.size();i++){
					String keyString=DataCache.lvfavKey.get(i);
					for(CompositeSpeedRoadSec item:listProvince){
						 if((item.get_idField()+"").equals(keyString))
							 listFav.add(item);
					}
				}
				DataCache.FAVLIST.clear();
				DataCache.FAVLIST.addAll(listFav);
				// Saves the current page before the rebuild, so the rebuild's setCurrentPosition
				// keeps the user on that page.
				getCurrentPosition();
				if(!inSearchMode)
					setupviewTask(regionId);
			}
		}

		@Override
		protected List<CompositeSpeedRoadSec> doInBackground(Integer... params) {
			HighwayWebService ws = new HighwayWebService();
			JSONObject data = null;
			if(params[0]==0)
			    data = ws.getCompositeRoadByRegion(params[0],0);
			flag = params[0];
			if (data != null) {
				try {
				 listRoad = JsonUtil.fromJson(data,
						new TypeToken<List<CompositeSpeedRoadSec>>() {
						}.getType());
				 tmpList = JsonUtil.fromJson(data,
							new TypeToken<List<CompositeSpeedRoadSec>>() {
							}.getType());
				sortList(tmpList);
				new AppDataDao(HighwayInfoMainActivity.this).insert("CompositeSpeedRoadSec", data.toString());
				return tmpList;
				}catch(Exception e){}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}

	private void setProgressIndicator(Boolean progress){
		if(progress)
			progressIndicator.setVisibility(View.VISIBLE);
		else
			progressIndicator.setVisibility(View.GONE);
	}
	
	

/**
 * Builds the region's display order in the background from a snapshot of ROADLIST. Region 0 takes
 * all roads and 1 to 4 take roads with that getRegionID. Favourites come first in key order, then
 * the rest in road order. For example, keys ["7","3"] and ids 1,3,5,7 give 7,3,1,5. Other ids give
 * an empty list.
 */
class setupViewpager extends AsyncTask<Integer, Integer, List<CompositeSpeedRoadSec>> {

	// Copied on the UI thread when the task is created.
	private final List<CompositeSpeedRoadSec> roads = new ArrayList<CompositeSpeedRoadSec>(DataCache.ROADLIST);

	@Override
	protected List<CompositeSpeedRoadSec> doInBackground(Integer... params) {
			try {
				// An interrupt from cancel(true) during this pause is caught, and the work goes
				// on.
				Thread.sleep(100);
			} catch (Exception e) {
			}
			listRoadSecs.clear();
			listRegionIDFav.clear();
		switch (params[0]) {
		case 0:{
			listRoadSecs.addAll(roads);
			Log.e("sortList-start",System.currentTimeMillis() + "");
			Log.e("sortList-end",System.currentTimeMillis() + "");
			for(int i=0;i<DataCache.lvfavKey.size();i++){
				String keyString=DataCache.lvfavKey.get(i);
				for(CompositeSpeedRoadSec item:listRoadSecs){
					 if((item.get_idField()+"").equals(keyString))
						 listRegionIDFav.add(item);
				}
			}
			for(CompositeSpeedRoadSec item:listRoadSecs){
				if(!DataCache.lvfavKey.contains(item.get_idField()+""))
					 listRegionIDFav.add(item);
			}
			break;}
		case 1:{
			for(CompositeSpeedRoadSec item:roads){
				if(item.getRegionID()==1)
					listRoadSecs.add(item);
			}
			for(int i=0;i<DataCache.lvfavKey.size();i++){
				String keyString=DataCache.lvfavKey.get(i);
				for(CompositeSpeedRoadSec item:listRoadSecs){
					 if((item.get_idField()+"").equals(keyString))
						 listRegionIDFav.add(item);
				}
			}
			for(CompositeSpeedRoadSec item:listRoadSecs){
				if(!DataCache.lvfavKey.contains(item.get_idField()+""))
					 listRegionIDFav.add(item);
			}
			break;}
		case 2:{
			for(CompositeSpeedRoadSec item:roads){
				if(item.getRegionID()==2)
					listRoadSecs.add(item);
			}
			for(int i=0;i<DataCache.lvfavKey.size();i++){
				String keyString=DataCache.lvfavKey.get(i);
				for(CompositeSpeedRoadSec item:listRoadSecs){
					 if((item.get_idField()+"").equals(keyString))
						 listRegionIDFav.add(item);
				}
			}
			for(CompositeSpeedRoadSec item:listRoadSecs){
				if(!DataCache.lvfavKey.contains(item.get_idField()+""))
					 listRegionIDFav.add(item);
			}
			break;}
		case 3:{
			for(CompositeSpeedRoadSec item:roads){
				if(item.getRegionID()==3)
					listRoadSecs.add(item);
			}
			for(int i=0;i<DataCache.lvfavKey.size();i++){
				String keyString=DataCache.lvfavKey.get(i);
				for(CompositeSpeedRoadSec item:listRoadSecs){
					 if((item.get_idField()+"").equals(keyString))
						 listRegionIDFav.add(item);
				}
			}
			for(CompositeSpeedRoadSec item:listRoadSecs){
				if(!DataCache.lvfavKey.contains(item.get_idField()+""))
					 listRegionIDFav.add(item);
			}
			break;}
		case 4:{
			for(CompositeSpeedRoadSec item:roads){
				if(item.getRegionID()==4)
					listRoadSecs.add(item);
			}
			for(int i=0;i<DataCache.lvfavKey.size();i++){
				String keyString=DataCache.lvfavKey.get(i);
				for(CompositeSpeedRoadSec item:listRoadSecs){
					 if((item.get_idField()+"").equals(keyString))
						 listRegionIDFav.add(item);
				}
			}
			for(CompositeSpeedRoadSec item:listRoadSecs){
				if(!DataCache.lvfavKey.contains(item.get_idField()+""))
					 listRegionIDFav.add(item);
			}
			break;
			}
		}
			// Returns the shared buffer itself. setupViewpager copies each page before the next
			// task clears it.
			return listRegionIDFav;
		
	}

	@Override
	protected void onPostExecute(List<CompositeSpeedRoadSec> result) {

		// Not called for a cancelled task, so only the most recently started region build reaches
		// the pager.
		setupViewpager(result,pagerCount);
	}
}
	
	


	/**
	 * Requests user reports with params passed in order: region id, two empty strings, page size
	 * and a number both parsed as int. The JSON is stored under "UserRoadInfo" for the cache-first
	 * start.
	 */
	class getUserinfoTask extends AsyncTask<String, Integer, List<UserRoadInfo>> {

		@Override
		protected List<UserRoadInfo> doInBackground(String... params) {
			HighwayWebService ws = new HighwayWebService();
			JSONObject obj = null;
			List<UserRoadInfo> listresult = new LinkedList<UserRoadInfo>();
			try{
				obj = ws.queryUserRoadInfo(params[0], params[1], params[2],
						Integer.parseInt(params[3]), Integer.parseInt(params[4]));
				listresult = JsonUtil.fromJson(obj,
					new TypeToken<List<UserRoadInfo>>() {
					}.getType());
				new AppDataDao(HighwayInfoMainActivity.this).insert("UserRoadInfo", obj.toString());
			}catch(Exception e){
				
			}
			
			return listresult;
		}

		@Override
		protected void onPostExecute(List<UserRoadInfo> result) {
			setUserinfoView(result);
		}
	}

	/**
	 * Search results as last shown by the pager. They are copied from filterList on the UI thread.
	 */
	List<CompositeSpeedRoadSec> listaddtoview=new ArrayList<CompositeSpeedRoadSec>();
 	
	RecognizerDialogListener recoListener = new RecognizerDialogListener() {
		String text = "";

		@Override
		public void onResults(ArrayList<RecognizerResult> results,
				boolean isLast) {
			// Keeps the top candidate and strips the punctuation marks listed in the pattern. Only
			// the first result after a search edit is stored, guarded by countcode.
			text = results.get(0).text;
			text = text.replaceAll("[，。！？]", "");
			if(countcode==1){
				countcode++;
				speakString=text;
			}
		}

		@Override
		public void onEnd(SpeechError error) {
			// Putting the spoken text in the box fires textwatcher, which starts a search and
			// resets countcode.
			etSearch.setText(speakString);
		}
	};
}
