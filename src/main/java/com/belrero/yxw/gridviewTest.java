package com.belrero.yxw;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.belrero.yxw.adapter.HighwayRoadAdapterSec;
import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.entity.CompositeSpeedRoadSec;

import java.util.List;

/**
 * One page of the highway home's road grid: the roads in two columns through
 * HighwayRoadAdapterSec, padded to a full page. A tapped road becomes DataCache.currentRoadSec and
 * opens its stations, as a road picked in SearchRoadAcitivity does.
 */
public class gridviewTest extends GridView {

	public gridviewTest(final HighwayInfoMainActivity context, List<CompositeSpeedRoadSec> roads, int pagerCount) {
		super(context);
		setNumColumns(2);
		setAdapter(new HighwayRoadAdapterSec(context, roads, pagerCount));
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// the padding cells carry no road
				if (view.getTag() instanceof CompositeSpeedRoadSec) {
					DataCache.currentRoadSec = (CompositeSpeedRoadSec) view.getTag();
					context.startActivity(new Intent(context, SimpleRoadSiteActivity.class));
				}
			}
		});
	}
}
