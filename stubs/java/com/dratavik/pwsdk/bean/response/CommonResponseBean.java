// Stand-in for the parking SDK PWSDK's Java part (not served): the part of every reply: status (0 ok) and message (each field is a JSON key).
package com.dratavik.pwsdk.bean.response;

public class CommonResponseBean {
	private int status;
	private String message;

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
