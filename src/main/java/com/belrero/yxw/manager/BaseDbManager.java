/*
 * Stores recent navigation searches, push notices and one menu-order row in a FinalDb database,
 * either passed in or opened as navi.db on the app instance. Search history is a newest-first list
 * capped at five entries and keyed by name; adding a name already stored only refreshes its time.
 * The menu order is kept as a single row that later adds overwrite.
 */
package com.belrero.yxw.manager;

import android.annotation.SuppressLint;

import com.belrero.yxw.bean.MenuOrder;
import com.belrero.yxw.bean.PoiSearch;
import com.belrero.yxw.bean.PushNotice;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

@SuppressLint("SdCardPath")
public class BaseDbManager {
	private final FinalDb baseDb;
	public static final String DATABASE_NAVI = "navi.db";
	
	public BaseDbManager(FinalDb finalDb){
		this.baseDb = finalDb;
	}
	public BaseDbManager(){
		baseDb = FinalDb.create(App.getInstance(), DATABASE_NAVI, false);
	}

	// Escapes single quotes for use inside a quoted SQL literal
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	public void addNaviSearchItem(PoiSearch item) {
		item.setTime(System.currentTimeMillis());
		// Quotes are doubled first, so a name like O'Hara gives the filter name='O''Hara'.
		String where = String.format("name='%s'", escapeSql(item.getName()));
		List<PoiSearch> items = baseDb.findAllByWhere(PoiSearch.class, where);
		if (items == null) {
			return;
		}
		if (items.size() <= 0) {
			items = baseDb.findAllByWhere(PoiSearch.class, null, "time desc");
			// With five or more rows, the last row in time-descending order (the oldest) is
			// deleted before saving, so the list goes back to five.
			if (items.size() >= 5) {
				PoiSearch item2 = items.get(items.size() - 1);
				baseDb.delete(item2);
			}
			baseDb.save(item);
		} else {
			// For a repeated name only the new time is copied onto the stored row; the other
			// fields of the passed item are not written.
			PoiSearch item2 = items.get(0);
			item2.setTime(item.getTime());
			baseDb.update(item2);
		}
	}
	
	public List<PoiSearch> getNaviSearchItems() {
		return baseDb.findAllByWhere(PoiSearch.class, null, "time desc");
	}
	
	public void removeNaviRecord(){
		baseDb.deleteAll(PoiSearch.class);
	}	
	
	public void addPushNotice(PushNotice pushNotice) {
		baseDb.save(pushNotice);
	}

	public List<PushNotice> selectPushNotice() {
		List<PushNotice> list = null;
		try {
			String sql = "select * from push_notice order by id desc;";
			List<DbModel> dbModels = baseDb.findDbModelListBySQL(sql);
			list = new ArrayList<PushNotice>();
			// Returns an empty list when the table has no rows and null when the query throws, so
			// callers must handle both.
			if (dbModels.size() > 0) {
				for (DbModel dbModel : dbModels) {
					PushNotice pushNotice = new PushNotice();
					pushNotice.setClientID(dbModel.getString("clientId")).setData(dbModel.getString("data"));
					list.add(pushNotice);
				}
				return list;
			}
		} catch (Exception e){
			list = null;
		}
		return list;
	}
	
	public void addMenuOrder(MenuOrder menuOrder) {
		menuOrder.setTime(System.currentTimeMillis());
		List<MenuOrder> items = baseDb.findAll(MenuOrder.class);
		if (items == null) {
			return;
		}
		// A row is inserted only when the table is empty; otherwise the first stored row takes all
		// the new values.
		if (items.size() <= 0) {
			baseDb.save(menuOrder);
		} else {
			MenuOrder item2 = items.get(0);
			item2.setTime(menuOrder.getTime());
			item2.setImageId(menuOrder.getImageId());
			item2.setMaps(menuOrder.getMaps());
			item2.setNames(menuOrder.getNames());
			baseDb.update(item2);
		}
	}

	public MenuOrder getMenuOrder() {
		List<MenuOrder> items = baseDb.findAllByWhere(MenuOrder.class, null, "time desc");
		// Returns null when no menu order has been saved.
		if (items.size() > 0) {
			return items.get(0);
		} else{
			return null;
		}
	}
	
	
	
}
