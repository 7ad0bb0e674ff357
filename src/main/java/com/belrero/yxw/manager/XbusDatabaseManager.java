/*
 * Looks up bus lines, stations and the line-to-station links in the bundled xbusdb.db SQLite
 * database through FinalDb, and keeps one reminder record in the same database. Each query is
 * built by pasting caller text into SQL after escapeSql doubles its single quotes.
 * getStationsByLine first calls getLine to learn a line's start and end stations, then turns the
 * station rows into a display list with separator items between stations. The two constructors
 * differ only in which Context opens the database.
 */
package com.belrero.yxw.manager;

import android.content.Context;
import android.text.TextUtils;

import com.belrero.yxw.bean.BusSearchRecord;
import com.belrero.yxw.bean.Line;
import com.belrero.yxw.bean.LineDetailItem;
import com.belrero.yxw.bean.RemindBean;
import com.belrero.yxw.model.BusLineMDL;
import com.belrero.yxw.model.BusStationMDL;
import com.belrero.yxw.util.StringUtil;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

public class XbusDatabaseManager
{
	/**
	 * Single FinalDb handle opened in the constructor; every query and write in this class goes
	 * through it.
	 */
	private final FinalDb systemDb;
	public static  final String DATABASE_SYSTEM = "xbusdb.db";
	public static final String SYSTEM_DATABASE_FULLNAME = "/data/data/com.belrero.yxw/databases/"+DATABASE_SYSTEM;

	public XbusDatabaseManager()
	{
		// Uses the application singleton so callers without a Context can still build a manager.
		final App app = App.getInstance();
		systemDb = FinalDb.create(app,DATABASE_SYSTEM,false);
	}	
	public XbusDatabaseManager(Context context)
	{
	
		systemDb = FinalDb.create(context,DATABASE_SYSTEM,false);
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(Object value){
		// Doubling each quote keeps the value inside its quoted literal, so O'Hare becomes
		// O''Hare. String.valueOf turns null into the text "null". LIKE wildcards such as % and _
		// are not escaped and still act as patterns.
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Returns line matches first (type 1), then station matches (type 2). The distinct keeps a
	 * line name that has two direction rows from appearing twice.
	 */
	public List<BusSearchRecord> getBusSearchRecords(CharSequence value){
		String sql = "select distinct name from line where name like '%"+escapeSql(value)+"%'";
		List<DbModel> dbModels = systemDb.findDbModelListBySQL(sql);
		List<BusSearchRecord> busSearchRecords = new ArrayList<BusSearchRecord>();
		for(DbModel dbModel : dbModels){
			String name = dbModel.getString("name");
			BusSearchRecord record = new BusSearchRecord();
			record.setName(name).setType(1);
			busSearchRecords.add(record);
		}
		// Stations are searched only when StringUtil.isGB2312 accepts the input. Otherwise only
		// line names are returned.
		if(StringUtil.isGB2312(value)) {
			sql = "select name,LON,LAT,jw_station_id from station where name like '%"+escapeSql(value)+"%'";
			dbModels = systemDb.findDbModelListBySQL(sql);
			for(DbModel dbModel : dbModels){
				String name = dbModel.getString("name");
				double lon = dbModel.getDouble("LON");
				double lat = dbModel.getDouble("LAT");
				String stcode = dbModel.getString("jw_station_id");
				BusSearchRecord record = new BusSearchRecord();
				record.setName(name).setType(2).setStationLongitude(lon).setStationLatitude(lat).setStcode(stcode);
				busSearchRecords.add(record);
			}
		}
		return busSearchRecords;
	}
	/**
	 * Reads the alive flag from the first row with this name, whichever direction it is. Returns
	 * false when no line has the name.
	 */
	public boolean  isRealtime(String linename){
       List<Line> list = systemDb.findAllByWhere(Line.class, String.format("name='%s'",escapeSql(linename)));
		boolean  result=false;
		if(list.size()>0) {
            result = list.get(0).isAlive();
        }
		return result;
	}
	/**
	 * Every station, for the old pickers: coorx holds the latitude and coory the longitude, the
	 * order in which BusSearchActivity hands them on as a point.
	 */
	public List<BusStationMDL> getBusStationMDLs(){
		List<BusStationMDL> stations = new ArrayList<BusStationMDL>();
		for(DbModel model : systemDb.findDbModelListBySQL("select station_id,name,LON,LAT from station order by name")){
			BusStationMDL station = new BusStationMDL();
			station.setSiteid(model.getString("station_id"));
			station.setSitename(model.getString("name"));
			station.setCoorx(model.getString("LAT"));
			station.setCoory(model.getString("LON"));
			stations.add(station);
		}
		return stations;
	}

	/** Every line once, for the old pickers: its name as the code, its first direction's ends as the route. */
	public List<BusLineMDL> getBusLineMDLs(){
		List<BusLineMDL> lines = new ArrayList<BusLineMDL>();
		// In SQLite, bare columns next to min() come from the row that holds the minimum. That is
		// how start_station and end_station get taken from the smallest line_id of each name.
		for(DbModel model : systemDb.findDbModelListBySQL("select name,min(line_id),start_station,end_station from line group by name")){
			BusLineMDL line = new BusLineMDL();
			line.setRoutecode(model.getString("name"));
			line.setRoutename(model.getString("start_station") + "-" + model.getString("end_station"));
			lines.add(line);
		}
		return lines;
	}

	public List<String> getStations(CharSequence station){
		List<String> stationslist =new ArrayList<String>() ;
		// Caps suggestions at 40 rows. Names are not made distinct, so two stations sharing a name
		// give two entries.
		String sql = "select * from station where name like '%"+escapeSql(station)+"%' limit 40;";
		List<DbModel> list = systemDb.findDbModelListBySQL(sql);
		for(DbModel model : list){
			 String name = model.getString("name");
			stationslist.add(name);
		}
		return stationslist;
	}

	public List<LineDetailItem> getStationsByLine(String lineName, int direction){
		Line line = getLine(lineName, direction);
		String start = line.getStartStation();
		String end = line.getEndStation();
		String sql;
		// When start equals end, both directions read the same station rows, and the direction
		// matters only for the trimming below.
		if(!TextUtils.isEmpty(start) && !TextUtils.isEmpty(end) && start.equals(end)){
			//环线，统一按正方向（1）查询
			sql = "select s.name from station s join line_station ls on ls.station_id=s.station_id join line l on l.line_id=ls.line_id " +
					"where l.name='"+escapeSql(lineName)+"' and l.direction='1';";
		}else{
			sql = "select s.name from station s join line_station ls on ls.station_id=s.station_id join line l on l.line_id=ls.line_id " +
					"where l.name='"+escapeSql(lineName)+"' and l.direction='"+direction+"';";
		}
		// Holds the positions in stationslist, separators included, where the start station's name
		// appears.
		ArrayList<Integer> tagCursorPos = new ArrayList<Integer>();
		List<DbModel> list  = systemDb.findDbModelListBySQL(sql);
		int length = list.size();
		List<LineDetailItem> stationslist =new ArrayList<LineDetailItem>() ;
		// Each station is followed by a separator, except the last one, so n stations give 2n-1
		// items with stations at even positions. For example, 3 stations give items 0 to 4.
		for(int i = 0 ; i< length ; i++){
			DbModel model = list.get(i);
			 String name = model.getString("name");
			LineDetailItem SLI = new LineDetailItem();
			SLI.setStationName(name).setStation(true);
			stationslist.add(SLI);
			if(name.equals(start))
			{
				tagCursorPos.add(stationslist.size() - 1);
			}
			if(i != length - 1)
			{
				LineDetailItem SLI2 = new LineDetailItem();
				SLI2.setStation(false).setEndStation(false).setStartStation(false);
				stationslist.add(SLI2);
			}
		}
		if(length > 0)
		{
			// Example: if the third occurrence sits at position p=8, direction 2 keeps items 0 to
			// 6, ending on a station because item 7 is a separator. Any other direction keeps item
			// 8 onward, starting on that occurrence. subList returns a view backed by the full
			// list.
			if(tagCursorPos.size() == 4)
			{
				//起点站名出现4次时，以第3次出现的位置为界截取
				if(direction == 2)
				{
					//反方向取该位置之前的部分
					stationslist = stationslist.subList(0, tagCursorPos.get(2) - 1);
				}
				else
				{
					//正方向取该位置及之后的部分
					stationslist = stationslist.subList(tagCursorPos.get(2), stationslist.size());
				}
			}
			// This must run before the next line. With one station, the same item is first set as
			// start and then marked as end, so it ends up flagged as both.
			stationslist.get(0).setStartStation(true).setEndStation(false);
			stationslist.get(stationslist.size() - 1).setEndStation(true);
		}
		
		return stationslist;
	}

	/**
	 * Tries the requested direction, then 3 - direction, so 1 and 2 fall back to each other. If
	 * neither exists, a new Line is returned instead of null.
	 */
	public Line getLine(String lineName, int direction){
		Line line;
		List<Line> list = systemDb.findAllByWhere(Line.class, String.format("name='%s' and direction='%s'", escapeSql(lineName), direction));
		if(list.size()>0){
			line = list.get(0);
		}else{
			list = systemDb.findAllByWhere(Line.class, String.format("name='%s' and direction='%s'", escapeSql(lineName), 3 - direction));
			if(list.size()>0){
				line = list.get(0);
			}
			else{
                line = new Line();//如果未找到，则返回一个空对象
            }
		}
		return line;
	}
	public Boolean isExistLine(String lineName){
		List<Line> list = systemDb.findAllByWhere(Line.class, String.format("name='%s'",escapeSql(lineName)));
		if(list.size()>0){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * 根据站点编号获得经过的线路个数
	 */
	public  int  getLinesCountBy(String station,String stcode){
		// Counts line rows whose stations include the one with this jw_station_id. Each direction
		// is its own row, so a line serving the station both ways counts twice.
		String sql="select count() count from line where  line_id in(select line_id from line_station where station_id =(select station_id from  station where jw_station_id='"+escapeSql(stcode)+"'));";
		DbModel dbModel=systemDb.findDbModelBySQL(sql);
		System.out.print(false);
		return dbModel.getInt("count");
	}

	/**
	 * 添加报站信息
	 */
	public void addRemind(RemindBean remindBean){
		// If findAll returns null, nothing is written.
		List<RemindBean> list = systemDb.findAll(RemindBean.class);
		if(list!=null){
			if(list.size()>0){
				// The first stored reminder takes on the new arrival time, direction, line and
				// waiting station.
				RemindBean bean = list.get(0);
				bean.setArriveTime(remindBean.getArriveTime());
				bean.setDirection(remindBean.getDirection());
				bean.setLineName(remindBean.getLineName());
				bean.setWaitingStation(remindBean.getWaitingStation());
				systemDb.update(bean);
			}
			systemDb.save(remindBean);
		}
	}

	/**
	 * 获取提醒bean
	 */
	public RemindBean getRemindBean(){
		// Returns the first stored reminder, or null when none is saved.
		RemindBean remind = null;
		List<RemindBean> list = systemDb.findAll(RemindBean.class);
		if(list!=null&&list.size()>0){
			remind = list.get(0);
		}
		return remind;
	}

}
