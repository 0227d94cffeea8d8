// Stands in for Facebook app-event logging (com.facebook.appevents.AppEventsLogger); it sends nothing.
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {
    /** There is no Facebook server, so the activation goes nowhere. */
    public static void activateApp(Context context) {
    }

    public static void deactivateApp(Context context) {
    }
}
