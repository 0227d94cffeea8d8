// Stands in for the Facebook SDK entry point (com.facebook.FacebookSdk); it connects to nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /** There is no Facebook server, so there is nothing to set up. */
    public static void sdkInitialize(Context context) {
    }
}
