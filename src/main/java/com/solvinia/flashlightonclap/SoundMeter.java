/*
 * Records the microphone into /dev/null, so only the peak amplitude matters.
 */
package com.solvinia.flashlightonclap;

import android.media.MediaRecorder;

import java.io.IOException;

public class SoundMeter {
	 
	private MediaRecorder recorder = null;
	private double level=0.0;

	public double getLevel() {
		// Returns the peak since the previous call divided by 2700; a raw peak of 27000 gives
		// 10.0, which is above the threshold of 8.
		if (recorder != null)
			return (recorder.getMaxAmplitude()/2700.0);
		else
			return 0;
 
	}
 
	public void start() {
		if (recorder == null) {
			recorder = new MediaRecorder();
			recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
			recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
			recorder.setOutputFile("/dev/null");
		}
 
		try {
			recorder.prepare();
			recorder.start();
			level = 0.0;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			// On failure the recorder is released and set to null, so getLevel returns 0 and the
			// next start builds a new one.
			recorder.release();
			recorder = null;
 
		} catch (IOException e) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
		}
 
	}
 
	public void stop() {
		if (recorder != null) {
			recorder.stop();
			recorder.release();
			recorder = null;
		}
	}
}
