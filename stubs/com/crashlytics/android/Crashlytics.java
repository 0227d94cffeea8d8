// Stands in for the Crashlytics crash-reporting kit (com.crashlytics.android.Crashlytics); it sends nothing.
package com.crashlytics.android;

import java.util.HashMap;
import java.util.Map;

/**
 * The kit handed to Fabric. Custom keys are kept here for the crash reports, which are never sent.
 */
public class Crashlytics {
    private static final Map<String, Boolean> keys = new HashMap<String, Boolean>();

    /** There is no crash server, so the exception goes nowhere. */
    public static void logException(Throwable throwable) {
    }

    /** Keeps the custom key. */
    public static void setBool(String key, boolean value) {
        synchronized (keys) {
            keys.put(key, value);
        }
    }
}
