/*
 * Performs one polling step: it samples the sound level, logs it, toggles the torch when the level
 * exceeds the threshold, then schedules itself again in 300 ms.
 */
package com.solvinia.flashlightonclap;

class MonitorRunnable implements Runnable {
	final FlashLightService service;

	MonitorRunnable(FlashLightService flashLightService) {
		this.service = flashLightService;
	}

	public void run() {
		double amp = service.soundMeter.getLevel();

		service.showStatus("Monitoring Voice...", amp);

		if (amp > service.threshold) {

			service.toggleFlash();
		}
		service.handler.postDelayed(service.monitorTask, 300);
	}
}
