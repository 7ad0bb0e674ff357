/*
 * Lists roads that have traffic cameras, sorted by pinyin, with a letter side bar to jump through
 * them and a text box to filter them. onCreate sets the static Activitystait flag that
 * VideoTrafficActivity reads, clears the image loader's disk cache and starts loadRoadListTask.
 * The task's onPostExecute builds each road's label and first letter, sorts the roads and fills
 * videoAdapter. roads stays null until that load succeeds, and the side bar and search both check
 * for that.
 */
package com.belrero.yxw.fragment.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrero.yxw.R;
import com.belrero.yxw.bean.RoadMDL;
import com.belrero.yxw.fragment.LogUtils;
import com.belrero.yxw.fragment.VideoListAdapter;
import com.belrero.yxw.util.CharacterParser;
import com.belrero.yxw.util.DialogHelper;
import com.belrero.yxw.util.Json2EntitiesUtil;
import com.belrero.yxw.util.JsonUtil;
import com.belrero.yxw.view.SideBar;
import com.belrero.yxw.view.SideBar.OnSelectListener;
import com.belrero.yxw.webservice.TrafficImageWS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUnicastActivity extends Activity {
	private ListView lsv_bus;
	private SideBar sidebar;
	private TextView hintTv;
	private ImageView ibBack;

	private TrafficImageWS cctvws;

	private List<RoadMDL> roads;

	private EditText et_search;
	/**
	 * True from this activity's onCreate until its onDestroy.
	 */
	public static boolean Activitystait;
	/**
	 * Reused buffer for search results, cleared on each search.
	 */
	private List<RoadMDL> search;
	private VideoListAdapter videoAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_unicas);
		Activitystait = true;
		ImageLoader.getInstance().clearDiskCache();
		initView();
		initData();
		initLineListener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Activitystait = false;
	}

	private void initView() {
		lsv_bus = (ListView) findViewById(R.id.lsv_bus);
		sidebar = (SideBar) findViewById(R.id.sidebar);
		hintTv = (TextView) findViewById(R.id.centerHintTv);
		ibBack = (ImageView) findViewById(R.id.ibBack1);
		et_search = (EditText) findViewById(R.id.editText1);
	}

	private void initData() {
		cctvws = new TrafficImageWS();
		search = new ArrayList<RoadMDL>();
		loadData();
		videoAdapter = new VideoListAdapter(VideoUnicastActivity.this, -1);
		lsv_bus.setAdapter(videoAdapter);
	}

	private void initLineListener() {
		sidebar.setOnSelectListener(new OnSelectListener() {

			@Override
			public void onSelect(String s) {

				try {
					if (roads != null && roads.size() != 0) {
						hintTv.setVisibility(View.VISIBLE);
						hintTv.setText(s);
						// "#" jumps to the top; any other entry uses its first char minus 65 ('A')
						// as the section index, e.g. "C" gives 2.
						if ("#".equals(s)) {
							lsv_bus.setSelection(0);
						} else {
							int section = s.toCharArray()[0];
							int pos = videoAdapter
									.getPositionForSection(section - 65);
							lsv_bus.setSelection(pos);
						}

					}
				} catch (Exception e) {

					// Exceptions are only logged, so a bad section leaves the list where it was.
					Log.e("ERREO", e.getMessage() + "---" + e.toString());
				}

			}

			@Override
			public void onMoveUp(String s) {
				try {
					hintTv.setVisibility(View.GONE);
					hintTv.setText(s);
				} catch (Exception e) {
					Log.e("ERREO", e.getMessage() + "---" + e.toString());
				}

			}
		});

		OnClickListener onClick = new OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.ibBack1:
					finish();
					break;
				}
			}

		};
		ibBack.setOnClickListener(onClick);

		et_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Non-empty text filters the list; clearing the box shows the full loaded list
				// again.
				if (!TextUtils.isEmpty(s)) {
					search(s.toString());
				} else {
					videoAdapter.clear();
					if (roads != null) {
						videoAdapter.addAll(roads);
					}
				}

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

	protected void search(String string) {

		if (videoAdapter != null && roads != null) {
			search.clear();
			videoAdapter.clear();
			int size = roads.size();

			for (int i = 0; i < size; i++) {
				// A plain substring match on the label, so the camera count can be searched too,
				// e.g. "(3" matches every road whose count starts with 3.
				if (roads.get(i).getNumName().contains(string)) {
					search.add(roads.get(i));
				}
			}

			videoAdapter.addAll(search);
		}
	}

	private void loadData() {
		DialogHelper.showProgressDialog(this, "查询数据中...");
		loadRoadListTask task = new loadRoadListTask();
		task.execute();

	}
	
	private class loadRoadListTask extends	AsyncTask<String, Integer, JSONObject> {
		
		@Override
		protected JSONObject doInBackground(String... arg0) {
			String result = cctvws.fetchRoadList();
			cctvws.fetchAllCamera();
			LogUtils.i("doInBackground----" + result);
			JSONObject object = null;
			try {
				// A response that is not JSON gives null, which onPostExecute reports as a failed
				// query.
				object = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}

		@Override
		protected void onPostExecute(JSONObject result) {

			if (result == null) {
				DialogHelper.showTost(VideoUnicastActivity.this, "查询失败！");
				DialogHelper.closeProgressDialog();
			} else {
				if (JsonUtil.GetJsonStatu(result)) {

					try {
						roads = Json2EntitiesUtil.GetRoadMDLs(result);

						for (RoadMDL md : roads) {

							// The label is the name plus the camera count, e.g. a road with 4
							// cameras becomes "name(4)"; String.valueOf turns a null name into
							// "null".
							md.setNumName(new StringBuilder(
									String.valueOf(md.getRoadName()))
									.append("(").append(md.getCctvNum())
									.append(")").toString());

							if (!TextUtils.isEmpty(md.getRoadName())
									&& md.getRoadName().length() > 0) {

								// Takes the pinyin of the first character and subtracts 32 from
								// its first char, which turns a lowercase ASCII letter into
								// uppercase, e.g. 'h' (104) becomes 'H' (72).
								md.setFirstLetter((char) (CharacterParser
										.getInstance().getPinYinSpelling(
												md.getRoadName().substring(0, 1))
										.charAt(0) - 32));
							}
						}

						// Ordering by pinyin keeps roads with the same first letter together for
						// the side bar sections.
						Collections.sort(roads, new CollatorComparator2());

						videoAdapter.setmData(roads);
						videoAdapter.clear();
						videoAdapter.addAll(roads);
						DialogHelper.closeProgressDialog();

					} catch (Exception e) {
						// Any failure while building labels or sorting is logged and shown as a
						// failed query.
						Log.e("cctv", e.getMessage());
						DialogHelper.showTost(VideoUnicastActivity.this,
								"查询失败！");
						DialogHelper.closeProgressDialog();
					}
				} else {
					DialogHelper.showTost(VideoUnicastActivity.this, "查询失败！");
					DialogHelper.closeProgressDialog();
				}
			}
		}

		/**
		 * Compares full road names by their pinyin spelling with String.compareTo, so the order
		 * follows the char values of the spelling.
		 */
		class CollatorComparator2 implements Comparator<RoadMDL> {
			@Override
			public int compare(RoadMDL element1, RoadMDL element2) {
				// 基于拼音的比较
				String pinyin0 = CharacterParser.getInstance()
						.getPinYinSpelling(element1.getRoadName());
				String pinyin1 = CharacterParser.getInstance()
						.getPinYinSpelling(element2.getRoadName());
				return pinyin0.compareTo(pinyin1);

			}
		}
	}

	
	private class loadCCtvByNameTask extends
			AsyncTask<String, Integer, JSONObject> {

		/**
		 * Closes the progress dialog and does nothing more.
		 */
		protected void onPostExecute(JSONObject result) {
			try {

				DialogHelper.closeProgressDialog();
			} catch (NullPointerException e) {
			}
		}

		@Override
		protected JSONObject doInBackground(String... arg0) {
			// Fetches the cameras of the road given as the first parameter.
			String result = cctvws.fetchCameraByRoad(arg0[0]);
			LogUtils.i("doInBackground---" + result);
			JSONObject object = null;
			try {
				object = new JSONObject(result);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return object;
		}
	}

}
