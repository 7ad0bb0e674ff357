/*
 * Array adapter for HangKongDongTai items. Its only member is a constructor that passes context
 * and resource to BaseArrayAdapter.
 */
package com.belrero.yxw.adapter;

import android.content.Context;

import cn.telvalix.lxy.widget.BaseArrayAdapter;

import com.belrero.yxw.bean.HangKongDongTai;

public class NewHangKongDongTai extends BaseArrayAdapter<HangKongDongTai>
{

	public NewHangKongDongTai(Context context, int resource)
	{
		super(context, resource);
		
	}

}
