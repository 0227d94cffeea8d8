/*
 * Starts the Facebook login flow with publish permissions.
 */
package io.topstory.news.account;

import android.app.Activity;
import android.content.Context;

import com.facebook.login.LoginManager;

final class FacebookLoginRunnable implements Runnable {
    final FacebookLoginCallback callback;
    final Context context;

    FacebookLoginRunnable(FacebookLoginCallback callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    @Override
    public void run() {
        // The adapter is registered on the shared callback manager before login begins, so the
        // result routed through FacebookHelper.onActivityResult reaches it.
        LoginManager.getInstance().registerCallback(
                FacebookHelper.callbackManager,
                new FacebookLoginAdapter(callback));
        // The context must be an Activity, or this cast throws ClassCastException; the permission
        // list passed is null.
        LoginManager.getInstance().logInWithPublishPermissions((Activity) context, null);
    }
}
