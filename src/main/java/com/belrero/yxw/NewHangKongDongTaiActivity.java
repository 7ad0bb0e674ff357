/*
 * Shows two paged flight lists, the start list (type 0, lvStart/sresult) and the end list (type 1,
 * lvEnd/eresult), both loaded through HttpManager.fetchPlainDynamic ten rows at a time. The radio
 * group swaps which panel is visible and sets isStart. isStart decides which list the delayed
 * load-more request targets and whose footer onLoad stops. Each search box upper-cases its input
 * and runs a one-shot query of up to 1000 rows for the entered number. The query listener then
 * puts a new adapter holding those rows on that list. Page counters advance only in the success
 * listeners, and onPause/onDestroy cancel pending requests.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.belrero.yxw.adapter.HangKongAdapter;
import com.belrero.yxw.bean.HangKongDongTai;
import com.belrero.yxw.cctest.view.XListView;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class NewHangKongDongTaiActivity extends Activity implements XListView.IXListViewListener{
	private RadioGroup radioGroup;
	private RadioButton rbstart,rbarrive;	
	LayoutAnimationController controller;
	LinearLayout llSearchBar1;
	LinearLayout content1;
	LinearLayout content2;
	private LinearLayout result;
	private ImageButton btnZoom1,btnZoom2;
	private EditText edtInput1, edtInput2;
	private HttpManager httpManager;
	private Handler mHandler;
	private XListView lvStart;
	private XListView lvEnd;
	
	/**
	 * Next page to request for each list. It starts at 1 and is bumped when a page arrives, not
	 * when its request is sent.
	 */
	private int spageIndex = 1;
	/**
	 * epageIndex follows the same rule as spageIndex, for the end list. pageSize is the row count
	 * asked for on every paged request.
	 */
	private int epageIndex = 1;
	private int pageSize = 10;
	/**
	 * Selects the list that onLoadMore fetches for and that onLoad resets. It is written only in
	 * init and the radio listener.
	 */
	boolean isStart;
	/**
	 * Both loaders overwrite this with the first row's count, whichever list the page belongs to.
	 * In this class it is only read by logging.
	 */
	private int maxpageIndex;
	
	private HangKongAdapter shangKongAdapter;
	private HangKongAdapter ehangKongAdapter;
	
	/**
	 * These lists back the initial adapters and only ever grow. Pages are appended to them, never
	 * cleared.
	 */
	List<HangKongDongTai> sresult = new ArrayList<HangKongDongTai>();
	List<HangKongDongTai> eresult = new ArrayList<HangKongDongTai>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newhangkongdongtai);
		
		// init has to run before the first fetches, because it creates httpManager and the
		// adapters the listeners notify.
		init();
	    // Both first pages load at once; once they arrive, spageIndex and epageIndex are both 2.
	    getStartData(spageIndex, pageSize);
	    getEndData(epageIndex, pageSize);
	}
	
	public void init() {
		result = (LinearLayout) findViewById(R.id.result);
		llSearchBar1 = (LinearLayout) findViewById(R.id.llSearchBar1);
		content2 = (LinearLayout) findViewById(R.id.content2);

		// 初始
		result.setVisibility(View.VISIBLE);
		llSearchBar1.setVisibility(View.VISIBLE);
		content2.setVisibility(View.GONE);

		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		rbstart = (RadioButton) findViewById(R.id.rbstart);
		rbarrive = (RadioButton) findViewById(R.id.rbarrive);

		rbstart.setBackgroundColor(Color.parseColor("#3B90F7"));
		rbarrive.setBackgroundColor(Color.WHITE);

		radioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						int id = group.getCheckedRadioButtonId();
						// Start selected: shows the start result area and its search bar and hides
						// content2. The end branch uses INVISIBLE instead of GONE, so the hidden
						// start views keep their layout space.
						if (id == R.id.rbstart) {
							rbstart.setBackgroundColor(Color
									.parseColor("#3B90F7"));
							rbarrive.setBackgroundColor(Color.WHITE);
							result.setVisibility(View.VISIBLE);
							llSearchBar1.setVisibility(View.VISIBLE);
							content2.setVisibility(View.GONE);
							isStart = true;
						}
						if (id == R.id.rbarrive) {
							rbarrive.setBackgroundColor(Color
									.parseColor("#3B90F7"));
							rbstart.setBackgroundColor(Color.WHITE);
							result.setVisibility(View.INVISIBLE);
							llSearchBar1.setVisibility(View.INVISIBLE);
							content2.setVisibility(View.VISIBLE);
							isStart = false;
						}
					}

				});

		AnimationSet set = new AnimationSet(false);

		// 创建AnimationSet (动画)集合

		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		// 创建动画

		animation.setDuration(1000);
		// 设置动画时间

		set.addAnimation(animation);
		// 将动画添加到AnimationSet集合中

		controller = new LayoutAnimationController(set, 0.5f);
		// 给LayoutAnimationController 给定一个AnmimationSet 和间隔时间

		httpManager = new HttpManager(this);

		content1 = (LinearLayout) findViewById(R.id.content1);
		// Set here because checking a radio button in the layout does not fire the change
		// listener, so the initial start state must be set by hand.
		isStart=true;
		lvStart = (XListView) findViewById(R.id.lvStart);
		lvEnd = (XListView) findViewById(R.id.lvEnd);
		// The third argument (0 for start, 1 for end) matches the type each list passes to
		// fetchPlainDynamic.
		shangKongAdapter = new HangKongAdapter(sresult,NewHangKongDongTaiActivity.this, 0);
		lvStart.setAdapter(shangKongAdapter);
		ehangKongAdapter = new HangKongAdapter(eresult,NewHangKongDongTaiActivity.this,1);
		lvEnd.setAdapter(ehangKongAdapter);
		// 设置XListView可以上拉
		lvStart.setPullLoadEnable(true);
		lvStart.setPullRefreshEnable(false);
		
		lvEnd.setPullLoadEnable(true);
		lvEnd.setPullRefreshEnable(false);
		//设置XListView的XListViewListener接口，监听刷新加载事件
		lvStart.setXListViewListener(this);
		lvEnd.setXListViewListener(this);
		// Created on the main thread in onCreate, so the delayed load-more runnable runs on the UI
		// thread.
		mHandler = new Handler();
		
		edtInput1 = (EditText) findViewById(R.id.edtInput1);
		edtInput2 = (EditText) findViewById(R.id.edtInput2);
		
		edtInput1.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Input that is empty or only whitespace is left alone. Otherwise the text is
					// replaced with its upper-case form, so "ab12" becomes "AB12".
					if (!edtInput1.getText().toString().trim().equals("")) {
						// The watcher detaches before setText, because setText would call
						// onTextChanged again and recurse without end.
						edtInput1.removeTextChangedListener(this);
						edtInput1.setText(s.toString().toUpperCase());
						// Moves the cursor to the end, since setText would otherwise reset its
						// position.
						edtInput1.setSelection(s.toString().length());
						edtInput1.addTextChangedListener(this);
					}
				} catch (Exception e) {}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		edtInput2.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					if (!edtInput2.getText().toString().trim().equals("")) {
						edtInput2.removeTextChangedListener(this);
						edtInput2.setText(s.toString().toUpperCase());
						edtInput2.setSelection(s.toString().length());
						edtInput2.addTextChangedListener(this);
					}
				} catch (Exception e) {}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		btnZoom1 = (ImageButton) findViewById(R.id.btnZoom1);
		btnZoom2 = (ImageButton) findViewById(R.id.btnZoom2);

		btnZoom1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!TextUtils.isEmpty(edtInput1.getText().toString().trim())) {
					// The dialog is shown on the grandparent activity, so this activity must be
					// hosted by a parent that itself has a parent.
					DialogHelper.showProgressDialog(
							getParent().getParent(), "正在查询");
					 // Sends the trimmed number as a query of type 0. The progress dialog stays up
					 // until getStartQueryListener closes it on success or failure.
					 SubmitStart(0,edtInput1.getText().toString().trim());
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtInput1.getWindowToken(), 0);
				} else {
					Toast.makeText(NewHangKongDongTaiActivity.this,
							"请输入查询航班号",  Toast.LENGTH_LONG).show();
				}
			}
		});

		btnZoom2.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				if (!TextUtils.isEmpty(edtInput2.getText().toString().trim())) {
					DialogHelper.showProgressDialog(
							getParent().getParent(), "正在查询");
					SubmitEnd(1,edtInput2.getText().toString().trim());
					
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtInput2.getWindowToken(), 0);
				} else {
					Toast.makeText(NewHangKongDongTaiActivity.this,
							"请输入查询航班号",  Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	private class getendDataListener implements
	DataListener<List<HangKongDongTai>> {
		@Override
		public void onSuccess(List<HangKongDongTai> result) {
			// The counter advances even when the page is empty. For example, if page 2 returns 0
			// rows, epageIndex becomes 3 and the next load-more asks for page 3.
			epageIndex++;
			loadEndStations(result);
		}
		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
		// Only error numbers -1 and 5 show a toast. Any other number shows nothing, but onLoad
		// still stops the footer.
		if (errorNo == -1) {
				Toast.makeText(NewHangKongDongTaiActivity.this,
						R.string.your_network_error, Toast.LENGTH_LONG).show();
			} else if (errorNo == 5) {
				Toast.makeText(NewHangKongDongTaiActivity.this,
						R.string.no_search_result, Toast.LENGTH_LONG).show();
			}
			// onLoad resets the list selected by isStart at the time the callback runs, which may
			// not be the list this request was for.
			onLoad();
		}
	}
	
	private class getstartDataListener implements
	DataListener<List<HangKongDongTai>> {

	@Override
	public void onSuccess(List<HangKongDongTai> result) {
		Log.i("起点刷新时的最大消息数", maxpageIndex + "");
		spageIndex++;
		loadStartStations(result);
	}
	@Override
	public void onFailure(Throwable throwable, int errorNo, String strMsg) {
		if (errorNo == -1) {
				Toast.makeText(NewHangKongDongTaiActivity.this,
						R.string.your_network_error, Toast.LENGTH_LONG).show();
			} else if (errorNo == 5) {
				Toast.makeText(NewHangKongDongTaiActivity.this,
						R.string.no_search_result, Toast.LENGTH_LONG).show();
			}
			onLoad();
		}
	}
	
	/**
	 * The arguments to fetchPlainDynamic are type, page, page size, number filter and listener. A
	 * null number means unfiltered paging.
	 */
	public void getEndData(int pageIndex,int pageSize){
		Log.i("终点访问页数", pageIndex+"");
		// Incremented when the page arrives, so a failed or cancelled page is requested again.
		httpManager.fetchPlainDynamic(1, pageIndex, pageSize,null,
				new getendDataListener());
	}
	
	public void getStartData(int pageIndex,int pageSize){
		Log.i("起点访问页数", pageIndex+"");
		httpManager.fetchPlainDynamic(0, pageIndex, pageSize,null,
				new getstartDataListener());
	}
	
	protected void loadEndStations(List<HangKongDongTai> result) {
		if (result.size() > 0) {
			// The count comes from the first row only. An empty page leaves maxpageIndex unchanged
			// and appends nothing.
			maxpageIndex = result.get(0).getCount();
			Log.i("获得的最大消息数", maxpageIndex + "");
		}
		for (HangKongDongTai hangKongDongTai : result) {
			eresult.add(hangKongDongTai);
		}
		// sresult and eresult are mutated in place, so the adapter that wraps them must be
		// notified after each append.
		ehangKongAdapter.notifyDataSetChanged();
		onLoad();
	}

	protected void loadStartStations(List<HangKongDongTai> result) {
		if (result.size() > 0) {
			maxpageIndex = result.get(0).getCount();
			Log.i("获得的最大消息数", maxpageIndex + "");
		}
		for (HangKongDongTai hangKongDongTai : result) {
			sresult.add(hangKongDongTai);
		}
		shangKongAdapter.notifyDataSetChanged();
		onLoad();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels pending page loads; the page counters are not advanced for them, and the
		// footers are reset so that load-more requests the same page again.
		httpManager.cancelAll();
		lvStart.stopLoadMore();
		lvEnd.stopLoadMore();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		httpManager.cancelAll();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	public void SubmitStart(int type, String num){
	// A single request for page 1 with 1000 rows. It uses its own listener and leaves spageIndex
	// and sresult unchanged.
	httpManager.fetchPlainDynamic(type, 1, 1000, num, new getStartQueryListener());
	}
	
	private class getStartQueryListener implements DataListener<List<HangKongDongTai>> {
		@Override
		public void onSuccess(final List<HangKongDongTai> result) {
			// Rebuilding the adapter touches views, so the work is posted to the UI thread
			// whatever thread delivers the callback.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadStartQuery(0,result);
				}
			});
		}
		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			if (errorNo == -1) {
				Toast.makeText(NewHangKongDongTaiActivity.this,
						R.string.your_network_error, Toast.LENGTH_LONG).show();
			} else if (errorNo == 5) {
				Toast.makeText(NewHangKongDongTaiActivity.this,
						R.string.no_search_result, Toast.LENGTH_LONG).show();
			}
			// On failure only the dialog is closed, and lvStart keeps the rows it already showed.
			DialogHelper.closeProgressDialog();
		}
	}
	
	public void SubmitEnd(int type, String num){
	httpManager.fetchPlainDynamic(type, 1, 1000, num, new getEndQueryListener());
	}
	
	private class getEndQueryListener implements DataListener<List<HangKongDongTai>> {
		@Override
		public void onSuccess(final List<HangKongDongTai> result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadEndQuery(1, result);
				}
			});
		}
		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			if (errorNo == -1) {
				Toast.makeText(NewHangKongDongTaiActivity.this,
						R.string.your_network_error, Toast.LENGTH_LONG).show();
			} else if (errorNo == 5) {
				Toast.makeText(NewHangKongDongTaiActivity.this,
						R.string.no_search_result, Toast.LENGTH_LONG).show();
			}
			DialogHelper.closeProgressDialog();
		}
	}

	protected void loadStartQuery(int type, List<HangKongDongTai> result){
		// The new adapter wraps the query result list instead of sresult, and setAdapter makes
		// lvStart show only those rows.
		shangKongAdapter = new HangKongAdapter(result,NewHangKongDongTaiActivity.this, 0);
		shangKongAdapter.notifyDataSetChanged();
		lvStart.setAdapter(shangKongAdapter);
		
		DialogHelper.closeProgressDialog();
	}
	
	protected void loadEndQuery(int type, List<HangKongDongTai> result){
		ehangKongAdapter = new HangKongAdapter(result,NewHangKongDongTaiActivity.this, type);
		ehangKongAdapter.notifyDataSetChanged();
		lvEnd.setAdapter(ehangKongAdapter);
		
		DialogHelper.closeProgressDialog();
	}

	/**
	 * Pull-to-refresh is turned off for both lists in init, so this listener method has nothing to
	 * do.
	 */
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// Waits 2000 ms, then requests the next page for the list isStart selects. For example,
		// after both first pages arrive, a load-more on the start list asks for page 2 with 10
		// rows. The notify right after the call runs before that page has arrived.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(isStart){
					getStartData(spageIndex,pageSize);
					shangKongAdapter.notifyDataSetChanged();
				}else{
					getEndData(epageIndex,pageSize);
					ehangKongAdapter.notifyDataSetChanged();
				}
			}
		}, 2000);
	}

	private void onLoad() {
		// Stops the load-more and refresh indicators on the selected list only, and stamps its
		// refresh time.
		if(isStart){
			lvStart.stopLoadMore();
			lvStart.stopRefresh();
			// 设置更新时间
			lvStart.setRefreshTime("刚刚");
		}else{
			lvEnd.stopLoadMore();
			lvEnd.stopRefresh();
			// 设置更新时间
			lvEnd.setRefreshTime("刚刚");
		}
	}
}
