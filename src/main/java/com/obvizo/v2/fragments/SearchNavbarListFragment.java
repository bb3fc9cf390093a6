/*
 * Extends the navbar fragment's layout with a view under the navbar, coloured like it, and a thin
 * band just below it, and keeps a list of parcelable items for subclasses. The navbar effect and
 * colours are read per section when the view is made. mSectionId must already be restored from the
 * arguments in onCreate by then.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.duoapps.android.korben.R;
import com.obvizo.v2.data.IDataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.ArrayList;

/**
 * A list of a section's items under the navbar: the list starts with a leading cell as tall as the
 * navbar, and a band under the navbar follows that cell as the list scrolls.
 */
public abstract class SearchNavbarListFragment extends SimpleNavbarFragment implements IDataManager.ItemsListener {

	protected String mSearchUrl;
	protected SettingsConstants.NavbarEffect mNavBarEffect;
	public View mFirstCell;
	protected View mUnderNavbar;
	protected View mCircleBand;
	private final ArrayList<Parcelable> mItemsList = new ArrayList<Parcelable>();

	public SearchNavbarListFragment() {
		super();
	}

	public SearchNavbarListFragment(String sectionId, int subsectionIndex) {
		super(sectionId, subsectionIndex);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup v = (ViewGroup) super.onCreateView(inflater, container, savedInstanceState);
		int navbarHeight = getResources().getDimensionPixelSize(R.dimen.navbar_height);
		mNavBarEffect = Settings.getGbsettingsSectionsNavbarEffect(mSectionId);

		mUnderNavbar = new View(getActivity());
		mUnderNavbar.setBackgroundColor(Settings.getGbsettingsSectionsNavbarbackgroundcolor(mSectionId));
		// Index 1 puts this view between the content frame and the navbar that the parent added,
		// so it covers the content but stays under the navbar.
		v.addView(mUnderNavbar, 1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navbarHeight));

		mCircleBand = new View(getActivity());
		mCircleBand.setBackgroundColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		// The band is a twelfth of the navbar height, by integer division: a 48 px navbar gives a
		// 4 px band. Added last, it draws over the rest.
		FrameLayout.LayoutParams bandParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, navbarHeight / 12, Gravity.TOP);
		bandParams.topMargin = navbarHeight;
		v.addView(mCircleBand, bandParams);

		mFirstCell = new View(getActivity());
		// AbsListView layout params suit a list cell; this view is not added to the root built
		// here.
		mFirstCell.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, navbarHeight));
		return v;
	}

	public ArrayList<Parcelable> getmItemsList() {
		return mItemsList;
	}
}
