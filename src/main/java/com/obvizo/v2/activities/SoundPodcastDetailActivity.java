/*
 * Behaves exactly as the base detail screen: title, then text.
 */
package com.obvizo.v2.activities;

public class SoundPodcastDetailActivity extends ItemDetailActivity {
}
