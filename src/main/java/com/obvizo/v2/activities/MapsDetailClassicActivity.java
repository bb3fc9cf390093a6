/*
 * Same as the classic article screen, finding its item among kept items.
 */
package com.obvizo.v2.activities;

public class MapsDetailClassicActivity extends ArticleDetailClassicActivity {
}
