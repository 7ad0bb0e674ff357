/*
 * Constants for the SOAP web service: its XML namespace and endpoint address, plus the operator
 * code, password and key that the auth models read to build their timestamped signatures.
 */
package com.zenrivia.carservice.common.webservice;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * Interface fields are implicitly public static final; date_format gives 14 digits: four-digit
 * year, then two each for month, day, 24-hour hour, minute and second.
 */
public interface Config {

	/**
	 * namespace
	 * */
	public static final String namespace = "http://impl.services.biz.provider.example/";
	/**
	 * 正式地址
	 * */
	public static final String uri = "http://service.api.example/tsp-api-jax-ws/TourServiceImplPort?wsdl";


	/**
	 * op_code
	 * */
	public static final String op_code = "YOUR_OP_CODE";
	/**
	 * format
	 * */
	@SuppressLint("SimpleDateFormat")
	public static final SimpleDateFormat date_format = new SimpleDateFormat("yyyyMMddHHmmss");
	
	/**
	 * op_pass
	 * */
	public static final String op_pass = "YOUR_OP_PASS";
	
	/**
	 * op_key
	 * */
	public static final String op_key = "YOUR_OP_KEY";
}
