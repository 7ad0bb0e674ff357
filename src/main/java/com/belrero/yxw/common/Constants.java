/*
 * Shared constants: string keys for stored settings and Intent extras, a numeric interval, and
 * integer codes for the kinds of choice a selection screen can serve. Each of the codes 1 to 16 is
 * used exactly once, so they can be told apart in a switch.
 */
package com.belrero.yxw.common;

public class Constants {
	public static final String PREFERENCE_NAME="e511";
	public static final String PREFERENCE_JTZS="TrafficOnHand";
	/**
	 * The unit of this interval is set by the code that reads it, not here.
	 */
	public static final int INTERVAL=10000;
	public static final String dbVersion="dbVersion";
	public static final String IsUpdateDB="IsUpdateDB";
	public static final String AppVersion="AppVersion";
	/**
	 * Fixed city code value, kept as a String with its leading zero.
	 */
	public static final String CITYCODE="0755";
	public static final String SEARCH_LINE_TYPE="SEARCH_LINE_TYPE";
	public static final String AUtOCOMPLETE_TYLENAME="AUtOCOMPLETE_TYLENAME";
	public static final String LONGDISTANCELINE_JSON="LONGDISTANCELINE_JSON";
	public static final String STATION_NAME="STATION_NAME";
	public static final String DOCK_NAME="DOCK_NAME";
	public static final String BUNDLE_JSONSTRING="BUNDLE_JSONSTRING";
	public static final String LINE_ID="LINE_ID";
	/**
	 * The selection codes from here on must stay distinct; adding one needs the next free value,
	 * which is 17.
	 */
	public static final int START_SATATION = 1;//选择起点站
	public static final int END_SATATION = 2;//选择终点站
	public static final int STATION = 3;//选择汽车站，汽车站查询
	public static final int BUSLINE = 4;//公交车路线
	public static final int START_ST_NAME = 5;//起点站名称,汽车站查询返程专用
	/**
	 * Codes 15 and 16 are grouped with 5 because they are variants of the same start-station pick,
	 * not because of their numeric order.
	 */
	public static final int START_ST_NAME_2 = 15;//起点站名称,汽车站查询时间表专用
	public static final int START_ST_NAME_3 = 16;//起点站名称,汽车站查询汽车票专用
	public static final int DST_CITY = 6;//选择目的地
	public static final int DOCK = 7;//选择码头
	public static final int START_CITY = 8;//选择出发城市
	public static final int END_CITY = 9;//选择到达城市
	public static final int AIRLINE = 10;//机场航线
	
	/**
	 * The two dock codes are separate from DOCK (7), so a screen can tell which end of a ferry
	 * route is being chosen.
	 */
	public static final int START_DOCK= 11;//尖沙嘴码头
	public static final int END_DOCK= 12;//中环码头
	public static final int FLIGHT_FROMCITY= 13;//机票从哪儿出发
	public static final int FLIGHT_TOCITY= 14;//机票到哪儿
	
	public static final String TITLE="TITLE";
	public static final String IMAGES_URL="IMAGES_URL";
	public static final String MAIN_SHOW_IMAGE="main_show_image";
	public static final String SERVER_VERSION="server_version";
	public static final String DIY_MENU_CHECK="diy_menu_check";
	public static final String STRAT_STATION_CITY="STRAT_STATION_CITY";
	public static final String STRAT_STATION_CITY_FLAG="STRAT_STATION_CITY_FLAG";
	public static final String AUtOCOMPLETE_REBACK_NAME="AUtOCOMPLETE_REBACK_NAME";
	public static final String AUtOCOMPLETE_REBACK_ID="AUtOCOMPLETE_REBACK_ID";
	public static final String ISSHOW_UPDATE_DIALOG="isshow_update_dialog";

	public static final String ROAD_ID="ROAD_ID";
	
}
