/*
 * Runs as a started service that switches the camera torch on or off whenever the microphone hears
 * a loud sound. Each start command creates a SoundMeter and a partial wake lock, opens the camera
 * and sets the threshold before monitoring begins. MonitorRunnable drives polling on the shared
 * handler, reading the level and calling toggleFlash when it is above the threshold. Destroying
 * the service releases the camera, the wake lock and the recorder, and cancels pending polls.
 */
package com.solvinia.flashlightonclap;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.util.Log;

public class FlashLightService extends Service {
	/**
	 * Whether the torch is lit; toggleFlash picks a direction from it, and each turn method
	 * returns early when the torch is already in the requested state.
	 */
	private boolean torchOn = false;
	private PowerManager.WakeLock wakeLock;
	private boolean monitoring = false;
	boolean hasCamera;
	private Camera camera;
	Camera.Parameters cameraParams;
	SoundMeter soundMeter;
	int threshold;
	Handler handler = new Handler();
	Runnable monitorTask = new MonitorRunnable(this);
	private Runnable startTask = new StartMonitorRunnable(this);
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onDestroy() {

		if (camera!=null){
			camera.release();
			camera =null;
		}		
		stopMonitoring();
		super.onDestroy();
	}

	@Override
	public void onRebind(Intent intent) {

		super.onRebind(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		hasCamera = getApplicationContext().getPackageManager().hasSystemFeature(
				PackageManager.FEATURE_CAMERA);
		soundMeter = new SoundMeter();
		PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
		wakeLock = pm
				.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "NoiseAlert");
		openCamera();
		initThreshold();

		// Keeps a repeated start command from posting a second polling loop.
		if (!monitoring) {

			monitoring =true;
			startMonitoring();
		}
		// Asks the system to recreate the service if its process is killed.
		return START_STICKY;
	}
	void toggleFlash(){
		if(torchOn)
		{
			turnFlashOff();
		}
		else{
			turnFlashOn();
		}
		
	}

	void showStatus(final String msg, final double amp) {
		Log.i("Noise", msg + " " + amp);
	}
	private void initThreshold() {
		threshold = 8;
	}
	private void openCamera(){
		if(camera!=null){
			Log.d("TorchService","camera is not null");
		}
		try {
			camera = Camera.open();
			cameraParams = camera.getParameters();
		} 

		catch (RuntimeException ex) {
			ex.printStackTrace();
		}
	}
	final void startMonitoring() {
		soundMeter.start();

		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}

		// The first sample comes 300 ms later, and MonitorRunnable then reposts itself at the same
		// interval.
		handler.postDelayed(monitorTask, 300);
	}

	private void stopMonitoring() {
		Log.i("Noise", "==== Stop Noise Monitoring===");

		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		// Removing the pending callbacks stops the self-reposting loop before the recorder goes
		// away.
		handler.removeCallbacks(startTask);
		handler.removeCallbacks(monitorTask);
		soundMeter.stop();
		showStatus("stopped...", 0);
		monitoring = false;

	}
	private void turnFlashOff() {
		if (!torchOn){
			return;			
			}
		// Without an opened camera the call does nothing and torchOn stays unchanged.
		if (camera == null || cameraParams == null) {
			return;
		}
		
		cameraParams = camera.getParameters();
		cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(cameraParams);
		camera.stopPreview();;
		torchOn = false;
	}
	private void turnFlashOn() {
		if (torchOn){
			return;			
			}
		if (camera == null || cameraParams == null) {
			return;
		}
		
		cameraParams = camera.getParameters();
		cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(cameraParams);
		camera.startPreview();
		torchOn = true;
	}

}
