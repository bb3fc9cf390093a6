/*
 * Robolectric tests of the login-or-signup screen against a user API. They cover logging in by
 * name or email, a wrong password, signing up, a taken email, Twitter sign-in, a password reset
 * and closing the screen. Each test gets its own email from TestSupport, and users are registered
 * up front through TestSupport.register. Most tests fill the form, click its button and wait for
 * the dialog shown meanwhile to close. They then check whether the screen finished and who is
 * logged in.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.activities.LoginOrSignupActivity;
import com.obvizo.v2.activities.MainActivity;
import com.obvizo.v2.data.social.GBApiUser;
import com.obvizo.v2.data.social.GBApiUserManager;
import com.obvizo.v2.views.login.GBCommonLoginView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.UserApiStandIn;

@RunWith(RobolectricTestRunner.class)
public class LoginOrSignupActivityTest {

	private String mEmail;

	@Before
	public void setUp() {
		TestSupport.setUp();
		mEmail = TestSupport.newEmail();
	}

	private ActivityController<LoginOrSignupActivity> open(boolean isSignup) {
		// The isSignup extra picks which form the screen shows. setup runs the activity through
		// create, start and resume.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginOrSignupActivity.class).putExtra("isSignup", isSignup);
		return Robolectric.buildActivity(LoginOrSignupActivity.class, intent).setup();
	}

	/** Fills the form's fields that are shown, clicks its button and waits for the answer. */
	private LoginOrSignupActivity submit(boolean isSignup, String name, String email, String password) throws Exception {
		LoginOrSignupActivity activity = open(isSignup).get();
		// Only the signup form has a name field.
		if (isSignup) {
			((EditText) activity.findViewById(R.id.login_name_edit)).setText(name);
		}
		((EditText) activity.findViewById(R.id.login_username_edit)).setText(email);
		((EditText) activity.findViewById(R.id.login_password_edit)).setText(password);
		activity.findViewById(R.id.login_login_or_register_button).performClick();
		// The answer is taken to have come once the latest dialog is no longer showing. The
		// activity is returned whether or not it finished.
		TestSupport.await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return activity;
	}

	@Test
	public void loginByNameWithTheRightPasswordClosesTheScreenWithTheUser() throws Exception {
		String name = "Ann " + mEmail;
		String id = TestSupport.register(name, mEmail, "secret");
		// The registered name goes in the email field, so login must also accept a name there.
		assertTrue(submit(false, null, name, "secret").isFinishing());
		assertEquals(id, GBApiUser.instance().getGBUserId());
		assertTrue(GBApiUserManager.instance().isLoggedIn());
	}

	@Test
	public void theLoggedInUserIsRestoredFromTheDiskCacheAtTheNextStart() throws Exception {
		String id = TestSupport.register("Ann", mEmail, "secret");
		submit(false, null, mEmail, "secret");
		// Calling setUp again after the login begins a next start. The user must then come back
		// without logging in, and no login view may be on the main screen.
		TestSupport.setUp();
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		assertEquals(id, GBApiUser.instance().getGBUserId());
		assertEquals("Ann", ((TextView) main.findViewById(R.id.profile_name)).getText().toString());
		assertNull(TestSupport.find(main.getWindow().getDecorView(), GBCommonLoginView.class));
	}

	@Test
	public void loginWithAWrongPasswordLeavesTheScreenOpen() throws Exception {
		TestSupport.register("Ann", mEmail, "secret");
		assertFalse(submit(false, null, mEmail, "wrong").isFinishing());
		assertFalse(GBApiUserManager.instance().isLoggedIn());
	}

	@Test
	public void signupCreatesTheUserAndClosesTheScreen() throws Exception {
		assertTrue(submit(true, "Bob", mEmail, "pass").isFinishing());
		assertEquals("Bob", GBApiUser.instance().getDisplayName());
	}

	@Test
	public void signupWithATakenEmailIsRefused() throws Exception {
		// Registering mEmail first makes the signup's email already taken.
		TestSupport.register("Ann", mEmail, "secret");
		assertFalse(submit(true, "Bob", mEmail, "pass").isFinishing());
		assertFalse(GBApiUserManager.instance().isLoggedIn());
	}

	@Test
	public void twitterButtonThenItsSignInScreenLogsTheTwitterAccountIn() throws Exception {
		ActivityController<LoginOrSignupActivity> controller = open(false);
		controller.get().findViewById(R.id.login_twitter_button).performClick();
		// Pausing puts the form in the background while TestSupport.signInToTwitter runs the
		// Twitter sign-in; the form picks up the result on resume.
		controller.pause();
		TestSupport.signInToTwitter(controller.get());
		controller.resume();
		TestSupport.await(() -> controller.get().isFinishing());
		assertEquals("Jane Doe", GBApiUser.instance().getDisplayName());
	}

	@Test
	public void forgotPasswordSendsTheTypedEmail() throws Exception {
		TestSupport.register("Ann", mEmail, "secret");
		open(false).get().findViewById(R.id.login_forgot_pass_button).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText(mEmail);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits until UserApiStandIn.SENT_RESET_MAILS lists the typed email.
		TestSupport.await(() -> UserApiStandIn.SENT_RESET_MAILS.contains(mEmail));
	}

	@Test
	public void crossClosesTheScreen() {
		LoginOrSignupActivity activity = open(true).get();
		// There is no wait here: the cross must finish the activity at once.
		activity.findViewById(R.id.login_cross).performClick();
		assertTrue(activity.isFinishing());
	}
}
