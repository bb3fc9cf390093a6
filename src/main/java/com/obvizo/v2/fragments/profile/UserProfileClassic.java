/*
 * Builds the classic profile screen inside the navbar fragment's content area: it inflates the
 * profile layout, styles the name, description and edit button from the section's settings, and
 * wires a navbar settings button and the edit button to their activities. Each time the fragment
 * resumes, showUser fills in the display name from the user singleton, so a name changed in the
 * edit screen is shown on return.
 */
package com.obvizo.v2.fragments.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.activities.UserProfileEditActivity;
import com.obvizo.v2.activities.UserProfileSettingsClassicActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.social.GBApiUser;
import com.obvizo.v2.data.social.GBApiUserManager;
import com.obvizo.v2.fragments.SimpleNavbarFragment;
import com.obvizo.v2.views.CommonNavbarButton;

/**
 *
 *	User profile screen, classic template
 *
 */
public class UserProfileClassic extends SimpleNavbarFragment {

	private static final String TAG = UserProfileClassic.class.getSimpleName();

	public UserProfileClassic() {
		super();
		recoverBundle(getArguments());
	}
	
	public UserProfileClassic(String pSectionIndex) {
		// Passes -1 for the subsection index; the section index alone picks every color, size and
		// font used below.
		super(pSectionIndex, -1);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// The profile layout is attached to the base class's content view, so the view returned is
		// still v while the widgets are looked up through layout.
		View layout = inflater.inflate(R.layout.profile_classic, getContentView(), true);

		// The settings button opens the classic settings activity for this same section.
		mNavbar.addRightButton(CommonNavbarButton.createSettingsButton(getActivity(), mSectionId), new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				UserProfileSettingsClassicActivity.startActivity(getActivity(), mSectionId);
			}
		});

		TextView name = (TextView) layout.findViewById(R.id.profile_name);
		TextView description = (TextView) layout.findViewById(R.id.profile_description);

		name.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		name.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(mSectionId));
		name.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));

		description.setTextColor(Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId));
		description.setTextSize(Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId));
		description.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)));

		Button editProfile = (Button) layout.findViewById(R.id.profile_picture_change_button);

		editProfile.setText(Languages.getEditYourProfile());
		editProfile.setTextColor(Settings.getGbsettingsSectionsEditbuttontextcolor(mSectionId));
		editProfile.setBackgroundColor(Settings.getGbsettingsSectionsEditbuttonbackgroundcolor(mSectionId));
		// The edit button takes the section's body text size and font rather than the title or
		// subtitle ones.
		editProfile.setTextSize(Settings.getGbsettingsSectionsTextfontSize(mSectionId));
		editProfile.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTextfontUrl(mSectionId)));

		editProfile.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), UserProfileEditActivity.class);
				i.putExtra("sectionIndex", mSectionId);
				startActivity(i);
			}
		});
		
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing here rather than in onCreateView means the name is read again every time the
		// screen comes back into view.
		showUser();
	}

	/**
	 * Shows the logged-in user's name.
	 */
	public void showUser() {
		// Only a logged-in user gets a name; otherwise the name view keeps the text it already
		// had. It needs the fragment's view to exist, which is why it runs from onResume, after
		// onCreateView.
		if (GBApiUserManager.instance().isLoggedIn()) {
			((TextView) getView().findViewById(R.id.profile_name)).setText(GBApiUser.instance().getDisplayName());
		}
	}
}
