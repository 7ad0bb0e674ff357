/*
 * Lists the SDK's operations. Each constant ties the response bean class that replies are parsed
 * into to the index that BusinessProduct passes to the native URL lookup.
 */
package com.dratavik.pwsdk.logic;

import com.dratavik.pwsdk.asynchttp.HttpMethod;
import com.dratavik.pwsdk.bean.response.GetAccessTokenRespBean;
import com.dratavik.pwsdk.bean.response.GetParkDetailHtmlRespBean;
import com.dratavik.pwsdk.bean.response.GetParkDetailRespBean;
import com.dratavik.pwsdk.bean.response.GetParkListRespBean;

public enum LogicEnum {

	GetAccessToken(GetAccessTokenRespBean.class, 4096),
	
	GetParkList(GetParkListRespBean.class, 4097),
	
	GetParkDetail(GetParkDetailRespBean.class, 4098),
	
	GetParkDetailHtml(GetParkDetailHtmlRespBean.class, 4099),
	;
	
	private Class<?> responseClass;
	private int index;
	private HttpMethod httpMethod;
	
	/**
	 * @param responseClass 回调方返回的对象类型
	 */
	private <T> LogicEnum(Class<T> responseClass, int index) {
		// The two-argument form defaults to POST, so all four constants send form-encoded POST
		// requests.
		this(HttpMethod.POST, responseClass, index);
	}

	/**
	 * @param httpMethod 指定HTTP请求的方式
	 */
	private <T> LogicEnum(HttpMethod httpMethod, Class<T> responseClass, int index) {
		this.responseClass = responseClass;
		this.index = index;
		this.httpMethod = httpMethod;
	}

	public final Class<?> getResponseClass() {
		return responseClass;
	}
	
	public final int getIndex() {
		return index;
	}
	
	public final HttpMethod getHttpMethod() {
		return httpMethod;
	}
	
}
