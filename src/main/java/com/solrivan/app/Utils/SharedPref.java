/*
 * Wraps one private SharedPreferences file behind a single process-wide instance, with typed
 * getters and setters, Gson serialization for objects and a sealed variant for secrets. Every
 * write goes through edit().apply(), so the new value is readable at once while the disk write
 * happens in the background.
 */
package com.solrivan.app.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrivan.app.Services.KeyCrypto;
import com.google.gson.Gson;

/**
 * The app's preferences file. Crypto strings are stored sealed by KeyCrypto; a value that can't
 * be opened reads as the default.
 */
public class SharedPref {
    private static final String PREFS_NAME = "solrivan_prefs";
    private static SharedPref instance;

    private final Context context;
    private final SharedPreferences preferences;

    /**
     * Keeps the application context, so the process-wide instance does not hold on to whatever
     * Activity first asked for it.
     */
    private SharedPref(Context context) {
        this.context = context.getApplicationContext();
        preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call's context is used; later contexts are ignored once the instance exists.
     */
    public static synchronized SharedPref getInstance(Context context) {
        if (instance == null) {
            instance = new SharedPref(context);
        }
        return instance;
    }

    public String getStringValue(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    /**
     * SharedPreferences throws ClassCastException if the key holds a value of another type, for
     * example one written by setValue(String, String).
     */
    public int getIntValue(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public boolean getBoolValue(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    public void setValue(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public void setValue(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void setValue(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    /**
     * Stored as a plain JSON string, so getStringValue returns it for decoding with Gson.
     */
    public void setObject(String key, Object value) {
        preferences.edit().putString(key, new Gson().toJson(value)).apply();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).apply();
    }

    public void setCryptoString(String key, String value) {
        // A null value removes the key instead, so a later getCryptoString returns its default.
        if (value == null) {
            removeKey(key);
            return;
        }
        preferences.edit().putString(key, new KeyCrypto(context).encryptAndEncode(value)).apply();
    }

    public String getCryptoString(String key, String defaultValue) {
        String sealed = preferences.getString(key, null);
        if (sealed == null) {
            return defaultValue;
        }
        String value = new KeyCrypto(context).decryptAndDecode(sealed);
        // An empty result from a non-empty stored string counts as unreadable; if the stored
        // string itself is empty, KeyCrypto's result is returned as is.
        return value.isEmpty() && !sealed.isEmpty() ? defaultValue : value;
    }
}
