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
		String method_url = http+"://"+server_ip+method;
		return method_url;
	}
	protected String GetMethodURL(String method,String http){
		String method_url = GetMethodURL(serverIp, method, http);
		return method_url;
	}
	protected String GetMethodURLByFunCode(String funCode){
		return Method_URL+funCode;
	}
	protected String GetMethodURL(){
		return Method_URL;
	}
	protected String GetParamsString(Map<String, Object> params){
		String params_json_str = ObjectUtil.Convert2JsonString(params);
		return params_json_str;
	}
	protected Map<String, Object> CreateMaps(String interid, String type, String flag){
		Map<String, Object> maps = new HashMap<String, Object>();
		String t = type != null && type.equals("w") ? "write":"read";
		maps.put("interid", interid);
		maps.put("type", t);
		maps.put("flag", flag);
		return maps;
	}
}
