/*
 * Builds the long variant of the login prompt by inflating login_view_long into this view and
 * styling its widgets from Settings values. Typefaces are resolved through
 * DataManager.getTypeface, and images are fetched through DataManager.getSettingsBitmap. The login
 * and signup buttons both open LoginOrSignupActivity and differ only in the boolean they pass:
 * false for login, true for signup. The inherited GBCommonLoginView logic hides the view after a
 * successful login. No widget appears until initUI has run, since every widget comes from the
 * layout it inflates.
 */
package com.obvizo.v2.views.login;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.duoapps.android.korben.R;
import com.obvizo.v2.activities.LoginOrSignupActivity;
import com.obvizo.v2.data.DataManager;
import com.obvizo.v2.data.Languages;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.utils.Utils;

public class GBLoginViewLong extends GBCommonLoginView {

    public GBLoginViewLong(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GBLoginViewLong(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBLoginViewLong(Context context) {
        super(context);
    }
    
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void initUI(final Activity activity) {
        
        // Passing this as root attaches the inflated views to this view and returns this view, so
        // the later findViewById calls search the whole inflated tree.
        View v = inflate(getContext(), R.layout.login_view_long, this);
        
        // Login button
        Button loginButton = (Button)v.findViewById(R.id.login_login_button);
        loginButton.setTextSize(Settings.getGbsettingsLoginLoginButtontextfontSize());
        loginButton.setTextColor(Settings.getGbsettingsLoginLoginButtontextfontColor());
        loginButton.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginLoginButtontextfontUrl()));
        // The label is uppercased with the device's default locale.
        loginButton.setText(Settings.getGbsettingsLoginLoginbuttontext().toUpperCase());
        // setBackground exists only from API 16, so older devices get the deprecated
        // setBackgroundDrawable with the same pressed-state drawable. The TargetApi annotation
        // keeps lint from flagging the newer call.
        if (Utils.hasJellyBean_API16()) {
            loginButton.setBackground(LoginUtils.createButtonBackgroundWithPressedState(getContext(), Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), true));
        } else {
            loginButton.setBackgroundDrawable(LoginUtils.createButtonBackgroundWithPressedState(getContext(), Settings.getGbsettingsLoginLoginbuttonbackgroundcolor(), true));
        }
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The false flag is the only thing that tells LoginOrSignupActivity to open for
                // login rather than signup.
                LoginOrSignupActivity.startActivity(activity, false);
            }
        });
        
        // Background image
        ImageView backgroundImageView = (ImageView)v.findViewById(R.id.login_background);
        String backgroundImage = "http://images.example/apiv3/photo/iphone/backgroundImage@2x.png?v=1422957817";
        // The image is set only for a valid string. The background colour is applied in every
        // case, so it shows wherever the image is absent or does not cover.
        if (Utils.isStringValid(backgroundImage)) {
            backgroundImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(backgroundImage));
        }
        backgroundImageView.setBackgroundColor(Settings.getGbsettingsLoginBackgroundcolor());
        
        // Baseline
        String baseline = "Hello I'm the baseline";
        // The baseline view becomes visible and styled only when the baseline string is valid.
        if (Utils.isStringValid(baseline)) {
            TextView baselineTextView = (TextView)v.findViewById(R.id.login_baseline);
            baselineTextView.setVisibility(View.VISIBLE);
            baselineTextView.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
            baselineTextView.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
            baselineTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
            baselineTextView.setText(baseline);
        }
        
        // Logo, or the title when there is no logo
        String logo = "http://images.example/photo/art/default/7325451-11273632.jpg?v=1420562860";
        String title = "this is the title";
        // A valid logo takes precedence. The title is styled and shown only when the logo string
        // is not valid, so at most one of the two appears.
        if (Utils.isStringValid(logo)) {
            ImageView logoImageView = (ImageView)v.findViewById(R.id.login_logo);
            logoImageView.setVisibility(View.VISIBLE);
            logoImageView.setImageBitmap(DataManager.instance().getSettingsBitmap(logo));
        } else if (Utils.isStringValid(title)) {
            TextView titleTextView = (TextView)v.findViewById(R.id.login_title);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setTextSize(Settings.getGbsettingsLoginTitlefontSize());
            titleTextView.setTextColor(Settings.getGbsettingsLoginTitlefontColor());
            titleTextView.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTitlefontUrl()));
            titleTextView.setText(title);
        }
        
        // Signup button
        Button signupButton = (Button)v.findViewById(R.id.login_signup_button);
        // The signup button is styled from the Signin settings group.
        signupButton.setVisibility(View.VISIBLE);
        signupButton.setTextSize(Settings.getGbsettingsLoginSigninButtontextfontSize());
        signupButton.setTextColor(Settings.getGbsettingsLoginSigninButtontextfontColor());
        signupButton.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginSigninButtontextfontUrl()));
        signupButton.setText(Settings.getGbsettingsLoginSigninbuttontext().toUpperCase());
        if (Utils.hasJellyBean_API16()) {
            signupButton.setBackground(LoginUtils.createButtonBackgroundWithPressedState(getContext(), Settings.getGbsettingsLoginSigninbuttonbackgroundcolor(), true));
        } else {
            signupButton.setBackgroundDrawable(LoginUtils.createButtonBackgroundWithPressedState(getContext(), Settings.getGbsettingsLoginSigninbuttonbackgroundcolor(), true));
        }
        signupButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Passing true opens LoginOrSignupActivity for signup.
                LoginOrSignupActivity.startActivity(activity, true);
            }
        });
        
        // Terms of service
        String terms = "the terms";
        // The terms string only decides whether the view shows. The displayed text comes from
        // Languages, and its colour is fixed white rather than read from Settings.
        if (Utils.isStringValid(terms)) {
            TextView termsTextView = (TextView)v.findViewById(R.id.login_terms_of_service);
            termsTextView.setVisibility(View.VISIBLE);
            termsTextView.setTextColor(Color.WHITE);
            termsTextView.setText(Languages.getAgreeWithTermsOfSerfice());
        }
        
      
        // A clickable view consumes the touches it receives, so taps on the prompt's empty areas
        // do not reach views underneath it.
        this.setClickable(true);
    }
}
