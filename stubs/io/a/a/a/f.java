// Stands in for the Fabric kit loader (io.fabric.sdk.android.Fabric); it starts nothing and sends nothing.
package io.a.a.a;

import android.content.Context;

import com.a.a.a_2;

public class f {
    private static a_2[] kits;

    /** with(Context, Kit...): keeps the kits the app hands over. */
    public static void a(Context context, a_2... kits) {
        f.kits = kits;
    }
}
