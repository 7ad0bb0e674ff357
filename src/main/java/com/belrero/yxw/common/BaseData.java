/*
 * Process-wide holder of reference lists. The long-distance start and destination city lists are
 * loaded from local JSON on demand; the bus stations are read from the bus database. The JSON
 * loads use the static context saved by getInstance(Context), so that overload must run before
 * those getters are first used.
 */
package com.belrero.yxw.common;

import android.content.Context;

import com.belrero.yxw.bean.LongDisDstCityMDL;
import com.belrero.yxw.bean.LongDisStartMDL;
import com.belrero.yxw.manager.XbusDatabaseManager;
import com.belrero.yxw.model.BusStationMDL;

import java.util.List;

public class BaseData {
	private static BaseData instance;
	private static Context mContext;

	private List<LongDisStartMDL> longDisStartList;
	private List<LongDisDstCityMDL> longDisDstCityList;
	private List<BusStationMDL> busStationList;

	public synchronized static BaseData getInstance() {
		if (instance == null) {
			instance = new BaseData();
		}
		return instance;
	}

	public synchronized static BaseData getInstance(Context context) {
		// The static field keeps the passed context alive until a different one replaces it.
		if (mContext == null || !mContext.equals(context)) {
			mContext = context;
		}
		if (instance == null) {
			instance = new BaseData();
		}
		return instance;
	}

	public List<LongDisStartMDL> getLongDisStartList() {
		// A load runs when the list is null or empty. The getter then returns the field, so the
		// load must fill it through setLongDisStartList, or null or empty comes back.
		if (longDisStartList == null || longDisStartList.size() <= 0) {
			CommonClass.LoadLocalJsonData(mContext);
		}
		return longDisStartList;
	}

	public void setLongDisStartList(List<LongDisStartMDL> longDisStartList) {
		this.longDisStartList = longDisStartList;
	}

	public List<LongDisDstCityMDL> getLongDisDstCityList() {
		if (longDisDstCityList == null || longDisDstCityList.size() <= 0) {
			CommonClass.LoadLocalJsonData(mContext);
		}
		return longDisDstCityList;
	}

	public void setLongDisDstCityList(List<LongDisDstCityMDL> longDisDstCityList) {
		this.longDisDstCityList = longDisDstCityList;
	}

	/** The stations of the bus database, read once. */
	public List<BusStationMDL> getBusStationList() {
		// Only null triggers the read, so an empty result is kept and never read again, unlike the
		// JSON lists.
		if (busStationList == null) {
			busStationList = new XbusDatabaseManager().getBusStationMDLs();
		}
		return busStationList;
	}
}
