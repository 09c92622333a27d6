/*
 * Tests the clap-listening service against the ShadowMicrophone stub. Each test feeds a peak with
 * ShadowMicrophone.sound and advances the main looper, so the service's posted monitorTask reads
 * the level and may flip the camera torch. The stub's peak and busy flag are static and outlive a
 * test, so the After method clears them. The tests read private state by reflection and use
 * package-visible members: camera, handler, monitorTask and soundMeter.
 */
package com.solvinia.flashlightonclap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.hardware.Camera;
import android.os.Looper;
import android.os.PowerManager;

import java.time.Duration;

import microphone.ShadowMicrophone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlashLightServiceTest {
	/**
	 * JUnit makes a new instance for each test, so every test gets its own created and started
	 * service (flags 0, startId 1).
	 */
	private final ServiceController<FlashLightService> controller =
			Robolectric.buildService(FlashLightService.class).create().startCommand(0, 1);
	private final FlashLightService service = controller.get();

	@After
	public void silence() {
		ShadowMicrophone.silence();
	}

	@Test
	public void loudSoundsFlipTheTorchAndQuietChecksChangeNothing() {
		Camera camera = ReflectionHelpers.getField(service, "camera");
		// The level is peak / 2700. 30000 gives about 11.1 and turns the torch on, and a silent
		// check leaves it on. 21600 gives 8.0 and changes nothing, while 21700 gives about 8.04
		// and turns it off, so the threshold lies between these two levels.
		clapThenCheck(30000);
		assertTorch(camera, true);
		clapThenCheck(0);
		assertTorch(camera, true);
		clapThenCheck(21600);
		assertTorch(camera, true);
		clapThenCheck(21700);
		assertTorch(camera, false);
	}

	@Test
	public void stoppingReleasesWakeLockCameraAndEndsChecks() {
		PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
		Camera camera = ReflectionHelpers.getField(service, "camera");
		assertTrue(wakeLock.isHeld());
		assertTrue(service.handler.hasCallbacks(service.monitorTask));

		controller.destroy();
		assertFalse(wakeLock.isHeld());
		assertTrue(shadowOf(camera).isReleased());
		assertFalse(service.handler.hasCallbacks(service.monitorTask));
		// Once the meter has stopped, the stub's recorder is no longer recording, so any read
		// gives 0.
		assertEquals(0, service.soundMeter.getLevel(), 0);
	}

	@Test
	public void restartWithNoIntentAsksToBeStickyAgain() {
		FlashLightService restarted = Robolectric.buildService(FlashLightService.class).create().get();
		// A null intent is what a restarted sticky service receives, here with startId 2.
		assertEquals(Service.START_STICKY, restarted.onStartCommand(null, 0, 2));
	}

	@Test
	public void busyMicrophoneReadsNothingAndStopsCleanly() {
		// The stub's start() now throws, so the service must survive a failed recorder start and
		// report level 0.
		ShadowMicrophone.inUse(true);
		ServiceController<FlashLightService> busy =
				Robolectric.buildService(FlashLightService.class).create().startCommand(0, 1);
		clapThenCheck(30000);
		assertEquals(0, busy.get().soundMeter.getLevel(), 0);
		busy.destroy();
	}

	@Test
	public void soundMeterLevelIsPeakOver2700AndZeroOnceStopped() {
		SoundMeter meter = new SoundMeter();
		meter.start();
		ShadowMicrophone.sound(27000);
		// 27000 / 2700 = 10.0.
		assertEquals(10.0, meter.getLevel(), 1e-9);
		meter.stop();
		ShadowMicrophone.sound(27000);
		assertEquals(0, meter.getLevel(), 0);
	}

	private static void clapThenCheck(int amplitude) {
		ShadowMicrophone.sound(amplitude);
		// 300 ms of looper time lets delayed main-thread work, such as monitorTask, run and read
		// the stored peak.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	private static void assertTorch(Camera camera, boolean on) {
		assertEquals(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF,
				camera.getParameters().getFlashMode());
		assertEquals(on, shadowOf(camera).isPreviewing());
	}
}
