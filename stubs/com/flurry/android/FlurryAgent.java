// Stands in for Flurry Analytics (com.flurry.android.FlurryAgent); it sends nothing.
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public class FlurryAgent {
    private static String versionName;
    private static boolean logEnabled = true;
    private static String apiKey;

    public static void setVersionName(String versionName) {
        FlurryAgent.versionName = versionName;
    }

    public static void setLogEnabled(boolean logEnabled) {
        FlurryAgent.logEnabled = logEnabled;
    }

    /** Keeps the key; there is no analytics server to start a session with. */
    public static void init(Context context, String apiKey) {
        FlurryAgent.apiKey = apiKey;
    }

    /** Takes an event with its parameters; there is no server to send it to. */
    public static void logEvent(String event, Map<String, String> params) {
    }
}
