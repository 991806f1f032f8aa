/*
 * Every read and write opens the same preferences file by name, so a value stored on one screen is
 * seen on all of them, and clear wipes every key at once.
 */
package com.zenlatro.agroshopee.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The signed-in user's profile and other small values, kept in one SharedPreferences file, and
 * the app's one Volley request queue.
 */
public class CommonUtility {

    private static final String PREFS = "agroshopee";

    private static RequestQueue requestQueue;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getGlobalString(Context context, String key) {
        // A missing key yields "", never null, so an absent value and an empty value look the same
        // to callers.
        return prefs(context).getString(key, "");
    }

    public static void setGlobalString(Context context, String key, String value) {
        // apply writes to disk in the background; readers in this process see the new value at
        // once.
        prefs(context).edit().putString(key, value).apply();
    }

    public static void clear(Context context) {
        prefs(context).edit().clear().apply();
    }

    /** The queue every request goes through, started once, so its worker threads are not piled up. */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        // The application context is used so the queue never holds on to the activity that first
        // asked for it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        return requestQueue;
    }
}
