/*
 * Reads the app's settings JSON once, on first use, and answers typed lookups. Login values come
 * from the "login" object, and section values from the entry of "sections" whose "id" matches.
 * Missing keys fall back to defaults: black for colours, 0 for login sizes and margins, empty
 * strings for texts and URLs, and named enum constants or sizes 16, 12 and 14 for some section
 * keys. Every section getter searches the array again. Margins can be given as stored or converted
 * from dp to pixels.
 */
package com.obvizo.v2.data;

import android.graphics.Color;

import com.duoapps.android.korben.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.utils.UiUtils;
import com.obvizo.v2.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The app's settings, read once from res/raw/settings.json: a "login" object and the "sections"
 * array. Keys follow the getter names; colours are "#RRGGBB", sizes are in sp, margins in dp.
 */
public class Settings {

	/**
	 * Null until the first getSettings call parses the file; after that the same object serves
	 * every getter.
	 */
	private static JSONObject sSettings = null;

	/**
	 * synchronized so that concurrent first calls parse only once. On failure sSettings stays null
	 * and an IllegalStateException is thrown, so each later call tries again.
	 */
	private static synchronized JSONObject getSettings() {
		if (sSettings == null) {
			try {
				sSettings = new JSONObject(Utils.getTextFromStream(GBApplication.getAppResources().openRawResource(R.raw.settings)));
			} catch (Exception e) {
				throw new IllegalStateException("The settings can't be read", e);
			}
		}
		return sSettings;
	}

	private static JSONObject login() {
		// The settings must hold a "login" object: without one this gives null, and every login
		// getter fails when it calls into it.
		return getSettings().optJSONObject("login");
	}

	/**
	 * An unknown section has no settings of its own: every getter then gives its default.
	 */
	private static JSONObject section(String sectionId) {
		// The settings must hold a "sections" array of objects, since neither the array nor its
		// entries are checked for null.
		JSONArray sections = getSettings().optJSONArray("sections");
		for (int i = 0; i < sections.length(); i++) {
			// Linear scan on every call; the first matching id wins, so a later duplicate is never
			// read. A missing "id" reads as an empty string, and a null sectionId matches nothing.
			if (sections.optJSONObject(i).optString("id").equals(sectionId)) {
				return sections.optJSONObject(i);
			}
		}
		// A new empty object on each miss, so every lookup below gives its default.
		return new JSONObject();
	}

	private static int color(JSONObject settings, String key) {
		// A missing key gives black; Color.parseColor throws IllegalArgumentException on a string
		// it can't read, e.g. "#12".
		return Color.parseColor(settings.optString(key, "#000000"));
	}

	private static int margin(String sectionId, String key, boolean inPixels) {
		// A missing or non-numeric value gives 0.
		int margin = section(sectionId).optInt(key);
		// The cast drops any fraction, so a converted 10.5 pixels becomes 10.
		return inPixels ? (int) UiUtils.convertDpToPixel(margin, GBApplication.getAppContext()) : margin;
	}

	// ******************************* Login ************************************//

	public static String getGbsettingsLoginType() { return login().optString("Type"); }
	/**
	 * Each login colour goes through color, so a missing one is black.
	 */
	public static int getGbsettingsLoginBackgroundcolor() { return color(login(), "Backgroundcolor"); }
	public static int getGbsettingsLoginBaselinefontColor() { return color(login(), "BaselinefontColor"); }
	/**
	 * Login font sizes default to 0 when the key is absent, unlike the section sizes further down.
	 */
	public static int getGbsettingsLoginBaselinefontSize() { return login().optInt("BaselinefontSize"); }
	/**
	 * Font URLs and texts give an empty string when the key is absent.
	 */
	public static String getGbsettingsLoginBaselinefontUrl() { return login().optString("BaselinefontUrl"); }
	public static int getGbsettingsLoginFieldtextfontColor() { return color(login(), "FieldtextfontColor"); }
	public static int getGbsettingsLoginFieldtextfontSize() { return login().optInt("FieldtextfontSize"); }
	public static String getGbsettingsLoginFieldtextfontUrl() { return login().optString("FieldtextfontUrl"); }
	public static int getGbsettingsLoginLoginButtontextfontColor() { return color(login(), "LoginButtontextfontColor"); }
	public static int getGbsettingsLoginLoginButtontextfontSize() { return login().optInt("LoginButtontextfontSize"); }
	public static String getGbsettingsLoginLoginButtontextfontUrl() { return login().optString("LoginButtontextfontUrl"); }
	public static int getGbsettingsLoginLoginbuttonbackgroundcolor() { return color(login(), "Loginbuttonbackgroundcolor"); }
	public static String getGbsettingsLoginLoginbuttontext() { return login().optString("Loginbuttontext"); }
	public static int getGbsettingsLoginSigninButtontextfontColor() { return color(login(), "SigninButtontextfontColor"); }
	public static int getGbsettingsLoginSigninButtontextfontSize() { return login().optInt("SigninButtontextfontSize"); }
	public static String getGbsettingsLoginSigninButtontextfontUrl() { return login().optString("SigninButtontextfontUrl"); }
	public static int getGbsettingsLoginSigninbuttonbackgroundcolor() { return color(login(), "Signinbuttonbackgroundcolor"); }
	public static String getGbsettingsLoginSigninbuttontext() { return login().optString("Signinbuttontext"); }
	public static int getGbsettingsLoginTextfontColor() { return color(login(), "TextfontColor"); }
	public static int getGbsettingsLoginTextfontSize() { return login().optInt("TextfontSize"); }
	public static String getGbsettingsLoginTextfontUrl() { return login().optString("TextfontUrl"); }
	public static int getGbsettingsLoginTitlefontColor() { return color(login(), "TitlefontColor"); }
	public static int getGbsettingsLoginTitlefontSize() { return login().optInt("TitlefontSize"); }
	public static String getGbsettingsLoginTitlefontUrl() { return login().optString("TitlefontUrl"); }

	// ******************************* Sections ************************************//

	public static String getGbsettingsFirstSectionId() { return getSettings().optJSONArray("sections").optJSONObject(0).optString("id"); }
	/**
	 * Type must spell a ModuleType constant exactly, case included, or valueOf throws
	 * IllegalArgumentException; an absent Type means ARTICLE.
	 */
	public static SettingsConstants.ModuleType getGbsettingsSectionsType(String sectionId) { return SettingsConstants.ModuleType.valueOf(section(sectionId).optString("Type", "ARTICLE")); }
	/**
	 * An absent key means ARTICLE_DETAIL_CLASSIC, which MainActivity's video click maps to the
	 * classic video screen.
	 */
	public static SettingsConstants.TemplateType getGbsettingsSectionDetailTemplate(String sectionId) { return SettingsConstants.TemplateType.valueOf(section(sectionId).optString("DetailTemplate", "ARTICLE_DETAIL_CLASSIC")); }
	/**
	 * An absent key means FIXED; the same exact-spelling rule as Type applies.
	 */
	public static SettingsConstants.NavbarEffect getGbsettingsSectionsNavbarEffect(String sectionId) { return SettingsConstants.NavbarEffect.valueOf(section(sectionId).optString("NavbarEffect", "FIXED")); }
	/**
	 * An absent key means PLAY; the video grid adapter passes this to each cell.
	 */
	public static SettingsConstants.VideoItem getGbsettingsSectionsVideoItem(String sectionId) { return SettingsConstants.VideoItem.valueOf(section(sectionId).optString("VideoItem", "PLAY")); }
	/**
	 * The URL MainActivity fetches a video section's items from; empty when the key is absent.
	 */
	public static String getGbsettingsSectionsUrl(String sectionId) { return section(sectionId).optString("Url"); }
	/**
	 * MainActivity appends the encoded query straight after this URL, with no separator added.
	 */
	public static String getGbsettingsSectionsSearchUrl(String sectionId) { return section(sectionId).optString("SearchUrl"); }
	public static int getGbsettingsSectionsNavbarbackgroundcolor(String sectionId) { return color(section(sectionId), "Navbarbackgroundcolor"); }
	public static int getGbsettingsSectionsCellbackgroundcolor(String sectionId) { return color(section(sectionId), "Cellbackgroundcolor"); }
	public static int getGbsettingsSectionsCellbordercolor(String sectionId) { return color(section(sectionId), "Cellbordercolor"); }
	public static int getGbsettingsSectionsEditbuttonbackgroundcolor(String sectionId) { return color(section(sectionId), "Editbuttonbackgroundcolor"); }
	public static int getGbsettingsSectionsEditbuttontextcolor(String sectionId) { return color(section(sectionId), "Editbuttontextcolor"); }
	/**
	 * inPixels false gives the stored dp; the video grid asks for pixels.
	 */
	public static int getGbsettingsSectionsMarginLeft(String sectionId, boolean inPixels) { return margin(sectionId, "MarginLeft", inPixels); }
	public static int getGbsettingsSectionsMarginTop(String sectionId, boolean inPixels) { return margin(sectionId, "MarginTop", inPixels); }
	public static int getGbsettingsSectionsMarginRight(String sectionId, boolean inPixels) { return margin(sectionId, "MarginRight", inPixels); }
	public static int getGbsettingsSectionsMarginBottom(String sectionId, boolean inPixels) { return margin(sectionId, "MarginBottom", inPixels); }
	public static int getGbsettingsSectionsTitlefontColor(String sectionId) { return color(section(sectionId), "TitlefontColor"); }
	/**
	 * An absent title size gives 16 sp.
	 */
	public static int getGbsettingsSectionsTitlefontSize(String sectionId) { return section(sectionId).optInt("TitlefontSize", 16); }
	public static String getGbsettingsSectionsTitlefontUrl(String sectionId) { return section(sectionId).optString("TitlefontUrl"); }
	public static int getGbsettingsSectionsSubtitlefontColor(String sectionId) { return color(section(sectionId), "SubtitlefontColor"); }
	/**
	 * An absent subtitle size gives 12.
	 */
	public static int getGbsettingsSectionsSubtitlefontSize(String sectionId) { return section(sectionId).optInt("SubtitlefontSize", 12); }
	public static String getGbsettingsSectionsSubtitlefontUrl(String sectionId) { return section(sectionId).optString("SubtitlefontUrl"); }
	/**
	 * An absent text size gives 14.
	 */
	public static int getGbsettingsSectionsTextfontSize(String sectionId) { return section(sectionId).optInt("TextfontSize", 14); }
	public static String getGbsettingsSectionsTextfontUrl(String sectionId) { return section(sectionId).optString("TextfontUrl"); }
}
