package com.belrero.yxw.highway;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belrero.util.JsonUtil;
import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.entity.CompositeSpeedRoadSec;
import com.belrero.yxw.webservice.HighwayWebService;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/** Starts each highway test as a fresh app would (server up, clock pinned, DataCache as loaded). */
final class Ui {
	private Ui() {
	}

	static void fresh() {
		replacement.TestServer.start();
		System.setProperty("replacement.now", "12:00");
		DataCache.loadDataOnce = true;
		DataCache.loadFavDataOnce = true;
		DataCache.lvfavKey.clear();
		DataCache.FAVLIST.clear();
		DataCache.ROADLIST.clear();
		DataCache.currentRoadSec = null;
	}

	/** Fills DataCache.ROADLIST from the server, as the home does, and returns the road of that name. */
	static CompositeSpeedRoadSec road(String name) {
		List<CompositeSpeedRoadSec> roads = JsonUtil.fromJson(new HighwayWebService().getCompositeRoadByRegion(0, 0), new TypeToken<List<CompositeSpeedRoadSec>>() {
		}.getType());
		DataCache.ROADLIST.addAll(roads);
		for (CompositeSpeedRoadSec road : roads) {
			if (road.get_roadNameField().equals(name)) {
				return road;
			}
		}
		return null;
	}

	/** Whether a view under root shows the text. */
	static boolean shows(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
			return true;
		}
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			if (shows(((ViewGroup) root).getChildAt(i), text)) {
				return true;
			}
		}
		return false;
	}
}
