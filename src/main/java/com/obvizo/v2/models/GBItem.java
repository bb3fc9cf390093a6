/*
 * Parses a section item from JSON and passes it between components as a Parcelable, writing and
 * reading its fields in one fixed order.
 */
package com.obvizo.v2.models;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * An item of a section: its id, title and text, and its place when it has one.
 */
public class GBItem implements Parcelable {

	private final String mId;
	private final String mTitle;
	private final String mText;
	private final boolean mHasPlace;
	private final double mLatitude;
	private final double mLongitude;

	public GBItem(JSONObject json) {
		// optString yields an empty string for a missing key, so these fields are never null after
		// JSON parsing.
		mId = json.optString("id");
		mTitle = json.optString("title");
		mText = json.optString("text");
		// A place needs both coordinates. If either is missing, optDouble gives NaN for it, so the
		// coordinates mean something only when hasPlace is true.
		mHasPlace = json.has("latitude") && json.has("longitude");
		mLatitude = json.optDouble("latitude");
		mLongitude = json.optDouble("longitude");
	}

	protected GBItem(Parcel in) {
		mId = in.readString();
		mTitle = in.readString();
		mText = in.readString();
		// The fields must be read in exactly the order writeToParcel writes them; the place flag
		// travels as 1 or 0.
		mHasPlace = in.readInt() == 1;
		mLatitude = in.readDouble();
		mLongitude = in.readDouble();
	}

	public String getId() { return mId; }
	public String getTitle() { return mTitle; }
	public String getText() { return mText; }
	public boolean hasPlace() { return mHasPlace; }
	public double getLatitude() { return mLatitude; }
	public double getLongitude() { return mLongitude; }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(mId);
		out.writeString(mTitle);
		out.writeString(mText);
		out.writeInt(mHasPlace ? 1 : 0);
		out.writeDouble(mLatitude);
		out.writeDouble(mLongitude);
	}

	public static final Creator<GBItem> CREATOR = new Creator<GBItem>() {
		public GBItem createFromParcel(Parcel in) { return new GBItem(in); }
		public GBItem[] newArray(int size) { return new GBItem[size]; }
	};
}
