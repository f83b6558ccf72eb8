/*
 * Stand-in for the ad service's banner (the ad SDK can't be had here): an empty View that layouts
 * can hold. No ad server answers, so every load ends in onAdFailedToLoad on the main thread.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
	private final AdLoader loader = new AdLoader();

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest request) {
		loader.load();
	}

	public void setAdListener(AdListener listener) {
		loader.listener = listener;
	}

	public void resume() {
	}
}
