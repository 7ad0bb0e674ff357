/*
 * Finds a station model in a list by its site id using a linear scan, and returns the first match.
 */
package com.belrero.yxw.common;

import com.belrero.yxw.model.BusStationMDL;

import java.util.Iterator;
import java.util.List;

public class AllEntitiesOperater {
	
	/**根据站点id获取该站点的信息
	 * @param id
	 * @param datas
	 * @return
	 */
	public static BusStationMDL getBusStationByID(String id,List<BusStationMDL> datas){
		// A null id gives null without reading the list; no match also gives null.
		if(id!=null){
			Iterator<BusStationMDL> iterator = datas.iterator();
			while(iterator.hasNext()){
				BusStationMDL busStationMDL = iterator.next();
				if(busStationMDL.getSiteid().equals(id)){
					return busStationMDL;
				}
			}
		}
		return null;
	}

}
