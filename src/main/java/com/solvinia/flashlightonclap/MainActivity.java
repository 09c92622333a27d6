/*
 * Shows a single button that starts or stops FlashLightService and swaps its on and off image,
 * above a shimmering text. flashState mirrors whether the service should be running: it starts at
 * 1 only when the service is found already running, so reopening the screen shows the right image.
 */
package com.solvinia.flashlightonclap;

import android.app.ActivityManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{
	Button toggleButton;
	/**
	 * 0 means off and 1 means on; onClick flips it after starting or stopping the service.
	 */
	private int flashState;
	TextView infoText;
	ShimmerTextView shimmerText;
	SharedPreferences preferences;
	Shimmer shimmerHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	    preferences = getSharedPreferences("My_Pref", MODE_PRIVATE);
		
		toggleButton = findViewById(R.id.button1);
		shimmerText = findViewById(R.id.shText);
		shimmerHelper = new Shimmer();
		shimmerHelper.start(shimmerText);
		if(isServiceRunning()){
			Log.d("FlashLight", "39 in isMysurviceRunning true");
			toggleButton.setBackgroundResource(R.drawable.on);
			flashState = 1;
		}else{
			toggleButton.setBackgroundResource(R.drawable.off);
			Log.d("FlashLight", "44 in isMysurviceRunning false");
		}
			
		infoText = findViewById(R.id.textView1);
		toggleButton.setOnClickListener(this);
	}
	
	@Override  //Button on Click effect
	    public void onClick(View v) {
		if(flashState==0){
			toggleButton.setBackgroundResource(R.drawable.on);

			Intent intent = new Intent(getApplicationContext(),FlashLightService.class);
   			intent.putExtra("name", "SurvivingwithAndroid");
   			startService(intent);
   			flashState =1;
		}
		else{
			toggleButton.setBackgroundResource(R.drawable.off);
			// stopService leads to FlashLightService.onDestroy, which ends monitoring and releases
			// the camera.
			stopService(new Intent(getApplicationContext(),FlashLightService.class));
			flashState =0;
		}
		
		
	}
	//check if a service running
	boolean isServiceRunning(){
	    // Scans every running service the system reports and matches on the fully qualified class
	    // name; returns false when none match.
	    ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
	    for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	        if ("com.solvinia.flashlightonclap.FlashLightService".equals(service.service.getClassName())) {
	            return true;
	        }
	    }
	    return false;
	}
}
