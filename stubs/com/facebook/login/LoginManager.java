// Stands in for Facebook login (com.facebook.login.LoginManager): it signs in the local user of this machine.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.Date;
import java.util.UUID;

public class LoginManager {
    /** Sixty days, the life of a long-lived token. */
    private static final long TOKEN_LIFETIME = 60L * 24 * 60 * 60 * 1000;

    private static final LoginManager instance = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public synchronized void registerCallback(CallbackManager callbackManager,
                                              FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The local user of this machine signs in at once with a new token. The token becomes current
     * and the result reaches the registered callback on the main thread, as a returning login
     * screen would deliver it.
     */
    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        final AccessToken token = new AccessToken(UUID.randomUUID().toString(),
                System.getProperty("user.name"), new Date(System.currentTimeMillis() + TOKEN_LIFETIME));
        final FacebookCallback<LoginResult> callback;
        synchronized (this) {
            callback = this.callback;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                AccessToken.setCurrentAccessToken(token);
                if (callback != null) {
                    callback.onSuccess(new LoginResult(token));
                }
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
