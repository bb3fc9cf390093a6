/*
 * Gives the Pocket consumer key from string resources and stores the request and access tokens in
 * a private preferences file. All callers reach it through one lazily made shared instance.
 */
package com.obvizo.v2.data.sharing;

import android.content.Context;
import android.content.SharedPreferences;

import com.duoapps.android.korben.R;
import com.obvizo.v2.GBApplication;

/**
 * The app's Pocket account: its consumer key, and the tokens kept in the app's preferences.
 */
public class PocketSharer {

	private static PocketSharer mInstance = null;

	public static synchronized PocketSharer getInstance() {
		if (mInstance == null) {
			mInstance = new PocketSharer();
		}
		return mInstance;
	}

	/**
	 * The file name is the sandbox prefix followed by "pocket". The preferences are looked up
	 * again on every call rather than held.
	 */
	private SharedPreferences getPreferences() {
		return GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + "pocket", Context.MODE_PRIVATE);
	}

	public String getPocketConsumerKey() {
		return GBApplication.getAppResources().getString(R.string.pocket_consumer_key);
	}

	public String getRequestToken() {
		// Null until a request token has been stored.
		return getPreferences().getString("requestToken", null);
	}

	public void setRequestToken(String requestToken) {
		getPreferences().edit().putString("requestToken", requestToken).commit();
	}

	public void setAccessToken(String accessToken) {
		getPreferences().edit().putString("accessToken", accessToken).commit();
	}
}
