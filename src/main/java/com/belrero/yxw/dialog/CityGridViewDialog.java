/*
 * Shows a titled grid dialog listing the given strings and flags the one that equals the caller's
 * button text. The grid adapter also receives the button and this dialog. The constructor only
 * stores its inputs. onCreate sets the layout and calls init, which builds one map per string,
 * with "ItemImage" holding the text and "check" holding the flag, then hands the list to the
 * adapter.
 */
package com.belrero.yxw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.adapter.GridviewAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CityGridViewDialog extends Dialog {

	private String[] arrStrings = null;
	private Button btnContent = null;
	private Context mContext = null;
	private String tvTitle = null;

	/**
	 * A null data array becomes an empty one, so init's loop runs zero times and the grid is
	 * empty. btnchoice must not be null, since init reads its text for every entry.
	 */
	public CityGridViewDialog(Context context, int theme, String[] data,
			String title, Button btnchoice) {
		super(context, theme);
		if (data != null) {
			arrStrings = data;
		} else {
			arrStrings = new String[0];
		}
		mContext = context;
		tvTitle = title;
		btnContent = btnchoice;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_highwayinfo_gridview);
		setCanceledOnTouchOutside(true);
		init();
	}

	private void init() {
		TextView tvtitle = (TextView) findViewById(R.id.tvTitle);
		tvtitle.setText(tvTitle);
		GridView gv = (GridView) findViewById(R.id.gvContent);
		ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < arrStrings.length; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			// mark the entry matching the button's current text as checked
			if (arrStrings[i].equalsIgnoreCase(btnContent.getText().toString()
					.trim())) {
				// The button text is trimmed and compared ignoring case, so a button reading " abc
				// " gives entry "ABC" a "1". If several entries match, each of them gets "1".
				map.put("check", "1");
			} else {
				map.put("check", "0");
			}
			map.put("ItemImage", arrStrings[i]);
			lstImageItem.add(map);
		}
		GridviewAdapter saImageItems = new GridviewAdapter(mContext,
				lstImageItem, btnContent, this);
		gv.setAdapter(saImageItems);

	}
}
