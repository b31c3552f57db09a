/*
 * Keeps the logged-in user's id and phone in a private preferences file named cashflowguide,
 * reached through one shared instance. Reads of a key that was never written return "". Writes use
 * apply(), so the value is visible to reads at once and reaches disk in the background.
 */
package com.calnetix.cashflowguide.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Persistent login store. An empty user id means nobody is logged in.
 */
public class SharedPreferencesPaser {

    private static final String PREFS_NAME = "cashflowguide";
    private static final String KEY_USER_ID = "userId";
    private static final String KEY_PHONE = "phone";

    private static SharedPreferencesPaser instance;

    private Context appContext;
    private SharedPreferences preferences;

    private SharedPreferencesPaser(Context appContext) {
        this.appContext = appContext;
        preferences = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application context, so a new Application (a new process) gets a fresh one.
     */
    public static synchronized SharedPreferencesPaser getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.appContext != appContext) {
            instance = new SharedPreferencesPaser(appContext);
        }
        return instance;
    }

    public String getUserId() {
        // A fresh install has no userId key, so it reads as logged out.
        return preferences.getString(KEY_USER_ID, "");
    }

    public void setUserId(String userId) {
        // Under the SharedPreferences contract, putString with null removes the key, so
        // setUserId(null) makes getUserId() return "" again.
        preferences.edit().putString(KEY_USER_ID, userId).apply();
    }

    public String getPhone() {
        return preferences.getString(KEY_PHONE, "");
    }

    public void setPhone(String phone) {
        preferences.edit().putString(KEY_PHONE, phone).apply();
    }
}
