package com.belrero.yxw;

import android.widget.ListView;

import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.ElseConcernAdapter;
import com.belrero.yxw.fragment.ElseConcernedBusLine;
import com.belrero.yxw.fragment.ElseDatabaseManager;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.widget.BaseTitleActivity;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 我的关注 (the followed-lines card's "更多", extras "city" and "cityName"): every line followed in
 * the city, each with its next bus, as the card lists its first ones.
 */
@EActivity(R.layout.activity_mine)
public class MineActivity extends BaseTitleActivity {
	@ViewById
	protected ListView lvConcern;
	private ElseConcernAdapter adapter;
	private SwitchCityList city;

	@AfterViews
	protected void init() {
		setTitle("我的关注");
		city = (SwitchCityList) getIntent().getSerializableExtra("city");
		adapter = new ElseConcernAdapter(this, new ArrayList<ElseConcernedBusLine>(), new HttpManager(this), city);
		lvConcern.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		adapter.setData(ElseDatabaseManager.getInstance().getConcernedBusLines(city.getCity_name()), city);
	}
}
