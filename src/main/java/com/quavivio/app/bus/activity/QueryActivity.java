/*
 * Drives the line search screen: it binds a ServiceAdapter, fills the input's auto-complete list,
 * shows up to three past searches and sends line queries to the service. When serviceReady fires,
 * open line names are requested, and they replace the suggestions seeded from
 * BusOnlineSDKEnv.openlines. Searches from the keyboard, a suggestion or a history row all go
 * through doBusFindLine, which shows a progress dialog and stores the request's task id. callback
 * matches each reply to its request by type and task id, dismisses the dialog, and then either
 * opens QueryResultActivity with the lines under "DATA" or shows a toast.
 */
package com.quavivio.app.bus.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavivio.app.bus.BusOnlineSDKEnv;
import com.quavivio.app.bus.R;
import com.quavivio.app.bus.adapter.BusLineFilterListAdapter;
import com.quavivio.app.bus.bean.BusLine;
import com.quavivio.app.bus.bean.BusLineHistory;
import com.quavivio.app.bus.bean.Response;
import com.quavivio.app.bus.service.AlarmService;
import com.quavivio.app.bus.service.BusOnlineAppService;
import com.quavivio.app.bus.service.Result;
import com.quavivio.app.bus.service.ServiceAdapter;
import com.quavivio.app.bus.util.BitmapUtils;
import com.quavivio.app.bus.util.Constant;
import com.quavivio.app.bus.widget.ProgressDialogEx;
import com.quavivio.app.bus.widget.SearchBar;

import java.util.ArrayList;

public class QueryActivity extends ExActivity implements AdapterView.OnItemClickListener, TextView.OnEditorActionListener, ServiceAdapter.ServiceAdapterCallback {

	private View more;
	private ListView lineListView;
	private Button rightBtn; 
	private BusLineFilterListAdapter mBusLineFilterListAdapter;
	private SearchHistroyAdapter mSearchHistroyAdapter;
	private ProgressDialogEx dialog;
	private ServiceAdapter mServiceAdapter;
	/**
	 * Each field holds the id of the latest request of its kind. A reply is handled only when its
	 * messageId equals the stored id, so a reply to an older, replaced request is ignored.
	 */
	private int getBusLinesByNameTaskID,getIBusLinesTaskID,getIBusLineNamesTaskID;
	private SearchBar mSearchBar;
	private RelativeLayout rl;
	private Bitmap bg;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.activity_query_line_list2);
		initLayout();
		// The service is bound through the tab host when this screen is a tab, else through itself
		// (BusSelectActivity opens it on its own).
		mServiceAdapter = new ServiceAdapter(getParent() != null ? getParent() : this, this);
		mServiceAdapter.doBindService();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// The history lives in BusOnlineSDKEnv rather than in the adapter, so the rows are rebuilt
		// from it each time the screen starts.
		if(mSearchHistroyAdapter!=null)
			mSearchHistroyAdapter.notifyDataSetChanged();
	}
	
	public void initLayout(){
		
		rl = (RelativeLayout)findViewById(R.id.bg);
		// The decoded bitmap is kept in bg so that onDestroy can recycle it.
		bg = BitmapUtils.decodeResource(this, R.drawable.index_bg);
		rl.setBackgroundDrawable(new BitmapDrawable(getResources(), bg));
		
		TextView titleTv = (TextView)findViewById(R.id.titleTv);
		titleTv.setText("线路查询");
		
		mSearchBar = (SearchBar)findViewById(R.id.keywordEt);
		more = findViewById(R.id.more);
		more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fetches the list of open lines. The reply is handled in the
				// FM_APIID_GET_OPEN_LINE branch of callback, which opens QueryResultActivity.
				dialog = ProgressDialogEx.show2(QueryActivity.this, "", "正在查询...", false, true, 12000,
						new ProgressDialogEx.OnAutoCancelListener() {
							@Override
							public void onCancel(DialogInterface dialog) {
								// The toast is posted through runOnUiThread, so it is shown on the
								// UI thread whichever thread reports the auto-cancel.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(QueryActivity.this, "查询失败:连接超时", Toast.LENGTH_SHORT).show();
									}
								});
							}
						});
				try {
					getIBusLinesTaskID = mServiceAdapter.getIBusLines();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		lineListView = (ListView)findViewById(R.id.lineList);
		lineListView.setEmptyView(findViewById(R.id.empty));
		rightBtn = (Button) findViewById(R.id.right_button);
		rightBtn.setVisibility(View.GONE);
		
		//collects the open lines matching the input; the result is not used
		mSearchBar.getInputEditText().addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0 && BusOnlineSDKEnv.openlines.size() > 0) {
					ArrayList<BusLine> finded = new ArrayList<BusLine>();
					for (BusLine b : BusOnlineSDKEnv.openlines) {
						if (b.line_name.contains(s)) {
							finded.add(b);
						}
					}
					return;
				}
			}
		});
		
		mBusLineFilterListAdapter = new BusLineFilterListAdapter(this);
		// Suggestions start from the cached open lines and are replaced once the service returns
		// fresh names.
		mBusLineFilterListAdapter.addAll(BusOnlineSDKEnv.openlines);
		mSearchHistroyAdapter = new SearchHistroyAdapter(this);
		// The visible list shows the search history; line suggestions appear only in the input's
		// drop-down.
		lineListView.setAdapter(mSearchHistroyAdapter);
		lineListView.setOnItemClickListener(this);
		
		mSearchBar.getInputEditText().setHint("请输入实时公交线路");
		mSearchBar.getInputEditText().setAdapter(mBusLineFilterListAdapter);
		mSearchBar.getInputEditText().setDropDownBackgroundResource(R.drawable.dropdown_bg);
		// The drop-down shares onItemClick with the history list, and the parent argument tells
		// the two apart.
		mSearchBar.getInputEditText().setOnItemClickListener(this);
		mSearchBar.setSearchbarEventListener(new SearchBar.SearchbarEventListener() {
			@Override
			public void onIMESearchClick() {
				String lineName = mSearchBar.getInputEditText().getText().toString();
				doBusFindLine(lineName);
			}

			@Override
			public void onInputClear() {
			}
		});
	}//end of initLayout
	
	/**
	 * The empty body skips the superclass, so no view state is saved for recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {}
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		if (dialog != null && dialog.isShowing())
			dialog.dismiss();
		
		if (mServiceAdapter != null) {
			mServiceAdapter.doUnbindService();
	    }
        if(bg!=null && !bg.isRecycled()){
    		bg.recycle();
    	}
		
		// Besides unbinding, both services are stopped by intent when this screen is destroyed.
		stopService(new Intent(this, BusOnlineAppService.class));
		stopService(new Intent(this, AlarmService.class));
	}

	/**
	 * Queries a line picked from the search history,
	 * or the line name currently in the input for an auto complete item.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		//上次查询历史记录
		if (parent == lineListView) {
			// History rows carry lineName, so tapping one re-runs the query for the saved name.
			doBusFindLine(mSearchHistroyAdapter.getItem(position).lineName);
		 }else {
			 // For a suggestion the text field is read rather than the clicked item, because
			 // AutoCompleteTextView writes the chosen suggestion into the field before calling the
			 // listener.
			 String lineName = mSearchBar.getInputEditText().getText().toString();
			 doBusFindLine(lineName);
		 }		
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Accepts the IME search action, an Enter key press reported as IME_NULL, or a hardware
		// search key press. The action id is checked first, since event can be null for IME
		// actions.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)
                || (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH && event.getAction() == KeyEvent.ACTION_DOWN)) 
		{
			String lineName = mSearchBar.getInputEditText().getText().toString();
			doBusFindLine(lineName);
			return true;	
		}else {
			return false;
		}
	}
	
	private void doBusFindLine(String lineName) {
		// A blank or whitespace-only name such as "  " never reaches the service and only shows a
		// toast.
		if (lineName != null && !"".equals(lineName.trim())) {
			dialog = ProgressDialogEx.show2(QueryActivity.this, "", "正在查询...", false, true, 120000,
					new ProgressDialogEx.OnAutoCancelListener() {
						@Override
						public void onCancel(DialogInterface dialog) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(QueryActivity.this, "查询失败:连接超时", Toast.LENGTH_SHORT).show();
								}
							});							
						}
					});
			// The returned id is matched in the FM_APIID_QUERY_LINE_BY_NAME branch of callback.
			getBusLinesByNameTaskID = mServiceAdapter.getBusLinesByName(lineName);
		}else{
			Toast.makeText(QueryActivity.this, "请输入公交线路", Toast.LENGTH_SHORT).show();
		}
	}
	
    /**
     * Rows read BusOnlineSDKEnv.searchHistroyList directly, so deleting an entry changes the
     * shared list itself.
     */
    public class SearchHistroyAdapter extends BaseAdapter {
    	
    	private Context context;
    	public SearchHistroyAdapter(Context context) {
    		this.context = context;
    	}

		@Override
		public int getCount() {
			// Caps the rows at three: five saved searches show the first three, and two show both.
			return BusOnlineSDKEnv.searchHistroyList.size()<=3?BusOnlineSDKEnv.searchHistroyList.size():3;
		}

		@Override
		public BusLineHistory getItem(int position) {
			return BusOnlineSDKEnv.searchHistroyList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) 
				convertView = LayoutInflater.from(context).inflate(R.layout.histroy_item, null);
		
			TextView lineNameTv = (TextView)convertView.findViewById(R.id.text1);
			ImageView delete = (ImageView)convertView.findViewById(R.id.delBtn);
			
			// The listener is replaced on every bind and captures that bind's position, so after
			// notifyDataSetChanged each row removes its current index. The shortened list is then
			// passed to saveDataObject as bus_line_history.dat.
			delete.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BusOnlineSDKEnv.searchHistroyList.remove(position);
					saveDataObject("bus_line_history.dat", BusOnlineSDKEnv.searchHistroyList);
					notifyDataSetChanged();
				}
			});
			
			lineNameTv.setText(BusOnlineSDKEnv.searchHistroyList.get(position).lineName);
			return convertView;
		}
	}

	@Override
	public void serviceReady() {
		// Requests the open line names once the binding is ready. The reply refreshes the
		// suggestions and is saved as bus_openline.dat.
		getIBusLineNamesTaskID = mServiceAdapter.getIBusLineNames();
	}

	@Override
	public void callback(int messageId, Result result) {
		try{
			// An arg2 of -1 is reported as a network error for any request: the dialog closes and
			// the reply is not matched further.
			if (result.arg2 == -1) {
				if (dialog != null && dialog.isShowing())
					dialog.dismiss();
				
				Toast.makeText(QueryActivity.this, "网路异常，请重试！", Toast.LENGTH_SHORT).show();
				return;
			}			
		    
			if (result.requestType == Constant.FM_APIID_GET_OPEN_LINE_NAMES && getIBusLineNamesTaskID == messageId) {
		    	System.out.println("FM_APIID_GET_OPEN_LINE_NAMES callback");
		    	Response resp = (Response)result.obj;
		    	
		    	if (resp != null && resp.success) {
		    		ArrayList<BusLine> lines = (ArrayList<BusLine>)resp.data;
		    	
		    		if (lines != null && mBusLineFilterListAdapter != null) {
		    			// Clearing first makes the fresh names replace the suggestions instead of
		    			// adding to them.
		    			mBusLineFilterListAdapter.clear();
		    			mBusLineFilterListAdapter.addAll(lines);
		    			saveDataObject("bus_openline.dat", lines);
		    		}
		    	}
		    	
		    	if (dialog != null && dialog.isShowing()) 
		    		dialog.dismiss();
		    }
			
			if (result.requestType == Constant.FM_APIID_GET_OPEN_LINE && getIBusLinesTaskID == messageId) {
		    	System.out.println("FM_APIID_GET_OPEN_LINE callback");
		    	Response resp = (Response)result.obj;
		
		    	if(resp != null) {
			    	if (resp.success) {
			    		ArrayList<BusLine> lines = (ArrayList<BusLine>) resp.data;
			    		// A successful but empty list is treated like a failure, and the server
			    		// message is shown through showError.
			    		if (lines.size() == 0) {
			    			showError(this, resp);
			    		}else {
			    			Intent intent = new Intent(this, QueryResultActivity.class);
					    	intent.putExtra("DATA", lines);
					    	startActivity(intent);
			    		}
			    	}else {
			    		showError(this, resp);
			    	}
		    	}else{
		    		Toast.makeText(QueryActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
		    	}
		    	
		    	if (dialog != null && dialog.isShowing())
		    		dialog.dismiss();
		    } else if (result.requestType == Constant.FM_APIID_QUERY_LINE_BY_NAME && getBusLinesByNameTaskID == messageId) {
		    	// This branch does the same work as the open-line branch above; the two differ
		    	// only in which request they answer.
		    	System.out.println("FM_APIID_QUERY_LINE_BY_NAME callback");
		    	Response resp = (Response)result.obj;
		    	
		    	if(resp != null) {
			    	if (resp.success) {
			    		ArrayList<BusLine> lines = (ArrayList<BusLine>) resp.data;
			    		if (lines.size() == 0) {
			    			showError(this, resp);
			    		}else {
			    			Intent intent = new Intent(this, QueryResultActivity.class);
					    	intent.putExtra("DATA", lines);
					    	startActivity(intent);
			    		}
			    	}else {
			    		showError(this, resp);
			    	}
		    	}else{
		    		Toast.makeText(QueryActivity.this, "查询失败", Toast.LENGTH_SHORT).show();
		    	}
		    	
		    	if (dialog != null && dialog.isShowing()) 
		    		dialog.dismiss();
		    }	
		}catch(Exception e) {
			// Any exception while handling a reply, such as a failed cast of resp.data, is printed
			// and dropped.
			e.printStackTrace();
		}
	}
	
	/**
	 * Shows the failure prefix followed by the server's msg. A null response shows nothing.
	 */
	private void showError(Context context, Response resp) {
		if (resp != null) {	
			Toast.makeText(context, "查询失败:" + resp.msg, Toast.LENGTH_SHORT).show();
    	}
	}
}
