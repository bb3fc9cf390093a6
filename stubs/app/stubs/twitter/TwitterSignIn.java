/*
 * Stand-in for Twitter's sign-in screen (not the real service, which can't be reached here): once
 * started, it signs in the one account that stubs/data/twitter-account.properties describes and
 * closes, back to the screen that started it.
 */
package stubs.twitter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Properties;

public class TwitterSignIn extends Activity {

	private static final String PREFERENCES = "twitter_sign_in";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Properties account = new Properties();
		try (InputStream in = TwitterSignIn.class.getResourceAsStream("/twitter-account.properties")) {
			account.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("no Twitter account to sign in", e);
		}
		SharedPreferences.Editor editor = getSharedPreferences(PREFERENCES, MODE_PRIVATE).edit();
		for (String key : account.stringPropertyNames()) {
			editor.putString(key, account.getProperty(key));
		}
		editor.commit();
		finish();
	}

	/**
	 * The signed-in account's fields (id, screenName, name, profileImageURL, biggerProfileImageURL,
	 * originalProfileImageURL, location, followersCount), or null while nobody has signed in.
	 */
	public static Properties signedInAccount(Context context) {
		Map<String, ?> fields = context.getSharedPreferences(PREFERENCES, MODE_PRIVATE).getAll();
		if (fields.isEmpty()) {
			return null;
		}
		Properties account = new Properties();
		account.putAll(fields);
		return account;
	}
}
