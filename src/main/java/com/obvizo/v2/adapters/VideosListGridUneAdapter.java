/*
 * Adapts a shared list of videos for a list view where each row is one cell showing two videos,
 * styled from the section's settings. The caller appends to the same list and calls
 * notifyDataSetChanged to grow the rows. Each cell gets the click listener and the indices of its
 * two videos.
 */
package com.obvizo.v2.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.duoapps.android.korben.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;
import com.obvizo.v2.models.GBVideo;
import com.obvizo.v2.views.cells.VideoListGridCell2;

import java.util.List;

/**
 * Lays a section's videos out two a row; the lone video of a last row stands on the left.
 */
public class VideosListGridUneAdapter extends BaseAdapter {

	public static interface GridUneListener {
		void onClickItem(int position);
	}

	private final Context mContext;
	private final String mSectionId;
	private final List<GBVideo> mVideos;
	private final GridUneListener mListener;
	private final Bitmap mDefaultIcon;

	public VideosListGridUneAdapter(Context context, String sectionId, List<GBVideo> videos, GridUneListener listener) {
		mContext = context;
		mSectionId = sectionId;
		mVideos = videos;
		mListener = listener;
		// Decoded once and handed to every cell as its placeholder image.
		mDefaultIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_default);
	}

	@Override
	public int getCount() {
		// Rounds up: 5 videos give (5+1)/2 = 3 rows, 4 give 2, and none give 0.
		return (mVideos.size() + 1) / 2;
	}

	@Override
	public Object getItem(int position) {
		// The row's left video.
		return mVideos.get(2 * position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		VideoListGridCell2 cell = (VideoListGridCell2) convertView;
		// A cell is built and styled once; recycled cells only get refresh.
		if (cell == null) {
			// Read once because it serves as both the border colour and the separator colour.
			int borderColor = Settings.getGbsettingsSectionsCellbordercolor(mSectionId);
			cell = new VideoListGridCell2(mContext);
			cell.initUI(mContext, true, false, true, 0,
					DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)),
					Settings.getGbsettingsSectionsTitlefontSize(mSectionId),
					Settings.getGbsettingsSectionsTitlefontColor(mSectionId),
					DataManager.instance().getTypeface(Settings.getGbsettingsSectionsSubtitlefontUrl(mSectionId)),
					Settings.getGbsettingsSectionsSubtitlefontSize(mSectionId),
					Settings.getGbsettingsSectionsSubtitlefontColor(mSectionId),
					Settings.getGbsettingsSectionsCellbackgroundcolor(mSectionId),
					borderColor, SettingsConstants.SeparatorType.NONE, borderColor,
					mContext.getResources().getDimensionPixelSize(R.dimen.common_padding),
					Settings.getGbsettingsSectionsVideoItem(mSectionId),
					Settings.getGbsettingsSectionsMarginLeft(mSectionId, true),
					mListener, mSectionId, false);
		}
		int right = 2 * position + 1;
		// For row 2 of 5 videos, left is index 4 and right is 5, which is not below 5, so the
		// right slot is null.
		cell.refresh(mVideos.get(2 * position), right < mVideos.size() ? mVideos.get(right) : null, mDefaultIcon, 2 * position, right);
		return cell;
	}
}
