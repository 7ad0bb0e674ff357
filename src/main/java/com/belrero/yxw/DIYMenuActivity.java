/*
 * Lets the user reorder the home menu entries by dragging them in a grid and stores the new order
 * when the screen closes. getMapData builds the items from the saved MenuOrder, or five default
 * entries when nothing is stored. The drag listener reorders the same maps list that the adapter
 * shows. onDestroy turns that list into two comma-joined strings, saves them through BaseDbManager
 * and sends a broadcast so other screens can pick up the new order.
 */
package com.belrero.yxw;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.SimpleAdapter;

import com.belrero.yxw.bean.MenuOrder;
import com.belrero.yxw.common.StringUtils;
import com.belrero.yxw.manager.BaseDbManager;
import com.belrero.yxw.util.StringUtil;
import com.belrero.yxw.widget.BaseTitleActivity;
import com.belrero.yxw.widget.DragGridView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DIYMenuActivity extends BaseTitleActivity {
	private DragGridView dragGridView;
	private List<Map<String, Object>> maps;
	private String selfDrive, bus, intercity, callTaxi, more;
	CheckBox checkbox;
	public static final String ItemImage = "ItemImage";
	public static final String ItemOrd ="ItemOrd";
	public static final String ItemText = "ItemText";
	public BaseDbManager db=new BaseDbManager();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_diy_menu);
		init();
	}

	private void init() {
		setTitle("自定义菜单");
		initResource();
		getSharedPreferences("TrafficOnHand", MODE_PRIVATE);
		dragGridView = (DragGridView) findViewById(R.id.dragGridView);
		// getMapData always returns a list, possibly empty, so this branch and the one in
		// onDestroy are always taken.
		maps = getMapData();
		if (maps != null) {

			final SimpleAdapter simpleAdapter = new SimpleAdapter(context, maps,
					R.layout.item_diy_menu, new String[] { ItemImage,ItemText },
					new int[] { R.id.item_image,R.id.item_text });
			dragGridView.setAdapter(simpleAdapter);
			dragGridView.setOnChangeListener(new DragGridView.OnChanageListener() {

				@Override
				public void onChange(int from, int to) {
					// Moves the item at from to position to by swapping neighbours, so the items
					// in between shift one place toward from; from 0 to 2 on A,B,C,D gives B,A,C,D
					// and then B,C,A,D. Setting temp at to keeps the dragged item there.
					Map<String, Object> temp = maps.get(from);

					// 这里的处理需要注意下
					if (from < to) {
						for (int i = from; i < to; i++) {
							Collections.swap(maps, i, i + 1);
						}
					} else if (from > to) {
						for (int i = from; i > to; i--) {
							Collections.swap(maps, i, i - 1);
						}
					}
					maps.set(to, temp);

					simpleAdapter.notifyDataSetChanged();
				}
			});
		}
	}

	private void initResource() {
		selfDrive = getString(R.string.selfdrive);
		bus = getString(R.string.bus);
		intercity = getString(R.string.intercity);
		callTaxi = getString(R.string.call_taxi);
		more = getString(R.string.more);
	}

	private List<Map<String, Object>> getMapData() {
		List<Map<String, Object>> maps = new ArrayList<Map<String, Object>>();
		//调用数据库操作
		MenuOrder menuOrder=db.getMenuOrder();
		if(menuOrder!=null){

			// If a saved record lacks either string, nothing is added and the empty list is
			// returned, so the grid shows no items.
			if(menuOrder.getImageId()!=null&&menuOrder.getNames()!=null){
				
				// Names and image ids are paired by position, so imageId must split into at least
				// as many parts as names or the loop throws ArrayIndexOutOfBoundsException.
				String[] imageIdStrings=StringUtil.convertStrToArray(menuOrder.getImageId());

				String[] namStrings=StringUtil.convertStrToArray(menuOrder.getNames());

				for(int i=0;i<namStrings.length;i++){
					Map<String, Object> map=new HashMap<String, Object>();
					// Image ids were stored as text by addImageId and are turned back into
					// drawable resource ints here.
					map.put(ItemImage, StringUtils.toInt(imageIdStrings[i]));
					map.put(ItemText, namStrings[i]);
				    maps.add(map);
				}
				return maps;
			}

		}else{//没有数据存储
			// Default order when nothing has been saved: bus, self-drive, intercity, taxi, more.
			Map<String, Object> busMap = new HashMap<String, Object>();
			busMap.put(ItemImage, R.drawable.skin_bus_unselect);
			busMap.put(ItemText, bus);
			maps.add(busMap);

			Map<String, Object> selfDriveMap = new HashMap<String, Object>();
			selfDriveMap.put(ItemImage, R.drawable.skin_drive_unselect);
			selfDriveMap.put(ItemText, selfDrive);
			maps.add(selfDriveMap);

			Map<String, Object> intercityMap = new HashMap<String, Object>();
			intercityMap.put(ItemImage, R.drawable.skin_intercity_unselect);
			intercityMap.put(ItemText, intercity);
			maps.add(intercityMap);

			Map<String, Object> taxiMap = new HashMap<String, Object>();
			taxiMap.put(ItemImage, R.drawable.skin_taxi_unselect);
			taxiMap.put(ItemText, callTaxi);
			maps.add(taxiMap);

			Map<String, Object> moreMap = new HashMap<String, Object>();
			moreMap.put(ItemImage, R.drawable.skin_more_unselect);
			moreMap.put(ItemText, more);
			maps.add(moreMap);

		}
		
		return maps;
	}

	@Override
	protected void onDestroy() {
		MenuOrder menuOrder=new MenuOrder();
		if (maps != null) {

			//将map转换成String存储
			String names = addString(maps);
			String imageId = addImageId(maps);
			menuOrder.setNames(names);
			menuOrder.setImageId(imageId);
			menuOrder.setMaps(maps);
			db.addMenuOrder(menuOrder);
		//发送Action
			Intent mIntent = new Intent("com.bribevel.ToDIYMenuActivity");
			// Sent after saving, so a receiver that reloads the order reads the new one.
			sendBroadcast(mIntent);
		}
		super.onDestroy();
	}

	private String addString(List<Map<String, Object>> maps) {
		String StringSum = "";
		for (int i = 0; i < maps.size(); i++) {
			// Every name is followed by a comma, including the last, so items A and B give "A,B,".
			StringSum += maps.get(i).get(ItemText) + ",";
		}
		return StringSum;
	}

	private String addImageId(List<Map<String, Object>> maps){
		String ImageId="";
		for (int i = 0; i < maps.size(); i++) {
			ImageId+=maps.get(i).get(ItemImage) + ",";
		}
		return ImageId;
	}
	
}
