/*
 * Turns a list of installed apps into list rows for one date, each showing the app's icon and
 * label from the PackageManager and its total use on that date from DBHelper.gettotaldur. The
 * total is looked up by the app's label, so the label must match the name stored in the session
 * log. Row views handed back by the list are reused.
 */
package com.raldera.appaddict;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * One row per app of a day: its icon, its name and its total use on that date.
 */
public class ApplicationAdapter extends ArrayAdapter<ApplicationInfo> {
	/**
	 * Layout resource inflated for each new row; it must contain app_icon, app_name and app_total.
	 */
	private final int layout;
	/**
	 * The day in the session log's date form; every row's total is read for this one date.
	 */
	private final String date;
	private final PackageManager packageManager;
	private final DBHelper db;

	public ApplicationAdapter(Context context, int layout, List<ApplicationInfo> apps, String date) {
		super(context, layout, apps);
		this.layout = layout;
		this.date = date;
		packageManager = context.getPackageManager();
		db = new DBHelper(context);
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A view handed back for reuse already holds the three child views, so a layout is only
		// inflated when there is none; attachToRoot is false because the list adds the row itself.
		if (view == null) {
			view = LayoutInflater.from(getContext()).inflate(layout, parent, false);
		}
		ApplicationInfo app = getItem(position);
		String name = String.valueOf(app.loadLabel(packageManager));
		((ImageView) view.findViewById(R.id.app_icon)).setImageDrawable(app.loadIcon(packageManager));
		((TextView) view.findViewById(R.id.app_name)).setText(name);

		// With the two Maps sessions of 00:30:00 and 00:15:00 on a day, the first column of the
		// first row reads 00:45:00.
		Cursor total = db.gettotaldur(date, name);
		total.moveToFirst();
		((TextView) view.findViewById(R.id.app_total)).setText(total.getString(0));
		// getView runs for each row that scrolls into view, so each cursor is closed before the
		// row is returned.
		total.close();
		return view;
	}
}
