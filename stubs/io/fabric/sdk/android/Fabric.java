// Stands in for the Fabric kit loader (io.fabric.sdk.android.Fabric); it starts nothing and sends nothing.
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static Crashlytics[] kits;

    /** Keeps the kits the app hands over. */
    public static void with(Context context, Crashlytics... kits) {
        Fabric.kits = kits;
    }
}
