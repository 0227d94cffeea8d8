// Stands in for the Facebook activity-result router (com.facebook.CallbackManager).
package com.facebook;

import android.content.Intent;

/**
 * The stand-in login and share report straight to their registered callbacks, so no activity
 * result is ever theirs.
 */
public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}
