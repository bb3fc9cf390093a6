/*
 * Reuses the profile name screen, and adds a helper that starts it with the section id whose title
 * style it uses.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.content.Intent;

public class UserProfileSettingsClassicActivity extends UserProfileEditActivity {

	public static void startActivity(Activity fromActivity, String sectionId) {
		Intent intent = new Intent(fromActivity, UserProfileSettingsClassicActivity.class);
		intent.putExtra("sectionIndex", sectionId);
		fromActivity.startActivity(intent);
	}
}
