package com.sydato.android.util;

import android.app.Activity;
import android.content.Context;

import com.sydato.android.app.activity.registration.LoginActivity;
import com.sydato.android.persistence.SessionState;

/**
 * Sign-in stand-in for single sign-on: a call refused as unauthorised (401) means the session has
 * expired, so it is dropped and the login is started for the caller's request code.
 */
public class SSOUtil {
    private static final SSOUtil sInstance = new SSOUtil();

    public static SSOUtil getInstance() {
        return sInstance;
    }

    public void checkAndInitiateSSOLogin(int code, Activity activity, Context context, int requestCode) {
        if (code == 401) {
            SessionState.getInstance(context).clear();
            LoginActivity.startForResult(activity, requestCode);
        }
    }
}
