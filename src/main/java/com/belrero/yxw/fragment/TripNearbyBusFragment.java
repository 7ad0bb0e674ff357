/*
 * Shows bus stops near a city's stored coordinates and lets the user filter them by name. The city
 * arrives as the "city" argument in onCreate. onCreateView then finds the views, wires the search
 * box, issues one nearby-stop request through HttpManager and wires the header buttons. The
 * request's listener stops the spinner and hands the result to the adapter, and typing rebuilds a
 * separate filtered list from that result. Requests still pending are cancelled in onDestroy.
 */
package com.belrero.yxw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrero.yxw.BusTabActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.SwitchCityList;
import com.belrero.yxw.fragment.entity.NearStations;
import com.belrero.yxw.fragment.entity.NearStations.NearbyBus;
import com.belrero.yxw.listener.DataListener;
import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.revision.NewMainActivity;

import java.util.ArrayList;
import java.util.List;

public class TripNearbyBusFragment extends Fragment {

	private View view;
	private RelativeLayout rl_not;
	private HttpManager http;
	private ListView lsv;
	private List<NearbyBus> list;
	Handler han = new Handler();
	private TripNearbyAdapter adapter;
	private EditText sousuo;
	private List<NearbyBus> seek_list;
	private ImageView progress_1;
	private Animation animation;
	private SwitchCityList city;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		http = new HttpManager(getActivity());
		Bundle bu=getArguments();
		if(bu!=null){
			city=(SwitchCityList)bu.getSerializable("city");
			LogUtils.i("city.toString()----"+city.toString());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_trip_bus_nearby, null);
		// initView must run first, because the later steps use the list view, search box, empty
		// view and spinner it looks up.
		initView();
		setSouSuo();
		initData();
		initListener();

		return view;
	}

	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	private void initListener() {
		setdestroy();
	}

	private void initData() {
		seek_list = new ArrayList<NearbyBus>();
		adapter = new TripNearbyAdapter(getActivity(), seek_list,city);
		lsv.setAdapter(adapter);
		// Hides the empty-state view while the first request is pending; ListView shows or hides
		// it again as the adapter's contents change.
		rl_not.setVisibility(View.GONE);
		
		// The stored coordinates are strings, and parseDouble throws if either one is null or not
		// numeric.
		double lat=Double.parseDouble(city.getLat());
		double lon=Double.parseDouble(city.getLon());
		chaXun(lon,lat,city.getCity_name());

	}

	private void initView() {
		//动画加载
		animation = AnimationUtils.loadAnimation(getActivity(),R.anim.rotate_xuanzhuan);
		progress_1 = (ImageView) view.findViewById(R.id.progress_1);
		progress_1.startAnimation(animation);
		progress_1.setVisibility(View.VISIBLE);
		sousuo = (EditText) view.findViewById(R.id.editText1);
		lsv = (ListView) view.findViewById(R.id.lsv_fujing);
		rl_not = (RelativeLayout) view.findViewById(R.id.mei_you);
		lsv.setEmptyView(rl_not);
	}

	private void setSouSuo() {
		sousuo.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typing is ignored until a non-empty result has loaded, since there is nothing to
				// filter before then.
				if (list == null || list.size() == 0) {
					return;
				}
				
					search(s.toString());

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	// 搜索功能
	public void search(String keyword) {

		// seek_list is reused, and clearing it first makes each keystroke filter the full result
		// instead of the previous matches. Matching is a case-sensitive substring test, so an
		// empty keyword brings back every stop.
		seek_list.clear();
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i).getPoiname().contains(keyword)) {
				seek_list.add(list.get(i));
			}
		}
		adapter.setData(seek_list);
	}

	// 销毁页面
	private void setdestroy() {
		View ibBack1 = view.findViewById(R.id.ibBack1);
		ibBack1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any exception from starting the main screen is swallowed.
				try {
					onActivityDestroy();
				} catch (Exception e) {
				}
			}
		});

		TextView ditus = (TextView) view.findViewById(R.id.btnHome1);
		ditus.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the bus tab screen with the same city and finishes the host activity, so
				// going back does not return here.
				Intent intent = new Intent(getActivity(),
						BusTabActivity_.class);
				intent.putExtra("city", city);
				startActivity(intent);
				getActivity().finish();
			}
		});
	}

	private void onActivityDestroy() {
		Intent intent = new Intent(getActivity(),
				NewMainActivity.class);
		startActivity(intent);
	}
	
	private void chaXun(double longitude,double latitude,String name) {
		// The constant 10 is passed through as given, and the result arrives in NearbyBusListener.
		http.searchAllCityNearbyBusStation(longitude, latitude, 10, name,new NearbyBusListener());
	}

	class NearbyBusListener implements DataListener<NearStations> {

		@Override
		public void onSuccess(NearStations data) {
			try {
				stopAnimLoad();
				// The fetched list is kept so search can filter it later; the adapter shows this
				// list until a search swaps in seek_list.
				list = data.getData();
				if (list != null) {
					adapter.setData(list);
				}
			} catch (Exception e) {
				LogUtils.e("256+TripNearby" + e.toString());
			}
		}

		@Override
		public void onFailure(Throwable throwable, int errorNo, String strMsg) {
			try {
				// A failed request only stops the spinner, and the list keeps whatever it showed
				// before.
				stopAnimLoad();
			} catch (Exception e) {
			}
		}

	}


	

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels requests still pending through this HttpManager.
		http.cancelAll();
	}

	/*
	 * 关闭动画
	 */
	public void stopAnimLoad() {
		// Any exception here is ignored.
		try {
			progress_1.clearAnimation();
			progress_1.setVisibility(View.GONE);
		} catch (Exception e) {
		}

	}

	
}
