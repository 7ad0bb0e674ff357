/*
 * Keeps per-user history and favourites in user.db through FinalDb: followed bus lines, one bound
 * number, bus, transfer and nearby search histories, transfer plans, cached web pages and push
 * notices. Most add methods follow one pattern. They look up an existing row by a quoted name
 * filter and refresh its time if one is found; otherwise they evict the oldest row once a cap is
 * reached and save the new one. Readers return rows newest first, by time or by id. Every name
 * filter passes through escapeSql so quotes in user text stay inside the literal.
 */
package com.belrero.yxw.manager;

import android.annotation.SuppressLint;

import com.belrero.yxw.bean.BusNearbyRecent;
import com.belrero.yxw.bean.BusSearchRecord;
import com.belrero.yxw.bean.ConcernedBusLine;
import com.belrero.yxw.bean.NumberBound;
import com.belrero.yxw.bean.PushNotice;
import com.belrero.yxw.bean.SelfDNearRecent;
import com.belrero.yxw.bean.TransferPlanRecord;
import com.belrero.yxw.bean.TransferSearchItem;
import com.belrero.yxw.bean.WebCache;
import com.belrero.yxw.fragment.ElseNameRecord;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

@SuppressLint("SdCardPath")
public class DatabaseManager {
	private final FinalDb userDb;
	public static final String DATABASE_USER = "user.db";

	public DatabaseManager() {
		userDb = FinalDb.create(App.getInstance(), DATABASE_USER, false);
	}

	// Escapes single quotes for use inside a quoted SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	public void addConcernedBusLine(ConcernedBusLine concernedBusLine) {
		String where = String.format("line_name='%s'", escapeSql(concernedBusLine.getLineName()));
		List<ConcernedBusLine> concernedBusLines = userDb.findAllByWhere(ConcernedBusLine.class, where);
		// Saves only when no row has this line name, so following the same line twice keeps one
		// row.
		if (concernedBusLines.size() <= 0) {
			userDb.save(concernedBusLine);
		}
	}

	/**
	 * Keeps a single bound number: the first call inserts a row, and later calls overwrite the
	 * number on the highest-id row.
	 */
	public void addBoundNumber(NumberBound numberBound) {
		List<NumberBound> numberBounds = userDb.findAllByWhere(NumberBound.class, null, "id desc");
		if (numberBounds.size() <= 0) {
			userDb.save(numberBound);
		} else {
			NumberBound numberBound2 = numberBounds.get(0);
			numberBound2.setNumber(numberBound.getNumber());
			userDb.update(numberBound2);
		}
	}
	
	public String selectBoundNumber() {
		String number=null;
		List<NumberBound> numberBounds = userDb
				.findAllByWhere(NumberBound.class, null, "id desc");
		// Returns null when no number has been bound.
		if (numberBounds.size() > 0) {
			NumberBound numberBound2 = numberBounds.get(0);
			number=numberBound2.getNumber();
		} 
		return number;
	}

	public void removeConcernedBusLine(String lineName) {
		String where = String.format("line_name='%s'", escapeSql(lineName));
		userDb.deleteByWhere(ConcernedBusLine.class, where);
	}

	public List<ConcernedBusLine> getConcernedBusLines() {
		return userDb.findAllByWhere(ConcernedBusLine.class, null, "id desc");
	}

	public boolean isConcernedBusLine(String lineName) {
		String where = String.format("line_name='%s'", escapeSql(lineName));
		List<ConcernedBusLine> concernedBusLines = userDb.findAllByWhere(ConcernedBusLine.class, where);
		// True when at least one row matches; the match is exact string equality on line_name.
		return concernedBusLines.size() > 0;
	}
	
	/**
	 * Copies the search record into an ElseNameRecord stamped with the current time and tagged
	 * with the city, so this history is kept per city.
	 */
	public void addElseBusSearchRecord(BusSearchRecord busSearchRecord,
			String cityName) {
		ElseNameRecord elseNameRecord = new ElseNameRecord();
		elseNameRecord.setTime(System.currentTimeMillis());
		elseNameRecord.setLineName(busSearchRecord.getName());
		elseNameRecord.setLineId(busSearchRecord.getLine_id());
		elseNameRecord.setCityName(cityName);
		elseNameRecord.setStcode(busSearchRecord.getStcode());
		elseNameRecord.setType(busSearchRecord.getType());
		elseNameRecord.setEndStationName(busSearchRecord.getEnstartName());
		// A line counts as a duplicate only when both line name and city match, so the same line
		// searched in two cities gives two rows.
		String where = String.format("line_name='%s' and city_name='%s'",
				escapeSql(elseNameRecord.getLineName()), escapeSql(cityName));
		List<ElseNameRecord> records = userDb
				.findAllByWhere(ElseNameRecord.class, where);
		if (records.size() <= 0) {
			records = userDb.findAllByWhere(ElseNameRecord.class, null,
					"time desc");
			// This count has no city filter, so the cap of five spans all cities; the oldest row
			// by time is removed, whatever its city.
			if (records.size() >= 5) {
				ElseNameRecord elserecord = records.get(records.size() - 1);
				userDb.delete(elserecord);
			}
			userDb.save(elseNameRecord);
		} else {
			ElseNameRecord elserecord = records.get(0);
			elserecord.setTime(busSearchRecord.getTime());
			userDb.update(elserecord);
		}
	}

	public void addBusSearchRecord(BusSearchRecord busSearchRecord) {
		// The time is stamped before the lookup, so both the insert and the refresh branch use the
		// same value.
		busSearchRecord.setTime(System.currentTimeMillis());
		String where = String.format("name='%s'", escapeSql(busSearchRecord.getName()));
		List<BusSearchRecord> records = userDb.findAllByWhere(
				BusSearchRecord.class, where);
		if (records.size() <= 0) {
			records = userDb.findAllByWhere(BusSearchRecord.class, null,
					"time desc");
			// Example: with five stored records, the fifth in time-descending order is deleted,
			// and saving the new one brings the count back to five.
			if (records.size() >= 5) {
				BusSearchRecord record1 = records.get(records.size() - 1);
				userDb.delete(record1);
			}
			userDb.save(busSearchRecord);
		} else {
			BusSearchRecord record1 = records.get(0);
			record1.setTime(busSearchRecord.getTime());
			userDb.update(record1);
		}
	}
	
	/**
	 * Rebuilds BusSearchRecord objects from this city's ElseNameRecord rows, newest first; time
	 * and city are not carried over, and a city with no rows yields an empty list.
	 */
	public List<BusSearchRecord> getElseBusSearchHistories(String cityName){
		String where = String.format("city_name='%s'",
				escapeSql(cityName));
		List<ElseNameRecord> records = userDb
				.findAllByWhere(ElseNameRecord.class, where, "time desc");
		List<BusSearchRecord> list = new ArrayList<BusSearchRecord>();
		for (int i = 0; i < records.size(); i++) {
			ElseNameRecord r = records.get(i);
			BusSearchRecord s = new BusSearchRecord();
			s.setLine_id(r.getLineId());
			s.setName(r.getLineName());
			s.setType(r.getType());
			s.setEnstartName(r.getEndStationName());
			s.setStcode(r.getStcode());
			list.add(s);
		}
		return list;
	}

	public List<BusSearchRecord> getBusSearchHistories() {
		List<BusSearchRecord> records = userDb.findAllByWhere(
				BusSearchRecord.class, null, "time desc");
		return records;
	}

	/**
	 * Transfer search items use the same pattern: keyed by name, refreshed on repeat, capped at
	 * five by time.
	 */
	public void addTransferSearchItem(TransferSearchItem item) {
		item.setTime(System.currentTimeMillis());
		String where = String.format("name='%s'", escapeSql(item.getName()));
		List<TransferSearchItem> items = userDb.findAllByWhere(TransferSearchItem.class, where);
		if (items.size() <= 0) {
			items = userDb.findAllByWhere(TransferSearchItem.class, null, "time desc");
			if (items.size() >= 5) {
				TransferSearchItem item2 = items.get(items.size() - 1);
				userDb.delete(item2);
			}
			userDb.save(item);
		} else {
			TransferSearchItem item2 = items.get(0);
			item2.setTime(item.getTime());
			userDb.update(item2);
		}
	}
	
	public List<TransferSearchItem> getTransferSearchItems() {
		return userDb.findAllByWhere(TransferSearchItem.class, null, "time desc");
	}

	public void addBusNearbyRecent(BusNearbyRecent recent) {
		recent.setTime(System.currentTimeMillis());
		String where = String.format("poi_name='%s'", escapeSql(recent.getPoiName()));
		List<BusNearbyRecent> recents = userDb.findAllByWhere(
				BusNearbyRecent.class, where);
		if (recents.size() <= 0) {
			recents = userDb.findAllByWhere(BusNearbyRecent.class, null,
					"time desc");
			// Nearby searches are capped at three rows instead of five.
			if (recents.size() >= 3) {
				BusNearbyRecent recent2 = recents.get(recents.size() - 1);
				userDb.delete(recent2);
			}
			userDb.save(recent);
		} else {
			BusNearbyRecent recent2 = recents.get(0);
			recent2.setTime(recent.getTime());
			userDb.update(recent2);
		}
	}
	
	/**
	 * Same pattern and cap of three as the bus nearby list; on a repeated poi name the stored row
	 * gets a fresh current time.
	 */
	public void addSelfNearRecent(SelfDNearRecent recent) {
		recent.setTime(System.currentTimeMillis());
		String where = String.format("poi_name='%s'", escapeSql(recent.getPoiName()));
		List<SelfDNearRecent> recents = userDb.findAllByWhere(
				SelfDNearRecent.class, where);
		if (recents.size() <= 0) {
			recents = userDb.findAllByWhere(SelfDNearRecent.class, null,
					"time desc");
			if (recents.size() >= 3) {
				SelfDNearRecent recent2 = recents.get(recents.size() - 1);
				userDb.delete(recent2);
			}
			userDb.save(recent);
		} else {
			SelfDNearRecent recent2 = recents.get(0);
			recent2.setTime(System.currentTimeMillis());
			userDb.update(recent2);
		}
	}
	
	public List<SelfDNearRecent> getSelfDNearRecent() {
		List<SelfDNearRecent> recents = userDb.findAllByWhere(
				SelfDNearRecent.class, null, "time desc");
		return recents;
	}
	
	public List<BusNearbyRecent> getBusNearbyRecents() {
		List<BusNearbyRecent> recents = userDb.findAllByWhere(
				BusNearbyRecent.class, null, "time desc");
		return recents;
	}

	/**
	 * Transfer plans are keyed by the full line-info text and are never refreshed, so a duplicate
	 * is simply ignored.
	 */
	public void addTransferPlanRecord(TransferPlanRecord record) {
		String where = String.format("transfer_line_info='%s'", escapeSql(record.getTransferLineInfo()));
		List<TransferPlanRecord> records = userDb.findAllByWhere(TransferPlanRecord.class, where);
		if (records.size() <= 0) {
			records = userDb.findAllByWhere(TransferPlanRecord.class, null, "id desc");
			// This cap of five evicts by id rather than time: the row with the lowest id is
			// deleted.
			if (records.size() >= 5) {
				TransferPlanRecord record2 = records.get(records.size() - 1);
				userDb.delete(record2);
			}
			userDb.save(record);
		}
	}
	
	public List<TransferPlanRecord> getTransferPlanRecords() {
		return userDb.findAllByWhere(TransferPlanRecord.class, null, "id desc");
	}
	
	public void removeTransferPlanRecord(String transferLineInfo){
		String where = String.format("transfer_line_info='%s'", escapeSql(transferLineInfo));
		this.userDb.deleteByWhere(TransferPlanRecord.class, where);
	}
	
	public boolean isTransferPlanRecord(String transferLineInfo){
		String where = String.format("transfer_line_info='%s'", escapeSql(transferLineInfo));
		List<TransferPlanRecord> records = userDb.findAllByWhere(TransferPlanRecord.class, where);
		return records.size() > 0;
	}
	
	public WebCache getWebCache(String url) {
		String where = String.format("url='%s'", escapeSql(url));
		List<WebCache> caches = userDb.findAllByWhere(WebCache.class, where);
		// addWebCache saves without checking for duplicates, so several rows may share a url; only
		// one of them is returned, or null when none match.
		return caches.size() > 0 ? caches.get(0) : null;
	}
	
	public void addWebCache(WebCache cache) {
		userDb.save(cache);
	}
	
	public void addPushNotice(PushNotice pushNotice) {
		userDb.save(pushNotice);
	}

	public List<PushNotice> selectPushNotice() {
		List<PushNotice> list = null;
		try {
			String sql = "select * from push_notice order by id desc;";
			List<DbModel> dbModels = userDb.findDbModelListBySQL(sql);
			list = new ArrayList<PushNotice>();
			// Only the clientId and data columns are read back; returns an empty list for no rows
			// and null if the query throws.
			if (dbModels.size() > 0) {
				for (DbModel dbModel : dbModels) {
					PushNotice pushNotice = new PushNotice();
					pushNotice.setClientID(dbModel.getString("clientId"))
							.setData(dbModel.getString("data"));
					list.add(pushNotice);
				}
				return list;
			}
		} catch (Exception e){
			list = null;
		}
		return list;
	}
	
}
