package com.altetro.android.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The logged-in user's session, kept in SharedPreferences: the bearer token and user id stored at
 * login, and the name and coins last read from the profile.
 */
public class AppSession {

    private static final String PREF_NAME = "altetro_session";
    private static final String KEY_BEARER_TOKEN = "bearer_token";
    private static final String KEY_ID = "id";
    private static final String KEY_USER_NAME = "user_name";
    private static final String KEY_FIRST_NAME = "first_name";
    private static final String KEY_LAST_NAME = "last_name";
    private static final String KEY_AMOUNT = "amount";

    private final SharedPreferences preferences;

    private AppSession(Context context) {
        // MODE_PRIVATE keeps the file to this app. Every instance opens the same file by name, so
        // they all share one set of values.
        preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Every session object reads the same stored preferences; the app component keeps one.
     */
    public static AppSession getMySession(Context context) {
        // Returns a new object on every call, but all of them read the same file, so a value
        // written through one is seen by the others.
        return new AppSession(context);
    }

    /**
     * Stores what the login answer gives; the token is sent as it is in the Authorization header.
     */
    public void createLoginSession(String bearerToken, String id) {
        // apply writes to disk in the background, while readers in this process see the new values
        // at once.
        preferences.edit()
                .putString(KEY_BEARER_TOKEN, bearerToken)
                .putString(KEY_ID, id)
                .apply();
    }

    public boolean isLoggedIn() {
        // Logged in means only that a token is stored; the token is not checked with the server
        // here.
        return getKeyBearerToken() != null;
    }

    public String getKeyBearerToken() {
        return preferences.getString(KEY_BEARER_TOKEN, null);
    }

    public String getKeyId() {
        return preferences.getString(KEY_ID, null);
    }

    /**
     * All four values are written in one edit, so they are stored together and never out of step
     * with each other.
     */
    public void setNameAndAmount(String userName, String firstName, String lastName, String amount) {
        preferences.edit()
                .putString(KEY_USER_NAME, userName)
                .putString(KEY_FIRST_NAME, firstName)
                .putString(KEY_LAST_NAME, lastName)
                .putString(KEY_AMOUNT, amount)
                .apply();
    }
}
