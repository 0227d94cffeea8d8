// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Holds the configuration the app last applied (after an in-app locale change), so layout
 * direction follows the app's locale even in a Context whose Resources were not updated.
 */
public final class ConfigurationUtil {
    private static Configuration current;

    private ConfigurationUtil() {
    }

    public static void update(Configuration config) {
        current = new Configuration(config);
    }

    /**
     * The last applied configuration, or the Context's own until one is applied.
     */
    static Configuration get(Context context) {
        Configuration config = current;
        return config != null ? config : context.getResources().getConfiguration();
    }
}
