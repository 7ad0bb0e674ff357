/*
 * Shows two paged lists of HangKongDongTai records, fetched through HttpManager with type 0 for
 * lvStart and type 1 for lvEnd, and keeps the visible list refreshing on a Timer. The
 * SlidingDrawer decides which list is live: when it is closed the start timer runs, and when it is
 * open the end timer runs. Each drawer callback creates one timer and cancels the other, and
 * onPause and onResume stop and restart them. On each tick the current page is requested, and the
 * success listener moves the page index on, wrapping to 1 past the last page, then rebuilds that
 * list's adapter on the UI thread. The two search buttons fetch up to 1000 records for an
 * uppercased flight number and replace the list contents.
 */
package com.belrero.yxw;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.SlidingDrawer.OnDrawerCloseListener;
import android.widget.SlidingDrawer.OnDrawerOpenListener;
import android.widget.SlidingDrawer.OnDrawerScrollListener;
import android.widget.Toast;

import com.belrero.yxw.adapter.HangKongAdapter;
import com.belrero.yxw.bean.HangKongDongTai;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.util.DialogHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class HangKongDongTaiActivity extends Activity {

	private ListView lvStart;
	private ListView lvEnd;
	LayoutAnimationController controller;
	/**
	 * True while the drawer is open; onResume reads it to decide which timer to restart.
	 */
	private Boolean flag = false;
	private SlidingDrawer mDrawer;
	private ImageButton imbg;
	private HttpManager httpManager;
	private HangKongAdapter hangKongAdapter;
	/**
	 * Shared by both lists: after a load it holds the raw count from the first record, and the
	 * next success callback turns it into a page count.
	 */
	private int maxpageIndex;
	private EditText edtInput1, edtInput2;
	private ImageButton btnZoom1, btnZoom2;
	/**
	 * 1-based page to request next for each list, advanced after each successful refresh.
	 */
	private int spageIndex = 1, epageIndex = 1;
	private int pageSize = 10;
	LinearLayout content1;
	private Timer timerEnd;// 终点定时器
	private Timer timerStart;
	/**
	 * Timer period in milliseconds, here 8000 ms between refresh requests.
	 */
	private final long TEN_SECONDS = 8000;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hangkongdongtai);
		init();
		getStartData(spageIndex, pageSize);
		getEndData(epageIndex, pageSize);
	}

	public void init() {
		AnimationSet set = new AnimationSet(false);
		// Each row slides up from one of its own heights below into place over 1000 ms.
		Animation animation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(1000);
		set.addAnimation(animation);

		// A delay of 0.5 of the 1000 ms duration starts each row 500 ms after the one before it.
		controller = new LayoutAnimationController(set, 0.5f);
        httpManager=new HttpManager(this);
		content1 = (LinearLayout) findViewById(R.id.content1);
		// 底部菜单
		imbg = (ImageButton) findViewById(R.id.handle);
		mDrawer = (SlidingDrawer) findViewById(R.id.slidingdrawer);
		mDrawer.setOnDrawerOpenListener(new OnDrawerOpenListener() {

			@Override
			public void onDrawerOpened() {
				flag = true;
				Log.i("打开了", "1111");
				imbg.setImageResource(R.drawable.slidingbutton_down);
              // Creating the timer only when none exists stops repeated open callbacks from
              // stacking timers; the 0 delay fetches at once.
              if(timerEnd==null){
            	  timerEnd=new Timer();
            	  timerEnd.schedule(new RefreshEndtimeInfoTask(), 0, TEN_SECONDS);
              }
              
				content1.setVisibility(View.GONE);
				// Stopping the start timer means only the end list polls while the drawer is open;
				// it is nulled because a cancelled Timer cannot be scheduled again, so
				// onDrawerClosed must build a new one.
				if (timerStart != null) {
					timerStart.cancel();
					timerStart = null;
				}
			}
		});
		mDrawer.setOnDrawerCloseListener(new OnDrawerCloseListener() {

			@Override
			public void onDrawerClosed() {
				flag = false;
				Log.i("关闭了", "1111");
				imbg.setImageResource(R.drawable.slidingbutton_up);
               // Mirror of the open callback: the start timer is created once, and the end timer
               // below is cancelled and nulled.
               if(timerStart==null){
            	   timerStart=new Timer();
            	   timerStart.schedule(new RefreshStarttimeInfoTask(), 0,
       					TEN_SECONDS);
               }
				content1.setVisibility(View.VISIBLE);
				if (timerEnd != null) {
					timerEnd.cancel();
					timerEnd = null;
				}
			}
		});
		mDrawer.setOnDrawerScrollListener(new OnDrawerScrollListener() {

			@Override
			public void onScrollEnded() {
			}

			@Override
			public void onScrollStarted() {
			}
		});

		lvStart = (ListView) findViewById(R.id.lvStart);
		lvEnd = (ListView) findViewById(R.id.lvEnd);
		edtInput1 = (EditText) findViewById(R.id.edtInput1);
		edtInput2 = (EditText) findViewById(R.id.edtInput2);
		edtInput1.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				try {
					// Whitespace-only or empty text is left alone, so clearing the field does not
					// trigger a rewrite.
					if (!edtInput1.getText().toString().trim().equals("")) {
						// The watcher is detached first; otherwise setText would call
						// onTextChanged again and recurse without end.
						edtInput1.removeTextChangedListener(this);
						edtInput1.setText(s.toString().toUpperCase());
						// setText moves the cursor to the start, so it is put back at the end;
						// typing "ab1" shows "AB1" with the cursor after the 1.
						edtInput1.setSelection(s.toString().length());
						edtInput1.addTextChangedListener(this);
					}
				} catch (Exception e) {
				}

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
					// Same uppercasing as the first field, with the watcher detached around
					// setText for the same reason.
					if (!edtInput2.getText().toString().trim().equals("")) {
						edtInput2.removeTextChangedListener(this);
						edtInput2.setText(s.toString().toUpperCase());
						edtInput2.setSelection(s.toString().length());
						edtInput2.addTextChangedListener(this);
					}
				} catch (Exception e) {
				}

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
		btnZoom1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Input that is empty after trimming only shows a toast and sends no request.
				if (!TextUtils.isEmpty(edtInput1.getText().toString().trim())) {
					// The progress dialog is shown on the parent's parent activity; the query
					// listeners close it on both success and failure.
					DialogHelper.showProgressDialog(getParent().getParent(),
							"正在查询");

					// Type 0 sends the search for the start list.
					SubmitStart(0, edtInput1.getText().toString().trim());
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtInput1.getWindowToken(), 0);
				} else {
					Toast.makeText(HangKongDongTaiActivity.this, "请输入查询航班号",
							Toast.LENGTH_LONG).show();
				}
			}
		});
		btnZoom2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!TextUtils.isEmpty(edtInput2.getText().toString().trim())) {
					DialogHelper.showProgressDialog(getParent().getParent(),
							"正在查询");
					SubmitEnd(1, edtInput2.getText().toString().trim());
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(edtInput2.getWindowToken(), 0);
				} else {
					Toast.makeText(HangKongDongTaiActivity.this, "请输入查询航班号",
							Toast.LENGTH_LONG).show();
				}
			}
		});

	}

	// 获取终点数据
	public void getEndData(int pageIndex, int pageSize) {
		// A null filter asks for an unfiltered page; the reply goes to getendDataListener, which
		// moves epageIndex on.
		Log.i("终点访问页数", pageIndex + "");
		this.httpManager.fetchPlainDynamic(1, pageIndex,
				pageSize, null, new getendDataListener());
	}

	// 获取起点数据
	public void getStartData(int pageIndex, int pageSize) {
		Log.i("起点访问页数", pageIndex + "");
		this.httpManager.fetchPlainDynamic(0, pageIndex,
				pageSize, null, new getstartDataListener());
	}

	// 加载终点数据
	protected void loadEndStations(List<HangKongDongTai> result) {
		// Only the first record's getCount is read, and an empty result keeps the previous value.
		if (result.size() > 0) {
			maxpageIndex = result.get(0).getCount();
			Log.i("获得的最大消息数", maxpageIndex + "");
		}
		lvEnd.setLayoutAnimation(controller);
		// The third argument matches the list type; the shared hangKongAdapter field is replaced
		// on every load.
		hangKongAdapter = new HangKongAdapter(result, this, 1);
		hangKongAdapter.notifyDataSetChanged();
		lvEnd.setAdapter(hangKongAdapter);

	}

	// 加载起点数据
	protected void loadStartStations(List<HangKongDongTai> result) {
		if (result.size() > 0) {
			maxpageIndex = result.get(0).getCount();
			Log.i("获得的最大消息数", maxpageIndex + "");
		}
		lvStart.setLayoutAnimation(controller);
		hangKongAdapter = new HangKongAdapter(result, this, 0);
		hangKongAdapter.notifyDataSetChanged();
		lvStart.setAdapter(hangKongAdapter);

	}

	private class getendDataListener implements
			DataListener<List<HangKongDongTai>> {

		@Override
		public void onSuccess(final List<HangKongDongTai> result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The order matters: this divides the count stored by the previous load, and
					// the count for this result is stored only afterwards. For example, a count of
					// 35 with 10 per page gives 4, so the page goes 1, 2, 3, 4, then back to 1. On
					// the first response the field is still 0, so the page resets to 1. An empty
					// result leaves the old quotient, which is divided again.
					maxpageIndex = (maxpageIndex + pageSize - 1) / pageSize;
					Log.i("终点刷新时的最大消息数", maxpageIndex + "");
					// The index moves on only after a request succeeds, so the next timer tick
					// asks for the following page.
					epageIndex += 1;
					if (epageIndex > maxpageIndex) {
						epageIndex = 1;
					}
					loadEndStations(result);
				}
			});
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			// Only error codes -1 and 5 produce a toast; other codes show nothing.
			if (errorNo == -1) {
				Toast.makeText(HangKongDongTaiActivity.this, R.string.your_network_error, Toast.LENGTH_LONG).show();
			} else if (errorNo == 5) {
				Toast.makeText(HangKongDongTaiActivity.this, R.string.no_search_result, Toast.LENGTH_LONG).show();
			}
		}
	}

	private class getstartDataListener implements
			DataListener<List<HangKongDongTai>> {

		@Override
		public void onSuccess(final List<HangKongDongTai> result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Same order as in the end listener, but maxpageIndex is the field that
					// listener also writes, so the count divided here comes from whichever list
					// loaded last.
					maxpageIndex = (maxpageIndex + pageSize - 1) / pageSize;
					Log.i("起点刷新时的最大消息数", maxpageIndex + "");
					spageIndex += 1;
					if (spageIndex > maxpageIndex) {
						spageIndex = 1;
					}
					loadStartStations(result);
				}
			});
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			if (errorNo == -1) {
				Toast.makeText(HangKongDongTaiActivity.this, R.string.your_network_error, Toast.LENGTH_LONG).show();
			} else if (errorNo == 5) {
				Toast.makeText(HangKongDongTaiActivity.this, R.string.no_search_result, Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Runs on the Timer's own thread and reads spageIndex at each tick, so it sees the page set by
	 * the last successful response.
	 */
	private class RefreshStarttimeInfoTask extends TimerTask {
		@Override
		public void run() {
			getStartData(spageIndex, pageSize);
		}
	}

	private class RefreshEndtimeInfoTask extends TimerTask {
		@Override
		public void run() {
			getEndData(epageIndex, pageSize);
		}
	}
   /**
    * 取消定时器，停止访问加果
    */
	@Override
	protected void onPause() {
		super.onPause();
		// Both timers are stopped and nulled, and pending requests are cancelled, so onResume
		// starts from a clean state.
		if (timerEnd != null) {
			timerEnd.cancel();
			timerEnd = null;
		}
		if (timerStart != null) {
			timerStart.cancel();
			timerStart = null;
		}
		httpManager.cancelAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (timerEnd != null) {
			timerEnd.cancel();
			timerEnd = null;
		}
		if (timerStart != null) {
			timerStart.cancel();
			timerStart = null;
		}
		httpManager.cancelAll();
	}

	/**
	 * 页面加载
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// With the drawer closed (flag false) start polling resumes, otherwise end polling; in
		// both cases the first fetch is immediate.
		if (!flag) {
			timerStart = new Timer();
			timerStart.schedule(new RefreshStarttimeInfoTask(), 0,
					TEN_SECONDS);
		} else if (flag) {
			timerEnd = new Timer();
			timerEnd.schedule(new RefreshEndtimeInfoTask(), 0, TEN_SECONDS);
		}
	}

	/**
	 * 查询提交的事件
	 */
	public void SubmitStart(int type, String num) {
       // Asks for page 1 with up to 1000 records matching the flight number, so one response holds
       // the whole search result.
       this.httpManager.fetchPlainDynamic(type, 1, 1000, num, new getStartQueryListener());
	}

	public void SubmitEnd(int type, String num) {
         this.httpManager.fetchPlainDynamic(type, 1, 1000, num, new getEndQueryListener());
	}

	private class getStartQueryListener implements
			DataListener<List<HangKongDongTai>> {

		@Override
		public void onSuccess(final List<HangKongDongTai> result) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// loadStartQuery ignores the type argument and always builds the adapter with
					// 0.
					loadStartQuery(0, result);
				}
			});
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			if (errorNo == -1) {
				Toast.makeText(HangKongDongTaiActivity.this, R.string.your_network_error, Toast.LENGTH_LONG).show();
			} else if (errorNo == 5) {
				Toast.makeText(HangKongDongTaiActivity.this, R.string.no_search_result, Toast.LENGTH_LONG).show();
			}
			// The dialog is closed on failure too, so the spinner does not stay up after an error.
			DialogHelper.closeProgressDialog();
		}
	}

	private class getEndQueryListener implements
			DataListener<List<HangKongDongTai>> {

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
				Toast.makeText(HangKongDongTaiActivity.this, R.string.your_network_error, Toast.LENGTH_LONG).show();
			} else if (errorNo == 5) {
				Toast.makeText(HangKongDongTaiActivity.this, R.string.no_search_result, Toast.LENGTH_LONG).show();
			}
			DialogHelper.closeProgressDialog();
		}
	}

	protected void loadStartQuery(int type, List<HangKongDongTai> result) {
		// No layout animation is set and maxpageIndex and the page indexes are left unchanged.
		hangKongAdapter = new HangKongAdapter(result, this, 0);
		hangKongAdapter.notifyDataSetChanged();
		lvStart.setAdapter(hangKongAdapter);
		DialogHelper.closeProgressDialog();
	}

	protected void loadEndQuery(int type, List<HangKongDongTai> result) {
		// Here type comes from getEndQueryListener, which passes 1.
		hangKongAdapter = new HangKongAdapter(result, this, type);
		hangKongAdapter.notifyDataSetChanged();
		lvEnd.setAdapter(hangKongAdapter);
		DialogHelper.closeProgressDialog();
	}
}
