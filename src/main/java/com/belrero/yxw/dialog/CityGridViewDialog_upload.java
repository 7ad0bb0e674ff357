/*
 * Shows a titled grid dialog over a list of string maps and leaves all per-item rendering and
 * selection to the spinner grid adapter, which gets the button, both spinners and this dialog. The
 * constructor only stores references. onCreate sets the layout, enables cancel on outside touch
 * and calls init, which binds the title and the adapter.
 */
package com.belrero.yxw.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.adapter.GridviewAdapter_spinner;

import java.util.ArrayList;
import java.util.HashMap;

public class CityGridViewDialog_upload extends Dialog {

	private ArrayList<HashMap<String,String>> data = null;
	private Button btnContent = null;
	private Context mContext = null;
	private String tvTitle = null;
	private Spinner spinner_1 = null;
	private Spinner spinner_2 = null;

	public CityGridViewDialog_upload(Context context, int theme, ArrayList<HashMap<String,String>> cArray,
			String title, Button btnchoice,Spinner spi1,Spinner spi2) {
		super(context, theme);
		// The list is stored as given, with no null substitution, unlike the plain city grid
		// dialog, and the adapter receives this same reference.
		data = cArray;
		mContext = context;
		tvTitle = title;
		btnContent = btnchoice;
		spinner_1 = spi1;
		spinner_2 = spi2;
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
		GridviewAdapter_spinner adapter = new GridviewAdapter_spinner(mContext,
				data, btnContent, spinner_1,spinner_2, this);
		gv.setAdapter(adapter);

	}
}
