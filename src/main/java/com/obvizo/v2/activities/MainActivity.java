/*
 * Picks the start screen from the intent and the section's settings. A query gives search results,
 * a video section gives a two-per-row video grid, and a profile section gives the user profile
 * plus a login banner when nobody is logged in; other module types set no content. The grid fills
 * when DataManager calls itemsRetrieved, and a tap opens the detail screen that the section's
 * template names. onResume hides the banner once a user is logged in.
 */
package com.obvizo.v2.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.adapters.VideosListGridUneAdapter;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.data.social.GBApiUserManager;
import com.obvizo.v2.fragments.profile.UserProfileClassic;
import com.obvizo.v2.fragments.search.ResultSearchListWithMap;
import com.obvizo.v2.models.GBItem;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.views.login.GBCommonLoginView;
import com.obvizo.v2.views.login.GBLoginViewLong;
import com.obvizo.v2.views.login.GBLoginViewShort;
import com.obvizo.v2.views.login.GBLoginViewSocial;

import java.util.ArrayList;

/**
 * The start: shows the section whose id is in the "sectionIndex" extra, else the first section of
 * the settings. With a "query" extra it shows that section's search results.
 */
public class MainActivity extends FragmentActivity implements IDataManager.ItemsListener, VideosListGridUneAdapter.GridUneListener {

	private String mSectionId;
	private GBCommonLoginView mLoginView;
	/**
	 * The same list object is handed to the adapter, so appending here and notifying is how the
	 * grid grows; it is also sent whole to detail screens.
	 */
	private final ArrayList<GBVideo> mVideos = new ArrayList<GBVideo>();
	private VideosListGridUneAdapter mVideosAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSectionId = getIntent().getStringExtra("sectionIndex");
		if (mSectionId == null) {
			mSectionId = Settings.getGbsettingsFirstSectionId();
		}
		String query = getIntent().getStringExtra("query");
		SettingsConstants.ModuleType module = Settings.getGbsettingsSectionsType(mSectionId);

		if (query != null) {
			ResultSearchListWithMap results = new ResultSearchListWithMap(mSectionId, -1);
			// The query is encoded and appended as is, e.g. "red cars" adds "red%20cars".
			results.setSearchUrl(Settings.getGbsettingsSectionsSearchUrl(mSectionId) + Uri.encode(query));
			showFragment(results);
		} else if (module == SettingsConstants.ModuleType.VIDEO) {
			ListView grid = new ListView(this);
			mVideosAdapter = new VideosListGridUneAdapter(this, mSectionId, mVideos, this);
			grid.setAdapter(mVideosAdapter);
			setContentView(grid);
			// The last flag keeps the fetched items under this section and subsection -1; the
			// result arrives on the main thread in itemsRetrieved or itemsNotRetrieved.
			DataManager.instance().getItems(this, Settings.getGbsettingsSectionsUrl(mSectionId), mSectionId, -1, false, false, false, true);
		} else if (module == SettingsConstants.ModuleType.PROFILE) {
			showFragment(new UserProfileClassic(mSectionId));
			if (!GBApiUserManager.instance().isLoggedIn()) {
				showLoginView();
			}
		}
	}

	/**
	 * Sets a container with the id main_content as the content view before the transaction, so
	 * replace finds it and the social banner can look the fragment up by that id.
	 */
	private void showFragment(Fragment fragment) {
		FrameLayout container = new FrameLayout(this);
		container.setId(R.id.main_content);
		setContentView(container);
		// A re-created activity gets a fresh fragment in place of the one the fragment manager restores
		getSupportFragmentManager().beginTransaction().replace(R.id.main_content, fragment).commit();
	}

	/**
	 * The login banner that the settings name, over the bottom of the screen.
	 */
	private void showLoginView() {
		String type = Settings.getGbsettingsLoginType();
		// Any type other than "long" or "short", including an empty one, gives the social banner.
		if ("long".equals(type)) {
			GBLoginViewLong loginView = new GBLoginViewLong(this);
			loginView.initUI(this);
			mLoginView = loginView;
		} else if ("short".equals(type)) {
			GBLoginViewShort loginView = new GBLoginViewShort(this);
			loginView.initUI(this);
			mLoginView = loginView;
		} else {
			// Only this banner refreshes the profile after login; the cast holds because banners
			// are shown only from the profile branch, where main_content holds a
			// UserProfileClassic.
			GBLoginViewSocial loginView = new GBLoginViewSocial(this) {
				@Override
				public void onLoginSuccess() {
					super.onLoginSuccess();
					((UserProfileClassic) getSupportFragmentManager().findFragmentById(R.id.main_content)).showUser();
				}
			};
			loginView.initUI(this);
			mLoginView = loginView;
		}
		// Layered over the existing content at full width, pinned to the bottom.
		addContentView(mLoginView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Null unless a profile screen showed a banner at creation.
		if (mLoginView != null) {
			if (GBApiUserManager.instance().isLoggedIn()) {
				mLoginView.setVisibility(View.GONE);
			} else if (mLoginView instanceof GBLoginViewSocial) {
				// Finishes a social login started from the banner
				((GBLoginViewSocial) mLoginView).checkSocialConnectionState();
			}
		}
	}

	@Override
	public void itemsRetrieved(IDataManager.ItemsContainer container) {
		for (GBItem item : container.items) {
			// The cast holds since DataManager builds GBVideo objects for video sections, and only
			// the video branch fetches.
			mVideos.add((GBVideo) item);
		}
		mVideosAdapter.notifyDataSetChanged();
	}

	@Override
	public void itemsNotRetrieved() {
		// The grid stays empty
	}

	/**
	 * Opens the video's detail screen that the section's template picks, with the extras that the
	 * search results send.
	 */
	@Override
	public void onClickItem(int position) {
		// Only the three video toolbar templates pick their own screens; any other, including the
		// default article template, opens the classic video screen.
		SettingsConstants.TemplateType type = Settings.getGbsettingsSectionDetailTemplate(mSectionId);
		Intent i = new Intent(this, type == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBARUP ? VideoDetailToolbarUpActivity.class
				: type == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_ANDROID ? VideoDetailToolbarAndroidActivity.class
				: type == SettingsConstants.TemplateType.VIDEO_DETAIL_TOOLBAR_SWIPE ? VideoDetailToolbarSwipeActivity.class
				: VideoDetailClassicActivity.class);
		// position must index mVideos, since the detail screen reads the item at selectedItem from
		// this list.
		i.putParcelableArrayListExtra("items", mVideos);
		i.putExtra("selectedItem", position);
		i.putExtra("sectionIndex", mSectionId);
		startActivity(i);
	}
}
