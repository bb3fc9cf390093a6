/*
 * Opened by MainActivity for the toolbar Android template; adds no behaviour.
 */
package com.obvizo.v2.activities;

public class VideoDetailToolbarAndroidActivity extends VideoDetailClassicActivity {
}
