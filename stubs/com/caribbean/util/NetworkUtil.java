// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state of the active connection. Without the ACCESS_NETWORK_STATE permission the
 * network counts as absent.
 */
public final class NetworkUtil {
    private static final String TAG = "NetworkUtil";

    private NetworkUtil() {
    }

    public static boolean isConnected(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    /**
     * Type name of the active network, such as "WIFI" or "MOBILE"; "none" without one and
     * "unknown" for a network without a name.
     */
    public static String getNetworkType(Context context) {
        NetworkInfo info = getActiveNetworkInfo(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        String name = info.getTypeName();
        return name != null ? name : "unknown";
    }

    public static String getNetworkTypeName(Context context) {
        return getNetworkType(context);
    }

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            Log.w(TAG, "no network state permission", e);
            return null;
        }
    }
}
