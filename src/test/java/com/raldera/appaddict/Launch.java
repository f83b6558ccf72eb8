package com.raldera.appaddict;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the app under Robolectric the way Android does and prints the texts on its screen:
 * mvn -B test -Dtest=Launch (its name keeps it out of the default test run). The tests start the
 * app through start() too.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	private static PausedExecutorService background;

	@Test
	public void launch() {
		Activity activity = start();
		for (String text : textsOnScreen(activity.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}

	/** Launches the activity that the manifest names as launcher and lets it settle. */
	static Activity start() {
		background = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(background);
		Application app = RuntimeEnvironment.getApplication();
		// A device has an id, which the ad requests name as a test device.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity activity = Robolectric.buildActivity(classOf(launcher, Activity.class), launcher).setup().get();
		settle();
		return activity;
	}

	/** Runs the services that were started, the background work and the main thread until all is done. */
	static void settle() {
		Application app = RuntimeEnvironment.getApplication();
		do {
			shadowOf(Looper.getMainLooper()).idle();
			Intent started;
			while ((started = shadowOf(app).getNextStartedService()) != null) {
				Robolectric.buildService(classOf(started, Service.class), started).create().startCommand(0, 1);
			}
		} while (background.runAll() > 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static <T> Class<? extends T> classOf(Intent intent, Class<T> kind) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(kind);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static List<String> textsOnScreen(View view) {
		List<String> texts = new ArrayList<String>();
		if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) {
			return texts;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(textsOnScreen(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
