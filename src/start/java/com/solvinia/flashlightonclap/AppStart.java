/*
 * Drives one start of the app under Robolectric's native graphics. It resolves the launcher
 * activity from the package manager, builds it, and advances the main looper two seconds so that
 * activity's delayed start of the next screen runs. It then opens the intent that activity
 * started. open() builds each activity, draws its decor view into a bitmap and saves it as a PNG.
 */
package com.solvinia.flashlightonclap;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The host's part of a start under Robolectric: opens the manifest's launcher activity, lets its
 * 2 s pass, opens the activity it started, and writes each screen to target/NAME.png.
 * Run it with: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Activity splash = open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
		// Two seconds covers the splash delay that ScreensTest pins at exactly 2000 ms; with less,
		// getNextStartedActivity gives null and open fails on getComponent.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		open(shadowOf(splash).getNextStartedActivity());
	}

	private static Activity open(Intent intent) throws ClassNotFoundException, IOException {
		Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(type, intent).setup().get();
		View screen = activity.getWindow().getDecorView();
		// createBitmap rejects a zero width or height, so this relies on setup() having laid the
		// window out.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the stream fails if target/ does not
		// exist.
		String file = "target/" + type.getSimpleName() + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + file);
		return activity;
	}
}
