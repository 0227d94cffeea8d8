// Stands in for Parse analytics (com.parse.ParseAnalytics); it sends nothing.
package com.parse;

import android.content.Intent;

public class ParseAnalytics {
    /** There is no Parse server, so the open goes nowhere. */
    public static void trackAppOpenedInBackground(Intent intent) {
    }
}
