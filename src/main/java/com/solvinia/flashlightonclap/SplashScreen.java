/*
 * Shows a splash layout with a shimmering logo text and schedules the move to MainActivity on a
 * handler bound to the main thread.
 */
package com.solvinia.flashlightonclap;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.romainpiel.shimmer.Shimmer;
import com.romainpiel.shimmer.ShimmerTextView;

public class SplashScreen extends AppCompatActivity{
	ShimmerTextView logoText;
	Shimmer logoShimmer;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		logoText = findViewById(R.id.textView1);
		logoShimmer = new Shimmer();
		logoShimmer.start(logoText);
		
		// Any exception from scheduling is only printed, and the splash screen then stays open.
		try {
			
		// After 2000 ms, LaunchRunnable opens MainActivity and finishes this screen. The
		// second post does nothing.
		new Handler().postDelayed(new LaunchRunnable(this), 2000);
		new Handler().postDelayed(new NoOpRunnable(this), 2000);
			
		} catch (Exception e) {
			
			e.printStackTrace();
		}
		
		
	}

}
