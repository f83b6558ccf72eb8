/*
 * Hosts the history screen: a ViewPager paged by three action-bar tabs, plus a banner ad, an
 * interstitial ad and analytics. onCreate starts Backsrvice and sets up the ads, then builds the
 * tabs. A page change selects the matching tab, and a tab selection moves the pager, so the two
 * stay in step. Ad requests use the adtype string: "TEST" marks the emulator and this device,
 * hashed by md5, as test devices, "ON" sends a normal request, and any other value loads no ad.
 * Analytics events go through mTracker, which onResume assigns.
 */
package com.raldera.appaddict;

import android.app.ActionBar;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class Hhistry extends FragmentActivity {
	private static final String TAG = "Hhistry";
	ActionBar actionBar;
	Integer counter;
	ViewPager viewPager;
	TabPagerAdapter TabAdapter;

	AdView mAdView;
	Tracker mTracker;
	InterstitialAd iad;
	/**
	 * Counts calls to show_interstitial_ad; it starts at zero and only grows.
	 */
	int adcount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.history);
		// Starts Backsrvice, which holds the app lists the history fragments read.
		startService(new Intent(this, Backsrvice.class));
		ad_configuration();
		// Must run after ad_configuration, which assigns mAdView.
		banner_tracker();
		adInterstitialAd_config();
		mAdView = findViewById(R.id.ad_view);

		TabAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		// Keeps the selected tab in step when the user swipes between pages.
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {

				actionBar = getActionBar();
				actionBar.setSelectedNavigationItem(position);
			}

		});
		viewPager.setAdapter(TabAdapter);

		actionBar = getActionBar();
		actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		// Only selection matters: a tapped tab moves the pager to the same index, and the other
		// callbacks do nothing.
		ActionBar.TabListener tabListener = new ActionBar.TabListener() {
			@Override
			public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}

			@Override
			public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
				viewPager.setCurrentItem(tab.getPosition());
			}

			@Override
			public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
			}
		};

		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		Calendar cal1 = Calendar.getInstance();
		cal1.add(Calendar.DAY_OF_MONTH, -1);

		// The tabs are added in order: "Yesterday", then the dd-MMM-yyyy dates for two and three
		// days back, so the tab positions 0 to 2 line up with the pager pages.
		actionBar.addTab(actionBar.newTab()
				.setText("Yesterday")
				.setTabListener(tabListener));

		Calendar cal2 = Calendar.getInstance();
		cal2.add(Calendar.DAY_OF_MONTH, -2);
		actionBar.addTab(actionBar.newTab()
				.setText(df.format(cal2.getTime()))
				.setTabListener(tabListener));

		Calendar cal3 = Calendar.getInstance();
		cal3.add(Calendar.DAY_OF_MONTH, -3);
		actionBar.addTab(actionBar.newTab()
		.setText(df.format(cal3.getTime()))
		.setTabListener(tabListener));
	}

	/**
	 * Returns the lowercase hex MD5 of the string's bytes in the platform charset: 16 digest bytes
	 * give 32 hex characters. It returns "" if hashing throws.
	 */
	public static final String md5(final String s) {
		
	
		  	    try {
		  	        // Create MD5 Hash
		  	        MessageDigest digest = java.security.MessageDigest
		  	                .getInstance("MD5");
		  	        digest.update(s.getBytes());
		  	        byte messageDigest[] = digest.digest();
		  	 
		  	        // Create Hex String
		  	        StringBuffer hexString = new StringBuffer();
		  	        for (int i = 0; i < messageDigest.length; i++) {
		  	        	// Masking with 0xFF stops sign extension: byte -1 becomes 255, giving "ff"
		  	        	// rather than "ffffffff".
		  	        	String h = Integer.toHexString(0xFF & messageDigest[i]);
		  	            // Pads single-digit values, so byte 0x0A becomes "0a" and every byte takes
		  	            // exactly two characters.
		  	            while (h.length() < 2)
		  	                h = "0" + h;
		  	            hexString.append(h);
		  	        }
		  	        return hexString.toString();
		  	 
		  	    } catch (Exception e) {
		  	        e.printStackTrace();
		  	    }
		  	    return "";
		  	}

	private void ad_configuration() {

		mAdView = findViewById(R.id.ad_view);
		
		
		
		// "TEST" registers the emulator and this device as test devices; "ON" sends a plain
		// request; any other value leaves the banner unloaded.
		if (getString(R.string.adtype).equals("TEST")) {
			
			String device_id = Settings.Secure.getString(getContentResolver(),
	    			  Settings.Secure.ANDROID_ID); 
	    	// Ads SDKs identify a test device by the uppercase MD5 hex of its ANDROID_ID.
	    	String md5_device_id = md5(device_id).toUpperCase();
			
			
			AdRequest adRequest = new AdRequest.Builder()
			  		.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
			  		.addTestDevice(md5_device_id)
			  	
			  		.build();
			mAdView.loadAd(adRequest);
		} else if (getString(R.string.adtype).equals("ON")) {
			AdRequest adRequest = new AdRequest.Builder().build();
			mAdView.loadAd(adRequest);
		}

	}
	
	
	 
	 @Override
		public void onResume() {
			// Guards against mAdView being null before resume is called on it.
			if (mAdView != null) {
				mAdView.resume();
			}
			AnalyticsApplication application = (AnalyticsApplication) getApplication();
	        // mTracker is only assigned here, so the ad listeners and show_interstitial_ad depend
	        // on onResume having run before they send events.
	        mTracker = application.getDefaultTracker();
	        sendActivityName();
			super.onResume();
		}
	 private void adInterstitialAd_config() {
			// Loads the first interstitial at once. The close listener then loads the next one, so
			// an ad is usually ready for the next show.
			iad = new InterstitialAd(this);
			iad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
			requestNewInterstitial();
			iad.setAdListener(new AdListener() {
				@Override
				public void onAdClosed() {
					requestNewInterstitial();
				}
			});
	 }
	 
	 private void banner_tracker() {
		    mAdView.setAdListener(new AdListener()
		    {
		      @Override
		      public void onAdFailedToLoad(int errorCode)
		      {
		        // Each banner event sends an "Action" category event to analytics.
		        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Banner Ad Fail to Load").build());
		        super.onAdFailedToLoad(errorCode);
		      }
		      

		      @Override
		      public void onAdLoaded()
		      {
		        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Banner Ad Loaded").build());
		        super.onAdLoaded();
		      }

		      @Override
		      public void onAdOpened()
		      {
		        mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Banner Ad Opened").build());
		        super.onAdOpened();
		      }
		    });
		  }
	 
	 public void show_interstitial_ad() {
			adcount++;
			// Only every third call shows an ad: calls 3, 6, 9 pass, and calls 1 and 2 do nothing.
			if (adcount % 3 == 0) {
				// The Handler is bound to the calling thread's Looper, so run() executes on that
				// thread 5000 ms later.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Show the ad if it's ready
						if (iad.isLoaded()) {
							iad.show();
				    		mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Interstitial Ad Loaded").build());
						}
						else {
							mTracker.send(new HitBuilders.EventBuilder().setCategory("Action").setAction("Interstitial Ad Fail to Load").build());
						}
						
					}
				}, 5000);
			}

		}
	   
	   
	   /**
	    * Uses the same adtype rules as the banner, applied to the interstitial. The device hash is
	    * computed before the check, even when it is not used.
	    */
	   private void requestNewInterstitial() {
		   String device_id = Settings.Secure.getString(getContentResolver(),
	    			  Settings.Secure.ANDROID_ID);  
	    	String md5_device_id = md5(device_id).toUpperCase();
	    	if (getString(R.string.adtype).equals("TEST")) {
				AdRequest adRequest = new AdRequest.Builder()
						.addTestDevice(md5_device_id)
						.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
						.build();
				iad.loadAd(adRequest);
			} else if (getString(R.string.adtype).equals("ON")) {
				AdRequest adRequest = new AdRequest.Builder().build();
				iad.loadAd(adRequest);
			}
		}
	   
	   
	  
	   
	   private void sendActivityName() {
			String name = "Hhistry";
			Log.i(TAG, "screen name: " + name);
			// Google Analytics
			mTracker.setScreenName("Activity " + name);
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	   }

}
