/*
 * Stand-in for the ad service's request (the ad SDK can't be had here): the app's test devices
 * make no difference, since no ad server answers.
 */
package com.google.android.gms.ads;

public class AdRequest {
	public static final String DEVICE_ID_EMULATOR = "EMULATOR";
	/** What a load reports when no ad server can be reached. */
	static final int ERROR_CODE_NETWORK_ERROR = 2;
	/** How long a load takes to find that no ad server answers. */
	static final long NO_NETWORK_DELAY_MS = 1000;

	public static class Builder {
		public Builder addTestDevice(String deviceId) {
			return this;
		}

		public AdRequest build() {
			return new AdRequest();
		}
	}
}
