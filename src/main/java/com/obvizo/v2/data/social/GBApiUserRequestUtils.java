/*
 * Builds the URL-encoded UTF-8 form bodies that GBApiUserManager posts to the user API. Every body
 * starts with the same three device fields read from the app's stat shared preferences, then adds
 * fields for its own request. Account data goes in "credentials" as a colon-joined pair and
 * profile data as a JSON string in "attribs". Each builder returns null if the encoding is
 * rejected, which the manager's login, create and Twitter paths treat as a failure.
 */
package com.obvizo.v2.data.social;

import android.content.Context;
import android.content.SharedPreferences;

import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.obvizo.v2.CommonConstants;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class GBApiUserRequestUtils {

	private static final String TAG = GBApiUserRequestUtils.class.getSimpleName();

	/*
		appId 			{appid}
		udid			{udid}
		pushToken		{token}
	 */

	private static List<NameValuePair> getUserApiCommonParams() {

		// Read on every call, so a UDID or push token stored later is picked up; a missing key
		// sends an empty value instead of dropping the field.
		SharedPreferences sharedPreferences = GBApplication.getAppContext().getSharedPreferences(GBApplication.getSandboxDirPrefix() + CommonConstants.STAT_SHARED_PREFERENCES, Context.MODE_PRIVATE);
		String udid = sharedPreferences.getString("UDID", "");
		String deviceToken = sharedPreferences.getString("deviceToken", "");

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("appId", GBApplication.getAppId()));
		nameValuePairs.add(new BasicNameValuePair("udid", udid));
		nameValuePairs.add(new BasicNameValuePair("pushToken", deviceToken));

		return nameValuePairs;
	}

	/**
	 * Copies each entry into a new Jackson object node, so later changes to the map do not alter
	 * the returned node; with a HashMap the key order in the output is not fixed.
	 */
	private static ObjectNode generateAttribsJsonWithList(Map<String, String> attribs) {
		ObjectNode o = JsonNodeFactory.instance.objectNode();

		for (Map.Entry<String, String> entry : attribs.entrySet()) {
			o.put(entry.getKey(), entry.getValue());
		}

		return o;
	}

	public static HttpEntity getHttpEntityForCreate(String email, String password, String displayName) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		Map<String, String> attribs = new HashMap<String, String>();
		attribs.put("displayName", displayName);

		nameValuePairs.addAll(getUserApiCommonParams());
		nameValuePairs.add(new BasicNameValuePair("type", "intern"));
		nameValuePairs.add(new BasicNameValuePair("credentials", email + ":" + password));
		// The display name travels as JSON, e.g. {"displayName":"X"}, not as a field of its own.
		nameValuePairs.add(new BasicNameValuePair("attribs", generateAttribsJsonWithList(attribs).toString()));

		UrlEncodedFormEntity entity = null;

		try {
			entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			// On failure the entity stays null and is returned as is.
			GBLog.e(TAG, "Impossible to create entity", e);
		}

		return entity;
	}

	public static HttpEntity getHttpEntityForLogin(String email, String rawPassword) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.addAll(getUserApiCommonParams());
		nameValuePairs.add(new BasicNameValuePair("type", "intern"));
		// Same credentials layout as account creation, but with no attribs field.
		nameValuePairs.add(new BasicNameValuePair("credentials", email + ":" + rawPassword));

		UrlEncodedFormEntity entity = null;

		try {
			entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			GBLog.e(TAG, "Impossible to create entity", e);
		}

		return entity;
	}

	public static HttpEntity getHttpEntityForTwitterLogin(TwitterSharer.TwitterPerson twitterPerson) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.addAll(getUserApiCommonParams());
		nameValuePairs.add(new BasicNameValuePair("type", "twitter"));
		// The Twitter id stands as the login with an empty part after the colon, e.g. id "42"
		// gives "42:".
		nameValuePairs.add(new BasicNameValuePair("credentials", twitterPerson.getId() + ":"));

		ObjectNode attribs = JsonNodeFactory.instance.objectNode();
		Map<String, String> attribsTwitter = new HashMap<String, String>();
		// Each attribute is added only when its value passes Utils.isStringValid, so absent
		// profile fields are left out of the JSON instead of being sent empty.
		if (Utils.isStringValid(twitterPerson.getId())) {
			attribsTwitter.put("identifier", twitterPerson.getId());
		}
		if (Utils.isStringValid(twitterPerson.getScreenName())) {
			attribsTwitter.put("username", twitterPerson.getScreenName());
		}
		if (Utils.isStringValid(twitterPerson.getName())) {
			attribsTwitter.put("name", twitterPerson.getName());
		}
		if (Utils.isStringValid(twitterPerson.getProfileImageURL())) {
			attribsTwitter.put("profilePictureUrl", twitterPerson.getProfileImageURL());
		}
		if (Utils.isStringValid(twitterPerson.getBiggerProfileImageURL())) {
			attribsTwitter.put("profilePictureUrlBig", twitterPerson.getBiggerProfileImageURL());
		}
		if (Utils.isStringValid(twitterPerson.getOriginalProfileImageURL())) {
			attribsTwitter.put("profilePictureUrlOriginal", twitterPerson.getOriginalProfileImageURL());
		}
		if (Utils.isStringValid(twitterPerson.getLocation())) {
			attribsTwitter.put("localization", twitterPerson.getLocation());
		}
		if (Utils.isStringValid(twitterPerson.getFollowersCount())) {
			attribsTwitter.put("nbConnections", twitterPerson.getFollowersCount());
		}

		// Nests the collected fields under "twitter" in the outer object.
		attribs.put("twitter", generateAttribsJsonWithList(attribsTwitter));

		// The same map is reused for the social account URLs
		attribsTwitter.clear();
		// Clearing the map is harmless because the node above already holds copies;
		// socialAccountsUrl gets a twitter key built from the screen name, or stays an empty
		// object when there is none.
		if (Utils.isStringValid(twitterPerson.getScreenName())) {
			attribsTwitter.put("twitter", "http://twitter.com/" + twitterPerson.getScreenName());
		}
		attribs.put("socialAccountsUrl", generateAttribsJsonWithList(attribsTwitter));

		// The whole nested object is sent as a single string field.
		nameValuePairs.add(new BasicNameValuePair("attribs", attribs.toString()));

		UrlEncodedFormEntity entity = null;

		try {
			entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			GBLog.e(TAG, "Impossible to create entity", e);
		}

		return entity;
	}

	public static HttpEntity getHttpEntityForForgotPassword(String email) {

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.addAll(getUserApiCommonParams());
		// Only the email is added to the common fields, with no credentials or attribs.
		nameValuePairs.add(new BasicNameValuePair("email", email));

		UrlEncodedFormEntity entity = null;

		try {
			entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
		} catch (UnsupportedEncodingException e) {
			GBLog.e(TAG, "Impossible to create entity", e);
		}

		return entity;
	}
}
