package com.belrero.yxw;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.manager.HttpManager;
import com.belrero.yxw.webservice.UserReportWS;
import com.belrero.yxw.webservice.WebServiceBase;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import replacement.TestServer;

/** Drivers' shared reports: the list with a report's voice clip, and a report's detail. */
@RunWith(RobolectricTestRunner.class)
public class CarShareTest {

	@Before
	public void server() {
		TestServer.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@Test
	public void sharesPlayTheirClipAndOpenTheirDetail() throws Exception {
		org.robolectric.android.controller.ActivityController<CarShareActivity> screen = Robolectric.buildActivity(
				CarShareActivity.class, new Intent(RuntimeEnvironment.getApplication(), CarShareActivity.class)).setup();
		CarShareActivity a = screen.get();
		// a driver's jam report with a recording, as the self-drive map sends it
		File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "jam-clip.wav");
		Files.write(clip.toPath(), new byte[] { 'R', 'I', 'F', 'F', 0, 0, 0, 0 });
		boolean[] kept = new boolean[1];
		new HttpManager(a).upload(WebServiceBase.USER_REPORT_FILE_UPLOAD, clip, (e, f) -> kept[0] = e == null);
		until(() -> kept[0]);
		// the server's reply goes elsewhere: the recording keeps its bytes
		assertArrayEquals(new byte[] { 'R', 'I', 'F', 'F', 0, 0, 0, 0 }, Files.readAllBytes(clip.toPath()));
		assertTrue(new UserReportWS().addUserReport("", "114.05", "22.54", "0080002", " ", "堵得厉害", "福田区深南大道",
				"13800000000", "阿明", clip.getName()).contains("OK"));

		screen.pause().resume();
		ListView rows = (ListView) a.findViewById(android.R.id.list);
		until(() -> CarShareActivity.dataList.size() > 0 && "阿明".equals(nickname(CarShareActivity.dataList.get(0).get("json"))));
		shadowOf(rows).populateItems();
		// the newest report comes first, after the pull header
		assertEquals("福田区深南大道", ((TextView) rows.getChildAt(1).findViewById(R.id.tvAddress)).getText().toString());
		assertEquals("刚刚", ((TextView) rows.getChildAt(1).findViewById(R.id.tvDate)).getText().toString());
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Environment.getExternalStorageDirectory() + File.separator + "0.wav"),
				new ShadowMediaPlayer.MediaInfo(5000, 0));
		rows.getChildAt(1).findViewById(R.id.ibrecord).performClick();
		until(() -> shadowOf(a.mPlayer).getState() == ShadowMediaPlayer.State.STARTED);

		rows.performItemClick(rows.getChildAt(1), 1, 1);
		Intent detail = shadowOf(a).getNextStartedActivity();
		CarTeamShareDetailActivity shown = Robolectric.buildActivity(CarTeamShareDetailActivity.class, detail).setup().get();
		assertEquals("阿明 车友", ((TextView) shown.findViewById(R.id.tvsnikeyname)).getText().toString());
		assertEquals("拥堵", ((TextView) shown.findViewById(R.id.tvstatus)).getText().toString());
	}

	private static String nickname(String json) {
		try {
			return new org.json.JSONObject(json).optString("nickyname");
		} catch (org.json.JSONException e) {
			return null;
		}
	}
}
