/*
 * Shows one app's sessions for one day. It reads the app name and date from the intent, pulls the
 * start, end and duration lists from DBHelper, and adds one TextView per entry to three column
 * layouts while keeping a running total of the durations in txtdur. It also loads banner and
 * interstitial ads according to the adtype string resource, "TEST" or "ON", and sends screen views
 * and ad events to the Analytics tracker that onResume fetches.
 */
package com.raldera.appaddict;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Detailslistapp extends Activity {
	
	private static final String TAG="Detailslistapp";
	DBHelper db;
	public static List<String> s1;
	public static List<String> s2;
	public static List<String> s3;
	LinearLayout L1;
	LinearLayout L2;
	LinearLayout L3;
	TextView t2;
	public static String s4="";
	/**
	 * The running total of durations. It is parsed back and added to on each pass of the duration
	 * loop, so it must always stay in H:mm:ss form.
	 */
	String date3="0:00:00";
	String sum ="0:00:00";
	Calendar c;
	String formattedDate;
	String aname;
	String date;
	Integer counter ;
	AdView mAdView;
	InterstitialAd iad;
	/**
	 * Counts calls to show_interstitial_ad so that only every third call shows an ad.
	 */
	int adcount;
	Tracker mTracker;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.details);
		
		db = new DBHelper(this);
		L1 = findViewById(R.id.l1); //start time
	    L2 = findViewById(R.id.l2);  //end time
	    L3 = findViewById(R.id.l3);  //duration
	    
	    t2 = findViewById(R.id.txtdur);
	    // ad_configuration assigns mAdView, which banner_tracker needs before it can attach its
	    // listener, so these two calls must stay in this order.
	    ad_configuration();
	    banner_tracker();
	    adInterstitialAd_config();
	    
	  //Receiving data from previous activity through bundle.
	    aname = getIntent().getStringExtra("appname");
	    date = getIntent().getStringExtra("Date");
	    
	    mAdView = findViewById(R.id.ad_view);
/* 
 *  Storing the all the start-time, end-time and the total duration list into s1,s2 and s3 receptively.
 */
	    Log.e("app name",aname);
	    // The three lists come from queries with the same filter, so entry i in each describes the
	    // same session.
	    s1 = db.getstarttime(date,aname);
		s2 = db.getendtime(date,aname);
		s3 = db.getduration(date,aname);
		
/*
 * Setting text for "List" such as start time, end time, total duration.
 */		
		
		int i;
		for (i = 0; i < s1.size(); i++)
		{
				TextView t1 = new TextView(this);
				L1.addView(t1);
				t1.setGravity(Gravity.CENTER_VERTICAL);
				t1.setTextColor(Color.parseColor("#FFFFFF"));
				
				// A start time of "0" is shown as "---" in place of a time.
				if(s1.get(i).equals("0"))
				{
					t1.setText("---");
				} 
					
				else
				{
					t1.setText(s1.get(i));
				}
				Log.e("start item is:",s1.get(i));
		}
		
		for (i = 0; i < s2.size(); i++)
		{
				TextView t1 = new TextView(this);
				L2.addView(t1);
				t1.setGravity(Gravity.CENTER_VERTICAL);
				t1.setTextColor(Color.parseColor("#FFFFFF"));
				
				if(s2.get(i).equals("0"))
				{
					t1.setText("---");
				} 
					 
				 else 
				{
					t1.setText(s2.get(i));
				}
				Log.e("END item is:",s2.get(i));
		}
		
		for (i = 0; i < s3.size(); i++)
		{
				TextView t1 = new TextView(this);
				L3.addView(t1);
				t1.setGravity(Gravity.CENTER_VERTICAL);
				t1.setTextColor(Color.parseColor("#FFFFFF"));
				
				// A zero duration displays as "---" but is still added to the total, where it
				// contributes nothing.
				if(s3.get(i).equals("0:00:00"))
				{
					t1.setText("---");
				} 
					 
					 else 
				{
					t1.setText(s3.get(i));
				}
						
						String ss1=s3.get(i);
						Log.e("duration item is:",ss1);
						String time1 = date3;
						Log.e("time1 is:",time1);
						String time2 = ss1;
						Log.e("time2 is:",time2);
						
						// Parsing in UTC makes each HH:mm:ss value equal to milliseconds after
						// midnight with no offset, so adding two of them gives the combined
						// length.
						SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
						timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
						  Date date1 = null,date2 = null;
						  try {

								date2 = timeFormat.parse(time2);
								date1 = timeFormat.parse(time1);
								
						    }catch (ParseException e4) {
									e4.printStackTrace();
							    }
						  
						  // For example, a total of "0:00:00" plus "00:05:30" gives 0+330000 ms,
						  // which is "00:05:30". Adding "00:10:00" next gives 930000 ms, which is
						  // "00:15:30".
						  long millis = date1.getTime()+date2.getTime();
						  date3 = timeFormat.format(new Date(millis));
						  // The label is rewritten on each pass, so after the loop it shows the
						  // sum of all durations.
						  t2.setText(date3);
						  Log.e("The sum is ",date3);
						
		 }
		
		
		
		
	}
	
	/**
	 * Returns the MD5 digest of the string's bytes as lowercase hex, or "" if hashing throws.
	 */
	public static final String md5(final String s) {
		
		try {
		
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes());
			byte messageDigest[] = digest.digest();
	
			// Create Hex String
			StringBuffer hexString = new StringBuffer();
			for (int i = 0; i < messageDigest.length; i++) {
			String h = Integer.toHexString(0xFF & messageDigest[i]);
			// Pads single hex digits so that each byte takes two characters, for example 0x0A
			// becomes "0a" and not "a".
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

	private void ad_configuration()
	{
AdRequest adRequest;
String android_id;
String deviceId;
mAdView = findViewById(R.id.ad_view);

// With adtype "TEST" the request marks the emulator and this device as test devices. With "ON" it
// is a normal request. Any other value loads no banner.
if(getString(R.string.adtype).equals("TEST"))
{
	android_id = Settings.Secure.getString(getContentResolver(),
			Settings.Secure.ANDROID_ID);
	// The uppercase MD5 hex of ANDROID_ID is the device id form that addTestDevice expects.
	deviceId = md5(android_id).toUpperCase();
	adRequest = new AdRequest.Builder()
	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	.addTestDevice(deviceId)
	.build();
	mAdView.loadAd(adRequest);
}

else if (getString(R.string.adtype).equals("ON"))
{
    adRequest = new AdRequest.Builder().build();
    mAdView.loadAd(adRequest);

 } 
}

	@Override
	public void onResume()
	{
	// mAdView is null only if onCreate did not get as far as ad_configuration.
	if (mAdView != null)
	{
		mAdView.resume();
	}
		/*
			*Tracker
	*/
	
	//Get tracker.
	
	AnalyticsApplication application = (AnalyticsApplication)getApplication();

	// The tracker is fetched on every resume and is also used by the banner listeners, so those
	// listeners depend on it being set before an ad event arrives.
	mTracker = application.getDefaultTracker();

	//send screen views
	sendActivityName();
	/*
	*End of tracker
	*/
	super.onResume();
	
	}
	
	/**
	 * Starts loading the first interstitial at once. The listener loads another after each one is
	 * closed, so a fresh ad can be ready for the next show.
	 */
	private void adInterstitialAd_config() 
	{
	// Create an ad.
	iad = new InterstitialAd(this);
	iad.setAdUnitId(getString(R.string.interstitial_ad_unit_id));

	// Create ad request.
	requestNewInterstitial();

	iad.setAdListener(new AdListener() 
	{
			@Override
			public void onAdClosed() 
			{
				requestNewInterstitial();
			}
	});
	}

	private void banner_tracker()
	{
	// Each ad event is reported as an "Action" event before the default handling runs.
	mAdView.setAdListener(new AdListener()
	{
			@Override
			public void onAdFailedToLoad(int errorCode)
			{
				//do something when the ad fails to load
				mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
					.setAction("Banner Ad Fail to Load").build()); 

				super.onAdFailedToLoad(errorCode);     
			}

			@Override
			public void onAdLoaded()
			{
				//do something when the ad is loaded
				mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
								.setAction("Banner Ad Loaded").build());     

				super.onAdLoaded();
			}
	

			@Override
			public void onAdOpened()
			{
				//do something when the ad is opened
				mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
								.setAction("Banner Ad Opened").build());     

				super.onAdOpened();
			}
	});
	}
	public void show_interstitial_ad()
	{
		adcount++;
		// Only every third call goes on. For example, counts 3, 6 and 9 qualify. The ad is then
		// checked 5000 ms later and either shown or logged as not loaded.
		if(adcount%3==0)
			{
				    new Handler().postDelayed(new Runnable()
				{
				    public void run()
				    {

				    	if (iad.isLoaded())
						{
							iad.show();
							mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
								.setAction("Interstitial Ad Loaded").build());  
						} 

							else 
						{
							mTracker.send(new HitBuilders.EventBuilder().setCategory("Action")
								.setAction("Interstitial Ad Fail to Load").build());  
						}
					}
				}, 5000);
			}
	}

	private void requestNewInterstitial() 
	{
	AdRequest adRequest;
	String android_id = Settings.Secure.getString(getContentResolver(),
			Settings.Secure.ANDROID_ID);
	// The device id is computed on every call but is used only in the TEST branch.
	String deviceId = md5(android_id).toUpperCase();

	if(getString(R.string.adtype).equals("TEST"))
	{
		adRequest = new AdRequest.Builder()
	            .addTestDevice(deviceId)
	            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	            .build();
		iad.loadAd(adRequest);

	}
	

	else if (getString(R.string.adtype).equals("ON"))
	{
	   adRequest = new AdRequest.Builder().build();
	    iad.loadAd(adRequest);

	 } 
	}

	private void sendActivityName()
	{
	String screenName = "Detailslistapp";
	Log.i(TAG, "screen name: "+screenName);
	// The screen name is set before the hit is built, so the screen view carries it.
	mTracker.setScreenName("Activity "+ screenName);
	mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

}
