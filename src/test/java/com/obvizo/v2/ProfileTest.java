/*
 * Checks MainActivity's profile screen for a logged-in user. setUp registers a fresh account, logs
 * it in through GBCommonLoginView and waits for GBApiUserManager to report the session before
 * building the activity. One test checks the name, its colour and the absence of a login view. The
 * other two click a button and hand the started intent to assertOpensForTheUser, which checks the
 * target class, the "profile" section extra and the name the opened screen shows.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.activities.MainActivity;
import com.obvizo.v2.activities.UserProfileEditActivity;
import com.obvizo.v2.activities.UserProfileSettingsClassicActivity;
import com.obvizo.v2.data.social.GBApiUserManager;
import com.obvizo.v2.views.CommonNavbarButton;
import com.obvizo.v2.views.login.GBCommonLoginView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	private MainActivity mActivity;

	@Before
	public void setUp() throws Exception {
		TestSupport.setUp();
		// newEmail joins a counter and the clock, so each test gets a new address. The servers
		// started by TestSupport keep running across tests, and creating an account with an email
		// already taken answers without a user, which would make register throw.
		String email = TestSupport.newEmail();
		TestSupport.register("Carla", email, "secret");
		new GBCommonLoginView(RuntimeEnvironment.getApplication()).doLogin(email, "secret");
		// The login answer is handled on the main looper, so await runs the looper until the
		// manager reports the session. Only then is the activity built, so it starts with the
		// session already in place.
		TestSupport.await(() -> GBApiUserManager.instance().isLoggedIn());
		mActivity = Robolectric.setupActivity(MainActivity.class);
	}

	/** Checks that the screen started last is of that class for the profile section, and that it shows the user's name. */
	private void assertOpensForTheUser(Class<? extends Activity> screen) {
		Intent started = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		assertEquals("profile", started.getStringExtra("sectionIndex"));
		// Building the started intent into a real activity checks that the screen opens from its
		// extras alone. find returns the first TextView in the tree, which must hold the user's
		// name.
		Activity opened = Robolectric.buildActivity(screen, started).setup().get();
		assertEquals("Carla", TestSupport.find(opened.getWindow().getDecorView(), TextView.class).getText().toString());
	}

	@Test
	public void showsTheProfileInTheSectionTitleColourWithoutBanner() {
		TextView name = (TextView) mActivity.findViewById(R.id.profile_name);
		assertEquals(0xFFC0392B, name.getCurrentTextColor());
		assertEquals("Carla", name.getText().toString());
		assertNull(TestSupport.find(mActivity.getWindow().getDecorView(), GBCommonLoginView.class));
	}

	@Test
	public void editButtonOpensTheEditScreenOfTheSection() {
		mActivity.findViewById(R.id.profile_picture_change_button).performClick();
		assertOpensForTheUser(UserProfileEditActivity.class);
	}

	@Test
	public void navbarSettingsButtonOpensTheSettingsScreenOfTheSection() {
		TestSupport.find(mActivity.getWindow().getDecorView(), CommonNavbarButton.class).performClick();
		assertOpensForTheUser(UserProfileSettingsClassicActivity.class);
	}
}
