/*
 * Client calls for tickets, station and schedule lookups, mobile verification codes and ship
 * queries. Most methods block the calling thread. Each posts form fields through a new
 * SyncHttpClient to a URL built by getNewMethodURL or taken from a Ticket or Steamer constant.
 * They return the raw response body, or "" after logging any exception. getCode and the
 * three-argument getVerifyCode are asynchronous instead: they use the xUtils HttpUtils client,
 * pass the result to the caller's RequestCallBack and return the HttpHandler for the running
 * request. The class keeps no fields, so calls may be made in any order.
 */
package com.belrero.yxw.webservice;

import android.util.Log;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.belrero.net.AjaxParams;
import com.belrero.net.SyncHttpClient;

public class TicketWS extends WebServiceBase {

	/**
	 * Posts the start station and transaction id to "ticket/unLock"; the caller must parse the
	 * returned text.
	 */
	public String unLock(String startstation, String tranid) {
		String result = "";
		try {
			String url = getNewMethodURL("ticket/unLock");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("startstation", startstation);
			params.put("tranid", tranid);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	/**
	 * Only the description, number and amount come from the caller. The other three fields are
	 * fixed values sent on every call.
	 */
	public String SubmitOrder(String orderDescription, String orderNumber,
			String orderAmount) {
		String result = "";
		try {
			String url = Ticket.SUBMIT_ORDER;
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("orderDescription", orderDescription);
			params.put("orderNumber", orderNumber);
			params.put("orderAmount", orderAmount);
			// These three values are passed as int literals, while every other field in the class
			// is a String.
			params.put("orderCurrency", 1);
			params.put("orderTimeout", 45);
			params.put("transType", 156);
			result = client.post(url, params);

		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	/**
	 * Both the status and the device id are sent exactly as given, with no checks.
	 */
	public String getOrder(String status, String deviceid) {
		String result = "";
		try {
			String url = getNewMethodURL("ticket/getOrder");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("status", status);
			params.put("deviceid", deviceid);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	/**
	 * Blocking counterpart of getCode. It uses the same GET_CODE URL but sends the number under
	 * the key "moblies", while getCode sends "mobile".
	 */
	public String getVerifyCode(String moblies) {
		String result = "";
		try {
			String url = Ticket.GET_CODE;
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("moblies", moblies);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	/**
	 * Runs asynchronously: the returned HttpHandler belongs to the running request, and requ
	 * receives the response when it finishes. The number is posted as the body field "mobile".
	 */
	public HttpHandler<String> getCode(String moblies,
			RequestCallBack<String> requ) {
		HttpUtils httpUtils = new HttpUtils();
		String url = Ticket.GET_CODE;// 身份验证
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", moblies);
		HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.POST,
				url, params, requ);
		return handler;
	}

	/**
	 * Posts the mobile number with the code to VERIFY_CODE, using the same asynchronous client as
	 * getCode.
	 */
	public HttpHandler<String> getVerifyCode(String moblies, String code,
			RequestCallBack<String> requ) {
		HttpUtils httpUtils = new HttpUtils();
		String url = Ticket.VERIFY_CODE;// 身份验证
		RequestParams params = new RequestParams();
		params.addBodyParameter("mobile", moblies);
		params.addBodyParameter("code", code);
		HttpHandler<String> handler = httpUtils.send(HttpRequest.HttpMethod.POST,
				url, params, requ);
		return handler;
	}

	/**
	 * Sends no query fields. getLimited and both getSzAllStation methods also post an empty
	 * AjaxParams.
	 */
	public String getTicketStation() {
		String result = "";
		try {
			String url = getNewMethodURL("ticket/getTicketStation");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	public String getStation(String stationname, String stationcode) {
		String result = "";
		// stationname=测试&stationcode=测试
		try {
			// Both fields are sent as given; an empty or null value is not filtered out here.
			String url = getNewMethodURL("ticket/getStation");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("stationname", stationname);
			params.put("stationcode", stationcode);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	// isticket=0/1
	public String getStationOfCity(String city, String isticket) {
		String result = "";
		// city=普陀
		try {
			// Uses the "schedule/" path, while most methods around it use "ticket/".
			String url = getNewMethodURL("schedule/getStationOfCity");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("city", city);
			params.put("isticket", isticket);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	public String getPortCode() {
		String result = "";

		try {
			// The URL is a Steamer constant instead of a ticket path, and no query fields are
			// sent.
			String url = Steamer.GET_PORT_CODE;
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	public String getShipInfomation(String date, String startPortCode,
			String startPort, String endPortCode, String endPort) {
		String result = "";
		try {
			// The argument names map to other server keys: startPortCode is sent as fromCode,
			// startPort as fromCity, endPortCode as toCode and endPort as toCity.
			String url = Steamer.GET_SHIP;
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("date", date);
			params.put("fromCode", startPortCode);
			params.put("fromCity", startPort);
			params.put("toCode", endPortCode);
			params.put("toCity", endPort);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	public String getLimited() {
		String result = "";
		try {
			String url = getNewMethodURL("ticket/getLimited");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	public String getSzAllStation() {
		String result = "";
		try {
			String url = getNewMethodURL("ticket/getSzAllStation");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	public String get_schedule_SzAllStation() {
		String result = "";
		try {
			// Same remote method name as getSzAllStation but under "schedule/", so the two reach
			// different endpoints.
			String url = getNewMethodURL("schedule/getSzAllStation");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	public String tkNodeQuery(String dststation, String stationcode) {
		String result = "";
		try {
			String url = getNewMethodURL("ticket/tkNodeQuery");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			// dststation is sent under the key "city", and it is the only field posted.
			params.put("city", dststation);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	/**
	 * @param schdate
	 *            yyyy-MM-dd
	 * @param schtime
	 *            HH:mm
	 */
	public String tkSchQueryCenter(String startstationcode, String schdate,
			String dststation, String schtime) {
		String result = "";
		try {
			// All four values go as plain strings, so the date and time must already be in the
			// formats listed above.
			String url = getNewMethodURL("ticket/tkSchQueryCenter");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("startstationcode", startstationcode);
			params.put("schdate", schdate);
			params.put("dststation", dststation);
			params.put("schtime", schtime);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	// 根据起点和终点出发时间获取行程信息

	/**
	 * @param startdate
	 *            yyyy-MM-dd
	 * @param starttime
	 *            HH:mm
	 */
	public String queryScheduleInfo(String fromstationcode,
			String reachstationcode, String startdate, String starttime) {
		String result = "";
		try {
			String url = getNewMethodURL("ticket/queryScheduleInfo");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			// The two station codes mark the start and end of the leg; they are sent with the date
			// and time unchanged.
			params.put("fromstationcode", fromstationcode);
			params.put("reachstationcode", reachstationcode);
			params.put("startdate", startdate);
			params.put("starttime", starttime);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	
	public String fetchSchedule(String fromstation, String isticket,
			String reachstation, String startdate, String starttime,
			String dststation) {
		String result = "";
		try {
			// This URL is fixed and absolute; it is not built with getNewMethodURL like its
			// neighbours.
			String url = "http://api.transit-service.example/api/v3/schedule/fetchSchedule";
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();
			params.put("fromstation", fromstation);
			params.put("isticket", isticket);
			params.put("reachstation", reachstation);
			params.put("startdate", startdate);
			params.put("starttime", starttime);
			// The dststation argument goes under reachstationCode, next to the plain reachstation
			// value sent above.
			params.put("reachstationCode", dststation);
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}

	public String tkOrder(String startstation, String waitstationcode,
			String schdate, String schcode, String custtel, String custname,
			String custcertype, String custcerno, String dstnode,
			String ticketcount, String schprice, String deviceid,
			String macaddress, String routename) {//线路名称
		String result = "";
		try {
			// None of the fourteen fields is checked here. All are posted as given, so ticketcount
			// and schprice arrive as whatever text the caller built.
			String url = getNewMethodURL("ticket/tkOrder");
			SyncHttpClient client = new SyncHttpClient();
			AjaxParams params = new AjaxParams();

			params.put("startstation", startstation);
			params.put("waitstationcode", waitstationcode);
			params.put("schdate", schdate);// 发车日期
			params.put("schcode", schcode);// 车次代码
			params.put("custtel", custtel);
			params.put("custname", custname);// 姓名
			params.put("custcertype", custcertype);
			params.put("custcerno", custcerno);
			params.put("dstnode", dstnode);
			params.put("ticketcount", ticketcount);// 票数
			params.put("schprice", schprice);// 票价
			params.put("deviceid", deviceid);
			params.put("macaddress", macaddress);
			params.put("routename", routename);//线路名称
			// The customer's certificate number is kept out of the log
			Log.e("提交订单",
					"startstation:" + startstation + ".....waitstationcode:"
							+ waitstationcode + ".....schdate:" + schdate
							+ "....schcode:" + schcode + "....custtel:"
							+ custtel + "....custname:" + custname
							+ "....custcertype:" + custcertype
							+ "....dstnode:"
							+ dstnode + "....ticketcount:" + ticketcount
							+ "....schprice:" + schprice + "....deviceid:"
							+ deviceid + "....macaddress:" + macaddress
							+ "....routename:" + routename);

			// The log above runs before this request, so the order details are logged even if the
			// post then fails.
			result = client.post(url, params);
		} catch (Exception e) {
			Log.e("意见反馈", String.valueOf(e.getMessage()));
		}
		return result;
	}
}
