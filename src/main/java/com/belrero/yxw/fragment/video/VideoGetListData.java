/*
 * Walks the video resource tree down to a camera list for a listener. getVideoList stores the
 * context and starts a background request for the current node type and id. SDK replies arrive in
 * onMsg, which hops to the UI thread. PanDuan looks at the first returned entry: a control unit or
 * region becomes the next node and triggers another request, while camera entries end the walk and
 * go to the listener as a list. The context must be an Activity, since replies are posted with
 * runOnUiThread.
 */
package com.belrero.yxw.fragment.video;

import android.app.Activity;
import android.content.Context;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ControlUnitInfo;
import com.hikvision.vmsnetsdk.RegionInfo;
import com.belrero.yxw.fragment.LogUtils;

import java.util.ArrayList;
import java.util.List;

import video.callbacks.MsgCallback;
import video.resource.ResourceControl;

public class VideoGetListData implements MsgCallback{
	// 资源类型：1 控制中心，2 区域，3 根节点
	private int pResType = 3;
	private int pRegionId;
	private int pCtrlUnitId;
	
	public VideoGetListData() {
		
	}
	
	public void getVideoList(Context context) {
		mContext = context;
		MainControl();
	}
	
	/**
	 * 请求资源
	 */
	public void MainControl() {
		final ResourceControl rc = new ResourceControl();
		rc.setCallback(this);
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Root requests (type 3) keep id 0; types 1 and 2 use the id that PanDuan saved.
				int pId = 0;
				if (1 == pResType) {
					pId = pCtrlUnitId;
				} else if (2 == pResType) {
					pId = pRegionId;
				}
				rc.reqResList(pResType, pId);
				
			}
		}).start();
		
		
	}
	
	private Context mContext;
	@Override
	public void onMsg(final int respondType, final Object data) {
		// Replies 0, 5 and 9 carry a resource list to examine. The other listed codes reach the
		// listener as errors with no exception, and unlisted codes are ignored.
		switch (respondType) {
		case 0:
		case 5:
		case 9:
			((Activity) mContext).runOnUiThread(new Runnable() {
				@Override
				public void run() {
					PanDuan((List<Object>) data);
				}
			});	
			break;
		case 1:
		case 2:
		case 3:
		case 4:
		case 6:
		case 7:
		case 8:
		case 10:{
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (mVideoListListener != null) {
							mVideoListListener.OnErre(respondType, null);
						}
						
					}
				});	
		}
		break;
		default:
			break;
	}
	}
	
	public void PanDuan(List<Object> data) {
		// 树状节点
		if (data==null||data.isEmpty()) {
			return;
		}
		Object info = data.get(0);
		if (info instanceof ControlUnitInfo) {
			pResType = 1;
			pCtrlUnitId = ((ControlUnitInfo) info).controlUnitID;
			getVideoList(mContext);
			
		} else if (info instanceof RegionInfo) {
			pResType = 2;
			pRegionId = ((RegionInfo) info).regionID;
			getVideoList(mContext);
		} else if (info instanceof CameraInfo) {
			List<CameraInfo> list = new ArrayList<CameraInfo>();
			for (int i = 0, len = data.size(); i < len; i++) {
				CameraInfo mCameraInfo = (CameraInfo) data.get(i);
				list.add(mCameraInfo);
			}
			if (mVideoListListener!=null) {
				mVideoListListener.OnSucceed(list);
			}
			LogUtils.i("返回视频点数据成功=="+data.size());
		}
	}
	
	private VideoListListener mVideoListListener;
	public interface VideoListListener {
		public void OnSucceed(List<CameraInfo> list);
		public void OnErre(int type,Exception e);
	}
	
	public void setVideoListListener(VideoListListener mVideoListListener) {
		this.mVideoListListener = mVideoListListener;
	}

}
