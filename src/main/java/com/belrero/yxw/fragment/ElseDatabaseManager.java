/*
 * Lazily creates one shared manager over the user.db afinal database and runs the queries for
 * saved lines and line search history. Saved lines are keyed by line id: adding skips a line id
 * already present, removing deletes every row with that id, and listing by city returns the
 * highest id first. Search history is kept per city and ordered by time, and repeating a search
 * refreshes its time instead of adding a row. Each where clause is built by formatting values into
 * quoted literals after escape doubles their single quotes.
 */
package com.belrero.yxw.fragment;

import android.util.Log;

import com.belrero.yxw.bean.BusSearchRecord;
import com.belrero.yxw.bean.ConcernedBusLine;
import com.belrero.yxw.fragment.entity.LineSearchRecord;
import com.belrero.yxw.widget.App;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

public class ElseDatabaseManager {
	public static final String DATABASE_USER="user.db";
	/**
	 * Created on the first getInstance call; the method is synchronized so two threads cannot each
	 * build one.
	 */
	private static ElseDatabaseManager el;
	
	private final FinalDb userDb = FinalDb.create(App.getInstance(),DATABASE_USER,false);
	
	public static synchronized ElseDatabaseManager getInstance(){
		if(el==null)el=new ElseDatabaseManager();
		return el;
	}
	
	private ElseDatabaseManager(){
		// Saves one blank row of each entity type each time the manager is constructed.
		userDb.save(new ElseConcernedBusLine());
		userDb.save(new LineSearchRecord());
	}
	
	// Escapes single quotes so a value can sit inside a quoted SQL literal
	private static String escape(String value){
		// For example O'Neil becomes O''Neil; null stays null, which String.format then writes as
		// the text null.
		return value==null?null:value.replace("'", "''");
	}
	
	/**
	 * Returns every ConcernedBusLine row with no filter.
	 */
	public List<ConcernedBusLine> isTable(){
		return userDb.findAll(ConcernedBusLine.class);
	}
	
	public void addConcernedBusLine(ElseConcernedBusLine concernedBusLine){
		String where=String.format("line_id='%s'", escape(concernedBusLine.getLineId()));
		List<ElseConcernedBusLine> concernedBusLines=userDb.findAllByWhere(ElseConcernedBusLine.class, where);
		// Only a line id not yet stored is saved; a duplicate is ignored and the stored row is
		// left unchanged.
		if(concernedBusLines.size()<=0){
			userDb.save(concernedBusLine);
		}
	}
	
	public void removeConcernedBusLine(String lineId){
		String where=String.format("line_id='%s'", escape(lineId));
		userDb.deleteByWhere(ElseConcernedBusLine.class, where);
	}
	
	public List<ConcernedBusLine> getConcernedBusLines(){
		// Returns all ConcernedBusLine rows ordered by id descending, highest id first.
		return userDb.findAllByWhere(ConcernedBusLine.class,null,"id desc");
	}
	
	public List<ElseConcernedBusLine> getConcernedBusLines(String cityName){
		String where=String.format("city_name='%s'", escape(cityName));
		Log.i("TWHERE", where);
		return userDb.findAllByWhere(ElseConcernedBusLine.class,where,"id desc");
	}
	
	public boolean isConcernedBusLine(String lineId){
		LogUtils.i("DB--->"+lineId);
		String where=String.format("line_id='%s'", escape(lineId));
		List<ElseConcernedBusLine> concernedBusLines=userDb.findAllByWhere(ElseConcernedBusLine.class, where);
		return concernedBusLines.size()>0;
	}
	public void addlineSearch(BusSearchRecord busSearch,String cityName) {
		LineSearchRecord lineSearch=busShiftLine(busSearch,cityName);
		// The current time stamp is what orders the history newest first.
		lineSearch.setTime(System.currentTimeMillis()); 
		String where=String.format("line_id='%s' and cityName='%s'", escape(lineSearch.getLine_id()),
				escape(lineSearch.getCityName()));
		List<LineSearchRecord> concernedBusLines=userDb.findAllByWhere(LineSearchRecord.class, where);
		if(concernedBusLines.size()<=0){
			String wherecity=String.format("cityName='%s'",escape(lineSearch.getCityName()));
			List<LineSearchRecord> Lines=userDb.findAllByWhere(LineSearchRecord.class, wherecity,"time desc");
			// With five or more records for the city, the last entry of the time-descending list,
			// the oldest, is deleted before saving, so five stored records become four and then
			// five again.
			if(Lines.size()>=5){
				LineSearchRecord l=Lines.get(Lines.size()-1);
				userDb.delete(l);
			}
			userDb.save(lineSearch);
		}else {
			// A repeat search for the same line and city only refreshes the first match's time,
			// which moves it to the top of the history.
			LineSearchRecord items=concernedBusLines.get(0);
			items.setTime(System.currentTimeMillis()); 
			userDb.update(items);
		}

	}

	public LineSearchRecord busShiftLine(BusSearchRecord bus,String cityName){
		LineSearchRecord line=new LineSearchRecord();
		line.setCityName(cityName).setLine_name(bus.getName()).setLine_id(bus.getLine_id());
		return line;
	}
	public BusSearchRecord lineShiftBus(LineSearchRecord lines){
		BusSearchRecord bus=new BusSearchRecord();
        bus.setName(lines.getLine_name());
        bus.setLine_id(lines.getLine_id());
        bus.setType(1);
		return bus;
		
	}
	/**
	 * Returns the city's history newest first as BusSearchRecord objects; an empty history gives
	 * an empty list.
	 */
	public List<BusSearchRecord> AllLineSearch(String cityName) {
		String where=String.format("cityName='%s'",escape(cityName));
		List<LineSearchRecord> list=userDb.findAllByWhere(LineSearchRecord.class, where,"time desc");
		List<BusSearchRecord> buslist= new ArrayList<BusSearchRecord>();
		for(int i=0;i<list.size();i++){
			buslist.add(lineShiftBus(list.get(i)));
		}
		return buslist;
	}

}
