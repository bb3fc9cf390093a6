package com.obvizo.v2.utils;

import android.content.Context;
import android.graphics.Color;

public class UiUtils {

	public static float convertDpToPixel(float dp, Context c) {
		// At density 2.0, 16 dp gives 32 px.
		return dp * c.getResources().getDisplayMetrics().density;
	}

	/**
	 * The same colour with a value 20% lower, e.g. for a pressed state.
	 */
	public static int getDarkenColor(int color) {
		float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		// A value of 0.5 becomes 0.4; hue, saturation and alpha are kept.
		hsv[2] *= 0.8f;
		return Color.HSVToColor(Color.alpha(color), hsv);
	}
}
