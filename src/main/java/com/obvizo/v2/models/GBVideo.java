/*
 * Adds a video's thumbnail, duration, author and date to an item. They are parsed from the same
 * JSON and, when parcelled, written after the base fields.
 */
package com.obvizo.v2.models;

import android.os.Parcel;

import org.json.JSONObject;

public class GBVideo extends GBItem {

	private final String mThumbnail;
	private final String mDuration;
	private final String mAuthor;
	private final String mDate;

	public GBVideo(JSONObject json) {
		super(json);
		mThumbnail = json.optString("thumbnail");
		mDuration = json.optString("duration");
		mAuthor = json.optString("author");
		mDate = json.optString("date");
	}

	protected GBVideo(Parcel in) {
		// The base fields come first, because super.writeToParcel writes them before these four.
		super(in);
		mThumbnail = in.readString();
		mDuration = in.readString();
		mAuthor = in.readString();
		mDate = in.readString();
	}

	public String getThumbnail() { return mThumbnail; }
	public String getDuration() { return mDuration; }

	/**
	 * The author and the date, the same in every section.
	 */
	public String formatSubtitle(String sectionId) {
		// optString turns a missing author or date into an empty string, so with both missing this
		// gives just " - ".
		return mAuthor + " - " + mDate;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
		out.writeString(mThumbnail);
		out.writeString(mDuration);
		out.writeString(mAuthor);
		out.writeString(mDate);
	}

	public static final Creator<GBVideo> CREATOR = new Creator<GBVideo>() {
		public GBVideo createFromParcel(Parcel in) { return new GBVideo(in); }
		public GBVideo[] newArray(int size) { return new GBVideo[size]; }
	};
}
