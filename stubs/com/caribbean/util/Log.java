// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import java.util.IllegalFormatException;

/**
 * Logging through android.util.Log that never throws: a null message is logged as "null", and a
 * message is run through String.format only when arguments are given, falling back to the plain
 * message when it is not a valid format.
 */
public final class Log {
    private static final String TAG = "Caribbean";

    private Log() {
    }

    public static void d(String msg) {
        println(android.util.Log.DEBUG, TAG, msg, null);
    }

    public static void d(String tag, String msg) {
        println(android.util.Log.DEBUG, tag, msg, null);
    }

    public static void d(String tag, String msg, Throwable tr) {
        println(android.util.Log.DEBUG, tag, format(msg, tr), tr);
    }

    public static void d(String tag, String fmt, Object... args) {
        println(android.util.Log.DEBUG, tag, format(fmt, args), null);
    }

    public static void e(Throwable tr) {
        println(android.util.Log.ERROR, TAG, null, tr);
    }

    public static void e(String msg, Throwable tr) {
        println(android.util.Log.ERROR, TAG, format(msg, tr), tr);
    }

    public static void e(String tag, String msg) {
        println(android.util.Log.ERROR, tag, msg, null);
    }

    public static void e(String tag, String msg, Throwable tr) {
        println(android.util.Log.ERROR, tag, format(msg, tr), tr);
    }

    public static void e(String tag, String fmt, Object... args) {
        println(android.util.Log.ERROR, tag, format(fmt, args), null);
    }

    public static void w(Throwable tr) {
        println(android.util.Log.WARN, TAG, null, tr);
    }

    public static void w(String msg, Throwable tr) {
        println(android.util.Log.WARN, TAG, format(msg, tr), tr);
    }

    public static void w(String tag, String msg) {
        println(android.util.Log.WARN, tag, msg, null);
    }

    public static void w(String tag, String msg, Throwable tr) {
        println(android.util.Log.WARN, tag, format(msg, tr), tr);
    }

    public static void w(String tag, String fmt, Object... args) {
        println(android.util.Log.WARN, tag, format(fmt, args), null);
    }

    public static void i(String tag, String msg) {
        println(android.util.Log.INFO, tag, msg, null);
    }

    public static void i(String tag, String fmt, Object... args) {
        println(android.util.Log.INFO, tag, format(fmt, args), null);
    }

    public static void v(String tag, String fmt, Object... args) {
        println(android.util.Log.VERBOSE, tag, format(fmt, args), null);
    }

    /**
     * A message given with a Throwable may hold a "%s" for it ("on Resume e:%s", e); a message
     * without specifiers comes back unchanged.
     */
    private static String format(String fmt, Object... args) {
        if (fmt == null || args == null || args.length == 0) {
            return fmt;
        }
        try {
            return String.format(fmt, args);
        } catch (IllegalFormatException e) {
            return fmt;
        }
    }

    private static void println(int priority, String tag, String msg, Throwable tr) {
        StringBuilder text = new StringBuilder();
        if (msg != null || tr == null) {
            text.append(msg);
        }
        if (tr != null) {
            if (text.length() > 0) {
                text.append('\n');
            }
            text.append(android.util.Log.getStackTraceString(tr));
        }
        android.util.Log.println(priority, tag == null ? TAG : tag, text.toString());
    }
}
