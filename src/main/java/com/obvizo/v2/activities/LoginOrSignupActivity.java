/*
 * Shows one screen holding either a login form or a signup form, chosen by the "isSignup" extra
 * that startActivity puts into the launching Intent. onCreate picks initLoginUI or initSignupUI.
 * Both first run initCommonUIParts, which wires the close cross, the background, the "or"
 * separator and the social buttons, and then style the shared fields and main button from
 * Settings, Languages and DataManager typefaces. Button taps pass the current field text to
 * GBApiUserManager with this activity as listener, and onLoginSuccess closes the screen. A Twitter
 * tap raises a flag that the next onResume reads to finish the login through the API.
 */
package com.obvizo.v2.activities;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.GBApplication;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.sharing.TwitterSharer;
import com.obvizo.v2.data.social.GBApiUserManager;
import com.obvizo.v2.data.stats.StatsManager;
import com.obvizo.v2.utils.GBLog;
import com.obvizo.v2.utils.Utils;
import com.obvizo.v2.views.login.LoginUtils;

public class LoginOrSignupActivity extends Activity implements GBApiUserManager.GBApiUserListener{
	private final static String TAG = LoginOrSignupActivity.class.getSimpleName();

	/**
	 * Shared by both modes: it holds the username or email on login and the email on signup.
	 */
	private EditText 	mLogOrRegisterEmail;
	/**
	 * Looked up only in signup mode; in login mode it stays null, and no login code reads it.
	 */
	private EditText 	mRegisterName;
	private EditText 	mPassword;

	/**
	 * Set once in onCreate from the Intent extra; it decides which form initialisation runs.
	 */
	private boolean   	mIsSignup               = false;
	/**
	 * Raised by the Twitter button just before the Twitter flow starts and cleared by
	 * checkSocialConnectionState, so the API login runs once per tap.
	 */
	private boolean		mSignUpWithTwitter      = false;
	/**
	 * Cleared by checkSocialConnectionState in the same way as the Twitter flag.
	 */
	private boolean		mSignUpWithFacebook     = false;
	
	// Method to start the activity
	public static void startActivity(Activity fromActivity, boolean isSignup) {
		// The "isSignup" key must match the one onCreate reads back; the entry animation slides
		// this screen up while the caller stays in place.
		Intent intent = new Intent( fromActivity, LoginOrSignupActivity.class );
		intent.putExtra("isSignup", isSignup);
		fromActivity.startActivity( intent );
		fromActivity.overridePendingTransition(R.anim.swipe_in_bottom_to_top, R.anim.stay_animation);
	}
	
	@Override
	public void finish(){
		super.finish();
		// Applied on every finish, including the close cross and onLoginSuccess, so the screen
		// always slides out downward.
		overridePendingTransition(0, R.anim.swipe_out_top_to_bottom);
	}

	@Override
	public void onCreate( Bundle savedInstanceState ){
		super.onCreate( savedInstanceState );
		
		// Set the right layout as view
		setContentView( R.layout.login_second_step_login_or_register );
		
		// Whether to show the signup form or the login form
		mIsSignup = getIntent().getExtras().getBoolean("isSignup", false);
		
		// Both modes reuse the same layout ids for the email, password and main button views, so
		// only the views each mode needs are looked up and restyled.
		if (mIsSignup) initSignupUI();
		else           initLoginUI();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initLoginUI(){
		initCommonUIParts();
		final String title = Languages.getLogin();
		
		TextView loginTitleTextView = (TextView)findViewById(R.id.login_title);
	    loginTitleTextView.setTextSize(Settings.getGbsettingsLoginTitlefontSize());
	    loginTitleTextView.setTextColor(Settings.getGbsettingsLoginTitlefontColor());
	    loginTitleTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTitlefontUrl()));
	    loginTitleTextView.setText(title);
	    
	    mLogOrRegisterEmail = (EditText)findViewById(R.id.login_username_edit);
	    // Each input field gets the same white background from LoginUtils; the version check picks
	    // the setter available on the device.
	    if (Utils.hasJellyBean_API16()) mLogOrRegisterEmail.setBackground(LoginUtils.createButtonBackground(LoginOrSignupActivity.this, Color.WHITE, true));
	    else                            mLogOrRegisterEmail.setBackgroundDrawable(LoginUtils.createButtonBackground(LoginOrSignupActivity.this, Color.WHITE, true));
	    mLogOrRegisterEmail.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
	    mLogOrRegisterEmail.setTextColor(Settings.getGbsettingsLoginFieldtextfontColor());
	    mLogOrRegisterEmail.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
	    mLogOrRegisterEmail.setHintTextColor(Color.GRAY);
	    mLogOrRegisterEmail.setHint(Languages.getUserNameOrEmail());
	    
	    mPassword = (EditText)findViewById(R.id.login_password_edit);
	    if (Utils.hasJellyBean_API16()) mPassword.setBackground(LoginUtils.createButtonBackground(LoginOrSignupActivity.this, Color.WHITE, true));
	    else                            mPassword.setBackgroundDrawable(LoginUtils.createButtonBackground(LoginOrSignupActivity.this, Color.WHITE, true));
	    mPassword.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
	    mPassword.setTextColor(Settings.getGbsettingsLoginFieldtextfontColor());
	    mPassword.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
	    mPassword.setHintTextColor(Color.GRAY);
	    mPassword.setHint(Languages.getPassword());
	    
	    Button loginButton = (Button)findViewById(R.id.login_login_or_register_button);
	    loginButton.setTextSize(Settings.getGbsettingsLoginLoginButtontextfontSize());
	    loginButton.setTextColor(Settings.getGbsettingsLoginLoginButtontextfontColor());
	    loginButton.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginLoginButtontextfontUrl()));
	    loginButton.setText(Languages.getConnect());
		if (Utils.hasJellyBean_API16()) loginButton.setBackground(LoginUtils.createButtonBackgroundWithPressedState(LoginOrSignupActivity.this, Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), true));
		else   		                    loginButton.setBackgroundDrawable(LoginUtils.createButtonBackgroundWithPressedState(LoginOrSignupActivity.this, Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), true));
		loginButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick( View view ){
				// Field text is read at tap time rather than at setup, so the current input is
				// sent; this activity serves as both context and listener, and receives
				// onLoginSuccess or onLoginFailed.
				GBApiUserManager.instance().doInternLogin(LoginOrSignupActivity.this, mLogOrRegisterEmail.getText().toString(), mPassword.getText().toString(), LoginOrSignupActivity.this);
			}
		});
		
		Button forgotPassButton = (Button)findViewById(R.id.login_forgot_pass_button);
		// Made visible here and not in initSignupUI, which leaves this button as the layout
		// declares it.
		forgotPassButton.setVisibility(View.VISIBLE);
		forgotPassButton.setTextSize(Settings.getGbsettingsLoginTextfontSize());
		forgotPassButton.setTextColor(Settings.getGbsettingsLoginTextfontColor());
		forgotPassButton.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTextfontUrl()));
		// A null background strips the button chrome so the button renders as plain text.
		if (Utils.hasJellyBean_API16()) forgotPassButton.setBackground(null);
		else                            forgotPassButton.setBackgroundDrawable(null);
		forgotPassButton.setText(Languages.getForgotPassword());
		forgotPassButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The whole forgot-password dialog, including its input and request, is handled by
				// GBApiUserManager.
				GBApiUserManager.instance().showAndManageForgotPasswordDialog(LoginOrSignupActivity.this);
			}
		});
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initSignupUI(){
		initCommonUIParts();
		final String title = Languages.getSignup();
		
		TextView loginTitleTextView = (TextView)findViewById(R.id.login_title);
	    loginTitleTextView.setTextSize(Settings.getGbsettingsLoginTitlefontSize());
	    loginTitleTextView.setTextColor(Settings.getGbsettingsLoginTitlefontColor());
	    loginTitleTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTitlefontUrl()));
	    loginTitleTextView.setText(title);
    
	    mRegisterName = (EditText)findViewById(R.id.login_name_edit);
	    if (Utils.hasJellyBean_API16()) mRegisterName.setBackground(LoginUtils.createButtonBackground(LoginOrSignupActivity.this, Color.WHITE, true));
	    else                            mRegisterName.setBackgroundDrawable(LoginUtils.createButtonBackground(LoginOrSignupActivity.this, Color.WHITE, true));
	    mRegisterName.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
	    mRegisterName.setTextColor(Settings.getGbsettingsLoginFieldtextfontColor());
	    mRegisterName.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
	    mRegisterName.setHintTextColor(Color.GRAY);
	    mRegisterName.setHint(Languages.getName());
	    // Shown only in signup mode; login mode leaves this field as the layout declares it.
	    mRegisterName.setVisibility(View.VISIBLE);
	    
	    mLogOrRegisterEmail = (EditText)findViewById(R.id.login_username_edit);
	    if (Utils.hasJellyBean_API16()) mLogOrRegisterEmail.setBackground(LoginUtils.createButtonBackground(LoginOrSignupActivity.this, Color.WHITE, true));
	    else                            mLogOrRegisterEmail.setBackgroundDrawable(LoginUtils.createButtonBackground(LoginOrSignupActivity.this, Color.WHITE, true));
	    mLogOrRegisterEmail.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
	    mLogOrRegisterEmail.setTextColor(Settings.getGbsettingsLoginFieldtextfontColor());
	    mLogOrRegisterEmail.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
	    mLogOrRegisterEmail.setHintTextColor(Color.GRAY);
	    // Same view as the login username field, but in signup mode it is hinted as an email only.
	    mLogOrRegisterEmail.setHint(Languages.getEmail());
	    
	    mPassword = (EditText)findViewById(R.id.login_password_edit);
	    if (Utils.hasJellyBean_API16()) mPassword.setBackground(LoginUtils.createButtonBackground(LoginOrSignupActivity.this, Color.WHITE, true));
	    else                            mPassword.setBackgroundDrawable(LoginUtils.createButtonBackground(LoginOrSignupActivity.this, Color.WHITE, true));
	    mPassword.setTextSize(Settings.getGbsettingsLoginFieldtextfontSize());
	    mPassword.setTextColor(Settings.getGbsettingsLoginFieldtextfontColor());
	    mPassword.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginFieldtextfontUrl()));
	    mPassword.setHintTextColor(Color.GRAY);
	    mPassword.setHint(Languages.getPassword());
	    
	    Button signupButton = (Button)findViewById(R.id.login_login_or_register_button);
	    signupButton.setTextSize(Settings.getGbsettingsLoginLoginButtontextfontSize());
	    signupButton.setTextColor(Settings.getGbsettingsLoginLoginButtontextfontColor());
	    signupButton.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginLoginButtontextfontUrl()));
	    signupButton.setText(Languages.getRegister());
		if (Utils.hasJellyBean_API16()) signupButton.setBackground(LoginUtils.createButtonBackgroundWithPressedState(LoginOrSignupActivity.this, Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), true));
		else                            signupButton.setBackgroundDrawable(LoginUtils.createButtonBackgroundWithPressedState(LoginOrSignupActivity.this, Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), true));
		signupButton.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick( View view ){
				// Sends name, email and password in that order, with this activity as listener, as
				// in login mode.
				GBApiUserManager.instance().doInternCreate(LoginOrSignupActivity.this, mRegisterName.getText().toString(), mLogOrRegisterEmail.getText().toString(), mPassword.getText().toString(), LoginOrSignupActivity.this);
			}
		});
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void initSocialButtons(){
		int drawableSize;
		Button facebookButton = (Button)findViewById(R.id.login_facebook_button);
		// The Facebook button uses a fixed color here rather than a Settings value.
		if (Utils.hasJellyBean_API16()) facebookButton.setBackground(LoginUtils.createButtonBackgroundWithPressedState(LoginOrSignupActivity.this, Color.parseColor("#425A8B"), true));
		else                            facebookButton.setBackgroundDrawable(LoginUtils.createButtonBackgroundWithPressedState(LoginOrSignupActivity.this, Color.parseColor("#425A8B"), true));
		// The icon side is the button height minus the padding on both sides; for example, a
		// height of 48px and a padding of 8px give a 48 - 2*8 = 32px square icon.
		drawableSize = getResources().getDimensionPixelSize(R.dimen.login_button_height) - 2*getResources().getDimensionPixelSize(R.dimen.common_padding);
		// The resource is decoded, scaled to a square without filtering, and set as the left
		// drawable at its intrinsic bounds.
		facebookButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.facebook_login), drawableSize, drawableSize, false)), null, null, null);
		
		Button twitterButton = (Button)findViewById(R.id.login_twitter_button);
		// Without valid Twitter credentials, the button is set to GONE, so it takes no space in
		// the layout.
		if (TwitterSharer.hasValidCredentials()) {
			if (Utils.hasJellyBean_API16()) twitterButton.setBackground(LoginUtils.createButtonBackgroundWithPressedState(LoginOrSignupActivity.this, Color.parseColor("#5DD3F9"), true));
			else                            twitterButton.setBackgroundDrawable(LoginUtils.createButtonBackgroundWithPressedState(LoginOrSignupActivity.this, Color.parseColor("#5DD3F9"), true));
			// Unlike the Facebook icon, the Twitter icon takes the full button height with no
			// padding subtracted.
			drawableSize = getResources().getDimensionPixelSize(R.dimen.login_button_height);
			twitterButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.twitter_follow_retina), drawableSize, drawableSize, false)), null, null, null);
			twitterButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// In the sandbox build, a toast is shown instead of starting the Twitter flow,
					// and the flag stays false.
					if (GBApplication.isSandboxApp()){
						Utils.showSandboxDisableFeatureToast();
					} else {
						// The flag must be set before leaving for Twitter, so that onResume, run
						// when the user comes back, triggers the API login.
						mSignUpWithTwitter = true;
						TwitterSharer.getInstance().doLoginToTwitter(LoginOrSignupActivity.this);
					}
				}
			});
		}
		else twitterButton.setVisibility(View.GONE);
	}
	
	private void initOrLayoutPart(){
		// The separator lines reuse the main button's text color so they match it.
		findViewById(R.id.login_left_line).setBackgroundColor(Settings.getGbsettingsLoginLoginButtontextfontColor());
		findViewById(R.id.login_right_line).setBackgroundColor(Settings.getGbsettingsLoginLoginButtontextfontColor());
		TextView orText = (TextView)findViewById(R.id.login_or_text);
		orText.setTextSize(Settings.getGbsettingsLoginTextfontSize());
		orText.setTextColor(Settings.getGbsettingsLoginTextfontColor());
		orText.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTextfontUrl()));
	    orText.setText(Languages.getOr());
	}
	
	private void initCommonUIParts(){
		ImageView crossImageView = (ImageView)findViewById(R.id.login_cross);
		crossImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calls the overridden finish, so the slide-down exit animation plays.
				finish();
			}
		});
		
		ImageView backgroundImageView = (ImageView)findViewById(R.id.login_background);
		String backgroundImage = "http://app.example/apiv3/photo/iphone/backgroundImage@2x.png?v=1422957817";
		// The bitmap comes from DataManager, and the Settings color is set as the view background
		// behind it.
		if (Utils.isStringValid(backgroundImage)) backgroundImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(backgroundImage));
		backgroundImageView.setBackgroundColor(Settings.getGbsettingsLoginBackgroundcolor());
		
		// The separator and social buttons are set up after the shared close and background views,
		// in both modes.
		initOrLayoutPart();
		initSocialButtons();
	}
	
	@Override 
    public void onStart() {
        super.onStart();
        
        /* StatsManager */
        GBApplication.incrementCounter();
        // Tracking starts only when it is not already running, so a session begun by another
        // screen is not restarted.
        if (!StatsManager.getInstance().getIfStatManagerIsTracking())
              StatsManager.getInstance().startTracking();
        StatsManager.getInstance().startTrackingExternStats(this);
    }
	
	@Override
	public void onResume(){
		super.onResume();
		// A page view is recorded on every resume, not only on the first display.
		StatsManager.getInstance().trackPageView("LoginDetail");
		// Runs after every resume, including the return from the Twitter login flow.
		checkSocialConnectionState();
	}
	
	@Override 
    public void onStop() {
        
        /* StatsManager */
        GBApplication.decrementCounter();
        // The decrement comes first so this screen is already uncounted; for example, if it is the
        // only started screen, the counter goes from 1 to 0 and tracking stops.
        if(GBApplication.getCounterStateForBackground() == 0)
               StatsManager.getInstance().stopTracking();
        StatsManager.getInstance().stopTrackingExternStats(this);
        
        super.onStop();
    }
	
	@Override
	public void onLoginSuccess() {
		// Closing here also plays the slide-down exit animation from the overridden finish.
		finish();
	}

	@Override
	public void onLoginFailed() {

	}
	
////////////////////////////////////////////////////////////////////////////////
//// Check the state of the connection to the social networks
////////////////////////////////////////////////////////////////////////////////
	
	private void checkSocialConnectionState(){
		GBLog.d(TAG, "checkSocialConnectionState");
		// The flag is cleared before the call, so a later resume does not repeat the login.
		if (mSignUpWithTwitter) {
			mSignUpWithTwitter = false;
			// Uses this activity as listener, so a successful Twitter login closes the screen
			// through onLoginSuccess.
			GBApiUserManager.instance().doTwitterLogin(LoginOrSignupActivity.this, LoginOrSignupActivity.this);
		}
		else if (mSignUpWithFacebook) {
			mSignUpWithFacebook = false;
		}
	}
}
