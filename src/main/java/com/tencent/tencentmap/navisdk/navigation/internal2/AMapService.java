/*
 * Sends a route search to a server and turns the reply into a SearchResult. search asks the
 * parameter object for its URL, then stores the type, URL and parameter in fields. It posts the
 * parameter's bytes and hands the raw reply to parseResult, which picks a route parser by type.
 * parseResult reads the stored parameter, so it depends on search having set that field first.
 * Network and parse failures come back as a SearchResult with an ErrorType code; a null parameter
 * or empty URL returns null.
 */
package com.tencent.tencentmap.navisdk.navigation.internal2;

import com.tencent.tencentmap.mapsdk.maps.model.NetUtil;

import java.io.IOException;

import org.json.JSONException;

public class AMapService implements IMapService {
	private String mUrl;
	private int mType;
	private SearchParam mSearchParam;
	
	public SearchResult search(int type, SearchParam param) {
		if (param == null)
			return null;
		String url = getUrl(type, param);
		if (StringUtil.isEmpty(url))
			return null;
		// These fields must be set before parseResult runs, because types 4 and 18 cast
		// mSearchParam to the car request parameter.
		mType = type;
		mUrl = url;
		mSearchParam = param;
		NetUtil.NetResponse2 response = null;
		try {
			byte[] bytData = param.toByteArray();
			response = NetUtil.doPost2(url,
					"QQ Map Mobile", bytData);

		} catch (Exception e) {
			return new SearchResult(ErrorType.NET_ERROR, null);
		}

		if (response == null || response.bytResponse == null
				|| response.bytResponse.length == 0)
			return new SearchResult(ErrorType.NET_ERROR, null);
		SearchResult result = null;
		// An IOException maps to NET_ERROR. JSON errors and any other exception, including a
		// failed cast of the stored parameter, map to DATA_ERROR.
		try {
			result = parseResult(type, response);
		} catch (IOException e) {
			result = new SearchResult(ErrorType.NET_ERROR, null);
		} catch (JSONException e) {
			result = new SearchResult(ErrorType.DATA_ERROR, null);
		} catch (Exception e) {
			result = new SearchResult(ErrorType.DATA_ERROR, null);
		}
		return result;
	}

	public void cancel() {

	}
	
	
	protected String getUrl(int type, SearchParam searchParam){
		return searchParam.getUrl();
	}
	
	private SearchResult parseResult(int type, NetUtil.NetResponse2 response) throws IOException, JSONException, Exception{
		byte[] data = response.bytResponse;
		if(data == null || data.length == 0)
			return new SearchResult(ErrorType.NET_ERROR, null);
		String encode = "UTF-8";
		RouteSearchResult result = null;
		// Types 4 and 18 parse car routes using the stored parameter, and type 9 parses a
		// navigation route. Any other type still returns OK, with a null route result.
		switch (type) {
			case 4:
			case 18:
				CarRoutePlanSearchParam carparam = (CarRoutePlanSearchParam)mSearchParam;
				result = RouteResultParser.parseCarRoutes(data, encode, carparam);
				break;
			case 9: 
				result = RouteResultParser.parseCarNavRouteEx(data, encode);
				break;
			default:
				break;
		}
		return new SearchResult(ErrorType.OK, result);
	}


	private static class ReportModule {
		String name;
		int type;

		public ReportModule(String name, int type) {
			this.name = name;
			this.type = type;
		}
	}

}
