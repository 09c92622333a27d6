/*
 * Holds a SplashScreen reference and does nothing when run.
 */
package com.solvinia.flashlightonclap;

class NoOpRunnable implements Runnable {
	final SplashScreen splashScreen;

	NoOpRunnable(SplashScreen splashScreen) {
		this.splashScreen = splashScreen;
	}

	public void run() {

	}
}
