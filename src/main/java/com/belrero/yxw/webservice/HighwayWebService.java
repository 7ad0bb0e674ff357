/*
 * Builds and sends highway and road-condition requests to an index.aspx endpoint, each as a form
 * POST whose "methodName" parameter names the server operation. Every request method picks a base
 * URL, creates AjaxParams seeded with methodName, adds its own arguments plus the shared
 * projectCode, and returns the JSONObject from SyncHttpClient.postToJson. Both no-argument URL
 * getters return testUrl, so every request method here posts to the same address. Method_URL is
 * fixed once from serverIp when the class is initialised.
 */
package com.belrero.yxw.webservice;

import com.belrero.net.AjaxParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * 高速公路相关接口请求
 * 
 */
public class HighwayWebService {

	/**
	 * Sent as projectCode with each request except findSpeedRoadListByCity; its value is "1" for
	 * every instance.
	 */
	private String projectCode = "1";
	public static String serverIp = "";
	/**
	 * Evaluated once at class initialisation from serverIp as it is then, which is empty by
	 * default and gives a URL with no host before the port; assigning serverIp later does not
	 * rebuild this string.
	 */
	public static String Method_URL = "http://" + serverIp + ":8088/index.aspx";
		public static String testUrl = "http://traffic-api.example/index.aspx";

	protected String GetMethodURL(String path) {
		return GetMethodURL(serverIp, path, "http");
	}

	/**
	 * 拼接为"协议://ip+路径"形式的地址
	 */
	protected String GetMethodURL(String ip, String path, String httpType) {
		return httpType + "://" + ip + path;
	}

	protected String GetMethodURL(String path, String httpType) {
		return GetMethodURL(serverIp, path, httpType);
	}

	public static String GetStaticMethodURLByFunCode(String funCode) {
		// Appends funCode directly after the fixed Method_URL text, with no separator.
		return Method_URL + funCode;
	}

	/**
	 * Returns the same testUrl as GetMethodURLByFunCodetest, so methods using either getter post
	 * to the identical address.
	 */
	public String GetMethodURLByFunCode() {
		return testUrl;
	}

	public String GetMethodURLByFunCode(String funCode) {
		return Method_URL + funCode;
	}
	public String GetMethodURLByFunCodetest() {
		return testUrl;
	}

	/**
	 * 获取高速列表or风景路列表
	 * 
	 * @param regionId
	 * @param eventFlag
	 */
	public JSONObject getRoadByRegion(int regionId, int eventFlag){
		// The two-argument AjaxParams constructor seeds the methodName entry that selects the
		// server operation; the int arguments are passed to put as they are.
		String url = GetMethodURLByFunCode();
		AjaxParams ajaxParams = new AjaxParams("methodName",
				"speedway/getRoadByRegion");
		ajaxParams.put("regionId", regionId);
		ajaxParams.put("eventFlag", eventFlag);
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		// There is no try/catch here, so any unchecked exception from postToJson reaches the
		// caller.
		return httpClient.postToJson(url, ajaxParams);
	}

	/**
	 *获取
	 *综合路况列表
	 * @param regionId
	 * @param eventFlag
	 */
	public JSONObject getCompositeRoadByRegion(int regionId, int eventFlag){
		String url = GetMethodURLByFunCodetest();
		AjaxParams ajaxParams = new AjaxParams("methodName",
				"api/getCompositeRoadByRegion");
		ajaxParams.put("regionId", regionId);
		ajaxParams.put("eventFlag", eventFlag);
		// orderFlag is always 1 for this call, and callers cannot change it.
		ajaxParams.put("orderFlag", 1);
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}
	/**
	 * Paged event query: pageSize and pageIndex go out as the given strings, along with roadCode,
	 * keyword and eventID.
	 */
	public JSONObject getEventByRoadCode(String pageSize, String pageIndex,
			String roadCode, String keyword, String eventID){
		String url = GetMethodURLByFunCodetest();
		AjaxParams ajaxParams = new AjaxParams("methodName",
				"speedway/getEventByRoadCode");
		ajaxParams.put("pageSize", pageSize);
		ajaxParams.put("pageIndex", pageIndex);
		ajaxParams.put("roadCode", roadCode);
		ajaxParams.put("keyword", keyword);
		ajaxParams.put("eventID", eventID);
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}

	// api/getStations
	public JSONObject getStations(String roadCode){
		String url = GetMethodURLByFunCodetest();
		AjaxParams ajaxParams = new AjaxParams("methodName", "api/getStations");
		ajaxParams.put("roadCode", roadCode);
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}

	// api/searchRoadByCity
	public JSONObject searchRoadByCity(String startCity, String endCity) {
		// searchRoadByCity uses the no-argument getter and searchCompositeRoadByCity uses the test
		// getter; both resolve to testUrl.
		String url = GetMethodURLByFunCode();
		AjaxParams ajaxParams = new AjaxParams("methodName", "api/searchRoadByCity");
		ajaxParams.put("startCity", startCity);
		ajaxParams.put("endCity", endCity);
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}
	public JSONObject searchCompositeRoadByCity(String startCity, String endCity) {
		String url = GetMethodURLByFunCodetest();
		AjaxParams ajaxParams = new AjaxParams("methodName", "api/searchCompositeRoadByCity");
		ajaxParams.put("startCity", startCity);
		ajaxParams.put("endCity", endCity);
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}

	/**
	 * 维护收藏高速服务信息
	 * 
	 * @param mobile
	 *            手机号
	 * @param roadId
	 *            高速id
	 * @param flag
	 *            操作标识：1收藏，0取消收藏
	 */
	public JSONObject modifySpeedTop(String mobile, String roadId, String flag){
		String url = GetMethodURLByFunCode();
		AjaxParams ajaxParams = new AjaxParams("methodName", "api/modifySpeedTop");
		ajaxParams.put("mobile", mobile);
		ajaxParams.put("roadId", roadId);
		ajaxParams.put("flag", flag);
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}

	/**
	 * 查询收藏高速服务信息
	 * 
	 * @param mobile
	 *            手机号
	 */
	public JSONObject findSpeedTop(String mobile){
		String url = GetMethodURLByFunCode();
		AjaxParams ajaxParams = new AjaxParams("methodName", "api/findSpeedTop");
		ajaxParams.put("mobile", mobile);
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}

	/**
	 * 维护服务项目信息 projectNum projectNum:1里程，2油耗，3拥堵，4人数，5飞行距离
	 * 
	 * @param mobile
	 *            手机号
	 * @param roadCode
	 *            里程的roadCode
	 * @param projectNum
	 *            1里程，2油耗，3拥堵，4人数，5飞行距离
	 * @param flag
	 *            操作标识：1添加，0删除
	 */
	public JSONObject modifySpeedListens(String mobile, String roadCode,
			int projectNum, int flag){
		String url = GetMethodURLByFunCode();
		AjaxParams ajaxParams = new AjaxParams("methodName",
				"api/modifySpeedListens");
		ajaxParams.put("mobile", mobile);
		ajaxParams.put("roadCode", roadCode);
		// Appending "" converts the ints to their decimal text, so projectNum 2 is sent as "2".
		ajaxParams.put("projectNum", projectNum + "");
		ajaxParams.put("flag", flag + "");
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}

	/**
	 * 查询服务项目信息 projectNum projectNum:1里程，2油耗，3拥堵，4人数，5飞行距离
	 * 
	 * @param mobile
	 *            手机号
	 * @param projectNum
	 *            1里程，2油耗，3拥堵，4人数，5飞行距离
	 */
	public JSONObject findSpeedListens(String mobile, int projectNum){
		String url = GetMethodURLByFunCode();
		AjaxParams ajaxParams = new AjaxParams("methodName", "api/findSpeedListens");
		ajaxParams.put("mobile", mobile);
		ajaxParams.put("projectNum", projectNum + "");
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}

	/**
	 * 查询服务项目信息 数据 projectNum:1里程，2油耗，3拥堵，4人数，5飞行距离
	 * 
	 * @param mobile
	 *            手机号
	 * @param projectNum
	 *            1里程，2油耗，3拥堵，4人数，5飞行距离
	 */
	public JSONObject getSpeedListenInfos(String mobile, int projectNum){
		String url = GetMethodURLByFunCode();
		AjaxParams ajaxParams = new AjaxParams("methodName",
				"api/getSpeedListenInfos");
		ajaxParams.put("mobile", mobile);
		ajaxParams.put("projectNum", projectNum + "");
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}

	// 查询用户提交路况信息方法
	public JSONObject queryUserRoadInfo(String areaId, String roadId,
			String keyword, int pageSize, int pageIndex){
		String url = GetMethodURLByFunCodetest();
		AjaxParams ajaxParams = new AjaxParams("methodName", "api/queryUserRoadInfo");

		ajaxParams.put("areaId", areaId);
		// Concatenating "" with a String leaves ordinary values unchanged but turns null into the
		// literal text "null" instead of a null value.
		ajaxParams.put("roadId", roadId + "");
		ajaxParams.put("keyword", keyword + "");
		ajaxParams.put("pageSize", pageSize + "");
		ajaxParams.put("pageIndex", pageIndex + "");
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}

	// 添加用户提交路况信息方法
	public JSONObject addUserRoadInfo(String areaId, String roadId,
			String eventType, String eventMsg, String person,
			String roadDirection){
		// Of the six report fields, every one except areaId passes through + "", and projectCode
		// is added last.
		String url = GetMethodURLByFunCodetest();
		AjaxParams ajaxParams = new AjaxParams("methodName", "api/addUserRoadInfo");
		ajaxParams.put("areaId", areaId);
		ajaxParams.put("roadId", roadId + "");
		ajaxParams.put("eventType", eventType + "");
		ajaxParams.put("eventMsg", eventMsg + "");
		ajaxParams.put("person", person + "");
		ajaxParams.put("roadDirection", roadDirection + "");
		ajaxParams.put("projectCode", projectCode);
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}
	/**
	 * 按起止城市查询高速路线列表
	 * @param startCity
	 * @param endCity
	 */
	public JSONObject findSpeedRoadListByCity(String startCity, String endCity){
		String url = GetMethodURLByFunCodetest();
		AjaxParams ajaxParams = new AjaxParams("methodName", "api/findSpeedRoadListByCity");
		ajaxParams.put("startCity", startCity);
		// No projectCode is added here, unlike the other request methods; endCity's + "" turns
		// null into "null", while startCity is passed as is.
		ajaxParams.put("endCity", endCity + "");
		SyncHttpClient httpClient = new SyncHttpClient();
		return httpClient.postToJson(url, ajaxParams);
	}
}
