/*
 * Adapts the fragment's item list for a list view, showing the fragment's own leading view as row
 * 0 and a styled title text view for each item after it.
 */
package com.obvizo.v2.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.fragments.SearchNavbarListFragment;
import com.obvizo.v2.models.GBItem;

/**
 * Row 0 is the fragment's leading cell, which takes no clicks; row n shows the title of item n-1.
 */
public class ResultSearchListAdapter extends BaseAdapter {

	private final SearchNavbarListFragment mFragment;
	private final String mSectionId;

	public ResultSearchListAdapter(SearchNavbarListFragment fragment, String sectionId) {
		mFragment = fragment;
		mSectionId = sectionId;
	}

	@Override
	public int getCount() {
		// Always one more than the items, so an empty list still shows the leading row.
		return mFragment.getmItemsList().size() + 1;
	}

	@Override
	public Object getItem(int position) {
		return position == 0 ? null : mFragment.getmItemsList().get(position - 1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return position != 0;
	}

	@Override
	public int getViewTypeCount() {
		// Separate types keep the leading view from being passed back as convertView for a title
		// row, where the TextView cast would fail.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return position == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (position == 0) {
			return mFragment.mFirstCell;
		}
		TextView title = (TextView) convertView;
		// Style is applied only to new views; recycled ones keep it and get only new text.
		if (title == null) {
			title = new TextView(parent.getContext());
			int padding = parent.getResources().getDimensionPixelSize(R.dimen.common_padding);
			title.setPadding(padding, padding, padding, padding);
			title.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
			title.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(mSectionId));
			title.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));
		}
		// getItem shifts by one, so row 3 shows item 2.
		title.setText(((GBItem) getItem(position)).getTitle());
		return title;
	}
}
