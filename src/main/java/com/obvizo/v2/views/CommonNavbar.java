package com.obvizo.v2.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

/**
 * A plain navbar: a background image, and a container for the buttons on its right.
 */
public class CommonNavbar extends RelativeLayout {

	private final ImageView mBackgroundImage;
	private final LinearLayout mContainer;

	public CommonNavbar(Context context, int backgroundColor) {
		super(context);
		mBackgroundImage = new ImageView(context);
		mBackgroundImage.setBackgroundColor(backgroundColor);
		// Added first so the buttons' container draws above it.
		addView(mBackgroundImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mContainer = new LinearLayout(context);
		mContainer.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void addRightButton(View button, View.OnClickListener listener) {
		button.setOnClickListener(listener);
		mContainer.addView(button);
	}

	public LinearLayout getContainer() {
		return mContainer;
	}

	public ImageView getBackgroundImage() {
		return mBackgroundImage;
	}

	/**
	 * Lays the bar out again over its parent's width down to navBarBottom, so that it covers only
	 * what is left of it on screen.
	 */
	public void checkNavBarLayout(int navBarBottom) {
		// The parent must be a laid-out View, because its width is read at this moment.
		layout(0, 0, ((View) getParent()).getWidth(), navBarBottom);
	}

	/**
	 * Scales the buttons, keeping their aspect, from one scale to the other.
	 */
	public void setAspectScaleAnim(float fromScale, float toScale) {
		ScaleAnimation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale,
				Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 1f);
		// Zero duration with fill-after jumps straight to toScale and holds it there.
		animation.setDuration(0);
		animation.setFillAfter(true);
		mContainer.startAnimation(animation);
	}
}
