/*
 * Same as the classic article screen, with no behaviour of its own.
 */
package com.obvizo.v2.activities;

public class ArticleDetailToolbarUpActivity extends ArticleDetailClassicActivity {
}
