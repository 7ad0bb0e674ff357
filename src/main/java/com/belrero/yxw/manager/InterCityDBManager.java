/*
 * Keeps short recent-history lists of three bean types in the local "intercity.db" database
 * through FinalDb. Each add method first reads the stored rows newest-first by id. If more than
 * five exist, it deletes the oldest one. It then returns without saving when a stored row has an
 * equal name, and otherwise saves the new bean. The get methods return the same newest-first
 * lists.
 */
package com.belrero.yxw.manager;

import com.belrero.yxw.bean.PoiSearch;
import com.belrero.yxw.bean.SpeedWaybean;
import com.belrero.yxw.bean.TicketEndBean;
import com.belrero.yxw.widget.App;

import java.util.List;

import net.tsz.afinal.FinalDb;

public class InterCityDBManager {
	public static final String INTERCITYDB = "intercity.db";
	public FinalDb dbFinalDb;

	public  InterCityDBManager(){
		dbFinalDb = FinalDb.create(App.getInstance(), INTERCITYDB,false);
	}
	
	
	/**
	 * 增加历史记录
	 * @param sWaybean
	 */
	public void addSpeedWayBean(SpeedWaybean sWaybean){
		@SuppressWarnings("unchecked")
		List<SpeedWaybean> sList =  dbFinalDb.findAll(SpeedWaybean.class, "id desc");
		// Only one row is removed per call, and this happens before the duplicate check. With six
		// stored rows and a new name, the lowest id is deleted and the save brings the count back
		// to six.
		if(sList.size()>5)
			dbFinalDb.delete(sList.get(sList.size()-1));
		for(SpeedWaybean item :sList){
			if(item.getName().equals(sWaybean.getName())){
				return;
			}
		}
		dbFinalDb.save(sWaybean);
	}
	
	public List<SpeedWaybean> getSpeedWaybean(){
		@SuppressWarnings("unchecked")
		List<SpeedWaybean> sList =  dbFinalDb.findAll(SpeedWaybean.class, "id desc");
		return sList;
	}
	
	public void addTicketEndBean(TicketEndBean ticketEndBean){
		@SuppressWarnings("unchecked")
		List<TicketEndBean> sList =  dbFinalDb.findAll(TicketEndBean.class, "id desc");
		if(sList.size()>5)
			dbFinalDb.delete(sList.get(sList.size()-1));
		for(TicketEndBean item :sList){
			if(item.getName().equals(ticketEndBean.getName())){
				return;
			}
		}
		dbFinalDb.save(ticketEndBean);
	}
	
	public List<TicketEndBean> getTicketEndBeans(){
		@SuppressWarnings("unchecked")
		List<TicketEndBean> sList =  dbFinalDb.findAll(TicketEndBean.class, "id desc");
		return sList;
	}
	public Object getBeanHistory(Class<?> clzz){
		return dbFinalDb.findAll(clzz, "id desc");
	}
	
	
	public void addPoiSearchBean(PoiSearch poiSearch){
		@SuppressWarnings("unchecked")
		List<PoiSearch> sList =  dbFinalDb.findAll(PoiSearch.class, "id desc");
		// Unlike the other add methods, a null result from findAll skips both trimming and saving.
		if(sList!=null)
		{
			if(sList.size()>5)
				dbFinalDb.delete(sList.get(sList.size()-1));
			for(PoiSearch item :sList){
				if(item.getName().equals(poiSearch.getName())){
					return;
				}
			}
			dbFinalDb.save(poiSearch);
		}
	}

}
