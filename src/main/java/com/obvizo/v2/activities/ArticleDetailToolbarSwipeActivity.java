/*
 * Behaves exactly as the classic article screen, looking items up by id.
 */
package com.obvizo.v2.activities;

public class ArticleDetailToolbarSwipeActivity extends ArticleDetailClassicActivity {
}
