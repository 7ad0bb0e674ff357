package com.belrero.yxw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as its launcher icon does (Robolectric is its host): the replacement server up,
 * the manifest's launcher activity started, each screen it opens in turn followed until one stays
 * (the splash moves on after its wait), then prints what that screen holds (view class, id, text)
 * and draws it to target/main.png. Not a test (no Test suffix): run it with
 * mvn -B test -Dtest=ScreenDump ; -Dscreen=CLASS starts another screen instead of the launcher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScreenDump {

	@Test
	public void start() throws Exception {
		replacement.TestServer.start();
		Application app = RuntimeEnvironment.getApplication();
		Intent next = System.getProperty("screen") != null ? new Intent().setClassName(app, System.getProperty("screen"))
				: app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity shown = null;
		while (next != null) {
			shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
			System.out.println("started " + shown.getClass().getName());
			next = null;
			for (int i = 0; i < 120 && next == null && !shown.isFinishing(); i++) {
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(shown).getNextStartedActivity();
				Thread.sleep(50);
			}
			if (next == null) {
				next = shadowOf(shown).getNextStartedActivity();
			}
		}
		View content = shown.findViewById(android.R.id.content);
		dump(content, "");
		Bitmap picture = Bitmap.createBitmap(Math.max(1, content.getWidth()), Math.max(1, content.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		canvas.drawColor(Color.WHITE);
		content.draw(canvas);
		File png = new File("target/main.png");
		try (OutputStream out = new FileOutputStream(png)) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture " + png.getAbsolutePath() + " " + picture.getWidth() + "x" + picture.getHeight());
	}

	private static void dump(View view, String indent) {
		if (view.getVisibility() == View.GONE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				line.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		line.append(' ').append(view.getWidth()).append('x').append(view.getHeight());
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				dump(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
