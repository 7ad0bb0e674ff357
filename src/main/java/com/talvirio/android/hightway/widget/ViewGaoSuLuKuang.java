/*
 * Shows highways from a local DAO in a grid, with a letter index down the side, five area filter
 * tabs, a search box and a per-road summary of traffic events fetched from a SOAP web service.
 * loadSoapData is the entry point: it reads region 1 from the DAO, binds and sorts that list, then
 * starts loadEventSoap, whose background result returns to the UI thread through MyHandler. The
 * handler attaches event types and counts to each road and rebinds. The scroll listener, letter
 * index and search box all read the shared modelHightwayforJsons list, so it must be loaded before
 * the user can scroll, tap or type.
 */
package com.talvirio.android.hightway.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.TrafficSwitchController;
import com.talvirio.android.hightway.activity.ActivityRoadInfoDetail;
import com.talvirio.android.hightway.adapter.AdapterChar;
import com.talvirio.android.hightway.adapter.AdapterGaoSuLuKuang;
import com.talvirio.android.hightway.config.UserActionGa;
import com.talvirio.android.hightway.database.HightwayDAO2;
import com.talvirio.android.hightway.model.ModelChar;
import com.talvirio.android.hightway.model.ModelGaoSuLuKuang;
import com.talvirio.android.hightway.model.PubAuth;
import com.talvirio.android.hightway.model.modelEventInfo;
import com.talvirio.android.hightway.model.modelHightwayforJson;
import com.talvirio.android.hightway.util.ComparatorCharacters;
import com.talvirio.android.hightway.util.UtilChToPinyin;
import com.talvirio.android.hightway.util.UtilProgress;
import com.talvirio.android.hightway.util.UtilSoapObjectToModel;
import com.talvirio.android.hightway.util.UtilWebservice;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.ksoap2.serialization.SoapObject;

/**
 * Abstract LinearLayout that inflates its own layout and adds a floating letter overlay to the
 * hosting activity's window.
 */
public abstract class ViewGaoSuLuKuang extends LinearLayout {
	
	/**
	 * 加载数据错误
	 */
	private static final int LOAD_DATA_FAIL = 0x2;
	/**
	 * 加载事件成功
	 */
	private static final int LOAD_EVENT_SUCCSE = 0x3;
	/**
	 * 定位所在地附近的路况
	 */
	private static final int LOAD_NEARBY_ROAD_SUCESS = 0x4;
	/*
	 * 获取经纬度成功
	 */
	private static final int GET_LOCATION_SUCESS = 0x5;
	
	private static final int LOAD_LOCATION_ON_SUCESS = 0x6;
	
	/**
	 * 获取附近的路况成功
	 */
	private static final int LOAD_NEAR_BY_ROADSTATUS_SUCESS = 0x8;
	/**
	 * 加载数据成功
	 */
	private static final int LOAD_VERSION_DATA_SUCCSE = 0x15;

	private static final int MSG_SHOW_DIALOG = 0x10;

	private static final int MSG_DISMISS_DIALOG = 0x11;

	private static final int MSG_FAILED = 0x13;
	
	/**
	 * Declared with a null value; this class never logs with it.
	 */
	protected static final String TAG = null;
	
	private GridView mListView;
	
	private Context mContext;
	
	/**
	 * Static, so every instance shares the DAO most recently obtained by a constructor.
	 */
	private static HightwayDAO2 mHightwayDAO = null;
	
	
	private boolean gaosuRoadInfoSetupGuide;
	
	private String latitude;
	private String longitude;
	static double EARTH_RADIUS = 6378137;// 地球半径
	

	/**
	 * Master road list; it stays null until loadSoapData or a LOAD_VERSION_DATA_SUCCSE message
	 * assigns it.
	 */
	private List<modelHightwayforJson> modelHightwayforJsons;
	/**
	 * Roads split by getArea() value (1 to 4) in classifyData; the four tabs other than All show
	 * these lists.
	 */
	private List<modelHightwayforJson> modelHightwayforzsj=new ArrayList<modelHightwayforJson>();
	private List<modelHightwayforJson> modelHightwayforyd=new ArrayList<modelHightwayforJson>();
	private List<modelHightwayforJson> modelHightwayforyx=new ArrayList<modelHightwayforJson>();
	private List<modelHightwayforJson> modelHightwayforyb=new ArrayList<modelHightwayforJson>();
	/**
	 * Makes classifyData run only on the first bindAllData, so later rebinds do not add duplicates
	 * to the area lists.
	 */
	private boolean isFirst=true;
	private Map<Double, String> map = new TreeMap<>();

	/** 固定的charHints */
	private static final String[] characters = { "A", "B", "C", "D", "E", "F",
			"G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S",
			"T", "U", "V", "W", "X", "Y", "Z", "#", " " };

	//滚动状态
	private int scrollState;
	//空格的帮助角色
	private ListView mCharHint;
	//char主角 Adapter
	AdapterGaoSuLuKuang adapter = null;
	//char作用Adapter
	private AdapterChar hintApdater;
	//char实体
	private List<ModelChar> chars;
	//当前选中的char
	private String currentChar = "";

	private ProgressDialog mDialog;
	private MyHandler mHandler;
	

	public ViewGaoSuLuKuang(Context context) {
		this(context, null);
	}

	/**
	 * Every setup step sits in one try block, so a failure part way leaves the later fields null
	 * and the exception is swallowed.
	 */
	public ViewGaoSuLuKuang(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		try {
			mHightwayDAO = HightwayDAO2.getInstance(mContext);
			View view = LayoutInflater.from(context).inflate(R.layout.view_gaosulukuang_lib, null);
			mListView = (GridView) view.findViewById(R.id.lvGaoSuLuKuang);
			mListView.setOnItemClickListener(mOnItemClickListener);
			mListView.setOnScrollListener(new ListViewScrollListener());

			mCharHint = (ListView) view.findViewById(R.id.lvGaoSuLuKuangCharHint);
			tvAll=(TextView) view.findViewById(R.id.tvAll);
			tvZsj=(TextView) view.findViewById(R.id.tvZsj);
			tvYd=(TextView) view.findViewById(R.id.tvYd);
			tvYx=(TextView) view.findViewById(R.id.tvYx);
			tvYb=(TextView) view.findViewById(R.id.tvYb);
			et_search=(EditText) view.findViewById(R.id.et_search);
			et_search.addTextChangedListener(new SearchTextWatcher());
			tvAll.setOnClickListener(onClickListener);
			tvZsj.setOnClickListener(onClickListener);
			tvYd.setOnClickListener(onClickListener);
			tvYx.setOnClickListener(onClickListener);
			tvYb.setOnClickListener(onClickListener);
			list_title=(TextView) view.findViewById(R.id.list_title);
			
			// One ModelChar per fixed index entry, in order from A to Z, then "#" and a blank.
			chars = new ArrayList<ModelChar>();
			for (String name : characters) {
				ModelChar roadChar = new ModelChar();
				roadChar.setName(name);
				chars.add(roadChar);
			}
			hintApdater = new AdapterChar(context, chars);
			mCharHint.setAdapter(hintApdater);
			mCharHint.setOnItemClickListener(mHintOnItemClickListener);
			// The index stays hidden until the grid is scrolled.
			mCharHint.setVisibility(View.GONE);
			mRoadInfos = new ArrayList<>();
			mHandler = new MyHandler(this);
			mDialog = new ProgressDialog(context);
			addView(view);
			tvOverlay = (TextView) LayoutInflater.from(context).inflate(
					R.layout.view_popup_char_lib, null);
			tvOverlay.setVisibility(View.INVISIBLE);
			hideThread = new HideThread();
			mHideHandler = new Handler();
			
			windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
			overlay = (TextView) View.inflate(context, R.layout.overly_gaosulukuang_lib, null);
			controller = new TrafficSwitchController();
			controller.init();

			// The overlay is added to the activity window as not focusable and not touchable, so
			// it floats over the grid without taking input. The context must be an Activity, since
			// it is cast without a check.
			if (context != null) {
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				Activity activity = (Activity) context;
				activity.getWindowManager().addView(overlay, lp);
			}
		} catch (Exception e) {
		}
	}
	
	private List<ModelGaoSuLuKuang>mRoadInfos;
	/**
	 * Opens the detail screen for the tapped road, passing its name, code and start/end, plus the
	 * traffic switch state only when it is non-null.
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			UserActionGa.add(mContext, "23");
			modelHightwayforJson mRoadInfo = (modelHightwayforJson) adapter.getItem(position);
			Intent mIntent = new Intent(mContext,ActivityRoadInfoDetail.class);
			mIntent.putExtra("RoadName", mRoadInfo.getRoadName());
			mIntent.putExtra("RoadCode", mRoadInfo.getRoadCode());
			mIntent.putExtra("startEnd",mRoadInfo.getStartEnd());
			if (controller.isTraffic != null) {
				mIntent.putExtra("isTraffic", controller.isTraffic);
			}
			mContext.startActivity(mIntent);
		}

	};
	/**
	 * Handles a tap on the letter index: jumps the grid to the first road whose initial matches
	 * and shows the letter. The blank last entry is ignored.
	 */
	private AdapterView.OnItemClickListener mHintOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			String text = ((TextView) view).getText().toString();
			currentChar = text;
			if (!text.equals(" ")) {
				// The large overlay and the highlight change only when some road actually starts
				// with that letter; tvOverlay is set either way.
				if (hasChar(text)) {
					changeHintCharState(text);
					overlay.setText(text);
					overlay.setVisibility(View.VISIBLE);
					hideOverlay();
				}
				tvOverlay.setText(text);
				tvOverlay.setVisibility(View.VISIBLE);
				mHideHandler.removeCallbacks(hideThread);
				// For example, tapping "C" when the first road starting with C sits at index 7
				// calls setSelection(7). A letter with no match leaves the grid where it is.
				int rank = searchChar(text);
				if (rank != -1) {
					mListView.setSelection(rank);
				}
			}
		}
	};
	private boolean isScroll = false;

	/**
	 * Shows the letter index and a right margin while the grid scrolls, and shows the current
	 * initial in the overlay.
	 */
	class ListViewScrollListener implements AbsListView.OnScrollListener {
		boolean visible;
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			visible = true;
			// When scrolling stops, a pooled background task sleeps 6 seconds, then hides the
			// index and removes the margin, unless scrolling has started again by then.
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) { // 滚动完成之后
				isScroll = false;
				hideOverlay();
				task = new AsyncTask<String, Object, Object>() {
					@Override
					protected void onPreExecute() {
					}

					@Override
					protected Object doInBackground(String... params) {
						try {
							Thread.sleep(6000);
							return isScroll;
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						return isScroll;
					}

					@Override
					protected void onPostExecute(Object result) {

						if ((Boolean) result) {
							mCharHint.setVisibility(View.VISIBLE);
							setListViewMargin();
						} else {
							mCharHint.setVisibility(View.GONE);
							cancelListViewMargin();
						}
					}

					@Override
					protected void onCancelled() {
					}
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else { // 在滚动过程中
				// Scrolling cancels any pending hide tasks, so the index stays visible for as long
				// as the user scrolls.
				if ((task != null)) {
					task.cancel(true);
				}
				if ((overlayTask != null)) {
					overlayTask.cancel(true);
				}
				mCharHint.setVisibility(View.VISIBLE);
				setListViewMargin();
				isScroll = true;
			}
		}
		
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
			if (isScroll) {
				// Indexes the master list by grid position, so this assumes the grid is showing
				// modelHightwayforJsons and not a filtered list.
				String name =modelHightwayforJsons.get(firstVisibleItem).getRoadName();
		    	 char c = UtilChToPinyin.convertToPinyin(name).charAt(0);
		        // The first pinyin letter of the top visible road, with a digit mapped to '#',
		        // becomes the overlay text. For example, a road whose pinyin starts with "g" shows
		        // "G".
		        String string =String.valueOf(replaceCharWithSharp(c));
				try {
				    overlay.setText(string.toUpperCase());
					if ((overlay.getText() != null)
							&& !overlay.getText().equals(currentChar)) {
						changeHintCharState(overlay.getText().toString());
					}
					overlay.setVisibility(VISIBLE);
				} 
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * 匹配首字母与click事件 右侧角色一致
	 */
	private int searchChar(String text) {
		int rank = -1;
		for (modelHightwayforJson r : modelHightwayforJsons) {
			rank++;
			String name = r.getRoadName();
	    	char c = UtilChToPinyin.convertToPinyin(name).charAt(0);
	        String string =String.valueOf(replaceCharWithSharp(c));
			if (text.equalsIgnoreCase(string)) {
				return rank;
			}
		}
		return -1;
	}
	private TextView tvAll,tvZsj,tvYd,tvYx,tvYb;
	private EditText et_search;
	private TextView list_title;
	
	/**
	 * Filters the grid as the user types and turns lowercase input into uppercase.
	 */
	private class SearchTextWatcher implements TextWatcher {

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Empty text restores the full list; any other text filters it through queryData.
			if(TextUtils.isEmpty(s)){
				bindData(modelHightwayforJsons);
			}else{
				queryData(s.toString());
			}
		}

		@Override
		public void afterTextChanged(final Editable s) {
			try {
				String temp=s.toString();
		        // On empty text, substring(-1, 0) throws, and the catch below swallows it.
		        String lastText=temp.substring(temp.length() - 1, temp.length()); 
				String last = lastText;
				char[] lastChars = last.toCharArray();
				char lastChar = lastChars[0];// 字符
				int code = lastChar;
				// 小写字母时转为大写
				if (code >= 97 && code <= 122) {
					new Handler().postDelayed(new Runnable() {
						@SuppressLint("DefaultLocale")
						@Override
						public void run() {
							et_search.setText(temp.toUpperCase());
							et_search.setSelection(temp.length());
						}
					}, 300);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 修改char状态
	 */
	private void changeHintCharState(String text) {
		for (int i = 0; i < chars.size(); i++) {
			if (text.equals(chars.get(i).getName())) {
				chars.get(i).setSelected(true);
			} else {
				chars.get(i).setSelected(false);
			}
		}
		hintApdater.notifyDataSetChanged();
	}

	/**
	 * 是否有当前的text
	 */
	private boolean hasChar(String text) {
		boolean isContains = false;
		 for (modelHightwayforJson r : modelHightwayforJsons) {
	    	 char c = UtilChToPinyin.convertToPinyin(r.getRoadName()).charAt(0);
	        final String string =String.valueOf(replaceCharWithSharp(c));
			if (text.toUpperCase().equals(string.toUpperCase())) {
				isContains = true;
				break;
			}
		}
		return isContains;
	}

	
	
	/**
	 * 替换首字母为#
	 */
	private char replaceCharWithSharp(char c) {
		char replaced;
		// 首字符是数字时替换为#，否则保留
		switch (c) {
		case '0':
		case '1':
		case '2':
		case '3':
		case '4':
		case '5':
		case '6':
		case '7':
		case '8':
		case '9':
			replaced = '#';
			break;
		default:
			replaced = c;
		}
		return replaced;
	}

	/**
	 * 调整左边List
	 */
	private void setListViewMargin() {
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 40, 0);
		mListView.setLayoutParams(params);
	}

	private void cancelListViewMargin() {
		ViewGroup.LayoutParams params = mListView.getLayoutParams();
		((ViewGroup.MarginLayoutParams) params).setMargins(0, 0, 0, 0);
		mListView.setLayoutParams(params);
	}

	
	
	/**
	 * Hides tvOverlay only while the grid is idle. It is used as a Runnable whose pending posts
	 * are removed from mHideHandler.
	 */
	private class HideThread extends Thread {
		public void run() {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				tvOverlay.setVisibility(View.INVISIBLE);
		}
	}

	private Handler mHideHandler;
	private HideThread hideThread;

	private WindowManager windowManager;
	private TextView overlay;
	private TextView tvOverlay;
	AsyncTask<String, Object, Object> task = null;

	AsyncTask<String, Object, Object> overlayTask = null;

	/**
	 * Replaces any pending overlay task with one that reads isScroll off the UI thread, then shows
	 * or hides the overlay on the UI thread.
	 */
	private void hideOverlay() {
		if ((overlayTask != null)) {
			overlayTask.cancel(true);
			overlayTask = null;
		}
		overlayTask = new AsyncTask<String, Object, Object>() {
			@Override
			protected void onPreExecute() {
			}

			@Override
			protected Object doInBackground(String... params) {
				return isScroll;
			}

			@Override
			protected void onPostExecute(Object result) {
				if ((Boolean) result) {
					overlay.setVisibility(View.VISIBLE);
				} else {
					overlay.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			protected void onCancelled() {
			}
		}.execute();
	}

	private TrafficSwitchController controller;

	/**
	 * Sorts roads into the four area lists by getArea() value. Any value other than 1 to 4 goes to
	 * none of them.
	 */
	private void classifyData(List<modelHightwayforJson> modelHightwayforJsons) {
		for (modelHightwayforJson modelHightway: modelHightwayforJsons) {
			int ADCode = modelHightway.getArea();
			if (ADCode == 1) {
				modelHightwayforzsj.add(modelHightway);
			} else if (ADCode == 2) {
				modelHightwayforyd.add(modelHightway);
			} else if (ADCode == 3) {
				modelHightwayforyx.add(modelHightway);
			} else if (ADCode == 4) {
				modelHightwayforyb.add(modelHightway);
			}
		}
	}
	
	/**
	 * Gathers roads whose name contains data, then roads whose last path segment of getPic()
	 * contains data. A road matching both appears twice. With no match at all, the grid keeps
	 * showing its current list.
	 */
	private void queryData(String data) {
		List<modelHightwayforJson>  modelHightwayforJsonList = new ArrayList<modelHightwayforJson>();
		for (modelHightwayforJson modelHightway : modelHightwayforJsons) {
			if(modelHightway.getRoadName().contains(data)){
				modelHightwayforJsonList.add(modelHightway);
			}
		}
		for (modelHightwayforJson modelHightway : modelHightwayforJsons) {
			String[] picOnly = modelHightway.getPic().split("/");
			if(picOnly[picOnly.length-1].contains(data)){
				modelHightwayforJsonList.add(modelHightway);
			}
		}
		if(modelHightwayforJsonList.size()>0){
			bindData(modelHightwayforJsonList);
		}
	}

	/**
	 * Resets all five tabs to black, then colours the chosen tab orange.
	 */
	private void textViewChangeColor(TextView textView) {
		tvAll.setTextColor(getResources().getColor(R.color.black));
		tvZsj.setTextColor(getResources().getColor(R.color.black));
		tvYd.setTextColor(getResources().getColor(R.color.black));
		tvYx.setTextColor(getResources().getColor(R.color.black));
		tvYb.setTextColor(getResources().getColor(R.color.black));
		
		
		if (textView.equals(tvAll)) {
			tvAll.setTextColor(getResources().getColor(R.color.orange));
		} else if (textView.equals(tvZsj)) {
			tvZsj.setTextColor(getResources().getColor(R.color.orange));
		} else if (textView.equals(tvYd)) {
			tvYd.setTextColor(getResources().getColor(R.color.orange));
		} else if (textView.equals(tvYx)) {
			tvYx.setTextColor(getResources().getColor(R.color.orange));
		} else if (textView.equals(tvYb)) {
			tvYb.setTextColor(getResources().getColor(R.color.orange));
		}
	}

	/**
	 * Always builds a fresh adapter, so the grid shows exactly the list passed in.
	 */
	private void bindData(List<modelHightwayforJson> modelHightwayforJsons) {
		adapter = new AdapterGaoSuLuKuang(true,modelHightwayforJsons, mContext);
		mListView.setAdapter(adapter);
	}
	/**
	 * Each tab binds its list and highlights itself. The area lists are filled only after the
	 * first bindAllData.
	 */
	private OnClickListener onClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tvAll) {
				bindData(modelHightwayforJsons);
				textViewChangeColor(tvAll);
			} else if (id == R.id.tvZsj) {
				bindData(modelHightwayforzsj);
				textViewChangeColor(tvZsj);
			} else if (id == R.id.tvYd) {
				bindData(modelHightwayforyd);
				textViewChangeColor(tvYd);
			} else if (id == R.id.tvYx) {
				bindData(modelHightwayforyx);
				textViewChangeColor(tvYx);
			} else if (id == R.id.tvYb) {
				bindData(modelHightwayforyb);
				textViewChangeColor(tvYb);
			}
		}
	};

	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
		}
	};
	  /**
	   * 绑定全部数据
	   * @param modelHightwayforJsons
	   */
	private void bindAllData(List<modelHightwayforJson> modelHightwayforJsons) {
		if (isFirst) {
			classifyData(modelHightwayforJsons);
			isFirst = false;
		}

		if (adapter == null) {
			adapter = new AdapterGaoSuLuKuang(true,modelHightwayforJsons, mContext);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		UtilProgress.getInstance(mContext).dismissProgressDialog();
	}
	/**
	 * Loads region 1 from the DAO, binds it, sorts it in place with ComparatorCharacters, then
	 * requests events. With an empty result, nothing is bound but events are still requested.
	 */
	public void loadSoapData() {
		modelHightwayforJsons = mHightwayDAO.getListByRegionId(1);
		if (modelHightwayforJsons.size() > 0) {
			bindAllData(modelHightwayforJsons);
			Collections
					.sort(modelHightwayforJsons, new ComparatorCharacters());
		}
		loadEventSoap();
	}
	
	/**
	 * Calls getEventByRoadCode with the auth model, 1000 and 1 as the first three arguments and
	 * three empty strings after them. The result goes back as LOAD_EVENT_SUCCSE with the converted
	 * event list, or as LOAD_DATA_FAIL when it is null or has no "resultList".
	 */
	private void loadEventSoap() {
		new AsyncTask<Object, Object, Object>() {
			protected void onPreExecute() {
				super.onPreExecute();
			}

			protected Object doInBackground(Object... params) {

				return UtilWebservice
						.getResponse(
								"http://impl.services.biz.provider.example/",
								"http://service.speedway.example/tsp-api-jax-ws/SpeedWayServiceImplPort?wsdl",
								"getEventByRoadCode", params[0], params[1],
								params[2], "", "", "");
			}

			protected void onPostExecute(Object o) {
				Message msg = mHandler.obtainMessage();
				if (o != null) {
					SoapObject sObj = (SoapObject) o;
					if (sObj.hasProperty("resultList")) {
						List<modelEventInfo> eventInfos = UtilSoapObjectToModel
								.convertSoapObjToRoadEvent(sObj);
						msg.obj = eventInfos;
						msg.what = LOAD_EVENT_SUCCSE;
						mHandler.sendMessage(msg);
					} else {
						msg.what = LOAD_DATA_FAIL;
						mHandler.sendMessage(msg);
					}
				} else {
					msg.what = LOAD_DATA_FAIL;
					mHandler.sendMessage(msg);
				}
			}
		}.execute(PubAuth.getModel(), Integer.valueOf(1000), Integer.valueOf(1));
	}
	
     /**
      * Holds the view only weakly, so a pending message does not keep a detached view alive.
      * Messages are ignored once the view has been collected.
      */
     class MyHandler extends Handler {
		private WeakReference<LinearLayout> reference;

		public MyHandler(LinearLayout linearlayout) {
			reference = new WeakReference<LinearLayout>(linearlayout);
		}

		@Override
		public void handleMessage(Message msg) {
			ViewGaoSuLuKuang linearLayout = (ViewGaoSuLuKuang) reference.get();
			if (linearLayout != null) {
				if (msg.what == MSG_DISMISS_DIALOG) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
				} else if (msg.what == MSG_SHOW_DIALOG) {
					if (mDialog != null && !mDialog.isShowing()) {
						mDialog.show();
					}
				} else if (msg.what == LOAD_VERSION_DATA_SUCCSE) {
					UtilProgress.getInstance(mContext).dismissProgressDialog();
					 // Replaces the master list with the message payload, binds it, then sorts it.
					 modelHightwayforJsons  = (List<modelHightwayforJson>) (msg.obj);
					bindAllData(modelHightwayforJsons);
					Collections.sort(modelHightwayforJsons, new ComparatorCharacters());
				} else if (msg.what == MSG_FAILED) {
					if (mDialog != null && mDialog.isShowing()) {
						mDialog.dismiss();
					}
					String message = (String) msg.obj;
					Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
				}  else if (msg.what ==LOAD_EVENT_SUCCSE) {
					Log.i("22222", "LOAD_EVENT_SUCCSE");
					
					List<modelEventInfo> roadEvent = (List<modelEventInfo>) (msg.obj);
					// Only events whose isShow() is true count toward the road summaries.
					List<modelEventInfo> roadEvents = new ArrayList<modelEventInfo>();
					for (modelEventInfo e :roadEvent) {
						if (e.isShow()) {
							roadEvents.add(e);
						}
					}

					for (int j = 0; j < modelHightwayforJsons.size(); j++) {
						modelHightwayforJson RoadInfo = modelHightwayforJsons
								.get(j);
						StringBuffer sb = new StringBuffer();
						int count = 0;
						StringBuffer sb1 = new StringBuffer();
						Map<String, Integer> eventCount = new HashMap<String, Integer>();
						for (int m = 0; m < roadEvents.size(); m++) {
							modelEventInfo roadEvent1 = roadEvents.get(m);
							// For each road, sb collects distinct event types joined by commas,
							// and sb1 collects every matching occurrence. sb is updated first, so
							// sb1 always starts with a comma.
							if ((new StringBuilder().append(RoadInfo.getRoadCode())).toString().equals(roadEvent1.getRoadCode())
									&& !"".equals(new StringBuilder().append(
											roadEvent1.getEventType())
											.toString())) {
								if (!sb.toString().equals("")
										&& !sb.toString().contains(new StringBuilder().append(roadEvent1.getEventType()).toString())) {
									sb.append(",");
									sb.append((new StringBuilder().append(roadEvent1.getEventType()).toString()));
								} else {
									if(!sb.toString().contains(new StringBuilder().append(roadEvent1.getEventType()).toString()))
									  sb.append((new StringBuilder().append(roadEvent1.getEventType()).toString()));
								}

								if (!sb.toString().equals("")) {
									sb1.append(",");
									sb1.append((new StringBuilder().append(roadEvent1.getEventType()).toString()));
								} else {
									sb1.append((new StringBuilder().append(roadEvent1.getEventType()).toString()));
								}
								count += 1;
							}
						}
						// For example, events with types 2, 5 and 2 give sb "2,5" and sb1
						// ",2,5,2". That counts 2 twice and 5 once, and the empty first piece
						// matches no type. A road with no events gets an empty eventType and a map
						// holding "" mapped to 0.
						String[] events = sb.toString().split(",");
						String[] allEvents = sb1.toString().split(",");
						for (int i = 0; i < events.length; i++) {
							int occurrences = 0;
							for (int k = 0; k < allEvents.length; k++) {
								if (events[i].equals(allEvents[k])) {
									occurrences++;
								}
							}
							eventCount.put(events[i], occurrences);
						}
						modelHightwayforJsons
								.get(j).setEventType(sb.toString());
						modelHightwayforJsons
								.get(j).setEventCount(eventCount);
					}
					// Rebinds the master list so the adapter shows the new event types and counts.
					bindAllData(modelHightwayforJsons);
				} else if (msg.what == LOAD_NEARBY_ROAD_SUCESS) {
					
				} else if (msg.what == GET_LOCATION_SUCESS) {
					
				} else if (msg.what == LOAD_LOCATION_ON_SUCESS) {
					
				} else if (msg.what == LOAD_NEAR_BY_ROADSTATUS_SUCESS) {
					
				}
			}
			super.handleMessage(msg);
		}
	}
	/**
	 * Great-circle distance by the haversine formula, using the Earth radius in metres. Rounding
	 * to 0.0001 m and dividing by 1000 gives kilometres; for example, 1234.56789 m becomes
	 * 1.2345679.
	 */
	public static double getDistance(double lon1, double lat1, double lon2,
			double lat2) {
		double radLat1 = rad(lat1);
		double radLat2 = rad(lat2);
		double a = radLat1 - radLat2;
		double b = rad(lon1) - rad(lon2);
		double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
				+ Math.cos(radLat1) * Math.cos(radLat2)
				* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		s = Math.round(s * 10000) / 10000000.0; // 单位千米
		return s;
	}

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}
	
}
