/*
 * Response bean for GetParkDetail; parseResponse fills popoHTML from the JSON key of the same
 * name.
 */
package com.dratavik.pwsdk.bean.response;

public class GetParkDetailRespBean extends CommonResponseBean{
	private String popoHTML;

	public String getPopoHTML() {
		return popoHTML;
	}

	public void setPopoHTML(String popoHTML) {
		this.popoHTML = popoHTML;
	}

	
}
