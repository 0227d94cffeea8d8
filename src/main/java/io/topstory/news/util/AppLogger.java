/*
 * Static helpers around Crashlytics. Crash reporting is started with initCrashReporting, and then
 * exceptions and boolean flags are sent to Crashlytics. Formatted messages are built and passed to
 * logMessage, which drops them.
 */
package io.topstory.news.util;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import java.util.Locale;

public class AppLogger {
    public static void initCrashReporting(Context context) {
        Fabric.with(context, new Crashlytics());
    }

    public static void logException(Exception e) {
        Crashlytics.logException(e);
    }

    // Messages are discarded.
    public static void logMessage(String message) {
    }

    public static void logFormatted(String format, Object... args) {
        logMessage(formatMessage(format, args));
    }

    private static String formatMessage(String format, Object... args) {
        String msg;
        try {
            // Locale.US keeps digits and separators the same whatever the device locale is.
            msg = String.format(Locale.US, format, args);
        } catch (Exception e) {
            // If String.format throws on a bad pattern, the raw format string is kept and each
            // argument's toString is appended with no separator. For example, ("%q", 5) gives
            // "%q5".
            StringBuilder builder = new StringBuilder();
            builder.append(format);
            for (Object object : args)
                builder.append(object.toString());
            msg = builder.toString();
        }
        return msg;
    }

    public static void setCustomFlag(String key, boolean value) {
        Crashlytics.setBool(key, value);
    }
}
