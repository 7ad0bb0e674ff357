/*
 * Central store of server addresses and request helpers for the web-service classes. Subclasses
 * get an endpoint in one of three ways: getNewMethodURL appends a path to NewMethod_URL, the
 * GetMethodURL overloads join scheme, host and path, and the no-argument GetMethodURL returns the
 * fixed script URL used for the JSON "data" requests. CreateMaps and GetParamsString build that
 * JSON payload. Nested classes and top-level constants hold complete endpoint URLs grouped by
 * feature, some with %s slots for String.format. NewMethod_URL is the only non-final field, and
 * the constants derived from it are fixed at class load.
 */
package com.belrero.yxw.webservice;

import com.belrero.yxw.util.ObjectUtil;

import java.util.HashMap;
import java.util.Map;

public class WebServiceBase {
	public static final String PORT = "62123";
	public static final String SZE511_SERVER = "traffic-two.example";
	/**
	 * Server name, a colon and PORT, joined once at class load.
	 */
	public static final String SERVERIP_PORT = SZE511_SERVER + ":" + PORT;
	/**
	 * SERVER_IP ends with "/" but API_SZTIT_SERVER does not, so a path passed with the latter must
	 * start with "/" to form a valid URL.
	 */
	public static final String SERVER_IP = "api.traffic-three.example/api/v2/";
	public static final String API_SZTIT_SERVER = "api.traffic-three.example/api/v2";
	
	public static final String SZE511_SERVER_METHOD_URL = "http://traffic-two.example/ego/phpwork/index.php";
	
	
	
	
	//新接口
	public static String NewMethod_URL 	= "http://api.transit-one.example/api/v2/";
	
	
	//检查安卓版本
	public final static String FETCHANDROIDVERSION = new StringBuilder(NewMethod_URL).append("appversion/fetchAndroidVersion".trim()).toString();
	
	protected String GetMethodURL(String method){
		return GetMethodURL(SERVER_IP, method, "http");
	}
	protected String GetMethodURL(String method,int port){
		// Always uses http and API_SZTIT_SERVER.
		return "http://"+API_SZTIT_SERVER+method;
	}
	
	protected String GetMethodURL(String server_ip,String method,String http){
		// Plain concatenation; the caller supplies any slash between host and method.
		return http+"://"+server_ip+method;
	}
	protected String GetMethodURL(String method,String http){
		return GetMethodURL(SERVER_IP, method, http);
	}
	protected String getNewMethodURL(String method){
		// Example: "camera/fetchRoadList" becomes NewMethod_URL followed by that path, relying on
		// the trailing "/" in NewMethod_URL.
		return NewMethod_URL+method;
	}
	
	protected String GetMethodURL(){
		return SZE511_SERVER_METHOD_URL;
	}
	protected String GetParamsString(Map<String, Object> params){
		return ObjectUtil.Convert2JsonString(params);
	}
	protected Map<String, Object> CreateMaps(String interid, String type, String flag){
		Map<String, Object> maps = new HashMap<String, Object>();
		// Only the exact string "w" maps to "write"; null, "r" or any other value gives "read".
		String t = type != null && type.equals("w") ? "write":"read";
		maps.put("interid", interid);
		maps.put("type", t);
		// flag is stored as given, and HashMap accepts null.
		maps.put("flag", flag);
		return maps;
	}

	
	
	

	public static class Ticket {
		public final static String SUBMIT_ORDER  = "http://traffic-two.example:7443//JTZSAPIServer/JTZSAPIServer/index.php?/upmp/purchase".trim();
		
		public final static String GET_CODE  = new StringBuilder("http://api.transit-one.example")
		.append("/api/v2/sendSmsAndVertify/SendMessage".trim()).toString();
		
		public final static String VERIFY_CODE = new StringBuilder("http://api.transit-one.example")
		.append("/api/v2/sendSmsAndVertify/VerifyCodes".trim()).toString(); 
		
	}

	public static class FreedBack{

		public final static String FREED_BACK_URL  = new StringBuilder("http://api.transit-one.example")
													.append("/api/v2/w_feedback/feedbackb".trim()).toString();
		public final static String GET_FREED_BACK_URL = new StringBuilder("http://api.transit-one.example")
														.append("/api/v2/w_feedback/getfeedback".trim()).toString();
		}

	public static class Steamer {
		
		public final static String GET_PORT_CODE = new StringBuilder("http://api.transit-one.example")
													.append("/api/v2/ship/getPortCode".trim()).toString();
		
		public final static String GET_SHIP = new StringBuilder("http://api.transit-one.example")
												.append("/api/v2/ship/getShip".trim()).toString();
	}
	
	
	//自驾报料
	public static class SelfDrive {
		public final static String USER_REPORT = new StringBuilder("http://api.transit-one.example").append("/api/v2/userreport/UserReport".trim()).toString();
		
		public final static String FETCH_ALL_USER_REPORT = new StringBuilder("http://api.transit-one.example").append("/api/v2/userreport/AllUserReport".trim()).toString();
		//地图
		public final static String MAP_SERVER_URL = "http://map.transit-one.example/vecmap".trim(); 
		//流量指数
		public final static String TRAFFIC_INDEX_CENTER =  "http://php.transit-one.example/trafficindex/fetchIndexChartImageUrl".trim();
	}
	
	
	public final static String USER_REPORT_FILE_UPLOAD = new StringBuilder("http://api.transit-one.example").append("/api/v2/UserReport/FileUpload".trim()).toString();	
	
	public final static String ADD_NEW_ORDER = new StringBuilder("http://api.transit-one.example").append("/api/v1/texiorder/addNewOrder".trim()).toString();
	
	public final static String MORE_SUBWAY =  new StringBuilder("http://web.transit-one.example").append("/more/subway".trim()).toString();
	public final static String MORE = new StringBuilder("http://web.transit-one.example").append("/more".trim()).toString();
	
	//出行定制
	public final static String DIRECTBUS_GETRUNS = "http://api.transit-one.example/api/v3/DirectBus/getRuns?date=%s&onStopId=%s&offStopId=%s".trim();
	/**
	 * Takes one argument for type; DIRECTBUS_GETCITYSTOP2 is the same endpoint without a query
	 * string.
	 */
	public final static String DIRECTBUS_GETCITYSTOP = "http://api.transit-one.example/api/v2/DirectBus/getCityStop?type=%s".trim();
	public final static String DIRECTBUS_GETCITYSTOP2 = "http://api.transit-one.example/api/v2/DirectBus/getCityStop".trim();
	
	/**
	 * The path contains non-ASCII characters and is stored unencoded.
	 */
	public final static String MORE_STEAMER = new StringBuilder("http://web.transit-one.example").append("/more/轮船出行".trim()).toString();
	
	public final static String MORE_RAILWAY = new StringBuilder("http://web.transit-one.example").append("/more/railway".trim()).toString();
	
	//12306购票链接（余票站点选择）
	public final static String GET_TICKET_START =  "http://api.transit-one.example/api/v3/schedule/getSzAllStation?endCity=%s&date=%s&endCityCode=%s".trim();
}
