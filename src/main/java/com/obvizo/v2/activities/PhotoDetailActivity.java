/*
 * Shows the item at selectedItem from the sent parcelable list, unchanged.
 */
package com.obvizo.v2.activities;

public class PhotoDetailActivity extends ItemDetailActivity {
}
