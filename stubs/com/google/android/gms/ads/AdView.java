/*
 * Stand-in for the ad service's banner (the ad SDK can't be had here): an empty View that layouts
 * can hold. No ad server answers, so every load ends in onAdFailedToLoad on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private AdListener listener;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NETWORK_ERROR);
				}
			}
		}, AdRequest.NO_NETWORK_DELAY_MS);
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void resume() {
	}
}
