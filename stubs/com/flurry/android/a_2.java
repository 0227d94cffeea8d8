// Stands in for Flurry Analytics (com.flurry.android.FlurryAgent); it sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class a_2 {
    private static String versionName;
    private static boolean logEnabled = true;
    private static String apiKey;

    /** setVersionName */
    public static void a(String versionName) {
        a_2.versionName = versionName;
    }

    /** setLogEnabled */
    public static void a(boolean logEnabled) {
        a_2.logEnabled = logEnabled;
    }

    /** init: keeps the key; there is no analytics server to start a session with. */
    public static void a(Context context, String apiKey) {
        a_2.apiKey = apiKey;
    }

    /** Takes an event with its parameters; there is no server to send it to. */
    public static void logEvent(String event, Map<String, String> params) {
    }
}
