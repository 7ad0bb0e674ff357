package com.belrero.yxw.util;

import com.belrero.yxw.manager.DatabaseManager;
import com.belrero.yxw.manager.XbusDatabaseManager;

/**
 * Turns raw arrival and distance values into display text. Callers match several returned strings
 * by exact text, so keep the literals in step.
 */
public class ParserUtil {
	private static final DatabaseManager dbManager=new DatabaseManager();
	private static final XbusDatabaseManager busdbManager=new XbusDatabaseManager();
	
	private static final String SERVICE_ERROR="等待发车";
	private static final String ALL_BUSES_PASSED="车辆均已过站";
	
	private static final String NETWORK_ERROR_PLEASE_CHECK="网络错误，请检查网络";
	private static final String NOW_IS_NOT_IN_SERVICE_TIME="现在是非营运时间！";
	private static final String TEMPORARILY_NO_ALIVE_BUS= "等待发车";
	private static final String NOT_REACHTIME_LINE="非实时线路，即将开放，敬请期待！";
	private static final String TEMPORARILY_NO_DATA="暂无实时公交数据，敬请期待";
	
	//返回公交还有N站
	public static String parseReachtimeInfo(String staNum,String timeCost){
		// Both inputs must be decimal integers. null or other text throws NumberFormatException to
		// the caller.
		int stationNum=Integer.parseInt(staNum);
		int totalSeconds=Integer.parseInt(timeCost);
		int minute=totalSeconds/60;
		int seconds=totalSeconds%60;
		
		String minuteStr="";
		// Seconds 0-15 are dropped, 16-45 become a half minute, and 46-59 round up. For example,
		// 150 s gives "约2分半" and 170 s gives "约3分". Under 16 s the time part is left out.
		if(minute==0 && seconds<=15){
			minuteStr="";
		}else if(minute==0 && seconds>=16 && seconds<=45){
			minuteStr="约半分";
		}else if(seconds<=15){
			minuteStr=String.format("约%s分", minute);
		}else if(seconds>=16 && seconds<=45){
			minuteStr=String.format("约%s分半", minute);
		}else{
			minuteStr=String.format("约%s分", minute+1);
		}
		
		String content;		
		if(stationNum>0){
			// One stop away and under 105 s shows "即将到达". parseArrivingInfo checks for this exact
			// text.
			if(stationNum==1 && totalSeconds<105){
				content="即将到达";
			}else if(stationNum==1 && totalSeconds>=105){
				content=String.format("还有1站%s", minuteStr);;
			}else{
				// staNum is shown as passed, not the parsed number.
				content=String.format("还有%s站%s", staNum, minuteStr);
			}
		}else{
			// A stop count of zero or less gives the waiting text whatever the time.
			content=SERVICE_ERROR;
		}
		return content;
	}
	
	/**
	 * Any code not listed here falls back to SERVICE_ERROR. Code 4 does a database lookup on each
	 * call.
	 */
	public static String parseReachTimeErrorInfo(int errorNo,String lineName){
		String errorInfo=SERVICE_ERROR;
		if(errorNo==-1){//-1网络错误,请检查网络
			errorInfo=NETWORK_ERROR_PLEASE_CHECK;
		}else if(errorNo==1){//1表示所有车等待发车
			errorInfo=TEMPORARILY_NO_ALIVE_BUS;
		}else if(errorNo==4){//4非实时线路，即将开放，敬请期待
			//查数据库数据判断是否实时线路
			if(busdbManager.isRealtime(lineName)){
				errorInfo=TEMPORARILY_NO_DATA;
			}else{
				errorInfo=NOT_REACHTIME_LINE;
			}
		}else if(errorNo==5){
			errorInfo=TEMPORARILY_NO_DATA;
		}
		return errorInfo;
	}
	
	
	//返回格式:
	//最近的车XX离 站名 还有1站约1分
	public static String parseArrivingInfo(int stationNum,String busId,String reachTime,String waitingStation){
		String content;
		// The check is against the text "null", not a Java null. A null busId takes the first
		// branch.
		if(!"null".equals(busId)){
			if("即将到达".equals(reachTime)){
				content=String.format("最近的车%s 即将到达  %s", busId, waitingStation);
			}else{
				content=String.format("最近的车%s离 %s %s", busId,waitingStation,reachTime);
			}
		}else{
			content="等待发车...";
		}
		return content;
	}
	public static String parseArrivingInfo1(int stationNum,String busId,String reachTime,String waitingStation){
		String content;
		if(!"null".equals(busId)){
			if("即将到达".equals(reachTime)){
				content=String.format("车牌号为%s 即将到达  %s", busId, waitingStation);
			}else{
				content=String.format("车牌号为%s离 %s %s", busId,waitingStation,reachTime);
			}
		}else{
			content="等待发车...";
		}
		return content;
	}
	public static String parseArrivingInfo(int stationNum,String reachTime){
		String content;
		if("即将到达".equals(reachTime)){
			content="下趟车即将到达";
		}else{
			content=String.format("下趟车%s", reachTime);
		}
		return content;
	}
	
	/**
	 * @param distance 距离，单位m
	 * @return 350米或10.0公里
	 */
	public static String parseDistance(int distance){
		String d;
		// Below 1000 m the value is shown in whole metres, and negative values land here too.
		if(distance<1000){
			int dd=distance;
			String disStr=String.valueOf(dd);
			d=disStr+"米";
		}else{
			// Kilometres keep one decimal and truncate, so 12345 gives "12.3公里" and 1999 gives
			// "1.9公里".
			int dd=distance/1000;
			int kl=distance%1000/100;
			d=dd+"."+kl+"公里";
		}
		return d;
	}
	
	/**
	 * @param distance 字符串 单位m
	 * @return 返回字符串 单位m或km
	 */
	public static String parseDistance(String distance){
		int dis=Integer.parseInt(distance);
		return parseDistance(dis);
	}
}
