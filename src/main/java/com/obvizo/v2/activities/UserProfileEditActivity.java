/*
 * Shows one text view holding the logged-in user's display name, coloured and sized by the title
 * settings of the section named in the intent.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.social.GBApiUser;

/**
 * Shows the logged-in user's name in the title font of the "sectionIndex" section.
 */
public class UserProfileEditActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A null or unknown id makes every settings getter give its default.
		String sectionId = getIntent().getStringExtra("sectionIndex");
		TextView name = new TextView(this);
		name.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(sectionId));
		name.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(sectionId));
		name.setText(GBApiUser.instance().getDisplayName());
		setContentView(name);
	}
}
