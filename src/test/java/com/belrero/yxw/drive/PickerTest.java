package com.belrero.yxw.drive;

import static com.belrero.yxw.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.yxw.NumberCarActivity_;
import com.belrero.yxw.PoiDetailActivity_;
import com.belrero.yxw.R;
import com.belrero.yxw.SelectPOIActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import replacement.TestServer;

/** The place picker, a place's detail page and the number page, each from its intent. */
@RunWith(RobolectricTestRunner.class)
public class PickerTest {

	@Before
	public void server() {
		TestServer.start();
	}

	private static <T extends Activity> T open(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
	}

	@Test
	public void pickerDetailAndNumberPagesDoTheirJobs() throws InterruptedException {
		// the destination picked by name comes back in micro-degrees
		SelectPOIActivity picker = open(SelectPOIActivity.class, new Intent().putExtra("mode", 1));
		EditText word = (EditText) picker.findViewById(R.id.etSelect);
		word.setText("欢乐谷");
		word.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		ListView rows = (ListView) picker.findViewById(R.id.lvStation);
		until(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
		rows.performItemClick(null, 0, 0);
		assertEquals(1, shadowOf(picker).getResultCode());
		Intent picked = shadowOf(picker).getResultIntent();
		assertEquals("欢乐谷停车场", picked.getStringExtra("poi"));
		assertEquals(113984000, picked.getIntExtra("endx", 0));
		assertEquals(22542000, picked.getIntExtra("endy", 0));

		PoiDetailActivity_ detail = open(PoiDetailActivity_.class, new Intent().putExtra("poiName", "欢乐谷停车场")
				.putExtra("address", "南山区侨城西街18号").putExtra("distance", "800米").putExtra("phone", "0755-26949168")
				.putExtra("longitude", 113984000).putExtra("latitude", 22542000));
		assertEquals("南山区侨城西街18号", ((TextView) detail.findViewById(R.id.tvAddress)).getText().toString());
		detail.findViewById(R.id.btnHere).performClick();
		Intent toHere = shadowOf(detail).getNextStartedActivity();
		assertEquals("com.belrero.yxw.TransferActivity_", toHere.getComponent().getClassName());
		assertEquals(113984000, toHere.getIntExtra("endLongitude", 0));
		detail.findViewById(R.id.rlPhone).performClick();
		assertEquals("tel:0755-26949168", shadowOf(detail).getNextStartedActivity().getDataString());

		assertNotNull(open(NumberCarActivity_.class, new Intent()).findViewById(R.id.etPhoneNumber));
	}
}
