package com.belrero.yxw.common;

import com.e511map.android.maps.GeoPoint;
import com.belrero.yxw.bean.NearRepaire;
import com.belrero.yxw.bean.TicketBusDetail;
import com.belrero.yxw.bean.TicketOrder;
import com.belrero.yxw.bean.TicketOrderResult;
import com.belrero.yxw.model.LineDetailMDL;
import com.belrero.yxw.model.MetroRouteMDL;
import com.belrero.yxw.model.SZHKBusMDL;
import com.belrero.yxw.model.StationMDL;
import com.belrero.yxw.model.TransferStation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide static state. It lives as long as the process and is shared by every screen.
 */
public class GlobalData {
	/**应用包名*/
	public static String appname;
	/**设备号*/
	public static String imei;
	/**设备型号*/
	public static String devicemodel;
	/**设备OS版本*/
	public static String deviceversion;
	/**应用版本*/
	public static String appversion;
	/*中心点*/
	public static GeoPoint NowGeoPoint = new GeoPoint(22530951, 114059658);
	
	/**街景所在中心点*/
	public static com.tencent.street.map.basemap.GeoPoint streetviewpPoint=null;
			
	
	/**
	 * Must end with "/", because FileHelper.exists joins filePath and fileName without a
	 * separator.
	 */
	public static String FilePath="/mnt/sdcard/yxw/";
	
	/*启动是地图级别*/
	public static int InitMapZoom=2;
	
	/*POI搜索距离*/
	public static String poiSearchDis="1000";
	
	/**
	 * 默认定位点
	 */ 
	public static GeoPoint defaultGeoPoint=new GeoPoint(22534530, 114009910);
		
	/**
	 * 默认显示的POI个数
	 */
	public static int DefaultDisplayPOINum=3;
	
	/******************周边信息******************************/
	public static GeoPoint nowLocationPoint=null;//当前位置
	public static String Street;//街道
	public static String StreetNo;//门牌号
	/**
	 *上车地点
	 */
	public static String waitingStation;
	//自驾
	public static   GeoPoint locationGeoPoint=null;//位置，用于画标签
	public static   String locationAddr=null;//位置，用于画标签
	public static   String NearName="bus";//搜索类型
	public static   int direction=0;
	
	public static   List<Map<String, Object>> Points = new ArrayList<Map<String, Object>>();
	
	/**
	 * Category labels are compared as text, so changing one changes what matches it.
	 */
	public final static String REPAIR="维修厂";
	public final static String DRIVE_TRAIN="驾驶培训";
	public final static String BERTH="路边停车";
	public final static String METRO="地铁站";
	public final static String INSPECTION="汽车维修";
	public final static String DEPOT="停车场";
	public final static String MOTOR_STATION="汽车站";
	public final static String GAS_STATION="加油站";
	
	public final static String BICYCLE_RENTAL_POINTS="自行车租赁点";
	
	public static NearRepaire nearRepaire=null;//指定搜索的修理厂
	
	/*订票*/
	/**班车订票--订票详情*/
	public static TicketBusDetail ticketDetail=null;
	/**
	 * Ticket order state is kept in statics between screens. It is reset only by assignment.
	 */
	public static TicketOrder ticketOrder=null;
	public static TicketOrderResult result=null;
	public static Map<String, String> getTicketMap=new HashMap<String, String>();
	public static long getTicketTime=0;
	public static boolean isSubmit=false;
	/** The direct bus line picked in the list, read by its detail screen. */
	public static SZHKBusMDL selectSZHKBus=null;
	/*************************/
	public static double rate=1;
	public static  String District;
	/** The old Shenzhen bus screens hand the picked station, line and transfer plan on through these. */
	public static StationMDL stationMDL=null;
	public static LineDetailMDL lineDetail=null;
	public static List<TransferStation> listTransferStations=null;
	/** The metro route found between two stations, shown by MetorTransferActivity. */
	public static MetroRouteMDL metroRouteMDL=null;
	
	public static Map<String, String> handoverMap=new HashMap<String, String>();
}
