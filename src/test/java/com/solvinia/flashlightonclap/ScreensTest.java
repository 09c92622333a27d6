/*
 * Checks both screens under Robolectric. The launcher intent must resolve to SplashScreen, which
 * after exactly two seconds of looper time starts MainActivity, finishes and sets fade animations.
 * MainActivity's toggle button starts or stops FlashLightService and swaps its background between
 * the on and off drawables. Service intents are popped from the application shadow's queues, so
 * each get consumes one entry and null means nothing more was queued.
 */
package com.solvinia.flashlightonclap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.romainpiel.shimmer.ShimmerTextView;

import java.time.Duration;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void launcherSplashOpensMainScreenAfterTwoSeconds() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(SplashScreen.class.getName(), launch.getComponent().getClassName());
		// Not made visible: the shimmer's frames would move Robolectric's clock on by themselves.
		SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, launch).create().start().resume().get();
		assertTrue(splash.findViewById(R.id.textView1) instanceof ShimmerTextView);
		ShadowActivity shadow = shadowOf(splash);

		// 1999 ms must start nothing and the next 1 ms must start MainActivity, which pins the
		// delay at exactly 2000 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
		assertNull(shadow.getNextStartedActivity());
		assertFalse(splash.isFinishing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
		assertEquals(MainActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(splash.isFinishing());
		assertEquals(R.anim.fade_in, shadow.getPendingTransitionEnterAnimationResourceId());
		assertEquals(R.anim.fade_out, shadow.getPendingTransitionExitAnimationResourceId());
	}

	@Test
	public void toggleStartsThenStopsTheService() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button toggle = main.findViewById(R.id.button1);
		assertEquals(R.drawable.off, background(toggle));

		toggle.performClick();
		assertEquals(R.drawable.on, background(toggle));
		assertService(shadowOf(app).getNextStartedService());
		// The first tap must only start the service; a queued stop here would mean the toggle sent
		// both.
		assertNull(shadowOf(app).getNextStoppedService());

		assertTapStopsService(toggle);
	}

	@Test
	public void mainScreenOpenedWhileServiceRunsStopsItOnFirstTap() {
		// Lists the service as running in the ActivityManager shadow before the screen is created,
		// so MainActivity's startup check should find it and show the on drawable.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(app, FlashLightService.class);
		ActivityManager manager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setServices(Collections.singletonList(running));

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Button toggle = main.findViewById(R.id.button1);
		assertEquals(R.drawable.on, background(toggle));

		assertTapStopsService(toggle);
	}

	/**
	 * Expects the off drawable, one stop intent and no start intent; because the queues are
	 * popped, earlier calls must already have consumed any prior entries.
	 */
	private void assertTapStopsService(Button toggle) {
		toggle.performClick();
		assertEquals(R.drawable.off, background(toggle));
		assertService(shadowOf(app).getNextStoppedService());
		assertNull(shadowOf(app).getNextStartedService());
	}

	/**
	 * getCreatedFromResId gives the resource id the drawable was loaded from, so the check
	 * compares R.drawable ids rather than pixels.
	 */
	private static int background(Button button) {
		return shadowOf(button.getBackground()).getCreatedFromResId();
	}

	private static void assertService(Intent intent) {
		assertEquals(FlashLightService.class.getName(), intent.getComponent().getClassName());
	}
}
