/*
 * Stores the session token and the signed-in user as JSON in the private "session" preferences.
 * getInstance builds a new wrapper on every call, but all wrappers read the same preferences, so a
 * save made through one is seen through the others.
 */
package com.sydato.android.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.sydato.android.rest.model.User;

/**
 * The signed-in session kept on the device: its token and the user it belongs to.
 */
public class SessionState {
    private static final String PREFS = "session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_USER = "user";

    private final SharedPreferences mPrefs;

    private SessionState(Context context) {
        mPrefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static SessionState getInstance(Context context) {
        return new SessionState(context);
    }

    public boolean isUserLoggedIn() {
        // Signed in means a token is stored; the stored user is not checked.
        return getData() != null;
    }

    /** The session token, or null when signed out. */
    public String getData() {
        return mPrefs.getString(KEY_TOKEN, null);
    }

    public User getUser() {
        // With no stored user, Gson parses null and returns null.
        return new Gson().fromJson(mPrefs.getString(KEY_USER, null), User.class);
    }

    public void save(String token, User user) {
        mPrefs.edit().putString(KEY_TOKEN, token).putString(KEY_USER, new Gson().toJson(user)).apply();
    }

    public void clear() {
        // Removes the token and the user together, so isUserLoggedIn becomes false.
        mPrefs.edit().clear().apply();
    }
}
