package com.obvizo.v2;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.duoapps.android.korben.R;

/**
 * Keeps the running application for the static getters, and counts the started activities.
 */
public class GBApplication extends Application {

	private static GBApplication sInstance;
	private static int sCounter = 0;

	@Override
	public void onCreate() {
		super.onCreate();
		// Until this runs, getAppContext gives null and the other static getters throw.
		sInstance = this;
	}

	public static Resources getAppResources() {
		return sInstance.getResources();
	}

	public static Context getAppContext() {
		return sInstance;
	}

	public static String getAppId() {
		return getAppResources().getString(R.string.app_id);
	}

	public static boolean isSandboxApp() {
		return getAppResources().getBoolean(R.bool.is_sandbox_app);
	}

	/**
	 * A sandbox app keeps its files and preferences apart, under its own app id.
	 */
	public static String getSandboxDirPrefix() {
		// With app id "demo" in a sandbox app the prefix is "demo_"; otherwise it is empty.
		return isSandboxApp() ? getAppId() + "_" : "";
	}

	public static void incrementCounter() {
		sCounter++;
	}

	public static void decrementCounter() {
		sCounter--;
	}

	public static int getCounterStateForBackground() {
		return sCounter;
	}
}
