/*
 * Lists the apps recorded for the day before today and shows that day's total usage time.
 * onCreateView starts LoadApplications, adds up the day's stored HH:mm:ss times from
 * DBHelper.GrandTotal into T1, and sends list clicks to Detailslistapp. LoadApplications builds an
 * ApplicationAdapter on a background thread from Backsrvice.applist1. Its onPostExecute runs on
 * the main thread after onCreateView has returned, and it either attaches the list or shows the
 * placeholder text. The views must be found before execute() because onPostExecute uses them.
 */
package com.raldera.appaddict;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class Fragment1 extends Fragment {
	DBHelper db;
	/**
	 * Running total as H:mm:ss text. "0:00:00" parses to zero milliseconds in UTC, so the first
	 * addition yields the first stored time unchanged.
	 */
	String date3="0:00:00";
	Calendar c;
	ListView L1;
	TextView T1,T2;
	TextView t1;
	ActionMode mActionMode;
	/**
	 * Static, so it is shared by every Fragment1 instance. doInBackground sets it, and the click
	 * listener reads it to turn a clicked position into an app label.
	 */
	public static List<ApplicationInfo> applist;
	public static List<String> app;
	public static List<String> s1;
	private ApplicationAdapter listadaptor = null;
	private PackageManager packageManager;
	/**
	 * Yesterday's date in dd-MMM-yyyy form, used as the GrandTotal key and as the "Date" extra.
	 */
	public static String formatteddate;
	public static String formatteddate1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment1, container, false);
		L1 = view.findViewById(R.id.listofapp);
		t1 = view.findViewById(R.id.textView);
		T1 = view.findViewById(R.id.txtgrandtotal);
		T2 = view.findViewById(R.id.txt123);
		
		db = new DBHelper(getActivity());

		new LoadApplications().execute();
		SimpleDateFormat df =new SimpleDateFormat("dd-MMM-yyyy");
		       Calendar cal1 = Calendar.getInstance();
		        // Calendar.add with -1 rolls back across month and year boundaries, so on the
		        // first of a month this gives the last day of the previous month.
		        cal1.add(Calendar.DAY_OF_MONTH, -1);
		        formatteddate= df.format(cal1.getTime());
		        Log.e("Fragment date is:",formatteddate);
		        
		        // Add up the stored usage times (HH:mm:ss) of that day
		        s1 = db.GrandTotal(formatteddate);
		         for(int i=0;i<s1.size();i++){
		        	String time1=date3;
		        	String time2=s1.get(i);
		        	Log.e("time2 is:",time2);
		        	 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		             // UTC keeps parse and format free of any zone offset, so each time string
		             // maps to milliseconds since midnight and two values add directly: "01:30:00"
		             // is 5,400,000 ms, and adding "00:45:00" at 2,700,000 gives 8,100,000,
		             // formatted "02:15:00".
		             simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		             Date date1 = null;
		             Date date2 = null;
		             try {
		                 date2 = simpleDateFormat.parse(time2);
		                 date1 = simpleDateFormat.parse(time1);
		             } catch (ParseException e) {
		                 e.printStackTrace();
		             }

		             // Only the time of day is printed, so a total of 24 hours or more wraps:
		             // 20:00:00 plus 05:00:00 gives "01:00:00".
		             long sum = date1.getTime() + date2.getTime();
		             date3 = simpleDateFormat.format(new Date(sum));
		        	 Log.e("The sum is ",date3);
		        	 
		         }
		        	// T1 gets the total straight away; whether T1 stays visible is decided later
		        	// in onPostExecute.
		        	T1.setText(date3);	 
		// Set before the listener is attached, so any click can resolve labels with it.
		packageManager = getActivity().getPackageManager();
		L1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				Log.e("listview item",
						String.valueOf(applist.get(position).loadLabel(
								packageManager)));
				Intent i1 = new Intent(getActivity(), Detailslistapp.class);

				// The clicked app's label and the same date used for the total go to
				// Detailslistapp under "appname" and "Date".
				i1.putExtra("appname",
						String.valueOf(applist.get(position).loadLabel(
								packageManager)));
				i1.putExtra("Date",formatteddate);
				startActivity(i1);

			}
		});
		return view;
	}

	private class LoadApplications extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// If the service has not filled applist1, listadaptor stays null and onPostExecute
			// takes the placeholder branch.
			applist = Backsrvice.applist1;
			if (applist != null) {
				Log.e("size 123", "" + applist.size());
				// Recomputes yesterday's date apart from formatteddate; the two match unless the
				// day changes between the calls.
				SimpleDateFormat df =new SimpleDateFormat("dd-MMM-yyyy");
				       Calendar cal1 = Calendar.getInstance();
				        cal1.add(Calendar.DAY_OF_MONTH, -1);
				        formatteddate1= df.format(cal1.getTime());
				        Log.e("Fragment1 date is:",formatteddate1);

				listadaptor = new ApplicationAdapter(getActivity(),
						R.layout.snippet_list_raw, applist, formatteddate1);
			}
			return null;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(Void result) {
			// A non-empty adapter shows the list and both totals. An empty or missing one hides the
			// totals and shows the placeholder text.
			if(listadaptor != null && listadaptor.getCount()!= 0)
			{
				t1.setVisibility(View.GONE);
				T1.setVisibility(View.VISIBLE);
				T2.setVisibility(View.VISIBLE);
				L1.setAdapter(listadaptor);
			}
			else{
				t1.setText("No Data Available");
				t1.setVisibility(View.VISIBLE);
				T1.setVisibility(View.GONE);
				T2.setVisibility(View.GONE);
				}

			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}

	}

}
