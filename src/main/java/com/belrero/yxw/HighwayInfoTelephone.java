package com.belrero.yxw;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * 高速服务电话: the highway hotlines of R.array.highway_telephone ("name number"); a tapped row
 * opens the dialler on its number.
 */
public class HighwayInfoTelephone extends HighwayInfoBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentView(R.layout.highwayinfotelephone);
		setTitle(getString(R.string.highwayinfotelephone));
		final String[] phones = getResources().getStringArray(R.array.highway_telephone);
		ListView lvPhone = (ListView) findViewById(R.id.lvPhone);
		lvPhone.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, phones));
		lvPhone.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String number = phones[position].substring(phones[position].lastIndexOf(' ') + 1);
				startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
			}
		});
	}
}
