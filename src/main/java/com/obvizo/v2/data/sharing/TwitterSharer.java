/*
 * Checks that the Twitter consumer key and secret are set in resources, launches the Twitter
 * sign-in activity, and wraps the signed-in account's properties as a TwitterPerson, all through
 * one lazily made shared instance. Signing in and reading the account are separate steps: the read
 * finds an account only after the sign-in screen has stored one.
 */
package com.obvizo.v2.data.sharing;

import android.content.Context;
import android.content.Intent;

import com.duoapps.android.korben.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.utils.Utils;

import java.util.Properties;

import stubs.twitter.TwitterSignIn;

/**
 * The app's Twitter account, signed in with the app's consumer key and secret.
 */
public class TwitterSharer {

	private static TwitterSharer mInstance = null;

	public static synchronized TwitterSharer getInstance() {
		if (mInstance == null) {
			mInstance = new TwitterSharer();
		}
		return mInstance;
	}

	/**
	 * This is static, so it can be checked before any instance exists. A blank or whitespace-only
	 * key or secret makes it false.
	 */
	public static boolean hasValidCredentials() {
		return Utils.isStringValid(GBApplication.getAppResources().getString(R.string.twitter_consumer_key))
				&& Utils.isStringValid(GBApplication.getAppResources().getString(R.string.twitter_consumer_secret));
	}

	/**
	 * Starts Twitter's sign-in screen; the account is there once the screen comes back.
	 */
	public void doLoginToTwitter(Context context) {
		context.startActivity(new Intent(context, TwitterSignIn.class));
	}

	/**
	 * @return the signed-in account, or null when nobody is signed in.
	 */
	public TwitterPerson retriveTwitterPersonForGBUserApi() {
		Properties account = TwitterSignIn.signedInAccount(GBApplication.getAppContext());
		return account == null ? null : new TwitterPerson(account);
	}

	/**
	 * A read-only view over the account properties. Each getter returns null when its key is
	 * absent, and the followers count comes back as text.
	 */
	public static class TwitterPerson {

		private final Properties mAccount;

		public TwitterPerson(Properties account) {
			mAccount = account;
		}

		public String getId() { return mAccount.getProperty("id"); }
		public String getScreenName() { return mAccount.getProperty("screenName"); }
		public String getName() { return mAccount.getProperty("name"); }
		public String getProfileImageURL() { return mAccount.getProperty("profileImageURL"); }
		public String getBiggerProfileImageURL() { return mAccount.getProperty("biggerProfileImageURL"); }
		public String getOriginalProfileImageURL() { return mAccount.getProperty("originalProfileImageURL"); }
		public String getLocation() { return mAccount.getProperty("location"); }
		public String getFollowersCount() { return mAccount.getProperty("followersCount"); }
	}
}
