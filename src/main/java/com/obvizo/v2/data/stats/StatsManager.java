package com.obvizo.v2.data.stats;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.utils.GBLog;

import java.util.UUID;

/**
 * Keeps whether the app is tracking and counts its page views. The extern stats are a third-party
 * analytics service, which is only logged here.
 */
public class StatsManager {

	private static final String TAG = StatsManager.class.getSimpleName();

	private static StatsManager mInstance = null;

	private boolean mIsTracking = false;
	/**
	 * Counts from the manager's creation and is not saved anywhere.
	 */
	private int mPageViews = 0;

	public static synchronized StatsManager getInstance() {
		if (mInstance == null) {
			mInstance = new StatsManager();
		}
		return mInstance;
	}

	public boolean getIfStatManagerIsTracking() {
		return mIsTracking;
	}

	/**
	 * Gives the device an id the first time, kept under "UDID" for the user API requests.
	 */
	public void startTracking() {
		SharedPreferences preferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		// The id is made only once, so calling this again never changes it.
		if (!preferences.contains("UDID")) {
			preferences.edit().putString("UDID", UUID.randomUUID().toString()).commit();
		}
		mIsTracking = true;
	}

	public void stopTracking() {
		// Only clears the flag; the UDID stays in the preferences.
		mIsTracking = false;
	}

	public void trackPageView(String page) {
		// Counts every call, whether tracking is on or off.
		mPageViews++;
		GBLog.d(TAG, "page view " + mPageViews + ": " + page);
	}

	public void startTrackingExternStats(Activity activity) {
		GBLog.d(TAG, "extern stats start: " + activity.getClass().getSimpleName());
	}

	public void stopTrackingExternStats(Activity activity) {
		GBLog.d(TAG, "extern stats stop: " + activity.getClass().getSimpleName());
	}
}
