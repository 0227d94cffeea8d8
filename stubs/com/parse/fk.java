// Stands in for the Parse SDK entry point (com.parse.Parse); it connects to nothing.
package com.parse;

import android.content.Context;

public class fk {
    private static String applicationId;
    private static String clientKey;

    /** initialize(Context, applicationId, clientKey): keeps the keys. */
    public static void a(Context context, String applicationId, String clientKey) {
        fk.applicationId = applicationId;
        fk.clientKey = clientKey;
    }
}
