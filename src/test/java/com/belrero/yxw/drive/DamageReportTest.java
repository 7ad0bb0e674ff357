package com.belrero.yxw.drive;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.DamageReport;
import com.belrero.yxw.MyDamageReport;
import com.belrero.yxw.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import replacement.TestServer;

/** Damage reports: one posted with its photo, then the device's reports listed. */
@RunWith(RobolectricTestRunner.class)
public class DamageReportTest {

	@Before
	public void device() {
		TestServer.start();
		android.app.Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860000000000042");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	private static DamageReport form() {
		return Robolectric.buildActivity(DamageReport.class,
				new Intent(RuntimeEnvironment.getApplication(), DamageReport.class)).setup().get();
	}

	private static void fill(DamageReport a, String name, String phone, String content) {
		((EditText) a.findViewById(R.id.etName)).setText(name);
		((EditText) a.findViewById(R.id.etPhoneNum)).setText(phone);
		((EditText) a.findViewById(R.id.etContent)).setText(content);
	}

	/** Takes a photo with the camera the form asks for. */
	private static void photo(DamageReport a) throws IOException {
		a.findViewById(R.id.camera).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.fromcamera).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		File out = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream f = new FileOutputStream(out)) {
			Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, f);
		}
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void reportIsPostedAndListed() throws Exception {
		DamageReport a = form();
		photo(a);
		fill(a, "张三", "13812345678", "路灯杆被撞倒");
		a.findViewById(R.id.btnSubmit).performClick();
		until(a::isFinishing);
		assertEquals("提交成功,可在我的爆料中查看", ShadowToast.getTextOfLatestToast());

		MyDamageReport mine = Robolectric.buildActivity(MyDamageReport.class,
				new Intent(RuntimeEnvironment.getApplication(), MyDamageReport.class)).setup().get();
		ListView list = (ListView) mine.findViewById(R.id.lvData);
		until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
		shadowOf(list).populateItems();
		// the pull header comes first, then the reports
		assertEquals("路灯杆被撞倒", ((TextView) list.getChildAt(1).findViewById(R.id.tvevent_description)).getText().toString());
	}

	@Test
	public void formRefusesWhatIsMissingOrWrong() throws Exception {
		DamageReport a = form();
		fill(a, "张三", "13812345678", "路灯杆被撞倒");
		a.findViewById(R.id.btnSubmit).performClick();
		assertEquals("请选择照片", ShadowToast.getTextOfLatestToast());
		photo(a);
		fill(a, "", "13812345678", "路灯杆被撞倒");
		a.findViewById(R.id.btnSubmit).performClick();
		assertEquals("您还有未填写的内容", ShadowToast.getTextOfLatestToast());
		fill(a, "张三", "12812345678", "路灯杆被撞倒");
		a.findViewById(R.id.btnSubmit).performClick();
		assertEquals("您填写的不是手机号码", ShadowToast.getTextOfLatestToast());
		assertTrue(!a.isFinishing());
	}
}
