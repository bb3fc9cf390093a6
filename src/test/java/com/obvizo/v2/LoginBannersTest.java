/*
 * Robolectric tests of the login banners on the main screen. They check that the long and short
 * banners open the login form, and that the social banner logs in, signs up, asks for a reset
 * email and takes a Twitter sign-in. Each test starts a fully set-up MainActivity and finds the
 * social banner in its view tree. Results are awaited, and the main activity is paused and resumed
 * around the screens it starts. This checks that it hides the banner and shows the profile name
 * once it comes back.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.activities.LoginOrSignupActivity;
import com.obvizo.v2.activities.MainActivity;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.social.GBApiUser;
import com.obvizo.v2.views.login.GBLoginViewLong;
import com.obvizo.v2.views.login.GBLoginViewShort;
import com.obvizo.v2.views.login.GBLoginViewSocial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginBannersTest {

	private ActivityController<MainActivity> mController;
	private MainActivity mActivity;
	private GBLoginViewSocial mBanner;

	@Before
	public void setUp() {
		TestSupport.setUp();
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		// find searches the decor view for a GBLoginViewSocial; every social-banner test depends
		// on one being on screen.
		mBanner = TestSupport.find(mActivity.getWindow().getDecorView(), GBLoginViewSocial.class);
	}

	/** Clicks the view and gives the isSignup extra of the LoginOrSignupActivity it started. */
	private boolean startedForSignup(View button) {
		button.performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so each click is checked
		// against its own intent. A missing isSignup extra counts as false.
		Intent started = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(LoginOrSignupActivity.class.getName(), started.getComponent().getClassName());
		return started.getBooleanExtra("isSignup", false);
	}

	private String profileName() {
		return ((TextView) mActivity.findViewById(R.id.profile_name)).getText().toString();
	}

	@Test
	public void longAndShortBannersOpenTheLoginAndTheSignupForms() {
		// The banners are built here rather than found. initUI gets the activity, so the screens
		// their clicks start are recorded by the activity's shadow.
		GBLoginViewLong longBanner = new GBLoginViewLong(mActivity);
		longBanner.initUI(mActivity);
		GBLoginViewShort shortBanner = new GBLoginViewShort(mActivity);
		shortBanner.initUI(mActivity);
		for (View banner : new View[] { longBanner, shortBanner }) {
			assertEquals(false, startedForSignup(banner.findViewById(R.id.login_login_button)));
			assertEquals(true, startedForSignup(banner.findViewById(R.id.login_signup_button)));
		}
	}

	@Test
	public void socialBannerLogsTheUserInAndHides() throws Exception {
		String email = TestSupport.newEmail();
		String id = TestSupport.register("Ann", email, "secret");
		((EditText) mBanner.findViewById(R.id.login_username_edit)).setText(email);
		((EditText) mBanner.findViewById(R.id.login_password_edit)).setText("secret");
		mBanner.findViewById(R.id.login_login_button).performClick();
		// The login answer comes back later, so the test waits for the banner to hide before
		// checking the user.
		TestSupport.await(() -> mBanner.getVisibility() == View.GONE);
		assertEquals(id, GBApiUser.instance().getGBUserId());
		assertEquals("Ann", profileName());
	}

	@Test
	public void socialBannerSignupFormSignsTheUserUpForTheProfile() throws Exception {
		mBanner.findViewById(R.id.login_signup_button).performClick();
		// Pausing puts the main screen in the background, as opening the form does. The form is
		// then built from the very intent the banner started.
		mController.pause();
		Intent started = shadowOf(mActivity).getNextStartedActivity();
		assertTrue(started.getBooleanExtra("isSignup", false));
		LoginOrSignupActivity form = Robolectric.buildActivity(LoginOrSignupActivity.class, started).setup().get();
		((EditText) form.findViewById(R.id.login_name_edit)).setText("Dora");
		((EditText) form.findViewById(R.id.login_username_edit)).setText(TestSupport.newEmail());
		((EditText) form.findViewById(R.id.login_password_edit)).setText("secret");
		form.findViewById(R.id.login_login_or_register_button).performClick();
		TestSupport.await(() -> form.isFinishing());
		// Resuming the main screen is what must hide the banner and show the signed-up name.
		mController.resume();
		assertEquals(View.GONE, mBanner.getVisibility());
		assertEquals("Dora", profileName());
	}

	@Test
	public void socialBannerForgotPasswordButtonAsksForTheEmail() {
		mBanner.findViewById(R.id.login_forgot_pass_button).performClick();
		assertEquals(Languages.getPleaseEnterEmail(), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void socialBannerTwitterButtonThenItsSignInScreenLogsTheTwitterAccountIn() throws Exception {
		mBanner.findViewById(R.id.login_twitter_button).performClick();
		mController.pause();
		TestSupport.signInToTwitter(mActivity);
		mController.resume();
		TestSupport.await(() -> mBanner.getVisibility() == View.GONE);
		assertEquals("Jane Doe", GBApiUser.instance().getDisplayName());
		assertEquals("Jane Doe", profileName());
	}
}
