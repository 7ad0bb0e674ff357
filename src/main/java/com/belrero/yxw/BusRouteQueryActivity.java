/*
 * Lets the user enter a bus line name, records it in a six-slot search history and opens
 * BusLineActivity with it as "lineName". The history is stored in the "e511" SharedPreferences
 * under keys his1 to his6. The list always shows all six slots in key order, blank ones included,
 * and tapping a non-blank row reopens that line. loadHistory rebuilds the adapter from preferences
 * after each write, and it needs sp, which init assigns only after setting up the listeners.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.belrero.yxw.common.BaseActivity;
import com.belrero.yxw.util.SystemUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusRouteQueryActivity extends BaseActivity {

	private EditText etLineName;
	private Button btnQuery3;
	private SharedPreferences sp;
	private ListView lvHistory;
	private List<Map<String,String>> maplist;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	
	void init(){
		this.setTitle("线路查询");
		this.setBaseContentView(R.layout.busroutequery);
		
		etLineName = (EditText)findViewById(R.id.etLineName);
		btnQuery3 = (Button)findViewById(R.id.btnQuery3);
		btnQuery3.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SystemUtil.closeSoftKeyboard(getApplicationContext(), etLineName);
				String lineName = etLineName.getText().toString();
				// Empty input does nothing: no history write and no navigation.
				if(!lineName.equals("")&&lineName!=null){
					boolean isWrite=false;
					String [] his = new String[6];
					his[0] = sp.getString("his1","");
					his[1] = sp.getString("his2","");
					his[2] = sp.getString("his3","");
					his[3] = sp.getString("his4","");
					his[4] = sp.getString("his5","");
					his[5] = sp.getString("his6","");
			
					// isContain gives the same answer on every pass. A name already stored in any
					// slot, ignoring case, is not written again. Otherwise the first empty slot
					// from his1 onward takes it: with his1 = "A" and his2 empty, the name goes
					// into his2.
					for(int i=0;i<his.length;i++){
						boolean isContain = isContain(lineName, his);
						if(isContain){
							isWrite=true;
							break;
						}else{
							if(his[i].equals("")){
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("his"+(i+1), lineName);
								editor.commit();
								
								isWrite=true;
								break;
							}
						}
					}
					// Reached only when all six slots are full and the name is new. Each slot j+1
					// receives his[j-1] from the array read earlier, so no shifted value is
					// overwritten before it is copied. With A–F stored and G entered, the result
					// is G, A, B, C, D, E, and F is dropped.
					if(!isWrite){
						// 历史记录已满：整体后移一位，最早的一条被挤出
						for(int j=0;j<his.length;j++){
							if(j>0){
								String str = his[j-1];
								SharedPreferences.Editor editor = sp.edit();
								editor.putString("his"+(j+1), str);
								editor.commit();
							}
						}
						
						SharedPreferences.Editor editor = sp.edit();
						editor.putString("his1", lineName);
						editor.commit();
					}
					// Refreshes the visible history before leaving for the result screen.
					loadHistory();
					Intent intent = new Intent(BusRouteQueryActivity.this,BusLineActivity.class);
					intent.putExtra("lineName", lineName);
					startActivity(intent);
				}
			}
		});
		lvHistory = (ListView)findViewById(android.R.id.list);
	    // This first empty adapter and its listener are replaced by loadHistory at the end of
	    // init, so taps are handled by the listener set in loadHistory.
	    maplist = new ArrayList<Map<String,String>>();
		SimpleAdapter adapter1 = new SimpleAdapter(this,
				maplist,// 数据源
				R.layout.template_history,// ListItem的XML实现
				new String[] { "name" },
				new int[] { R.id.tvStationName });
		lvHistory.setAdapter(adapter1);
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(BusRouteQueryActivity.this,BusLineActivity.class);
				intent.putExtra("lineName", maplist.get(position).get("name"));
				startActivity(intent);
			}
		});
		// Must be assigned before loadHistory, which reads every slot through sp.
		sp=getSharedPreferences("e511",MODE_PRIVATE);
		loadHistory();
	}
	/**
	 * Compares ignoring case and skips blank slots: "k1" matches a stored "K1".
	 */
	boolean isContain(String lineName, String[] his) {
		  boolean iscontain = false;
		  for(String s : his) {
		        if(!s.equals(""))
		        	if(s.equalsIgnoreCase(lineName)){
		        		iscontain = true;
	        		break;
		        }
		        
		  }
		    return iscontain;
		  }
	private void loadHistory(){
		// Rebuilds all six rows on every call, blank slots as empty rows, so list positions always
		// map to his1 to his6.
		maplist.clear();
		Map<String,String> map1 = new HashMap<String,String>();
		map1.put("name", sp.getString("his1", ""));
		maplist.add(map1);
		
		Map<String,String> map2 = new HashMap<String,String>();
		map2.put("name", sp.getString("his2", ""));
		maplist.add(map2);
		
		Map<String,String> map3 = new HashMap<String,String>();
		map3.put("name", sp.getString("his3", ""));
		maplist.add(map3);
		
		Map<String,String> map4 = new HashMap<String,String>();
		map4.put("name", sp.getString("his4", ""));
		maplist.add(map4);
		
		Map<String,String> map5 = new HashMap<String,String>();
		map5.put("name", sp.getString("his5", ""));
		maplist.add(map5);
		
		Map<String,String> map6 = new HashMap<String,String>();
		map6.put("name", sp.getString("his6", ""));
		maplist.add(map6);
		
		SimpleAdapter adapter1 = new SimpleAdapter(this, maplist,
				R.layout.template_history, new String[] { "name" },
				new int[] { R.id.tvStationName });

		lvHistory.setAdapter(adapter1);
		lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Blank slots are shown but ignored when tapped.
				if(!maplist.get(position).get("name").equals("")){
					Intent intent = new Intent(BusRouteQueryActivity.this,BusLineActivity.class);
					intent.putExtra("lineName", maplist.get(position).get("name"));
					startActivity(intent);
				}
			}
		});
	}
}
