/*
 * Gives the app's user-facing texts. Each getter reads one string resource through the
 * application's resources, so the text follows Android's resource selection, such as the device
 * language.
 */
package com.obvizo.v2.data;

import com.duoapps.android.korben.R;
import com.obvizo.v2.GBApplication;

/**
 * The app's texts, kept as string resources.
 */
public class Languages {

	/**
	 * Needs GBApplication.onCreate to have run first, since the resources come from the instance
	 * it stores.
	 */
	private static String text(int id) {
		return GBApplication.getAppResources().getString(id);
	}

	/**
	 * Each getter reads its resource on every call, so nothing is cached here.
	 */
	public static String getAgreeWithTermsOfSerfice() { return text(R.string.lang_agree_with_terms_of_service); }
	public static String getCancel() { return text(R.string.lang_cancel); }
	public static String getConnect() { return text(R.string.lang_connect); }
	public static String getConnectingToPocket() { return text(R.string.lang_connecting_to_pocket); }
	public static String getEditYourProfile() { return text(R.string.lang_edit_your_profile); }
	public static String getEmail() { return text(R.string.lang_email); }
	public static String getForgotPassword() { return text(R.string.lang_forgot_password); }
	public static String getLogin() { return text(R.string.lang_login); }
	public static String getName() { return text(R.string.lang_name); }
	public static String getNotYetRegistred() { return text(R.string.lang_not_yet_registered); }
	public static String getOk() { return text(R.string.lang_ok); }
	public static String getOr() { return text(R.string.lang_or); }
	public static String getPassword() { return text(R.string.lang_password); }
	public static String getPleaseEnterEmail() { return text(R.string.lang_please_enter_email); }
	/**
	 * The pull-to-refresh loading text reuses the general loading string.
	 */
	public static String getPullToRefreshLoading() { return text(R.string.lang_loading); }
	public static String getRegister() { return text(R.string.lang_register); }
	public static String getSearchNoresult() { return text(R.string.lang_search_noresult); }
	public static String getSignup() { return text(R.string.lang_signup); }
	public static String getUserNameOrEmail() { return text(R.string.lang_username_or_email); }
}
