package io.topstory.news.util;

import android.content.Context;

import com.a.a.a_2;

import io.a.a.a.f;

import java.util.Locale;

public class AppLogger {
    public static void initCrashReporting(Context context) {
        f.a(context, new a_2());
    }

    public static void logException(Exception e) {
        a_2.a(e);
    }

    // Messages are discarded.
    public static void logMessage(String message) {
    }

    /**
     * Formatting still runs even though logMessage discards the result.
     */
    public static void logFormatted(String format, Object... args) {
        logMessage(formatMessage(format, args));
    }

    private static String formatMessage(String format, Object... args) {
        String msg;
        try {
            // Locale.US keeps number formatting the same whatever the device locale.
            msg = String.format(Locale.US, format, args);
        } catch (Exception e) {
            // On a bad format string, falls back to the raw format followed by each argument's
            // toString; a null argument throws here.
            StringBuilder builder = new StringBuilder();
            builder.append(format);
            for (Object object : args)
                builder.append(object.toString());
            msg = builder.toString();
        }
        return msg;
    }

    public static void setCustomFlag(String key, boolean value) {
        a_2.a(key, value);
    }
}
