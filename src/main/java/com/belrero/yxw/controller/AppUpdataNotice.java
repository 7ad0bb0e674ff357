package com.belrero.yxw.controller;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.belrero.yxw.webservice.WebServiceBase;

import org.json.JSONObject;

/**
 * The version check a home runs at start: asks appversion/fetchAndroidVersion ({"data":[{version,
 * downloadlink}]}), offers a newer version as MainController does, and keeps the answer for the
 * check the user asks for (AppUpdataFromMoreNotice).
 */
public class AppUpdataNotice extends MainController {
	public static JSONObject appUpdataResult;

	public AppUpdataNotice(Context context) {
		super(context);
	}

	@Override
	public void init() {
		Volley.newRequestQueue(activity).add(new JsonObjectRequest(Request.Method.GET,
				WebServiceBase.FETCHANDROIDVERSION, (JSONObject) null, new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						appUpdataResult = response;
						update(response);
					}
				}, null));
	}
}
