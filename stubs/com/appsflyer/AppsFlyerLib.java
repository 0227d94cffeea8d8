// Stands in for the AppsFlyer install-tracking SDK (com.appsflyer.AppsFlyerLib); it sends nothing.
package com.appsflyer;

import android.content.Context;

public class AppsFlyerLib {
    private static String devKey;

    /** setAppsFlyerKey */
    public static void b(String devKey) {
        AppsFlyerLib.devKey = devKey;
    }

    /** sendTracking: there is no tracking server, so nothing goes out. */
    public static void a(Context context) {
    }
}
