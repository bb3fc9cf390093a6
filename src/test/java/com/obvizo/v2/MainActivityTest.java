/*
 * Checks MainActivity's first screen after TestSupport.setUp has cleared the user-session
 * singletons. The profile name is drawn in 0xFFC0392B, and a visible GBLoginViewSocial banner sits
 * somewhere in the view tree.
 */
package com.obvizo.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.activities.MainActivity;
import com.obvizo.v2.views.login.GBLoginViewSocial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		TestSupport.setUp();
	}

	@Test
	public void startsOnTheFirstSectionWithTheLoginBannerOfTheSettings() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TextView name = (TextView) activity.findViewById(R.id.profile_name);
		assertEquals(0xFFC0392B, name.getCurrentTextColor());
		// find walks the decor view depth-first, so the banner may be nested anywhere in the
		// layout.
		GBLoginViewSocial banner = TestSupport.find(activity.getWindow().getDecorView(), GBLoginViewSocial.class);
		assertNotNull(banner);
		assertEquals(View.VISIBLE, banner.getVisibility());
	}
}
