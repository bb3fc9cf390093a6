/*
 * Stand-in for Twitter's sign-in (not the real service, which can't be reached here): it signs in
 * the one account that stubs/data/twitter-account.properties describes.
 */
package stubs.twitter;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class TwitterSignIn {

	/**
	 * The signed-in account's fields: id, screenName, name, profileImageURL,
	 * biggerProfileImageURL, originalProfileImageURL, location, followersCount.
	 */
	public static Properties signIn(String consumerKey, String consumerSecret) throws IOException {
		Properties account = new Properties();
		InputStream in = TwitterSignIn.class.getResourceAsStream("/twitter-account.properties");
		account.load(in);
		in.close();
		return account;
	}
}
