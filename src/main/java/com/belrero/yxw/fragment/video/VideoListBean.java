/*
 * Shared static slot for a camera list, readable from anywhere in the app.
 */
package com.belrero.yxw.fragment.video;

import com.hikvision.vmsnetsdk.CameraInfo;

import java.util.List;

public class VideoListBean {
	public static List<CameraInfo> data;
}
