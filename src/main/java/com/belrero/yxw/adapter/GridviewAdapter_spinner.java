/*
 * Backs a grid of city radio buttons inside a CityGridViewDialog_upload. Each map entry supplies
 * the label under "city", the road id under "id", and "check" equal to "1" for the preselected
 * item. Changing any button looks up that road in DataCache.ROADLIST, writes its label to the
 * trigger button, loads both spinners with the road's start and end cities, then dismisses the
 * dialog.
 */
package com.belrero.yxw.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.belrero.yxw.R;
import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.dialog.CityGridViewDialog_upload;
import com.belrero.yxw.entity.CompositeSpeedRoadSec;

import java.util.ArrayList;
import java.util.HashMap;

public class GridviewAdapter_spinner extends BaseAdapter{
	private ArrayList<HashMap<String,String>> list;
	private Context mcontext;
	private LayoutInflater inflater; 
	private Spinner spinner_1,spinner_2;
	private Button btn_1;
	private CityGridViewDialog_upload mdialog;
	public GridviewAdapter_spinner( Context context, 
			ArrayList<HashMap<String,String>> lstImageItem,Button btn,Spinner spinner1,
			Spinner spinner2,CityGridViewDialog_upload dialog) 
	{ 
		mcontext=context;
		list=lstImageItem;
		inflater = LayoutInflater.from(mcontext);
		spinner_1=spinner1;
		spinner_2=spinner2;
		btn_1=btn;
		mdialog=dialog;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=inflater.inflate(R.layout.item_highwayinfo_city, null);
		HashMap<String,String> map=list.get(position);
		RadioButton rb=(RadioButton)view.findViewById(R.id.rbcity);
		rb.setText(map.get("city"));
		rb.setTag(map);
		// A missing "check" key throws here, so every map must carry it.
		if(map.get("check").toString().equals("1")){
			rb.setChecked(true);
		}
		else{
			rb.setChecked(false);
		}
		// Attached after setChecked, so the initial checked state does not fire it; once attached
		// it fires on both checking and unchecking.
		rb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				HashMap<String,String> map=(HashMap<String,String>)buttonView.getTag();
				btn_1.setText(map.get("city"));
				// The "id" value must parse as an int, otherwise NumberFormatException.
				int id=Integer.parseInt(map.get("id"));
				CompositeSpeedRoadSec selectRoad=null;
				if(DataCache.ROADLIST!=null)
				{
					for(CompositeSpeedRoadSec road:DataCache.ROADLIST)
					{
						if(road.get_idField()==id)
						{
							selectRoad=road;
							break;
						}
					}
				}
				// Requires a road with the matching id in ROADLIST; the first match wins.
				ArrayAdapter<String> adapterspinner2=new ArrayAdapter<String>(mcontext, 
			    		android.R.layout.simple_spinner_item,new String[]{selectRoad.get_startCityField(),selectRoad.get_endCityField()}); 
				adapterspinner2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spinner_1.setAdapter(adapterspinner2);
				spinner_2.setAdapter(adapterspinner2);
				// Both spinners share one adapter, so the start spinner defaults to index 0 and
				// the end spinner to index 1.
				spinner_1.setSelection(0);
				spinner_2.setSelection(1);
				adapterspinner2.notifyDataSetChanged();
				mdialog.dismiss();
			}
			
		});
		return  view;


	}
}
