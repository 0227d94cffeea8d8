/*
 * Wraps the Facebook SDK for login, logout and link sharing around one shared CallbackManager. The
 * hosting activity must forward its onActivityResult here, because login and share results reach
 * FacebookLoginAdapter and FacebookShareCallback only through that manager. A login is started on
 * a new thread by FacebookLoginRunnable, unless a valid token already exists.
 */
package io.topstory.news.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.caribbean.util.Log;
import com.caribbean.util.StringUtils;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import io.topstory.news.share.ShareContent;

public class FacebookHelper {
    private static final String TAG = "FacebookHelper";

    static CallbackManager callbackManager = CallbackManager.Factory.create();

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public static void authorize(Context context, FacebookLoginCallback callback) {
        Log.d(TAG, "facebook authorize");
        // When a non-expired token is present, the callback gets it synchronously on the caller's
        // thread and no login screen is shown.
        if (!isLoggedIn()) {
            Log.d(TAG, "facebook not logged in, login now");
            new Thread(new FacebookLoginRunnable(callback, context)).start();
        } else {
            Log.d(TAG, "facebook alreay logged in");
            if (callback != null) {
                callback.onLoginSuccess(AccessToken.getCurrentAccessToken());
            }
        }
    }

    public static void logout() {
        if (isLoggedIn()) {
            Log.d(TAG, "facebook logout");
            LoginManager.getInstance().logOut();
        }
    }

    public static boolean isLoggedIn() {
        // A token counts only while it is non-null and not expired.
        return AccessToken.getCurrentAccessToken() != null && !AccessToken.getCurrentAccessToken().isExpired();
    }

    public static void share(Activity activity, ShareContent content) {
        Log.d(TAG, "facebook share");
        ShareLinkContent.Builder builder = new ShareLinkContent.Builder();
        String title = content.getText();
        if (title != null) {
            // The title keeps only the part after the first " - ", so "Site - Big story" becomes
            // "Big story", and is then cut to at most 125 characters.
            int idx = title.indexOf(" - ");
            if (idx != -1) {
                title = title.substring(idx + " - ".length());
            }
            if (title.length() > 125) {
                title = title.substring(0, 125);
            }
        }
        builder.setContentTitle(title)
                .setContentDescription(content.getSubject())
                .setContentUrl(Uri.parse(content.getUrl()));
        // An image is attached only when the source string is non-empty.
        if (!StringUtils.isEmpty(content.getSource())) {
            builder.setImageUrl(Uri.parse(content.getSource()));
        }
        ShareLinkContent linkContent = builder.build();
        ShareDialog shareDialog = new ShareDialog(activity);
        FacebookShareCallback shareCallback = new FacebookShareCallback(activity, content.getKind());
        // The share callback is registered on the same static manager, so onActivityResult must
        // reach it for the result to be logged.
        shareDialog.registerCallback(callbackManager, shareCallback);
        shareDialog.show(linkContent);
    }
}
