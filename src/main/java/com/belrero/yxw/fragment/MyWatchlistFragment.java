/*
 * Shows the bus lines the user follows in one city, read from ElseDatabaseManager, and links to
 * the mine screen. The city comes either from the "city" argument in onCreate or from setCity.
 * onCreateView builds the adapter, and onResume then reloads that city's lines into it every time
 * the fragment comes back. The ll_show row is visible only when the adapter holds at least one
 * line.
 */
package com.belrero.yxw.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yxw.MineActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.manager.HttpManager;

import java.util.ArrayList;
import java.util.List;

public class MyWatchlistFragment extends Fragment {
	private View view;
	private ListView listview;
	private ElseDatabaseManager elseDb;
	private List<ElseConcernedBusLine> elseconcernedBusLines;
	private ElseConcernAdapter elseConcernAdapter;
	private RelativeLayout rl_hide;
	private LinearLayout ll_show;
	HttpManager http;
	private SwitchCityList city;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bun=getArguments();
		if (null!=bun) {
			city = (SwitchCityList) bun.getSerializable("city");
		}
		elseDb = ElseDatabaseManager.getInstance();
		http = new HttpManager(getActivity());
		elseconcernedBusLines = new ArrayList<ElseConcernedBusLine>();
	}

	/**
	 * Reloads immediately, so it must not be called before onCreateView has created the adapter.
	 */
	public void setCity(SwitchCityList city) {
		this.city = city;
		loadBusLines();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_my_watchlist, container,
				false);
		int width = getActivity().getWindowManager().getDefaultDisplay()
				.getWidth() - 40;
		// Sets the root width to the screen width minus 40, so 720 gives 680; this needs a
		// non-null container so that the inflated root has layout params.
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.width = width;
		view.setLayoutParams(params);

		initView();
		initListener();
		initData();
		return view;

	}

	@Override
	public void onResume() {
		loadBusLines();
		super.onResume();
	}

	private void initData() {
		elseConcernAdapter = new ElseConcernAdapter(getActivity(),
				elseconcernedBusLines, http,city);
		listview.setAdapter(elseConcernAdapter);
	}

	private void initView() {
		listview = (ListView) view.findViewById(R.id.listView1);
		rl_hide = (RelativeLayout) view.findViewById(R.id.relativeLayout1);
		ll_show = (LinearLayout) view.findViewById(R.id.ll_show);
		// When the adapter is empty, the list shows rl_hide instead; ll_show stays hidden until
		// setElse_City finds lines.
		listview.setEmptyView(rl_hide);
		ll_show.setVisibility(View.GONE);
	}

	protected void loadBusLines() {
		setElse_City();
	}

	/**
	 * Needs city to be set; it fetches lines by city name, passes both the list and the city to
	 * the adapter, and then shows or hides ll_show according to the adapter's count.
	 */
	private void setElse_City() {
		List<ElseConcernedBusLine> total_elseconcernedbuslines = elseDb
				.getConcernedBusLines(city.getCity_name());
		elseConcernAdapter.setData(total_elseconcernedbuslines, city);
		if (elseConcernAdapter.getCount() == 0) {
			ll_show.setVisibility(View.GONE);
		} else {
			ll_show.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initListener() {

		TextView tv_gengduo = (TextView) view.findViewById(R.id.gentduotext);
		tv_gengduo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The "more" text and the xingzheng image both open the same screen, passing
				// cityName as true and the current city.
				Intent intent = MineActivity_.intent(getActivity()).get();
				intent.putExtra("cityName", true);
				intent.putExtra("city", city);
				getActivity().startActivity(intent);
			}
		});

		ImageView xingzheng = (ImageView) view.findViewById(R.id.xingzheng);
		xingzheng.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent	intent = MineActivity_.intent(getActivity()).get();
				intent.putExtra("cityName", true);
				intent.putExtra("city", city);
				getActivity().startActivity(intent);
			}
		});
	}
}
