/*
 * Part of the ad service stand-in (the ad SDK can't be had here): a load as it ends with no ad
 * server to answer, in onAdFailedToLoad on the main thread, told to the listener set by then.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

class AdLoader {
	/** What a load reports when no ad server can be reached. */
	private static final int ERROR_CODE_NETWORK_ERROR = 2;
	/** How long a load takes to find that no ad server answers. */
	private static final long NO_NETWORK_DELAY_MS = 1000;

	AdListener listener;

	void load() {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(ERROR_CODE_NETWORK_ERROR);
				}
			}
		}, NO_NETWORK_DELAY_MS);
	}
}
