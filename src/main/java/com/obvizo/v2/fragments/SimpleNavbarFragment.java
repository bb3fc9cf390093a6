/*
 * Builds a frame holding a content frame with a section-coloured navbar over its top. It keeps the
 * section id and subsection index in the fragment arguments so they survive recreation.
 */
package com.obvizo.v2.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duoapps.android.korben.R;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.views.CommonNavbar;

/**
 * A screen of a section: a content view, with a CommonNavbar over its top.
 */
public class SimpleNavbarFragment extends Fragment {

	protected String mSectionId;
	protected int mSubsectionIndex = -1;
	protected CommonNavbar mNavbar;
	private FrameLayout mContentView;

	public SimpleNavbarFragment() {
		super();
	}

	public SimpleNavbarFragment(String sectionId, int subsectionIndex) {
		super();
		mSectionId = sectionId;
		mSubsectionIndex = subsectionIndex;
		// Storing them as arguments lets a fragment rebuilt through the no-argument constructor
		// get them back in onCreate. The section id goes under the key "sectionIndex".
		Bundle bundle = new Bundle();
		bundle.putString("sectionIndex", sectionId);
		bundle.putInt("subsectionIndex", subsectionIndex);
		setArguments(bundle);
	}

	public void recoverBundle(Bundle bundle) {
		if (bundle != null) {
			mSectionId = bundle.getString("sectionIndex");
			// -1 when no subsection index was stored, matching the field's default.
			mSubsectionIndex = bundle.getInt("subsectionIndex", -1);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		recoverBundle(getArguments());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FrameLayout root = new FrameLayout(getActivity());
		mContentView = new FrameLayout(getActivity());
		// Added first, the content lies under the navbar, which the frame draws later and so on
		// top.
		root.addView(mContentView);
		mNavbar = new CommonNavbar(getActivity(), Settings.getGbsettingsSectionsNavbarbackgroundcolor(mSectionId));
		root.addView(mNavbar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.navbar_height)));
		return root;
	}

	public FrameLayout getContentView() {
		return mContentView;
	}
}
