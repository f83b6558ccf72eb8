/*
 * Shows the app list and the total usage time for two days before today, using Backsrvice.applist2
 * and DBHelper.GrandTotal. onCreateView starts LoadApplications first, sums the stored HH:mm:ss
 * values into T1, then wires list clicks to Detailslistapp with the app label and the date. The
 * background task only builds an ApplicationAdapter. Its onPostExecute runs on the main thread
 * after onCreateView returns, and it decides whether the list and totals or the "No Data
 * Available" text is shown.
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

public class Fragment2 extends Fragment {
	ListView L1;
	TextView T1,T2;
	TextView t1;
	/**
	 * Accumulated total text. The "0:00:00" start parses to zero in UTC, so it adds nothing to the
	 * first stored value.
	 */
	String date3="0:00:00";
	Calendar c;
	DBHelper db;
	ActionMode mActionMode;
	/**
	 * Static list shared across instances. It is filled in doInBackground and indexed by position
	 * in the click listener.
	 */
	public static List<ApplicationInfo> applist;
	public static List<String> app;
	public static List<String> s1;
	String formatteddate,formatteddate1;
	private ApplicationAdapter listadaptor = null;
	private PackageManager packageManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment2, container, false);
		L1 = view.findViewById(R.id.listapp2);
		t1 = view.findViewById(R.id.textView);
		T1 = view.findViewById(R.id.txtgrandtotal);
		T2 = view.findViewById(R.id.txt123);
		db = new DBHelper(getActivity());

		new LoadApplications().execute();
		// Assigned before the click listener exists, so loadLabel in onItemClick always has it.
		packageManager = getActivity().getPackageManager();
		SimpleDateFormat df =new SimpleDateFormat("dd-MMM-yyyy");
	       Calendar cal1 = Calendar.getInstance();
	        // Going back two days crosses month and year ends correctly through Calendar.add.
	        cal1.add(Calendar.DAY_OF_MONTH, -2);
	        formatteddate= df.format(cal1.getTime());
	        
	        // Add up the stored usage times (HH:mm:ss) of that day
	        s1 = db.GrandTotal(formatteddate);
	         for(int i=0;i<s1.size();i++){
	        	 String time1=date3;
		        	String time2=s1.get(i);
		        	Log.e("time2 is:",time2);
		        	 SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss");
		             // Parsing and formatting both in UTC turns each HH:mm:ss string into plain
		             // milliseconds since midnight. For example, "00:10:00" (600,000) plus
		             // "00:05:30" (330,000) gives 930,000, printed "00:15:30".
		             simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		             Date date1 = null;
		             Date date2 = null;
		             try {
		                 date2 = simpleDateFormat.parse(time2);
		                 date1 = simpleDateFormat.parse(time1);
		             } catch (ParseException e) {
		                 e.printStackTrace();
		             }

		             // The result is formatted as a time of day, so sums past 24 hours keep only
		             // the hours left over after whole days.
		             long sum = date1.getTime() + date2.getTime();
		             date3 = simpleDateFormat.format(new Date(sum));
	         }
	         T1.setText(date3);
		L1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> a1, View v1, int i, long l) {
				Log.e("listview item", String.valueOf(applist.get(i)
						.loadLabel(packageManager)));
				Intent i1 = new Intent(getActivity(), Detailslistapp.class);
				// Passes the label of the app at the clicked position, plus the date shared with
				// the total, to Detailslistapp.
				i1.putExtra("appname",
						String.valueOf(applist.get(i).loadLabel(packageManager)));
				i1.putExtra("Date",formatteddate);
				startActivity(i1);
			}
		});
		return view;
	}

	/**
	 * Reads the service's list off the main thread and prepares the adapter; all view changes wait
	 * for onPostExecute.
	 */
	private class LoadApplications extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			// A null list leaves listadaptor null, which onPostExecute treats like an empty one.
			applist = Backsrvice.applist2;
			if (applist != null) {
				SimpleDateFormat df =new SimpleDateFormat("dd-MMM-yyyy");
			       Calendar cal1 = Calendar.getInstance();
			        cal1.add(Calendar.DAY_OF_MONTH, -2);
			        formatteddate1= df.format(cal1.getTime());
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
			// A non-empty adapter hides the placeholder and shows the list with both totals.
			// Otherwise only "No Data Available" is visible.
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
