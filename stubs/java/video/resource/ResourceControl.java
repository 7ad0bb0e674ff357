// Stand-in for the video platform demo's resource tree reader (a device platform, not rebuilt): asks
// the platform (the replacement server) GET http://<Config address>/vms/resources?type=&id=&sessionID=
// for the children of a node (type 3 the root, 1 a control centre, 2 a region) and replies, on the
// caller's thread, 0 with control centres, 5 with regions or 9 with cameras, or 1 when it fails.
// Reply: {"list":[{"kind":"controlUnit"|"region"|"camera", "id":.., "name":.., CameraInfo's fields}]}.
package video.resource;

import com.hikvision.vmsnetsdk.CameraInfo;
import com.hikvision.vmsnetsdk.ControlUnitInfo;
import com.hikvision.vmsnetsdk.RegionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import video.callbacks.MsgCallback;
import video.data.Config;
import video.data.TempData;

public class ResourceControl {
	public static final int MSG_CONTROL_UNITS = 0, MSG_FAILED = 1, MSG_REGIONS = 5, MSG_CAMERAS = 9;

	private MsgCallback callback;

	public void setCallback(MsgCallback callback) {
		this.callback = callback;
	}

	public void reqResList(int type, int id) {
		int code = MSG_FAILED;
		List<Object> result = new ArrayList<Object>();
		try {
			String session = TempData.getIns().getLoginData() == null ? "" : TempData.getIns().getLoginData().sessionID;
			String addr = Config.getIns().getServerAddr();
			URL url = new URL((addr.startsWith("http") ? addr : "http://" + addr) + "/vms/resources?type=" + type + "&id=" + id
					+ "&sessionID=" + URLEncoder.encode(session, "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) url.openConnection();
			c.setConnectTimeout(15000);
			c.setReadTimeout(15000);
			InputStream in = c.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				bytes.write(buf, 0, n);
			}
			in.close();
			JSONArray list = new JSONObject(bytes.toString("UTF-8")).getJSONArray("list");
			code = MSG_CAMERAS;
			for (int i = 0; i < list.length(); i++) {
				JSONObject o = list.getJSONObject(i);
				String kind = o.optString("kind");
				if ("controlUnit".equals(kind)) {
					ControlUnitInfo u = new ControlUnitInfo();
					u.controlUnitID = o.optInt("id");
					u.name = o.optString("name");
					result.add(u);
					code = MSG_CONTROL_UNITS;
				} else if ("region".equals(kind)) {
					RegionInfo r = new RegionInfo();
					r.regionID = o.optInt("id");
					r.name = o.optString("name");
					result.add(r);
					code = MSG_REGIONS;
				} else {
					result.add(camera(o));
				}
			}
		} catch (Exception e) {
			code = MSG_FAILED;
			result = null;
		}
		if (callback != null) {
			callback.onMsg(code, result);
		}
	}

	private static CameraInfo camera(JSONObject o) {
		CameraInfo c = new CameraInfo();
		c.cameraID = o.optString("cameraID");
		c.name = o.optString("name");
		c.deviceID = o.optString("deviceID");
		c.acsIP = o.optString("acsIP");
		c.acsPort = o.optInt("acsPort");
		c.cameraType = o.optInt("cameraType");
		c.cascadeFlag = o.optInt("cascadeFlag");
		c.channelNo = o.optInt("channelNo");
		c.collectedFlag = o.optInt("collectedFlag");
		c.groupID = o.optInt("groupID");
		c.isOnline = o.optBoolean("isOnline", true);
		c.isPTZControl = o.optBoolean("isPTZControl");
		return c;
	}
}
