/*
 * Shows a searchable, letter-indexed station list and returns the picked entry to the caller.
 * onCreate reads the request type, builds the list from a string resource for certain types, wires
 * up the side bar and search box, and for type 5 fetches stations from the web service. Once that
 * fetch succeeds, the list is rebuilt from the response and sorted by pinyin, and typing in the
 * search box filters it. Tapping an entry then sets the activity result, with the type as result
 * code, and finishes.
 */
package com.belrero.yxw.intercity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.image.AsyncTask;
import com.belrero.yxw.R;
import com.belrero.yxw.common.CommonClass;
import com.belrero.yxw.util.CharacterParser;
import com.belrero.yxw.sortlistview.ClearEditText;
import com.belrero.yxw.sortlistview.PinyinComparator;
import com.belrero.yxw.sortlistview.SideBar;
import com.belrero.yxw.sortlistview.SortAdapter;
import com.belrero.yxw.sortlistview.SortModel;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.webservice.TicketWS;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联想查询
 */
public class AutoCompleteActivity extends BaseTitleActivity{

	ListView lvData;
	EditText etInput;
	Button btnCancle;
	private ImageButton ibBack_1 ;

	List<String> lisStrings;
	List<Map<String, String>> dataList;
	private ClearEditText mClearEditText;
	private SortAdapter sortadapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.autocomplete_r);
		setTitleVisibility(View.GONE);
		 ibBack_1 = (ImageButton) findViewById(R.id.ibBack_1);
		 ibBack_1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AutoCompleteActivity.this.finish();
			}
			
			
		});
		// The type must be read before init, which chooses its data source from it.
		type = CommonClass.GetBundleInt(this, "AUtOCOMPLETE_TYLENAME");
		init();
		sort();
		getData();
	}
	
	
	//当前请求类型
	int type;
	/**
	 * Only type 5 starts a network request; other types keep whatever init loaded.
	 */
	private void getData() {
		try {
			switch (type) {
			case 5://深圳汽车站
				getSZALLStationTask getSZALLStationTask = new getSZALLStationTask();
				getSZALLStationTask.execute("");
				break;

			default:
				break;
			}
		} catch (Exception e) {
			Log.e("联想功能", "不是JSON格式文件"+e.getMessage());
		}

	}
	private CharacterParser characterParser;
	private void init() {
		dataList = new ArrayList<Map<String,String>>();
		characterParser = CharacterParser.getInstance();  
        pinyinComparator = new PinyinComparator(); 
		etInput = (EditText) findViewById(R.id.etInput);
		lvData = (ListView) findViewById(R.id.lvData);
		// For these types the list first shows the bundled string array; for other types the
		// adapter stays null until a fetch replaces it.
		if (type == 6||type == 5||type == 16||type == 15||type == 7||type == 8||type == 9||type == 10||type == 11||type == 12) {
			String sortdatStrings[] = getResources().getStringArray(R.array.sortdate);
			SourceDateList = filledData(sortdatStrings);
			sortadapter = new SortAdapter(this, SourceDateList);
		}
		lvData.setAdapter(sortadapter);
		
	}
	private List<SortModel> SourceDateList;
	private void sort() {
		SideBar sideBar = (SideBar) findViewById(R.id.sidrbar);
		TextView dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = sortadapter.getPositionForSection(s.charAt(0));
				// A value of -1 means no entry starts with that letter, so the list does not
				// scroll.
				if (position != -1) {
					lvData.setSelection(position);
				}
			}
		});
		// Placeholder click handling that only shows the name; onPostExecute replaces it with the
		// listener that returns a result.
		lvData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Toast.makeText(
						getApplication(),
						((SortModel) sortadapter.getItem(position)).getName(),
						Toast.LENGTH_SHORT).show();
			}
		});
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		
	}
	
	/**
	 * 为ListView填充数据
	 * 
	 * @param date
	 * @return
	 */
	private List<SortModel> filledData(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(date[i]);
			// Example: a pinyin of "beijing" gives "B", and one starting with a digit or symbol
			// gives "#". The pinyin must not be empty, since substring(0, 1) would throw.
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}
	/**
	 * Works like filledData but takes the id, name and ticket flag from the maps built from the
	 * server response, so each model can later supply the id returned to the caller.
	 */
	private List<SortModel> filledData1(List<Map<String, String>> date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();
		for (int i = 0; i < date.size(); i++) {
			Map<String, String> m = date.get(i);
			SortModel sortModel = new SortModel();
			sortModel.setName(m.get("name"));
			sortModel.setId(m.get("id"));
			sortModel.setIsticket(m.get("isticket"));//是否可定票
			String pinyin = characterParser.getSelling(m.get("name"));
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}
	/** 
     * 根据拼音来排列ListView里面的数据类 
     */  
    private PinyinComparator pinyinComparator;  
	List<SortModel> filterDateList;  
    private List<SortModel> daModels;
	String name1;  
    /** 
     * 根据输入框中的值来过滤数据并更新ListView 
     * @param filterStr 
     */  
    private void filterData(String filterStr){  
  
        filterDateList = new ArrayList<SortModel>();  
  
        // An empty query shows the full list. This is the same list object as daModels, so the
        // sort below reorders the master list in place.
        if(TextUtils.isEmpty(filterStr)){  
            filterDateList = daModels;  
        }else{  
            filterDateList.clear();  
            for(SortModel sortModel : daModels){  
                String name = sortModel.getName();  
                // A model matches when its name contains the query or its pinyin starts with it,
                // and both checks are case sensitive. Example: query "sh" keeps a name whose
                // pinyin is "shenzhen" but not one whose pinyin is "xishan".
                if(name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())){  
                	filterDateList.add(sortModel);  
                }  
            }  
        }  
        // 根据a-z进行排序  
        Collections.sort(filterDateList, pinyinComparator);  
        sortadapter.updateListView(filterDateList);  
        // Keeping SourceDateList equal to the shown list makes positions in the click listener
        // match what is on screen.
        SourceDateList = filterDateList;
    }  
	/**
	 * 深圳所有站点的请求
	 */
	 private class getSZALLStationTask extends AsyncTask<String, Integer, JSONObject> {
		    @Override
		    protected void onPostExecute(JSONObject result) {
		        // The dialog is closed first so it also goes away when the request failed or
		        // returned invalid JSON.
		        DialogHelper.closeProgressDialog();
		    	if (result == null) {
					return;
				} else {
					boolean b = JsonUtil.GetJsonStatu(result);
					if (b) {
						try {
							// lisStrings and dataList keep the server order, unlike
							// SourceDateList, which is sorted next.
							lisStrings = new ArrayList<String>();
							JSONArray datas = result.getJSONArray("data");
							for (int i = 0; i < datas.length(); i++) {
								JSONObject object = datas.getJSONObject(i);
								lisStrings.add(JsonUtil.GetString(object,"stationName"));
								Map<String, String> map = new HashMap<String, String>();
								map.put("id",JsonUtil.GetString(object,"stationCode"));
								map.put("name",JsonUtil.GetString(object,"stationName"));
								map.put("isticket",JsonUtil.GetString(object,"isticket"));
								map.put("area",JsonUtil.GetString(object,"area"));
								dataList.add(map);
							}
							
							SourceDateList = filledData1(dataList);
                            // 根据a-z进行排序源数据  
							Collections.sort(SourceDateList, pinyinComparator);
							if (sortadapter!=null) {
                                sortadapter.notifyDataSetChanged();  
							}
							// A new adapter is bound to the sorted list, replacing the one init
							// may have created.
							sortadapter = new SortAdapter(context, SourceDateList);
							lvData.setAdapter(sortadapter);
							// All three lists start as the same object, so before any typing the
							// click listener's positions index the sorted full list.
							filterDateList = SourceDateList;
                            daModels = SourceDateList;  
                            lvData.setOnItemClickListener(listener);
                            // Filtering is enabled only after data has arrived, since filterData
                            // reads daModels.
                            mClearEditText.addTextChangedListener(new TextWatcher() {
        						
        						@Override
        						public void onTextChanged(CharSequence s, int start, int before, int count) {
        							filterData(s.toString());
        						}
        						
        						@Override
        						public void beforeTextChanged(CharSequence s, int start, int count,
        								int after) {
        							
        						}
        						
        						@Override
        						public void afterTextChanged(Editable s) {
        							
        						}
        					});
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
		    }
		    
		    @Override
			protected void onPreExecute() {
		    	DialogHelper.showProgressDialog(context, "查询数据，请稍后...");
				super.onPreExecute();
			}
		    
		    @Override
		    protected JSONObject doInBackground(String... params) {
		        TicketWS ws = new TicketWS();
		        String result = ws.get_schedule_SzAllStation();
		        JSONObject json = null;
				try {
					json = new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return json;
		    }
		}
	/**
	 * 输入内容点击listview item 事件
	 */
	AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapter, View v, int position,
				long arg3) {
			if (type == 6) {
				Intent linent_r = new Intent();
				Map<String, String> map =  dataList.get(position);
				linent_r.putExtra("AUtOCOMPLETE_REBACK_NAME", lisStrings.get(position));
				linent_r.putExtra("AUtOCOMPLETE_REBACK_ID",map.get("id"));
				setResult(type, linent_r);
			}else if (type == 5) {						
					Intent linent_r = new Intent();
					if (SourceDateList!=null) {							
						// The name comes from filterDateList, and the id and ticket flag come from
						// SourceDateList. filterData keeps both pointing at the list on screen, so
						// one position serves all three.
						name1 = filterDateList.get(position).getName();
					}
					
					if (type == 5) {//长途车的站点数据
						linent_r.putExtra("isticket",
								SourceDateList.get(position).getIsticket());
					}
					linent_r.putExtra("AUtOCOMPLETE_REBACK_NAME", name1.toString());
					linent_r.putExtra("AUtOCOMPLETE_REBACK_ID",SourceDateList.get(position).getId());
					setResult(type, linent_r);
			}
			// The activity finishes on any tap, including types that set no result.
			finish();
		}
	};
	
	TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			

		}
	};
}
