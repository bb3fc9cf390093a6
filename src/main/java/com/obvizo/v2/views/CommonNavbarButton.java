package com.obvizo.v2.views;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.duoapps.android.korben.R;

/**
 * A square navbar button showing an icon; the buttons look the same in every section.
 */
public class CommonNavbarButton extends ImageButton {

	public CommonNavbarButton(Activity activity, Drawable icon) {
		super(activity);
		setImageDrawable(icon);
		setBackgroundColor(Color.TRANSPARENT);
		int size = activity.getResources().getDimensionPixelSize(R.dimen.navbar_height);
		// Square, with each side as long as the navbar is tall.
		setLayoutParams(new LinearLayout.LayoutParams(size, size));
	}

	public static CommonNavbarButton createSettingsButton(Activity activity, String sectionId) {
		return new CommonNavbarButton(activity, activity.getResources().getDrawable(R.drawable.settings_icon));
	}

	/**
	 * Shows the first icon, and the second one while the button is selected.
	 */
	public static CommonNavbarButton createTwoStatesButton(Activity activity, String sectionId, int iconId, int selectedIconId) {
		Resources res = activity.getResources();
		StateListDrawable icon = new StateListDrawable();
		// The selected state goes first: the first matching entry wins, and the empty set below
		// matches every state.
		icon.addState(new int[] { android.R.attr.state_selected }, res.getDrawable(selectedIconId));
		icon.addState(new int[] {}, res.getDrawable(iconId));
		return new CommonNavbarButton(activity, icon);
	}
}
