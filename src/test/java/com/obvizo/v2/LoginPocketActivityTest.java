/*
 * Drives LoginPocketActivity under Robolectric through its browser authorization. setUp launches
 * the activity and waits until it has started an activity for result, which each test then
 * inspects or answers. The first test checks the view intent built from the request token stored
 * in the "pocket" preferences. The other two send back RESULT_OK after fetching the authorize
 * page, or RESULT_CANCELED without fetching it, and then check whether an access token was stored.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.obvizo.v2.activities.LoginPocketActivity;
import com.obvizo.v2.utils.network.HttpClient2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class LoginPocketActivityTest {

	private LoginPocketActivity mActivity;
	private ShadowActivity.IntentForResult mBrowser;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		mActivity = Robolectric.setupActivity(LoginPocketActivity.class);
		// The browser intent is only started once the activity's request-token call has come back,
		// so await keeps running the main looper, for up to ten seconds, until it appears. The
		// assignment inside the lambda keeps that intent for the tests.
		TestSupport.await(() -> (mBrowser = shadowOf(mActivity).getNextStartedActivityForResult()) != null);
	}

	private SharedPreferences pocketPreferences() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("pocket", Context.MODE_PRIVATE);
	}

	@Test
	public void startsTheBrowserOnTheAuthorizePageWithTheRequestToken() {
		String token = pocketPreferences().getString("requestToken", null);
		assertNotNull(token);
		assertEquals(Intent.ACTION_VIEW, mBrowser.intent.getAction());
		assertEquals("http://127.0.0.1:18082/auth/authorize?request_token=" + token + "&redirect_uri=obvizov2pocket:", mBrowser.intent.getDataString());
		assertEquals(102, mBrowser.requestCode);
	}

	@Test
	public void anApprovedTokenGivesTheAccessToken() throws Exception {
		// Fetching the authorize URL plays the user's visit to the page in the browser. The third
		// test covers the case where this visit never happens.
		assertTrue(HttpClient2.instance().get(mBrowser.intent.getDataString()).is2XX());
		shadowOf(mActivity).receiveResult(mBrowser.intent, Activity.RESULT_OK, null);
		// The test treats isFinishing as the sign that the result has been handled, and only reads
		// the preferences after that.
		TestSupport.await(() -> mActivity.isFinishing());
		assertNotNull(pocketPreferences().getString("accessToken", null));
	}

	@Test
	public void anUnvisitedPageGivesNoAccessToken() throws Exception {
		shadowOf(mActivity).receiveResult(mBrowser.intent, Activity.RESULT_CANCELED, null);
		TestSupport.await(() -> mActivity.isFinishing());
		assertNull(pocketPreferences().getString("accessToken", null));
	}
}
