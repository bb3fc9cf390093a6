package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.v2.data.social.GBApiUser;
import com.obvizo.v2.data.social.GBApiUserManager;
import com.obvizo.v2.data.social.GBApiUserRequestUtils;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.utils.network.HttpClient2;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StandIns;
import stubs.twitter.TwitterSignIn;

/** Starts the stand-ins and gives each test a fresh user session. */
class TestSupport {

	/**
	 * The counter keeps two addresses apart even when both are made in the same nanosecond.
	 */
	private static final AtomicInteger sCount = new AtomicInteger();

	static void setUp() {
		// The servers start only once per JVM. Later calls return at once, so users registered by
		// earlier tests remain.
		StandIns.start();
		// Clears the singletons by reflection so that no session or sharer carries over from an
		// earlier test in the same JVM. These field names must match those classes.
		ReflectionHelpers.setStaticField(GBApiUserManager.class, "mInstance", null);
		ReflectionHelpers.setStaticField(GBApiUser.class, "mInstance", null);
		ReflectionHelpers.setStaticField(TwitterSharer.class, "mInstance", null);
	}

	static String newEmail() {
		return "user" + sCount.incrementAndGet() + "." + System.nanoTime() + "@example.org";
	}

	/** Registers a user on the user-API stand-in, as the signup form does, and gives its id. */
	static String register(String name, String email, String password) throws Exception {
		String answer = Utils.getTextFromStream(HttpClient2.instance().post("http://127.0.0.1:18081/user/create",
				GBApiUserRequestUtils.getHttpEntityForCreate(email, password, name)).getDownloadStream());
		// A ko answer has no user object, and getJSONObject then throws JSONException. A duplicate
		// email ends up here.
		return new JSONObject(answer).getJSONObject("user").getString("id");
	}

	/** Runs the Twitter sign-in screen that the activity started last, as its user would. */
	static void signInToTwitter(Activity from) {
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(TwitterSignIn.class.getName(), started.getComponent().getClassName());
		// setup() drives the sign-in screen through onCreate, which stores the account and
		// finishes it.
		Robolectric.buildActivity(TwitterSignIn.class, started).setup();
	}

	/** Runs the main looper, where background tasks post their results, until the condition holds. */
	static void await(Callable<Boolean> condition) throws Exception {
		// Waits at most ten seconds, checking every 20 ms.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs what has been posted so far. The sleep gives background threads time to
			// post more.
			ShadowLooper.idleMainLooper();
			Thread.sleep(20);
		}
	}

	/** The first view of that type under root, or null. */
	static <T extends View> T find(View root, Class<T> type) {
		// Depth-first search: root itself counts, and the first match in child order wins.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
