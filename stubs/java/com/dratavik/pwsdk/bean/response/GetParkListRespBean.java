// Stand-in for the parking SDK PWSDK's Java part (not served): a park-list reply.
package com.dratavik.pwsdk.bean.response;

import com.dratavik.pwsdk.bean.info.ParkInfo;

import java.util.List;

public class GetParkListRespBean extends CommonResponseBean {
	private List<ParkInfo> parkInfoList;

	public List<ParkInfo> getParkInfoList() {
		return parkInfoList;
	}
}
