package microphone;

import android.media.MediaRecorder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * Stand-in for the microphone under Robolectric, whose ShadowMediaRecorder gives no amplitude.
 * A recording MediaRecorder hears what sound() makes and, as the real one does, getMaxAmplitude
 * gives the loudest peak since its last call, then 0.
 */
@Implements(MediaRecorder.class)
public class ShadowMicrophone extends ShadowMediaRecorder {
	private static int loudest;

	/** Makes a sound whose peak amplitude is from 0 to 32767. */
	public static void sound(int amplitude) {
		loudest = Math.max(loudest, amplitude);
	}

	@Implementation
	protected int getMaxAmplitude() {
		int peak = getState() == STATE_RECORDING ? loudest : 0;
		loudest = 0;
		return peak;
	}

	@Resetter
	public static void silence() {
		loudest = 0;
	}
}
