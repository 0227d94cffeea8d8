/*
 * Holds one process-wide ContextWrapper around a context for the app's own package, created with
 * CONTEXT_INCLUDE_CODE. init must run before getInstance, which returns null until then. Repeated
 * init calls keep the first instance.
 */
package io.topstory.news;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

public class PackageContextWrapper extends ContextWrapper {
    private static PackageContextWrapper instance;

    public static void init(Context app) {
        if (instance == null) {
            try {
                Context context = app.createPackageContext(app.getPackageName(), Context.CONTEXT_INCLUDE_CODE);
                instance = new PackageContextWrapper(context);
            } catch (PackageManager.NameNotFoundException e) {
                // A missing own package is turned into an unchecked exception, so init either
                // succeeds or throws.
                throw new RuntimeException(e);
            }
        }
    }

    public static PackageContextWrapper getInstance() {
        return instance;
    }

    private PackageContextWrapper(Context base) {
        super(base);
    }
}
