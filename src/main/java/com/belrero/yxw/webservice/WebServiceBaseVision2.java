/*
 * A slimmer counterpart of WebServiceBase for a single API root. URLs are Method_URL, either alone
 * or with a function code appended, and the same CreateMaps and GetParamsString helpers build the
 * JSON payload. Both statics are mutable, but Method_URL is computed from serverIp once at class
 * load, so a later change to serverIp reaches only the overloads that read serverIp directly.
 */
package com.belrero.yxw.webservice;

import com.belrero.yxw.util.ObjectUtil;

import java.util.HashMap;
import java.util.Map;

public class WebServiceBaseVision2 {
	
	//新接口
	public static String 			serverIp 		= "api.transit-one.example/api/v2";
	public static String 			Method_URL 		= "http://"+serverIp+"/";
	
	
	protected String GetMethodURL(String method){
		return Method_URL;
	}
	protected String GetMethodURL(String server_ip,String method,String http){
		return http+"://"+server_ip+method;
	}
	protected String GetMethodURL(String method,String http){
		return GetMethodURL(serverIp, method, http);
	}
	protected String GetMethodURLByFunCode(String funCode){
		// Example: funCode "a/b" gives Method_URL + "a/b"; Method_URL already ends in "/".
		return Method_URL+funCode;
	}
	protected String GetMethodURL(){
		return Method_URL;
	}
	protected String GetParamsString(Map<String, Object> params){
		return ObjectUtil.Convert2JsonString(params);
	}
	protected Map<String, Object> CreateMaps(String interid, String type, String flag){
		Map<String, Object> maps = new HashMap<String, Object>();
		// Only "w" yields "write"; everything else, including null, yields "read".
		String t = type != null && type.equals("w") ? "write":"read";
		maps.put("interid", interid);
		maps.put("type", t);
		maps.put("flag", flag);
		return maps;
	}
}
