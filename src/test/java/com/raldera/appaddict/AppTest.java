/*
 * Runs the app under Robolectric with two installed packages and a seeded session log, starting it
 * through Launch.start so the started service has filled the day lists before anything is checked.
 * The tests cover the tab and pager staying in step, the per-day lists with their totals, the
 * detail screen for one app, and the analytics hits. Each hit is read back from the log, where the
 * Tracker writes it under the tag "Tracker". Dates come from today's calendar, so they match what
 * Backsrvice computes on the same run.
 */
package com.raldera.appaddict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The history tabs, the app detail screen, and ads and analytics, as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * Built in the same dd-MMM-yyyy form that Backsrvice formats, so these rows land on the second
	 * page.
	 */
	private final String twoDaysBack = daysBack(2);

	/** Two days back: Maps twice and an empty session, Mail once; the other days have nothing. */
	@Before
	public void logSessions() {
		// Runs before each test, so every test sees the same four rows before adding its own.
		Application app = RuntimeEnvironment.getApplication();
		// Backsrvice drops any package the PackageManager can't resolve, so both must be installed
		// for their rows to show.
		install(app, "com.example.maps", "Maps");
		install(app, "com.example.mail", "Mail");
		DBHelper db = new DBHelper(app);
		// Maps 00:30:00 plus 00:15:00 gives 00:45:00, Mail gives 01:00:00, and the grand total is
		// 01:45:00.
		db.Addapp("Maps", "com.example.maps", "10:00:00", "10:30:00", "00:30:00", twoDaysBack, "OPEN");
		db.Addapp("Mail", "com.example.mail", "09:00:00", "10:00:00", "01:00:00", twoDaysBack, "OPEN");
		db.Addapp("Maps", "com.example.maps", "11:00:00", "11:15:00", "00:15:00", twoDaysBack, "OPEN");
		// A session with "0" times: the detail screen still lists it, as "---" in each column, and
		// it adds nothing to the Maps total.
		db.Addapp("Maps", "com.example.maps", "0", "0", "0:00:00", twoDaysBack, "OPEN");
	}

	@Test
	public void tabsAndPagerMoveTogether() {
		// start() settles the started service, so the lists are already filled here.
		Activity history = Launch.start();
		ActionBar bar = history.getActionBar();
		ViewPager pager = history.findViewById(R.id.pager);
		assertEquals("Yesterday", bar.getTabAt(0).getText());
		assertEquals(twoDaysBack, bar.getTabAt(1).getText());
		assertEquals(daysBack(3), bar.getTabAt(2).getText());

		// Checks both directions: choosing a tab moves the pager, and moving the pager selects the
		// tab.
		bar.getTabAt(2).select();
		assertEquals(2, pager.getCurrentItem());
		pager.setCurrentItem(1);
		assertEquals(1, bar.getSelectedNavigationIndex());
	}

	@Test
	public void dayListShowsAppsWithTotalsOrNoData() {
		// Adds a 00:20:00 Mail session three days back for this test only, giving the third page a
		// total of its own.
		new DBHelper(RuntimeEnvironment.getApplication())
				.Addapp("Mail", "com.example.mail", "08:00:00", "08:20:00", "00:20:00", daysBack(3), "OPEN");
		Activity history = Launch.start();
		// With no rows for yesterday, that page shows the no-data text and hides its grand total.
		View yesterday = ((ViewPager) history.findViewById(R.id.pager)).getChildAt(0);
		assertEquals("No Data Available", text(yesterday, R.id.textView));
		assertEquals(View.GONE, yesterday.findViewById(R.id.txtgrandtotal).getVisibility());

		ListView list = history.findViewById(R.id.listapp2);
		Map<String, String> totals = new HashMap<String, String>();
		// Rows are built with no view to reuse and keyed by name, so the check doesn't depend on
		// row order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			totals.put(text(row, R.id.app_name), text(row, R.id.app_total));
		}
		Map<String, String> expected = new HashMap<String, String>();
		expected.put("Maps", "00:45:00");
		expected.put("Mail", "01:00:00");
		assertEquals(expected, totals);
		assertEquals("01:45:00", text((View) list.getParent(), R.id.txtgrandtotal));

		// The third page is only filled once the tab is chosen and the queued work has run.
		history.getActionBar().getTabAt(2).select();
		Launch.settle();
		assertEquals("00:20:00", text((View) history.findViewById(R.id.listapp3).getParent(), R.id.txtgrandtotal));
	}

	@Test
	public void tapOnAppShowsItsSessions() {
		Activity history = Launch.start();
		ListView list = history.findViewById(R.id.listapp2);
		// Maps is found by its label because the list's order isn't fixed, so its position is 0 or
		// 1.
		int maps = "Maps".equals(String.valueOf(((ApplicationInfo) list.getItemAtPosition(0))
				.loadLabel(history.getPackageManager()))) ? 0 : 1;
		list.performItemClick(null, maps, maps);
		Intent opened = shadowOf(history).getNextStartedActivity();
		assertEquals("Maps", opened.getStringExtra("appname"));
		assertEquals(twoDaysBack, opened.getStringExtra("Date"));

		// The started intent is only recorded, so the detail screen is built from it by hand.
		Activity details = Robolectric.buildActivity(Detailslistapp.class, opened).setup().get();
		assertEquals(List.of("10:00:00", "11:00:00", "---"), texts(details, R.id.l1));
		assertEquals(List.of("10:30:00", "11:15:00", "---"), texts(details, R.id.l2));
		assertEquals(List.of("00:30:00", "00:15:00", "---"), texts(details, R.id.l3));
		assertEquals("00:45:00", text(details.getWindow().getDecorView(), R.id.txtdur));
	}

	@Test
	public void adsAndScreenViewsReachTheTracker() {
		Hhistry history = (Hhistry) Launch.start();
		assertTrue(hits().contains("screen=Activity Hhistry {type=screenview}"));
		// A failed ad load is reported one second after the request, so one idle second brings the
		// banner's failure event.
		idleFor(1);
		assertTrue(hits().contains("screen=Activity Hhistry {type=event, category=Action, action=Banner Ad Fail to Load}"));

		String interstitialFailed = "screen=Activity Hhistry {type=event, category=Action, action=Interstitial Ad Fail to Load}";
		history.show_interstitial_ad();
		history.show_interstitial_ad();
		idleFor(5);
		// Two calls and five idle seconds log no interstitial failure; after a third call it
		// appears at five seconds, not at four.
		assertEquals(0, Collections.frequency(hits(), interstitialFailed));
		history.show_interstitial_ad();
		idleFor(4);
		assertEquals(0, Collections.frequency(hits(), interstitialFailed));
		idleFor(1);
		assertEquals(1, Collections.frequency(hits(), interstitialFailed));

		Intent intent = new Intent().putExtra("appname", "Maps").putExtra("Date", twoDaysBack);
		Robolectric.buildActivity(Detailslistapp.class, intent).setup();
		assertTrue(hits().contains("screen=Activity Detailslistapp {type=screenview}"));
	}

	/**
	 * The label set as nonLocalizedLabel is what loadLabel returns, which is the name the log
	 * uses.
	 */
	private static void install(Application app, String packageName, String label) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	/**
	 * Calendar.add carries over month and year ends, and the format matches the one Backsrvice
	 * uses.
	 */
	private static String daysBack(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, -days);
		return new SimpleDateFormat("dd-MMM-yyyy").format(cal.getTime());
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/**
	 * Reads each child of a column as a TextView, in order.
	 */
	private static List<String> texts(Activity activity, int id) {
		LinearLayout column = activity.findViewById(id);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < column.getChildCount(); i++) {
			texts.add(((TextView) column.getChildAt(i)).getText().toString());
		}
		return texts;
	}

	/** The tracker's hits, less the tracking id in front. */
	private static List<String> hits() {
		// The tracking id is the text before the first space; with no space indexOf gives -1 and
		// the whole message is kept.
		List<String> hits = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
			hits.add(item.msg.substring(item.msg.indexOf(' ') + 1));
		}
		return hits;
	}

	/**
	 * Moves the paused main looper's clock forward, running each posted task that falls due within
	 * that time.
	 */
	private static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}
}
