/*
 * Response bean for GetParkDetailHtml; parseResponse fills detailHTML from the JSON key of the
 * same name.
 */
package com.dratavik.pwsdk.bean.response;

public class GetParkDetailHtmlRespBean extends CommonResponseBean{
	
	private String detailHTML;

	public String getDetailHTML() {
		return detailHTML;
	}

	public void setDetailHTML(String detailHTML) {
		this.detailHTML = detailHTML;
	}

}
