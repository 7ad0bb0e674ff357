// Stand-in for the parking SDK PWSDK's Java part (not served): an access-token reply.
package com.dratavik.pwsdk.bean.response;

public class GetAccessTokenRespBean extends CommonResponseBean {
	private String accessToken;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}
}
