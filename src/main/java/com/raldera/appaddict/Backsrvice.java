package com.raldera.appaddict;

import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Fills applist1, applist2 and applist3 with the apps that have OPEN sessions one, two and three
 * days back, for Fragment1 to Fragment3. The lists stay empty until the service has run.
 */
public class Backsrvice extends Service {
	public static List<ApplicationInfo> applist1 = new ArrayList<ApplicationInfo>();
	public static List<ApplicationInfo> applist2 = new ArrayList<ApplicationInfo>();
	public static List<ApplicationInfo> applist3 = new ArrayList<ApplicationInfo>();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		DBHelper db = new DBHelper(this);
		applist1 = loadApps(db, -1);
		applist2 = loadApps(db, -2);
		applist3 = loadApps(db, -3);
		return START_NOT_STICKY;
	}

	/**
	 * The ApplicationInfo of each package logged on the day that many days from today, in the
	 * dd-MMM-yyyy form the fragments use. Packages no longer installed are left out.
	 */
	private List<ApplicationInfo> loadApps(DBHelper db, int days) {
		SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, days);
		List<ApplicationInfo> apps = new ArrayList<ApplicationInfo>();
		PackageManager pm = getPackageManager();
		for (String pname : db.getpackage(df.format(cal.getTime()))) {
			try {
				apps.add(pm.getApplicationInfo(pname, 0));
			} catch (PackageManager.NameNotFoundException e) {
				// Uninstalled since it was logged.
			}
		}
		return apps;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
