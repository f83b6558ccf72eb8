/*
 * Checks DBHelper against the rows each test writes: recordsession working out durations from
 * start and end times, the per-day counter, day queries that leave out CLOSE rows, deleterecord
 * dropping older days, and getData returning a result cursor and a message cursor. Each test
 * builds its own helper on Robolectric's application.
 */
package com.raldera.appaddict;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The session log, the daily counter, the day queries and the raw query. */
@RunWith(RobolectricTestRunner.class)
public class DBHelperTest {
	private final DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
	private static final String DAY = "17-Dec-2026";

	@Test
	public void recordsessionStoresSessionsWithTheirDurations() {
		// The duration passed in is ignored. 12:10:00 minus 11:50:00 gives 00:20:00, and 11:20:05
		// minus 10:15:30 gives 01:04:35, for a total of 01:24:35.
		db.recordsession("Maps", "com.example.maps", "11:50:00", "12:10:00", "0:00:00", DAY, "OPEN");
		db.recordsession("Maps", "com.example.maps", "10:15:30", "11:20:05", "0:00:00", DAY, "OPEN");
		assertEquals(List.of("12:10:00", "11:20:05"), db.getendtime(DAY, "Maps"));
		assertEquals(List.of("00:20:00", "01:04:35"), db.getduration(DAY, "Maps"));
		Cursor total = db.gettotaldur(DAY, "Maps");
		total.moveToFirst();
		assertEquals("01:24:35", total.getString(0));
		total.close();

		// The newest row's status is returned, so the CLOSE row below turns it to CLOSE; an app
		// with no rows gives an empty string rather than null.
		assertEquals("OPEN", db.getstatus(DAY, "Maps"));
		db.Addapp("Maps", "com.example.maps", "13:00:00", "0", "0:00:00", DAY, "CLOSE");
		assertEquals("CLOSE", db.getstatus(DAY, "Maps"));
		assertEquals("", db.getstatus(DAY, "Mail"));
	}

	@Test
	public void dailyCounterAddsReadsAndUpdates() {
		// One counter row per date; UpdateRecord replaces the count (5 becomes 4, not 9), and a
		// date with no row reads 0.
		db.AddCOUN(3, "10:00:00", "0", "0", "16-Dec-2026");
		db.AddCOUN(5, "10:00:00", "0", "0", DAY);
		assertTrue(db.Exists(DAY));
		assertFalse(db.Exists("18-Dec-2026"));
		db.UpdateRecord(4, "11:00:00", DAY);
		assertEquals(4, db.getcount(DAY));
		assertEquals(3, db.getcount("16-Dec-2026"));
		assertEquals(0, db.getcount("18-Dec-2026"));
	}

	@Test
	public void dayQueriesKeepOpenSessionsAndUpkeepDropsOlderDays() {
		// Maps has two OPEN rows on one day yet is listed once. Mail's CLOSE row is left out of
		// the lists but still counts for Existsapp and getdata.
		db.Addapp("Maps", "com.example.maps", "10:00:00", "10:30:00", "00:30:00", "2026-12-15", "OPEN");
		db.Addapp("Maps", "com.example.maps", "11:00:00", "11:30:00", "00:30:00", "2026-12-16", "OPEN");
		db.Addapp("Maps", "com.example.maps", "12:00:00", "12:30:00", "00:30:00", "2026-12-16", "OPEN");
		db.Addapp("Mail", "com.example.mail", "09:00:00", "0", "0:00:00", "2026-12-16", "CLOSE");
		assertEquals(List.of("Maps"), db.getapp("2026-12-16"));
		assertEquals(List.of("com.example.maps"), db.getpackage("2026-12-16"));
		assertTrue(db.Existsapp("2026-12-16", "Mail"));
		assertFalse(db.Existsapp("2026-12-15", "Mail"));
		assertEquals("Mail", db.getdata("2026-12-16"));
		assertNull(db.getdata("2026-12-17"));

		// Keeps the given day and drops the day before it.
		db.deleterecord("2026-12-16");
		assertFalse(db.Existsdate("2026-12-15"));
		assertTrue(db.Existsdate("2026-12-16"));
	}

	@Test
	public void getDataRunsSqlAsGiven() {
		db.Addapp("Maps", "com.example.maps", "10:00:00", "10:30:00", "00:30:00", DAY, "OPEN");
		// The result cursor at index 0 is read without moveToFirst, so it comes back already on
		// its first row.
		List<Cursor> rows = db.getData("select name, dur from Addapp");
		assertEquals(List.of("Maps", "00:30:00", "Success"),
				List.of(rows.get(0).getString(0), rows.get(0).getString(1), message(rows)));

		// A query with no rows gives null in place of a cursor, yet still reports "Success".
		List<Cursor> none = db.getData("select name from Addapp where name = 'Mail'");
		assertNull(none.get(0));
		assertEquals("Success", message(none));

		// Bad SQL also gives null, and the message holds the database's error text.
		List<Cursor> bad = db.getData("select name from Nosuchtable");
		assertNull(bad.get(0));
		assertTrue(message(bad).contains("no such table"));
	}

	/**
	 * The message cursor must be moved to its first row before it can be read.
	 */
	private static String message(List<Cursor> result) {
		result.get(1).moveToFirst();
		return result.get(1).getString(0);
	}
}
