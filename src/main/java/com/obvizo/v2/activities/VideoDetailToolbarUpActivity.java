/*
 * Opened by MainActivity for the toolbar up template; adds no behaviour.
 */
package com.obvizo.v2.activities;

public class VideoDetailToolbarUpActivity extends VideoDetailClassicActivity {
}
