/*
 * Posted by SplashScreen to open MainActivity, close the splash screen and replace the default
 * transition with a fade.
 */
package com.solvinia.flashlightonclap;

import android.content.Intent;

class LaunchRunnable implements Runnable {
	final SplashScreen splashScreen;

	LaunchRunnable(SplashScreen splashScreen) {
		this.splashScreen = splashScreen;
	}

	public void run() {
		Intent mainActivityIntent = new Intent(splashScreen, MainActivity.class);
		splashScreen.startActivity(mainActivityIntent);
		splashScreen.finish();
		splashScreen.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
}
