/*
 * Holds the current user-API user as a map of string attributes, shared through one lazily made
 * instance. It is serializable, so the whole map can be written out and read back with Java
 * serialization.
 */
package com.obvizo.v2.data.social;

import com.obvizo.v2.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * The logged-in user of the user API: the attributes the server returns, "id" among them.
 */
public class GBApiUser implements Serializable {

	private static final long serialVersionUID = 1L;

	private static GBApiUser mInstance = null;

	private HashMap<String, String> mAttributes = new HashMap<String, String>();

	public static synchronized GBApiUser instance() {
		if (mInstance == null) {
			mInstance = new GBApiUser();
		}
		return mInstance;
	}

	public String getGBUserId() {
		return mAttributes.get("id");
	}

	public String getDisplayName() {
		return mAttributes.get("displayName");
	}

	public boolean isValid() {
		return Utils.isStringValid(getGBUserId());
	}

	public void restoreFromCache(GBApiUser cachedUser) {
		// Takes the cached object's map itself, not a copy.
		mAttributes = cachedUser.mAttributes;
	}

	public void refreshUserFromJson(JSONObject user) {
		// A fresh map replaces the old one, so keys missing from the new JSON do not linger.
		// Non-string values are stored as their text through optString.
		mAttributes = new HashMap<String, String>();
		for (Iterator<String> keys = user.keys(); keys.hasNext();) {
			String key = keys.next();
			mAttributes.put(key, user.optString(key));
		}
	}
}
