package com.belrero.yxw.drive;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.R;
import com.belrero.yxw.SelfDriveActivity;
import com.belrero.yxw.fragment.activity.VideoTrafficActivity;
import com.belrero.yxw.fragment.activity.VideoUnicastActivity;
import com.belrero.yxw.fragment.video.VideoListBean;
import com.belrero.yxw.widget.App;
import com.hikvision.vmsnetsdk.CameraInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import replacement.TestServer;

/** Camera video for administrators: the gate on the self-drive map, the road list, a road's cameras and live play. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	@Before
	public void server() {
		TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// the device plays on any network
		App.getWIFIASharedPreferences().edit().putBoolean("wifi", true).commit();
	}

	private static SelfDriveActivity mapOn(String deviceId) throws InterruptedException {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
		return SelfDriveTest.open(SelfDriveActivity.class, new Intent());
	}

	@Test
	public void adminPlaysARoadsCameraLive() throws Exception {
		SelfDriveActivity map = mapOn("860000000000001");
		View video = map.findViewById(R.id.ll_video);
		until(() -> video.getVisibility() == View.VISIBLE);
		// the login walks the platform's tree down to its cameras
		until(() -> VideoListBean.data != null && !VideoListBean.data.isEmpty());
		map.findViewById(R.id.video).performClick();
		Intent roadsIntent = shadowOf(map).getNextStartedActivity();
		VideoUnicastActivity roads = Robolectric.buildActivity(VideoUnicastActivity.class, roadsIntent).setup().get();
		ListView list = (ListView) roads.findViewById(R.id.lsv_bus);
		until(() -> list.getAdapter().getCount() > 0);
		shadowOf(list).populateItems();
		TextView road = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (((TextView) list.getChildAt(i)).getText().toString().equals("深南大道(5)")) {
				road = (TextView) list.getChildAt(i);
			}
		}
		road.performClick();
		Intent camerasIntent = shadowOf(roads).getNextStartedActivity();
		assertEquals("深南大道", camerasIntent.getStringExtra("roadName"));
		VideoTrafficActivity cameras = Robolectric.buildActivity(VideoTrafficActivity.class, camerasIntent).setup().get();
		LinearLayout strip = (LinearLayout) cameras.findViewById(R.id.line_video);
		until(() -> strip.getChildCount() == 5);
		// the first camera plays in the page above the strip; it has video, so an admin may start it
		until(() -> cameras.findViewById(R.id.tv_tr_name) != null);
		assertEquals("深南大道-华强路口", ((TextView) cameras.findViewById(R.id.tv_tr_name)).getText().toString());
		View play = cameras.findViewById(R.id.video_bo_fang);
		assertEquals(View.VISIBLE, play.getVisibility());
		play.performClick();
		TextView time = (TextView) cameras.findViewById(R.id.tv_shi_jian);
		until(() -> time.getText().toString().startsWith("已播放"));
	}

	@Test
	public void aCamerasInitialIsItsFirstLetterInUppercase() {
		List<Object> cameras = new ArrayList<Object>();
		for (String name : new String[] {"深南大道-华强路口", "1 - GigE"}) {
			CameraInfo camera = new CameraInfo();
			camera.name = name;
			cameras.add(camera);
		}
		List<com.belrero.yxw.fragment.entity.VideoListBean> beans = new com.belrero.yxw.fragment.entity.VideoListBean().setCameraInfo(cameras);
		assertEquals('S', beans.get(0).getFirstLetter());
		assertEquals('1', beans.get(1).getFirstLetter());
	}

	@Test
	public void aRoadWithoutCamerasOpensEmpty() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTrafficActivity.class).putExtra("roadName", "无名路");
		VideoTrafficActivity cameras = Robolectric.buildActivity(VideoTrafficActivity.class, intent).setup().get();
		GridView grid = (GridView) cameras.findViewById(R.id.gv_gridView);
		until(() -> grid.getAdapter() != null);
		assertEquals(0, ((LinearLayout) cameras.findViewById(R.id.line_video)).getChildCount());
	}

	@Test
	public void aRoadsCamerasSurviveARotation() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoTrafficActivity.class).putExtra("roadName", "深南大道");
		ActivityController<VideoTrafficActivity> shown = Robolectric.buildActivity(VideoTrafficActivity.class, intent).setup();
		until(() -> ((LinearLayout) shown.get().findViewById(R.id.line_video)).getChildCount() == 5);
		shown.recreate();
		until(() -> ((LinearLayout) shown.get().findViewById(R.id.line_video)).getChildCount() == 5);
	}

	@Test
	public void otherDevicesSeeNoVideo() throws InterruptedException {
		// a device that was an administrator before, now with another role
		com.belrero.yxw.fragment.Administer.setAdmin(true);
		SelfDriveActivity map = mapOn("860000000000003");
		until(() -> !com.belrero.yxw.fragment.Administer.isAdmin() && map.findViewById(R.id.ll_video).getVisibility() == View.GONE);
		assertEquals(View.GONE, map.findViewById(R.id.ll_video).getVisibility());
	}
}
