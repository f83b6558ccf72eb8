/*
 * Stores phone-usage data in a local SQLite database with two tables: one counter row per date in
 * AddCOUN, and one row per app session in Addapp. recordsession inserts a session, finds the
 * newest OPEN row for that app and date, works out its HH:mm:ss duration and writes the duration
 * and end time back by id. The read methods filter by Adate, and most also by status 'OPEN', so
 * they see only the rows that recordsession and Addapp wrote. Dates and times are stored as TEXT,
 * so every date filter is a string comparison.
 */
package com.raldera.appaddict;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DBHelper extends SQLiteOpenHelper{
	
	/**
	 * Passed to SQLiteOpenHelper, which calls onUpgrade only when this number rises above the
	 * version stored in the database file.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "Phoneusage";
	
	//Table Names
	private static final String TABLE_CON = "AddCOUN";
	private static final String TABLE_APP = "Addapp";
	
	//Column names during the logging
	
	private static final String KEY_ID = "id";
	
	private static final String KEY_COUNT = "count";
	private static final String KEY_TIME = "time";
	private static final String KEY_ETIME = "etime";
	private static final String KEY_DIFF = "diff";
	/**
	 * SQLite column names are case-insensitive, so the literal "date" used in UpdateRecord and
	 * Exists matches this column.
	 */
	private static final String KEY_DATE = "Date";
	
	//Column names for App Details
	private static final String KEY_AID = "aid";
	private static final String KEY_NAME = "name";
	private static final String KEY_PNAME = "pname";
	private static final String KEY_ASTIME = "astime";
	private static final String KEY_AETIME = "aetime";
	private static final String KEY_DURATION = "dur";
	private static final String KEY_ADATE = "Adate";
	private static final String KEY_STATUS = "status";
	
	//Creating Tables
	String CREATE_TABLE_COUNT = "CREATE TABLE " + TABLE_CON + "(" + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+ KEY_COUNT + " INTEGER,"
		+ KEY_TIME	+ " TEXT,"+ KEY_ETIME+ " TEXT,"+ KEY_DIFF + " TEXT,"+ KEY_DATE + " TEXT)";
	
	/**
	 * Column order here fixes the indexes seen by "select *": aid is 0, name 1, pname 2, astime 3.
	 * recordsession reads the start time by index 3.
	 */
	String CREATE_TABLE_APPNAME = "CREATE TABLE " + TABLE_APP + "(" + KEY_AID + " INTEGER PRIMARY KEY AUTOINCREMENT,"+ KEY_NAME + " TEXT,"
			+ KEY_PNAME	+ " TEXT,"+ KEY_ASTIME+ " TEXT,"+ KEY_AETIME + " TEXT,"+ KEY_DURATION + " TEXT,"+ KEY_ADATE + " TEXT,"+ KEY_STATUS + " TEXT)";
	
	
	
	public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		
			 // Runs only the first time the database file is created, so both tables are built
			 // together.
			 db.execSQL(CREATE_TABLE_COUNT);
			 db.execSQL(CREATE_TABLE_APPNAME);
	}


	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	//Methods
	
	public void AddCOUN(int Count,String Time,String Etime,String Diff,String Date){

		// Appends one counter row. Nothing here stops a second row for the same date, which is why
		// callers check Exists first and then use UpdateRecord.
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();	
	
		values.put(KEY_COUNT, Count);
		values.put(KEY_TIME, Time);
		values.put(KEY_ETIME, Etime);
		values.put(KEY_DIFF, Diff);
		values.put(KEY_DATE, Date);
																		 
	db.insert(TABLE_CON, null, values);
	db.close();	
	}

	
	/**
	 * Inserts a session row with the same columns as recordsession, but computes no duration and
	 * sets no end time afterwards.
	 */
	public void Addapp(String name,String pname,String astime,String aetime,String duration,String adate,String Status){
		
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();		
	
		values.put(KEY_NAME, name);
		values.put(KEY_PNAME, pname);
		values.put(KEY_ASTIME,  astime);
		values.put(KEY_AETIME, aetime);
		values.put(KEY_DURATION, duration);
		values.put(KEY_ADATE, adate);
		values.put(KEY_STATUS,Status);
		
		db.insert(TABLE_APP, null, values);
		
	} 
	
	/**
	 * The subquery picks the highest aid for this name and date, which is the most recently
	 * inserted session. Its status is returned, or "" if no row matches.
	 */
	public String getstatus(String date,String app){
		String note ="";
		  SQLiteDatabase db = this.getReadableDatabase();
		  		  
		String qry = "select "+KEY_STATUS+" "+" "+" FROM "+TABLE_APP+" where "+KEY_AID+"=(select max("+KEY_AID+") from"+" "+TABLE_APP+" where "+KEY_NAME+"=? and "+KEY_ADATE+"=?)";
		  Cursor cursor = db.rawQuery(qry, new String[]{app, date});

		  while(cursor.moveToNext())
		    note = cursor.getString(0); 
		  cursor.close();
		  return note;
		}
	
	/**
	 * If several rows share the date, the loop leaves the last row's count in note. With no match
	 * it returns 0. The stored value is read as a string and parsed.
	 */
	public int getcount(String date){
		int note = 0;
		  SQLiteDatabase db = this.getReadableDatabase();
		  String qry = "select "+KEY_COUNT+" FROM "+TABLE_CON+" where "+KEY_DATE+"=?";

		  
		  Cursor cursor = db.rawQuery(qry, new String[]{date});

		  while(cursor.moveToNext())
		    note = Integer.parseInt(cursor.getString(0)); 
		  cursor.close();
		  return note;
		} 
	
	/**
	 * Changes count and time on every AddCOUN row whose date matches. The end time and diff
	 * columns are left as they are.
	 */
	public void UpdateRecord(int count,String time,String date)
	{
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("update "+TABLE_CON+" "+"set count='"+count+"'"+","+"time=?"+ " where date=?", new Object[]{time, date});
	}
	
	/**
	 * Inserts the session, then reads back the newest OPEN row for this date and app so its id and
	 * start time can be used. The stored duration is then replaced by end minus start, and the end
	 * time is written last.
	 */
	public void recordsession(String appname,String packagename, String stime,String etime,String duration,String date,String status)
	{   
		String  starttime ="";
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();		
	
		values.put(KEY_NAME, appname);
		values.put(KEY_PNAME, packagename);
		values.put(KEY_ASTIME,  stime);
		values.put(KEY_AETIME,etime);
		values.put(KEY_DURATION, duration);
		values.put(KEY_ADATE, date);
		values.put(KEY_STATUS, status);
		
		db.insert(TABLE_APP, null, values);
		
		int aid = 0;
		  db = this.getReadableDatabase();
		  // The filter requires status 'OPEN', so the row just inserted is found only when status
		  // was passed as 'OPEN'. Otherwise an older OPEN row, or none, is updated.
		  String qry = "select * from "+TABLE_APP+" where "+KEY_AID+"=(select max("+KEY_AID+") FROM "+TABLE_APP+" where "+KEY_ADATE+"=? and "+KEY_NAME+"=? and  "+KEY_STATUS+"='OPEN' "+")"; 
		 
		  Cursor cursor = db.rawQuery(qry, new String[]{date, appname});

		  while(cursor.moveToNext())
		  {
		    // If no OPEN row exists aid stays 0, which AUTOINCREMENT never assigns, so both later
		    // updates change nothing.
		    aid = Integer.parseInt(cursor.getString(0)); 
		    starttime = cursor.getString(3);
		    Log.e ("starttime is123:",starttime);
		    Log.e("start data",cursor.getString(0));
		    }
		  cursor.close();
		
		
		
		
	    SimpleDateFormat df;
		
		df=new SimpleDateFormat("HH:mm:ss");
		    		    
		try 
		{
			Date Date1 = df.parse(etime);
			Date Date2 = df.parse(starttime);
			// Taking abs makes argument order irrelevant. Start 10:15:30 and end 11:20:05 give
			// 3875000 ms, which yields "01:04:35", two digits each as strftime in gettotaldur reads.
			long mills = Math.abs(Date1.getTime() - Date2.getTime());
			// Integer division truncates, so 3875999 ms still shows as 35 seconds. Minutes and
			// seconds wrap at 60 through the modulo.
			int Hours = (int) (mills/(1000 * 60 * 60));
			int Mins = (int) (mills/(1000*60)) % 60;
			long Secs = (int) (mills / 1000) % 60;
			String diff = String.format("%02d:%02d:%02d", Hours, Mins, Secs);
			Log.e("diff is:",diff+"");
			db = this.getWritableDatabase();
			// The quoted id is converted to an integer by the column's affinity before comparing,
			// so it still matches the row.
			db.execSQL("update "+TABLE_APP+" set "+KEY_DURATION+"='"+diff+"'"+"where "+KEY_AID+"='"+aid+"'");
			
		    }catch (ParseException e){
			e.printStackTrace();
			}
		
		
		// This sits outside the try block, so the end time is stored even when parsing the times
		// failed and the duration was not updated.
		db = this.getWritableDatabase();
		db.execSQL("update "+TABLE_APP+" set "+KEY_AETIME+"=?"+" where "+KEY_AID+"='"+aid+"'", new Object[]{etime});
	}
	
		/**
		 * Returns each distinct app name with an OPEN session on the date, in no set order. An
		 * empty list means no sessions.
		 */
		public List<String> getapp(String date){

			List<String> name = new ArrayList<String>();

			String selectQuery = "select distinct("+ KEY_NAME +")"+" FROM "+TABLE_APP +" where "+KEY_ADATE+"=? and "+KEY_STATUS+"='OPEN'";

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{date});

			while (cursor.moveToNext())

				name.add(cursor.getString(0));
				cursor.close();

				return name;	
		} 
		
		/**
		 * Same filter as getapp but over package names. The two lists come from separate queries.
		 */
		public List<String> getpackage(String date){

			List<String> name = new ArrayList<String>();

			String selectQuery = "select distinct("+ KEY_PNAME +")"+" FROM "+TABLE_APP +" where "+KEY_ADATE+"=? and "+KEY_STATUS+"='OPEN'";

			SQLiteDatabase db = this.getWritableDatabase();
			Cursor cursor = db.rawQuery(selectQuery, new String[]{date});

			while (cursor.moveToNext())

				name.add(cursor.getString(0));
				cursor.close();

				return name;	
		}
	
	
	/**
	 * Returns the name from the last row visited for the date, or null when the date has no rows.
	 */
	public String getdata(String date){

		String note = null;
		  SQLiteDatabase db = this.getReadableDatabase();
		  String qry = "select "+KEY_NAME +" FROM "+TABLE_APP +" where "+KEY_ADATE+"=?";

		  
		  Cursor cursor = db.rawQuery(qry, new String[]{date});

		  while(cursor.moveToNext())
		    note = cursor.getString(0); 
		  cursor.close();
		  return note;
		}
	
	/**
	 * Adate is TEXT, so "<" compares strings. Rows are removed only when the stored date sorts
	 * before the given one.
	 */
	public String deleterecord(String date){

		String note = null;
		  SQLiteDatabase db = this.getReadableDatabase();
		  String qry = "delete from "+TABLE_APP +" where "+KEY_ADATE+"< ?";

		  
		  // The statement runs when the cursor is first stepped. A DELETE produces no rows, so
		  // note stays null.
		  Cursor cursor = db.rawQuery(qry, new String[]{date});

		  while(cursor.moveToNext())
		    note = cursor.getString(0); 
		  cursor.close();
		  return note;
		}
	
	/****************display Start and End Time etc*******************************************/

	public List<String> getstarttime(String date,String appname){

		// getstarttime, getendtime and getduration share this WHERE clause and give one entry per
		// matching session. Detailslistapp lays them out side by side as columns.
		List<String> name = new ArrayList<String>();

		String selectQuery = "select "+ KEY_ASTIME +" FROM "+TABLE_APP +" where "+KEY_ADATE+"=? and "+KEY_STATUS+"='OPEN'"+" and "+KEY_NAME+"=?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{date, appname});

		while (cursor.moveToNext())

			name.add(cursor.getString(0));
		cursor.close();

		return name;	
	} 
	
	public List<String> getendtime(String date, String appname){

		List<String> name = new ArrayList<String>();

		String selectQuery = "select "+ KEY_AETIME +" FROM "+TABLE_APP +" where "+KEY_ADATE+"=? and "+KEY_STATUS+"='OPEN'"+" and "+KEY_NAME+"=?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{date, appname});

		while (cursor.moveToNext())

			name.add(cursor.getString(0));
		cursor.close();

		return name;	
	} 
	
	public List<String> getduration(String date,String appname){

		List<String> name = new ArrayList<String>();

		String selectQuery = "select "+ KEY_DURATION +" FROM "+TABLE_APP +" where "+KEY_ADATE+"=? and "+KEY_STATUS+"='OPEN' and "+KEY_NAME+"=?";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{date, appname});

		while (cursor.moveToNext())

			name.add(cursor.getString(0));
		cursor.close();

		return name;	
	} 
	
	/**
	 * Durations of every OPEN session on the date across all apps, because there is no name
	 * filter.
	 */
	public List<String> GrandTotal(String date){

		List<String> name = new ArrayList<String>();

		String selectQuery = "select "+ KEY_DURATION +" FROM "+TABLE_APP +" where "+KEY_ADATE+"=? and "+KEY_STATUS+"='OPEN'";

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, new String[]{date});

		while (cursor.moveToNext())

			name.add(cursor.getString(0));
		cursor.close();

		return name;	
	} 

	
	/**
	 * strftime('%s') turns an HH:MM:SS value into seconds on a fixed day. Subtracting the seconds
	 * for midnight leaves the length, and time(...,'unixepoch') formats the sum. For example,
	 * "00:05:30" and "01:00:00" give 330+3600=3930 seconds, which is "01:05:30". The caller must
	 * close the returned cursor.
	 */
	public Cursor gettotaldur(String date, String appname) throws SQLException
	{	
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor m = db.rawQuery("select time(sum(strftime('%s', "+KEY_DURATION+") - strftime('%s','00:00:00')), 'unixepoch')"+" "
			                    +" FROM "+TABLE_APP+" where "+KEY_ADATE+"=? and "+KEY_STATUS+"='OPEN'"+" and "+KEY_NAME+"=?",new String[]{date, appname});

	    return m;
	}
	
	 /**
	  * Reports whether any counter row exists for the date. Callers use it to choose between
	  * AddCOUN and UpdateRecord.
	  */
	 public boolean Exists(String cdate)
	 {
	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery("select * from " + TABLE_CON + " where date=? " , new String[]{cdate});      
	        boolean exist = (cursor.getCount() > 0);
	        cursor.close();
	        return exist;
	  }
	 public boolean Existsapp(String cdate,String cappname)
	 {
	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery("select * from " + TABLE_APP + " where Adate=? and name=?" , new String[]{cdate, cappname});      
	        boolean exist = (cursor.getCount() > 0);
	        cursor.close();
	        return exist;
	  }
	 public boolean Existsdate(String cdate)
	 {
	        SQLiteDatabase db = this.getReadableDatabase();
	        Cursor cursor = db.rawQuery("select * from " + TABLE_APP + " where Adate=?" , new String[]{cdate});      
	        boolean exist = (cursor.getCount() > 0);
	        cursor.close();
	        return exist;
	  }
	 
		/**
		 * Runs an arbitrary query and returns a list of two entries. Index 0 holds the result
		 * cursor, moved to its first row, or null when there are no rows. Index 1 holds a
		 * one-column cursor containing "Success" or the exception message. The caller owns and
		 * must close a non-null cursor at index 0.
		 */
		public ArrayList<Cursor> getData(String Query){
		    String[] columns = new String[] { "mesage" };
		    SQLiteDatabase sqlDB = this.getWritableDatabase();
		    Cursor c = null;
		    ArrayList<Cursor> alc = new ArrayList<Cursor>(2);
		    MatrixCursor Cursor2= new MatrixCursor(columns);
		    alc.add(null);
		    alc.add(null);

		    try{
		    	
		        c = sqlDB.rawQuery(Query, null);
		        Cursor2.addRow(new Object[] { "Success" });
		        	            
		        alc.set(1,Cursor2);
		          if (null != c && c.getCount() >0)
		          {
		            alc.set(0,c);
		            c.moveToFirst();
		            return alc ;
		          }

		       else 
		       {
			        c.close();
			        return alc;
		         }
		    } 

		   catch (SQLException sqlEx)
		   {
			     Log.d("printing exception", sqlEx.getMessage());
			     Cursor2.addRow(new Object[] { ""+sqlEx.getMessage() });
			     alc.set(1,Cursor2);
			     return alc;
		    }
		    
		   catch (Exception ex)
		   {
			      Log.d("printing exception", ex.getMessage());
			      Cursor2.addRow(new Object[] { ""+ex.getMessage() });
			      alc.set(1,Cursor2);
			      return alc;
		    }  

		  }
}
