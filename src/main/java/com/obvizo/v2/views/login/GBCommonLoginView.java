/*
 * Base for the login prompt views. doLogin hands the credentials to the GBApiUserManager singleton
 * and registers this view as the callback. A successful login hides the view by setting it GONE,
 * and a failed login leaves it on screen unchanged.
 */
package com.obvizo.v2.views.login;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.obvizo.v2.data.social.GBApiUserManager;

public class GBCommonLoginView extends RelativeLayout implements GBApiUserManager.GBApiUserListener {

    public GBCommonLoginView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GBCommonLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GBCommonLoginView(Context context) {
        super(context);
    }

    public void doLogin(String login, String password) {
        GBApiUserManager.instance().doInternLogin(getContext(), login, password, this);
    }

    @Override
    public void onLoginSuccess() {
        checkLoginViewState();
    }

    @Override
    public void onLoginFailed() {
        // Do nothing
    }

    private void checkLoginViewState() {
        setVisibility(View.GONE);
    }
}
