/*
 * Creates solid rectangle drawables from a single color, optionally with corners rounded by 3dp
 * converted to pixels for the given context; the pressed-state variant pairs a darkened copy of
 * the color for presses with the plain color for every other state.
 */
package com.obvizo.v2.views.login;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import com.obvizo.v2.utils.UiUtils;

public class LoginUtils {
		
	public static StateListDrawable createButtonBackgroundWithPressedState(Context c, int colorBg,
			boolean rounded) {
		StateListDrawable button = new StateListDrawable();

		GradientDrawable pressedBg = new GradientDrawable();
		pressedBg.setShape(GradientDrawable.RECTANGLE);
		if (rounded)
			pressedBg.setCornerRadius(UiUtils.convertDpToPixel(3, c));
		pressedBg.setColor(UiUtils.getDarkenColor(colorBg));
		// A StateListDrawable uses the first state that matches, so the pressed entry must come
		// before the catch-all entry.
		button.addState(new int[] { android.R.attr.state_pressed }, pressedBg);

		GradientDrawable normalBg = new GradientDrawable();
		normalBg.setShape(GradientDrawable.RECTANGLE);
		if (rounded)
			normalBg.setCornerRadius(UiUtils.convertDpToPixel(3, c));
		normalBg.setColor(colorBg);
		// An empty state set matches every state, which makes this the default background.
		button.addState(new int[] {}, normalBg);

		return button;
	}
	
	/**
	 * Gives a single drawable with no pressed feedback, for views such as text fields.
	 */
	public static GradientDrawable createButtonBackground(Context c, int colorBg, boolean rounded) {
		GradientDrawable button = new GradientDrawable();
		button.setShape(GradientDrawable.RECTANGLE);
		if (rounded)
			button.setCornerRadius(UiUtils.convertDpToPixel(3, c));
		button.setColor(colorBg);
		return button;
	}
}
