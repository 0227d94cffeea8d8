// Stands in for the Parse SDK entry point (com.parse.Parse); it connects to nothing.
package com.parse;

import android.content.Context;

public class Parse {
    private static String applicationId;
    private static String clientKey;

    /** Keeps the keys. */
    public static void initialize(Context context, String applicationId, String clientKey) {
        Parse.applicationId = applicationId;
        Parse.clientKey = clientKey;
    }
}
