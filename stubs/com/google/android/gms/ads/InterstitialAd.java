/*
 * Stand-in for the ad service's full-screen ad (the ad SDK can't be had here). No ad server
 * answers, so every load ends in onAdFailedToLoad on the main thread and isLoaded stays false.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private final AdLoader loader = new AdLoader();

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void loadAd(AdRequest request) {
		loader.load();
	}

	public void setAdListener(AdListener listener) {
		loader.listener = listener;
	}

	public boolean isLoaded() {
		return false;
	}

	public void show() {
	}
}
