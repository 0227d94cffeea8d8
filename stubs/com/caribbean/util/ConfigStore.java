// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.content.SharedPreferences;

/**
 * Commits preference editors that callers build on their own preferences. Both calls change the
 * preferences in memory before they return, so a read right after sees the new values; apply
 * writes to disk in the background, save writes before returning.
 */
public final class ConfigStore {
    private static final ConfigStore INSTANCE = new ConfigStore();

    private ConfigStore() {
    }

    public static ConfigStore getInstance() {
        return INSTANCE;
    }

    public void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public void save(SharedPreferences.Editor editor) {
        editor.commit();
    }
}
