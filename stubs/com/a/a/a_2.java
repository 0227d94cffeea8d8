// Stands in for the Crashlytics crash-reporting kit (com.crashlytics.android.Crashlytics); it sends nothing.
package com.a.a;

import java.util.HashMap;
import java.util.Map;

/**
 * The kit handed to Fabric. Custom keys are kept here for the crash reports, which are never sent.
 */
public class a_2 {
    private static final Map<String, Boolean> keys = new HashMap<String, Boolean>();

    /** logException: there is no crash server, so the exception goes nowhere. */
    public static void a(Throwable throwable) {
    }

    /** setBool: keeps the custom key. */
    public static void a(String key, boolean value) {
        synchronized (keys) {
            keys.put(key, value);
        }
    }
}
