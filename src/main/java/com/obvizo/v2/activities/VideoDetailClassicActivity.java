/*
 * The video screen MainActivity opens for any template it doesn't map elsewhere.
 */
package com.obvizo.v2.activities;

public class VideoDetailClassicActivity extends ItemDetailActivity {
}
