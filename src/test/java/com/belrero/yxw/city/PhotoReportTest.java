package com.belrero.yxw.city;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.belrero.yxw.Alarm_mapActivity;
import com.belrero.yxw.EventComfirmActivity;
import com.belrero.yxw.PhotographActivity;
import com.belrero.yxw.R;
import com.belrero.yxw.Wait;
import com.belrero.yxw.map.MyItemizedOverlay;
import com.e511map.android.maps.MapView;
import com.e511map.android.maps.Overlay;

import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import replacement.TestServer;

/** Traffic photo reports: the report map, and a photo report with its confirmation. */
@RunWith(RobolectricTestRunner.class)
public class PhotoReportTest {

	private String clock;

	@Before
	public void server() {
		TestServer.start();
		// an early day: the reports sent here stay behind the others' in the shared server's lists
		clock = System.setProperty("replacement.now", "2020-03-02 08:30");
	}

	@After
	public void clock() {
		if (clock == null) {
			System.clearProperty("replacement.now");
		} else {
			System.setProperty("replacement.now", clock);
		}
	}

	/** Answers the camera the screen opened with a small photo. */
	private static void takePhoto(Activity a) {
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xFF3366CC);
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", photo));
	}

	@Test
	public void reportMapShowsNearbyReportsAndSendsAPhotoReport() throws InterruptedException {
		Alarm_mapActivity a = Robolectric.buildActivity(Alarm_mapActivity.class).setup().get();
		MapView map = (MapView) a.findViewById(R.id.cnmapView);
		Wait.until(() -> layer(map) != null && layer(map).size() > 0, Duration.ofMillis(100));
		a.findViewById(R.id.btnBaoDuSend).performClick();
		assertEquals("请拍照", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.btnBaoDuCamera).performClick();
		takePhoto(a);
		((EditText) a.findViewById(R.id.etBaoDuText)).setText("路口信号灯坏了");
		((EditText) a.findViewById(R.id.etNickey)).setText("小王");
		a.findViewById(R.id.BaoDurb3).performClick();
		a.findViewById(R.id.btnBaoDuSend).performClick();
		Wait.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), Duration.ofMillis(100));
		assertEquals("", ((TextView) a.findViewById(R.id.etBaoDuText)).getText().toString());
		// today's list, opened in the drawer, holds the new jam report first
		ListView today = (ListView) a.findViewById(R.id.lvAlarmList).findViewById(R.id.listView);
		((SlidingDrawer) a.findViewById(R.id.SlidingDrawer1)).open();
		Wait.until(() -> today.getAdapter() != null && today.getAdapter().getCount() > 0, Duration.ofMillis(100));
		shadowOf(today).populateItems();
		assertEquals("拥堵", ((TextView) today.getChildAt(0).findViewById(R.id.tv_userreport1)).getText().toString());
		assertEquals("2020-03-02 08:30:00", ((TextView) today.getChildAt(0).findViewById(R.id.tv_date)).getText().toString());
	}

	@Test
	public void photoReportNeedsAPhotoThenItsConfirmationNeedsNameAndPhone() throws InterruptedException {
		PhotographActivity a = Robolectric.buildActivity(PhotographActivity.class).setup().get();
		a.findViewById(R.id.btnCommit).performClick();
		assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
		// a cancelled camera gives no photo
		a.findViewById(R.id.img1).performClick();
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, new Intent());
		ShadowToast.reset();
		a.findViewById(R.id.btnCommit).performClick();
		assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.img2).performClick();
		takePhoto(a);
		((EditText) a.findViewById(R.id.etText)).setText("积水半米深");
		a.findViewById(R.id.btnCommit).performClick();
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(EventComfirmActivity.class.getName(), next.getComponent().getClassName());

		EventComfirmActivity c = Robolectric.buildActivity(EventComfirmActivity.class, next).setup().get();
		assertEquals("积水半米深", ((TextView) c.findViewById(R.id.tvDes)).getText().toString());
		c.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请填写您的称呼", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.etCall)).setText("小王");
		c.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请填写您的手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) c.findViewById(R.id.etPhone)).setText("13812345678");
		c.findViewById(R.id.btnSubmit).performClick();
		Wait.until(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()), Duration.ofMillis(100));
	}

	private static MyItemizedOverlay layer(MapView map) {
		for (Overlay o : map.getOverlays()) {
			if (o instanceof MyItemizedOverlay) {
				return (MyItemizedOverlay) o;
			}
		}
		return null;
	}
}
