/*
 * Describes a direct bus response as one data object holding three lists: departure times, price
 * types with one-way and round-trip prices, and route legs with stops, times, run id and code,
 * description and seat count. Every value is a String, prices and seat counts included.
 */
package com.belrero.yxw.bean;

import java.util.List;

public class DirectBusRuns {
	
	public data data;
	
	/**
	 * The nested classes are inner, not static, so each instance is tied to an enclosing
	 * DirectBusRuns object.
	 */
	public class data{
		public List<time> time;
		public List<price> price;
		public List<routeLine> routeLine;
	}
	
	
	public  class time{	
		
		/**
		 * 发车时间
		 */
		public String runTime;	
	
	}
	
	public  class price{
		
		/**
		 * 价格类型
		 */
		public String priceTypeName;	
	
		/**
		 * 单程价格
		 */
		public String oneWay;
		
		/**
		 * 往返价格
		 */
		public String roundTrip;
	}
	
	public  class routeLine{
		
		/**
		 * 出发站点
		 */
		public String onStopCity;	
	
		/**
		 * 到达站点
		 */
		public String offStopCity;
		
		
		/**
		 * 出发时间
		 */
		public String runTime;
	
		/**
		 * 到达时间
		 */
		public String arriveTime;
		
		
		/**
		 * 班次号
		 */
		public String runId;
	
		/**
		 * 编码编号
		 */
		public String runCode;
		
		/**
		 * 班次描述
		 */
		public String tripDesc;
		
		/**
		 * 座位数
		 */
		public String seatNum;
	
	}
	

}
