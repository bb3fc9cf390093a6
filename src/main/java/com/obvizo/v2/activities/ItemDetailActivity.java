/*
 * Builds a detail screen in code. It reads the section id and the selected index from the intent,
 * asks getSelectedItem for the item, and lays out its title and text in a padded vertical layout
 * styled by the section's settings. Subclasses change only how the item is found. A null item ends
 * the activity before any view is built.
 */
package com.obvizo.v2.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.models.GBItem;

import java.util.ArrayList;

/**
 * The detail screen of an item: its title and text. It takes the "items" the list sends, the
 * index of the "selectedItem" among them and the "sectionIndex".
 */
public class ItemDetailActivity extends Activity {

	/**
	 * Set in onCreate before getSelectedItem runs, so subclasses may read it there.
	 */
	protected String mSectionId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSectionId = getIntent().getStringExtra("sectionIndex");
		// A missing selectedItem extra means the first item.
		GBItem item = getSelectedItem(getIntent().getIntExtra("selectedItem", 0));
		// A subclass may give null when no kept item has the id; finishing first keeps the views
		// below from reading it.
		if (item == null) {
			finish();
			return;
		}
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = getResources().getDimensionPixelSize(R.dimen.common_padding);
		layout.setPadding(padding, padding, padding, padding);

		TextView title = new TextView(this);
		title.setTextColor(Settings.getGbsettingsSectionsTitlefontColor(mSectionId));
		title.setTextSize(Settings.getGbsettingsSectionsTitlefontSize(mSectionId));
		title.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTitlefontUrl(mSectionId)));
		title.setText(item.getTitle());
		layout.addView(title);

		TextView text = new TextView(this);
		text.setTextSize(Settings.getGbsettingsSectionsTextfontSize(mSectionId));
		text.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTextfontUrl(mSectionId)));
		text.setText(item.getText());
		layout.addView(text);
		setContentView(layout);
	}

	/**
	 * Here the "items" are the items themselves.
	 */
	protected GBItem getSelectedItem(int selectedItem) {
		ArrayList<GBItem> items = getIntent().getParcelableArrayListExtra("items");
		return items.get(selectedItem);
	}
}
