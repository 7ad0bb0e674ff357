package com.belrero.yxw.common.adapter;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

/**
 * The phone categories, one name a row (a row opens the category's numbers); the group list is not
 * shown.
 */
public class CommonPhoneAdapter extends SimpleAdapter {

	public CommonPhoneAdapter(Context context, List<Map<String, String>> data, List<Map<String, String>> group) {
		super(context, data, android.R.layout.simple_list_item_1, new String[] {"phonename"}, new int[] {android.R.id.text1});
	}
}
