/*
 * Wraps FlashLightService.startMonitoring so it can be posted; stopMonitoring removes it from the
 * handler.
 */
package com.solvinia.flashlightonclap;

class StartMonitorRunnable implements Runnable {
	final FlashLightService service;

	StartMonitorRunnable(FlashLightService flashLightService) {
		this.service = flashLightService;
	}

	public void run() {
		service.startMonitoring();
	}
}
