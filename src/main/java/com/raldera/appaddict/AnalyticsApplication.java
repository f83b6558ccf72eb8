package com.raldera.appaddict;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application: holds the one analytics Tracker that the screens send their hits to.
 */
public class AnalyticsApplication extends Application {
	private Tracker mTracker;

	/**
	 * Makes the Tracker on the first call and returns the same one afterwards.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(getString(R.string.ga_tracking_id));
		}
		return mTracker;
	}
}
