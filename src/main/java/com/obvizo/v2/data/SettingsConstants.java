/*
 * Enum constants for per-section settings: how the navbar behaves, the module and template kinds,
 * separator styles and the parts shown on a video item.
 */
package com.obvizo.v2.data;

public class SettingsConstants {

	public enum NavbarEffect {
		FIXED, HIDE
	}

	public enum ModuleType {
		ARTICLE, VIDEO, SOUND, PHOTO, MAPS_DISTANT, PROFILE
	}

	public enum TemplateType {
		ARTICLE_DETAIL_CLASSIC, ARTICLE_DETAIL_TOOLBARUP, ARTICLE_DETAIL_TOOLBAR_ANDROID, ARTICLE_DETAIL_TOOLBAR_SWIPE,
		VIDEO_DETAIL_CLASSIC, VIDEO_DETAIL_TOOLBARUP, VIDEO_DETAIL_TOOLBAR_ANDROID, VIDEO_DETAIL_TOOLBAR_SWIPE
	}

	public enum SeparatorType {
		NONE
	}

	public enum VideoItem {
		PLAY, CAMERA, DURATION
	}
}
