/*
 * Keeps a test-mode flag in the default shared preferences. It reads as false until enableTestMode
 * writes true, and nothing here clears it again. commit writes synchronously.
 */
package io.topstory.news.util;

import android.content.Context;
import android.preference.PreferenceManager;

public class TestModeUtil {

    private static final String KEY_TEST_MODE_ENABLED = "test_mode_enabled";

    public static boolean isTestModeEnabled(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_TEST_MODE_ENABLED, false);
    }

    public static void enableTestMode(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean(KEY_TEST_MODE_ENABLED, true).commit();
    }
}
