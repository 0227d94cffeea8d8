// Stands in for the VK SDK (com.vk.sdk.VKSdk): it signs in the local user of this machine.
package com.vk.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class VKSdk {
    private static final int LOGIN_REQUEST_CODE = 0x564b;
    private static final String EXTRA_USER_ID = "user_id";
    private static final String EXTRA_ACCESS_TOKEN = "access_token";

    private static int appId;
    private static VKAccessToken accessToken;

    /** The app id comes from the integer resource com_vk_sdk_AppId, looked up by name. */
    public static void initialize(Context context) {
        int id = context.getResources().getIdentifier("com_vk_sdk_AppId", "integer", context.getPackageName());
        appId = context.getResources().getInteger(id);
    }

    /**
     * The local user of this machine signs in at once with a new token. As a returning login
     * screen would, the token reaches the activity's onActivityResult on the main thread, from
     * where the app hands it to onActivityResult below.
     */
    public static void login(final Activity activity, String... scopes) {
        final Intent data = new Intent();
        data.putExtra(EXTRA_USER_ID, System.getProperty("user.name"));
        data.putExtra(EXTRA_ACCESS_TOKEN, UUID.randomUUID().toString());
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                activity.onActivityResult(LOGIN_REQUEST_CODE, Activity.RESULT_OK, data, null);
            }
        });
    }

    /** Results of other requests are not the SDK's, and it leaves them alone. */
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data,
                                           VKCallback<VKAccessToken> callback) {
        if (requestCode != LOGIN_REQUEST_CODE || resultCode != Activity.RESULT_OK) {
            return false;
        }
        VKAccessToken token = new VKAccessToken(data.getStringExtra(EXTRA_USER_ID),
                data.getStringExtra(EXTRA_ACCESS_TOKEN));
        synchronized (VKSdk.class) {
            accessToken = token;
        }
        callback.onResult(token);
        return true;
    }

    public static synchronized VKAccessToken getAccessToken() {
        return accessToken;
    }

    public static synchronized boolean isLoggedIn() {
        return accessToken != null;
    }

    public static synchronized void logout() {
        accessToken = null;
    }
}
