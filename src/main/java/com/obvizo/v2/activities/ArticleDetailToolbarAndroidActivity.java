/*
 * Adds nothing to the classic article screen: items are found by id.
 */
package com.obvizo.v2.activities;

public class ArticleDetailToolbarAndroidActivity extends ArticleDetailClassicActivity {
}
