package com.obvizo.v2;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsOnTheFirstSectionOfTheSettings() {
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		TextView name = (TextView) activity.findViewById(R.id.profile_name);
		assertEquals(0xFFC0392B, name.getCurrentTextColor());
	}
}
