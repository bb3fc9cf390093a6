/*
 * Opened by MainActivity for the toolbar swipe template; adds no behaviour.
 */
package com.obvizo.v2.activities;

public class VideoDetailToolbarSwipeActivity extends VideoDetailClassicActivity {
}
