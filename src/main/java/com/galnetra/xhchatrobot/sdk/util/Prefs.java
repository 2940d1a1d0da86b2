/*
 * Static facade over the app's default SharedPreferences. init must run first with a Context,
 * because every getter and setter goes through the static preferences field, which stays null
 * until then. Writes use apply, so later reads see the new value at once while the file is saved
 * in the background.
 */
package com.galnetra.xhchatrobot.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;

public class Prefs {

    private static SharedPreferences preferences;

    public static void init(Context context){
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(String key, boolean defValue){
        return preferences.getBoolean(key, defValue);
    }

    /**
     * A missing key reads as 0, so a stored 0 and an absent key look the same.
     */
    public static int getInt(String key){
        return preferences.getInt(key, 0);
    }

    @NonNull
    public static String getString(String key){
        // A missing key gives an empty string.
        return preferences.getString(key, "");
    }

    public static void putInt(String key, int value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putString(String key, String value){
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public static boolean isFlagSet(String key){
        return preferences.getBoolean(key, false);
    }

    /**
     * Clearing a flag removes the key instead of storing false, and isFlagSet still reads false
     * through its default.
     */
    public static void setFlag(String key, boolean newState){
        SharedPreferences.Editor editor = preferences.edit();
        if(newState){
            editor.putBoolean(key, true);
        }
        else{
            editor.remove(key);
        }

        editor.apply();
    }

    public static void setCacheTime(int seconds){
        SharedPreferences.Editor editor = preferences.edit();
        // Stored under the key "CacheTime", so it can be read back with getInt("CacheTime").
        editor.putInt("CacheTime", seconds);
        editor.apply();
    }

    /**
     * Wipes every key in the default preferences file, including any the host app keeps in that
     * same file.
     */
    public static void clear(){
        SharedPreferences.Editor editor = preferences.edit();
        editor.clear();
        editor.apply();
    }
}
