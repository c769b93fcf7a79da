/*
 * Wraps the app's default SharedPreferences in a singleton with one shared editor. getInstance
 * must be called first, because it sets the static preferences and editor that every instance
 * method uses. It stores the user as Gson JSON under "user" plus simple boolean and string values,
 * and each write is applied asynchronously.
 */
package com.obdetro.resinity.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.obdetro.resinity.model.MDUser;

public class SharedPreference {
    private static SharedPreference appPrefrences;
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    /**
     * Only the first caller's context is used; later contexts are ignored once the instance
     * exists.
     */
    public static SharedPreference getInstance(Context context) {
        if (appPrefrences == null) {
            sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            editor = sharedPreferences.edit();
            appPrefrences = new SharedPreference();
        }
        return appPrefrences;
    }

    public void saveUserData(MDUser mdUser) {
        Gson gson = new Gson();
        if (mdUser != null) {
            String json = gson.toJson(mdUser);
            editor.putString("user", json);
            editor.apply();
        }
    }

    /**
     * When no user is stored the JSON is null, and Gson returns null for it.
     */
    public MDUser getUserData() {
        Gson gson = new Gson();
        String json = sharedPreferences.getString("user", null);
        return gson.fromJson(json, MDUser.class);
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.apply();
    }

    /**
     * Missing keys read as false here and as "" in getString.
     */
    public boolean getBoolean(String key) {
        return sharedPreferences.getBoolean(key, false);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        return sharedPreferences.getString(key, "");
    }
}
