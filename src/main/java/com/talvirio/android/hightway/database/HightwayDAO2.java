package com.talvirio.android.hightway.database;

import android.content.Context;

import com.google.gson.Gson;
import com.talvirio.android.hightway.R;
import com.talvirio.android.hightway.model.modelHightwayforJson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The stored highways (res/raw/hightway_roads.json), each under its province region id.
 */
public class HightwayDAO2 {
	private static HightwayDAO2 instance;
	private final JSONArray roads;

	private HightwayDAO2(Context context) throws Exception {
		InputStream in = context.getResources().openRawResource(R.raw.hightway_roads);
		try (Scanner s = new Scanner(in, "UTF-8")) {
			roads = new JSONArray(s.useDelimiter("\\A").next());
		}
	}

	public static synchronized HightwayDAO2 getInstance(Context context) throws Exception {
		if (instance == null) {
			instance = new HightwayDAO2(context.getApplicationContext());
		}
		return instance;
	}

	public List<modelHightwayforJson> getListByRegionId(int regionId) {
		List<modelHightwayforJson> list = new ArrayList<modelHightwayforJson>();
		for (int i = 0; i < roads.length(); i++) {
			JSONObject road = roads.optJSONObject(i);
			if (road.optInt("regionId") == regionId) {
				list.add(new Gson().fromJson(road.toString(), modelHightwayforJson.class));
			}
		}
		return list;
	}
}
