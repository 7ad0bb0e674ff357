/*
 * Reads the seeded line and station data through one readable connection opened in the
 * constructor. Each lookup runs a query with bound arguments, copies the cursor rows into model
 * objects and closes the cursor in finally. Any exception becomes a fallback value instead of
 * being thrown to the caller.
 */
package com.belrero.yxw.sql;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrero.yxw.common.DataCache;
import com.belrero.yxw.model.MetorLineMDL;
import com.belrero.yxw.model.MetorStationMDL;

import java.util.LinkedList;
import java.util.List;

/**
 * Every query holds DataCache.threadDBLock, so calls from different threads through this class
 * run one at a time on the shared connection.
 */
public class MetorDAL {
	DatabaseHelper mDbHelper = null;
	SQLiteDatabase mDb = null;
	Context context;

	/**
	 * Opening the readable database here runs DatabaseHelper.onCreate when the database does not
	 * exist yet. The first MetorDAL built therefore also does the seeding.
	 */
	public MetorDAL(Context c) {
		context = c;
		mDbHelper = DatabaseHelper.getInstance(c);
		mDb = mDbHelper.getReadableDatabase();
	}
	/**
	 * Returns "" when no row matches or the query throws. A station on two lines has two rows with
	 * the same androidId, but both rows hold the same iosId, so reading only the first row gives
	 * the same answer.
	 */
	public String getIOSId(String androidId){
		String stationId="";
		try {
			synchronized (DataCache.threadDBLock) {
				String sql = "select iosId from metor_android_id where androidId=?";
				Cursor c = mDb.rawQuery(sql, new String[] { androidId });
				try {
					if (c.moveToFirst()) {
						stationId=c.getString(0);
					}
				} finally {
					c.close();
				}
			}
		} catch (Exception ex) {
		}
		return stationId;
	}
	/**
	 * Returns an empty MetorLineMDL, not null, when lineId matches no row. It returns null only
	 * when the query throws.
	 */
	public MetorLineMDL getLine(String lineId) {
		MetorLineMDL data = null;
		try {
			synchronized (DataCache.threadDBLock) {
				String sql = "select lineId,lineName,lineDst from metor_line where lineId=?";
				Cursor c = mDb.rawQuery(sql, new String[] { lineId });
				try {
					data = new MetorLineMDL();
					if (c.moveToFirst()) {
						data.setLineId(c.getString(0));
						data.setLineName(c.getString(1));
						data.setLineDst(c.getString(2));
					}
				} finally {
					c.close();
				}
			}
		} catch (Exception ex) {
			data = null;
		}
		return data;
	}

	/**
	 * If the query throws, the list is replaced with a new empty one, so any rows already read are
	 * dropped.
	 */
	public List<MetorLineMDL> getLines() {
		List<MetorLineMDL> itemList = null;
		try {
			synchronized (DataCache.threadDBLock) {
				itemList = new LinkedList<MetorLineMDL>();
				String sql = "select lineId,lineName,lineDst from metor_line";
				Cursor c = mDb.rawQuery(sql, null);
				try {
					while (c.moveToNext()) {
						MetorLineMDL data = new MetorLineMDL();
						data.setLineId(c.getString(0));
						data.setLineName(c.getString(1));
						data.setLineDst(c.getString(2));
						itemList.add(data);
					}
				} finally {
					c.close();
				}
			}
		} catch (Exception ex) {
			itemList = new LinkedList<MetorLineMDL>();
		}
		return itemList;
	}
	public List<MetorStationMDL> getStation(String lineId) {
		List<MetorStationMDL> itemList = null;
		try {
			synchronized (DataCache.threadDBLock) {
				itemList = new LinkedList<MetorStationMDL>();
				// The inner join drops any station whose lineId has no metor_line row. The left
				// join keeps stations whose actionId is '' and gives them a null actionName.
				// Because orderId is INT, position 10 sorts after 9, not after 1.
				String sql = "select a.androidId,a.stationName,a.iosId,a.lineId,a.orderId,a.actionId,b.[lineName],c.[lineName] actionName from metor_android_id a join metor_line b on a.lineId= b.lineId left join metor_line c on a.[actionId]= c.lineId  where a.lineId = ? order by a.orderId";
				Cursor c = mDb.rawQuery(sql, new String[]{lineId});
				try {
				while (c.moveToNext()) {
					MetorStationMDL data = new MetorStationMDL();
					data.setAndroidId(c.getString(0));
					data.setStationName(c.getString(1));
					data.setIosId(c.getString(2));
					data.setLineId(c.getInt(3));
					data.setOrderId(c.getString(4));
					data.setActionId(c.getString(5));
					data.setLineName(c.getString(6));
					data.setActionName(c.getString(7));
					itemList.add(data);
				}
				} finally {
					c.close();
				}
			}
		} catch (Exception ex) {
			itemList = new LinkedList<MetorStationMDL>();
		}
		return itemList;
	}

}
