/*
 * Stand-in for the Baidu location service's client: there is no location service here,
 * so it is never started.
 */
package com.baidu.location;

public class LocationClient {
	private boolean started;

	public boolean isStarted() {
		return started;
	}

	public void stop() {
		started = false;
	}
}
