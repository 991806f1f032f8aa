package com.zenlatro.agroshopee.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's profile and other small values, kept in one SharedPreferences file.
 */
public class CommonUtility {

    private static final String PREFS = "agroshopee";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getGlobalString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    public static void setGlobalString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }
}
