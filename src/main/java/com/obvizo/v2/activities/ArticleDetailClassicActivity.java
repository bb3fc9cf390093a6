package com.obvizo.v2.activities;

import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.models.GBItem;

/**
 * Here the "items" are ids, found among the items kept for the section and its "subsectionIndex".
 */
public class ArticleDetailClassicActivity extends ItemDetailActivity {

	@Override
	protected GBItem getSelectedItem(int selectedItem) {
		String id = getIntent().getStringArrayListExtra("items").get(selectedItem);
		// A missing "subsectionIndex" reads as -1, which matches items fetched and kept with -1.
		// Null makes the screen finish.
		return DataManager.instance().getItem(mSectionId, getIntent().getIntExtra("subsectionIndex", -1), id);
	}
}
