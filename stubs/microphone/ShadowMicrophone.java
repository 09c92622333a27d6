/*
 * A peak from sound() made before start() is still reported once recording, and one static peak is
 * shared by every MediaRecorder, unlike a real recorder, which measures only its own input since
 * it started.
 */
package microphone;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the microphone under Robolectric, whose ShadowMediaRecorder gives no amplitude.
 * A recording MediaRecorder hears what sound() makes and, as the real one does, getMaxAmplitude
 * gives the loudest peak since its last call, then 0. As on a device, start fails while another
 * app holds the microphone, and prepare while recording and stop before start throw.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
	private static int loudest;
	private static boolean inUse;

	/** Makes a sound whose peak amplitude is from 0 to 32767. */
	public static void sound(int amplitude) {
		loudest = Math.max(loudest, amplitude);
	}

	/** Whether another app holds the microphone. */
	public static void inUse(boolean held) {
		inUse = held;
	}

	@Implementation
	protected int getMaxAmplitude() {
		int peak = getState() == STATE_RECORDING ? loudest : 0;
		loudest = 0;
		return peak;
	}

	@Implementation
	protected void prepare() {
		if (getState() == STATE_RECORDING) {
			throw new IllegalStateException("prepare called while recording");
		}
		super.prepare();
	}

	@Implementation
	protected void start() {
		if (inUse) {
			throw new IllegalStateException("microphone in use by another app");
		}
		super.start();
	}

	@Implementation
	protected void stop() {
		if (getState() != STATE_RECORDING) {
			throw new IllegalStateException("stop called before start");
		}
		super.stop();
	}

	/** Robolectric runs no resetter of a shadow added in robolectric.properties; tests call this. */
	public static void silence() {
		loudest = 0;
		inUse = false;
	}
}
