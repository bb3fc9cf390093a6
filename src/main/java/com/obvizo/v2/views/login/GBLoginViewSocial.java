/*
 * Builds a login screen inside a custom view: initUI inflates the layout into this view, styles
 * each control with fonts, colors and typefaces read from Settings, DataManager and Languages, and
 * wires click handlers. The login button passes the current text of the two input fields to the
 * inherited doLogin. The Twitter button sets mSignUpWithTwitter and starts the Twitter login; the
 * host later calls checkSocialConnectionState, which clears that flag and hands this view to
 * GBApiUserManager to finish the login. initUI must run before any click or state check, because
 * the listeners and flags depend on what it sets up.
 */
package com.obvizo.v2.views.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.activities.LoginOrSignupActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.data.social.GBApiUserManager;
import com.obvizo.v2.utils.Utils;

public class GBLoginViewSocial extends GBCommonLoginView {

	/**
	 * Both fields are assigned only in initUI and stay null until it has run.
	 */
	private EditText mEmailOrUsernameField;
	private EditText mPasswordField;

	/**
	 * Set by the Twitter button and consumed once by checkSocialConnectionState.
	 */
	private boolean mSignUpWithTwitter = false;
	private boolean mSignUpWithFacebook = false;

	public GBLoginViewSocial(Context context) {
		super(context);
	}

	public GBLoginViewSocial(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GBLoginViewSocial(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The annotation only silences the API-level lint check; every setBackground call below is
	 * guarded at runtime by Utils.hasJellyBean_API16, and older devices fall back to the
	 * deprecated setBackgroundDrawable.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void initUI(final Activity activity) {

		// With this view as the root, the layout is attached as its child, and content is the root
		// passed in, so every lookup below searches this view's own hierarchy.
		View content = inflate(getContext(), R.layout.login_view_social, this);

		Button login = (Button) content.findViewById(R.id.login_login_button);
		login.setTextSize(Settings
				.getGbsettingsLoginLoginButtontextfontSize());
		login.setTextColor(Settings
				.getGbsettingsLoginLoginButtontextfontColor());
		login.setTypeface(DataManager.instance().getTypeface(
				Settings.getGbsettingsLoginLoginButtontextfontUrl()));
		// toUpperCase without an argument uses the device's default locale.
		login.setText(Settings.getGbsettingsLoginLoginbuttontext().toUpperCase());
		if(Utils.hasJellyBean_API16()) {
			login.setBackground(LoginUtils.createButtonBackgroundWithPressedState(getContext(), 
					Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), true));
		} else {
			login.setBackgroundDrawable(LoginUtils.createButtonBackgroundWithPressedState(getContext(), 
					Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), true));
		}
		login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// The text is read when the button is clicked, not when the UI is built, so the
				// login uses whatever the user has typed by then.
				doLogin(mEmailOrUsernameField.getText().toString(), mPasswordField.getText().toString());

			}
		});

		final ImageView background = (ImageView) content
				.findViewById(R.id.login_background);
		String backgroundUrl = "http://login-demo.example/apiv3/photo/iphone/backgroundImage@2x.png?v=1422957817";
		if (Utils.isStringValid(backgroundUrl))
			background
					.setImageBitmap(DataManager.instance().getSettingsBitmap(
							backgroundUrl));
		// The background color is applied whether or not an image was set, so it shows behind a
		// transparent image or on its own.
		background.setBackgroundColor(Settings
				.getGbsettingsLoginBackgroundcolor());

		String baseline = "Hello I'm the baseline";
		if (Utils.isStringValid(baseline)) {
			TextView txt = (TextView) content.findViewById(R.id.login_baseline);
			txt.setVisibility(View.VISIBLE);

			txt.setTextSize(Settings
					.getGbsettingsLoginBaselinefontSize());
			txt.setTextColor(Settings
					.getGbsettingsLoginBaselinefontColor());
			txt.setTypeface(DataManager.instance().getTypeface(Settings
					.getGbsettingsLoginBaselinefontUrl()));

			txt.setText(baseline);
		}

		String logo = "http://login-demo.example/photo/art/default/7325451-11273632.jpg?v=1420562860";
		String title = "this is the title";
		// The logo takes precedence; the title view is only shown and styled when the logo string
		// fails the validity check.
		if (Utils.isStringValid(logo)) {
			ImageView logoImageView = (ImageView) content
					.findViewById(R.id.login_logo);
			logoImageView.setVisibility(View.VISIBLE);
			logoImageView.setImageBitmap(DataManager.instance()
					.getSettingsBitmap(logo));
		} else if (Utils.isStringValid(title)) {
			TextView titleTextView = (TextView) content
					.findViewById(R.id.login_title);
			titleTextView.setVisibility(View.VISIBLE);

			titleTextView.setTextSize(Settings
					.getGbsettingsLoginTitlefontSize());
			titleTextView.setTextColor(Settings
					.getGbsettingsLoginTitlefontColor());
			titleTextView.setTypeface(DataManager.instance().getTypeface(
					Settings.getGbsettingsLoginTitlefontUrl()));

			titleTextView.setText(title);
		}

		/*****************************************************************/
		/** EMAIL FIELD **************************************************/
		/*****************************************************************/
		mEmailOrUsernameField = (EditText) content.findViewById(R.id.login_username_edit);
		// The input fields get a plain rounded white background with no pressed-state variant,
		// unlike the buttons.
		if(Utils.hasJellyBean_API16()) {
			mEmailOrUsernameField.setBackground(LoginUtils.createButtonBackground(getContext(), 
					Color.WHITE, true));
		} else {
			mEmailOrUsernameField.setBackgroundDrawable(LoginUtils.createButtonBackground(getContext(), 
					Color.WHITE, true));
		}
		mEmailOrUsernameField.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
		mEmailOrUsernameField.setTextColor(Settings.getGbsettingsLoginFieldtextfontColor());
		mEmailOrUsernameField.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
		// The hint is a fixed gray and does not follow the Settings field color.
		mEmailOrUsernameField.setHintTextColor(Color.GRAY);
		mEmailOrUsernameField.setHint(Languages.getUserNameOrEmail());

		/*****************************************************************/
		/** PASSWORD FIELD ***********************************************/
		/*****************************************************************/
		mPasswordField = (EditText) content.findViewById(R.id.login_password_edit);
		if(Utils.hasJellyBean_API16()) {
			mPasswordField.setBackground(LoginUtils.createButtonBackground(getContext(), 
					Color.WHITE, true));
		} else {
			mPasswordField.setBackgroundDrawable(LoginUtils.createButtonBackground(getContext(), 
					Color.WHITE, true));
		}
		mPasswordField.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
		mPasswordField.setTextColor(Settings.getGbsettingsLoginFieldtextfontColor());
		mPasswordField.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
		mPasswordField.setHintTextColor(Color.GRAY);
		mPasswordField.setHint(Languages.getPassword());

		Button forgetPass = (Button) content.findViewById(R.id.login_forgot_pass_button);
		forgetPass.setTextSize(Settings.getGbsettingsLoginTextfontSize());
		forgetPass.setTextColor(Settings.getGbsettingsLoginTextfontColor());
		forgetPass.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTextfontUrl()));
		if(Utils.hasJellyBean_API16()) {
			// Removing the background makes the button render as bare text, styled like the "or"
			// label.
			forgetPass.setBackground(null);
		} else {
			forgetPass.setBackgroundDrawable(null);
		}
		forgetPass.setText(Languages.getForgotPassword());
		forgetPass.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is shown with the clicked view's context.
				GBApiUserManager.instance().showAndManageForgotPasswordDialog(v.getContext());
			}
		});

		/*****************************************************************/
		/** OR TEXT ****************************************************/
		/*****************************************************************/
		View orLeft = content.findViewById(R.id.login_left_line);
		// Both separator lines take the login button's text color rather than a color of their
		// own.
		orLeft.setBackgroundColor(Settings.getGbsettingsLoginLoginButtontextfontColor());

		View orRight = content.findViewById(R.id.login_right_line);
		orRight.setBackgroundColor(Settings.getGbsettingsLoginLoginButtontextfontColor());

		TextView orTxt = (TextView) content.findViewById(R.id.login_or_text);
		orTxt.setTextSize(Settings.getGbsettingsLoginTextfontSize());
		orTxt.setTextColor(Settings.getGbsettingsLoginTextfontColor());
		orTxt.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTextfontUrl()));
		orTxt.setText(Languages.getOr());


		/*****************************************************************/
		/** FACEBOOK ******************************************************/
		/*****************************************************************/
		final Button facebookBtn = (Button) content.findViewById(R.id.login_facebook_button);
		if(Utils.hasJellyBean_API16()) {
			facebookBtn.setBackground(LoginUtils.createButtonBackgroundWithPressedState(getContext(), 
					Color.parseColor("#425A8B"), true));
		} else {
			facebookBtn.setBackgroundDrawable(LoginUtils.createButtonBackgroundWithPressedState(getContext(), 
					Color.parseColor("#425A8B"), true));
		}
		// The icon is a square whose side is the button height minus padding on both sides, so it
		// fits inside the padded area; for example, a 48px height with 8px padding gives a 32px
		// icon.
		int dimen = getResources().getDimensionPixelSize(R.dimen.login_button_height) 
				- getResources().getDimensionPixelSize(R.dimen.common_padding) * 2;
		// The resource bitmap is decoded and scaled without filtering, then placed at the left of
		// the text.
		facebookBtn.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), 
				Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.facebook_login), 
						dimen, 
						dimen, false)), 
						null, null, null);

		/*****************************************************************/
		/** TWITTER *******************************************************/
		/*****************************************************************/
		Button twitterBtn = (Button) content.findViewById(R.id.login_twitter_button);
		if(Utils.hasJellyBean_API16()) {
			twitterBtn.setBackground(LoginUtils.createButtonBackgroundWithPressedState(getContext(), 
					Color.parseColor("#5DD3F9"), true));
		} else {
			twitterBtn.setBackgroundDrawable(LoginUtils.createButtonBackgroundWithPressedState(getContext(), 
					Color.parseColor("#5DD3F9"), true));
		}
		// Unlike the Facebook icon, the Twitter icon is scaled to the full button height, with no
		// padding subtracted.
		dimen = getResources().getDimensionPixelSize(R.dimen.login_button_height);
		twitterBtn.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), 
				Bitmap.createScaledBitmap(
						BitmapFactory.decodeResource(getResources(),
								R.drawable.twitter_follow_retina), dimen, dimen, false)), 
								null, null, null);
		twitterBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the sandbox app only a toast is shown, and the flag stays unset, so
				// checkSocialConnectionState does nothing afterwards.
				if (GBApplication.isSandboxApp())
					Utils.showSandboxDisableFeatureToast();
				else {
					// The flag is set before the Twitter login starts, so that the later check
					// knows to complete the login.
					mSignUpWithTwitter = true;
					TwitterSharer.getInstance().doLoginToTwitter(v.getContext());
				}
			}
		});

		Button signupBtn = (Button) content.findViewById(R.id.login_signup_button);
		signupBtn.setVisibility(View.VISIBLE);
		signupBtn.setTextSize(Settings.getGbsettingsLoginSigninButtontextfontSize());
		signupBtn.setTextColor(Settings.getGbsettingsLoginSigninButtontextfontColor());
		signupBtn.setTypeface(DataManager.instance().getTypeface(
				Settings.getGbsettingsLoginSigninButtontextfontUrl()));
		signupBtn.setText(Languages.getNotYetRegistred());
		if(Utils.hasJellyBean_API16()) {
			signupBtn.setBackground(null);
		} else {
			signupBtn.setBackgroundDrawable(null);
		}
		signupBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				LoginOrSignupActivity.startActivity(activity, true);
			}
		});

		if (Utils.isStringValid("the terms")) {
			TextView terms = (TextView) content
					.findViewById(R.id.login_terms_of_service);
			terms.setVisibility(View.VISIBLE);

			// The terms text is fixed white instead of taking a Settings color.
			terms.setTextColor(Color.WHITE);
			terms.setText(Languages.getAgreeWithTermsOfSerfice());
		}

		// A clickable view consumes the touches it receives, so taps on empty areas of the login
		// screen do not reach views beneath it.
		setClickable(true);
	}

	/**
	 * The flag is cleared before the call, so a repeated check cannot start a second login;
	 * Twitter is checked first, and the Facebook branch is only reached when the Twitter flag is
	 * false.
	 */
	public void checkSocialConnectionState() {
		
		if (mSignUpWithTwitter) {
			mSignUpWithTwitter = false;
			GBApiUserManager.instance().doTwitterLogin(getContext(), this);
		}

		else if (mSignUpWithFacebook) {
			mSignUpWithFacebook = false;
		}
	}
}
