/*
 * Handles Twitter sign-in and posting, keeping its state in static fields that the runnable and
 * task classes of this package read and write. authorize builds a twitter4j configuration and then
 * takes one of two paths. If a saved access token exists, it reports success at once. Otherwise it
 * shows TwitterActivity in its waiting mode and fetches a request token on a new thread. sendTweet
 * and shareInfo each start their own thread, and logout deletes the saved token and the WebView
 * cookies. The static twitter field stays null until authorize sets it.
 */
package io.topstory.news.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import io.topstory.news.share.ShareContent;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import ru.drataren.now.R;

import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;

public class TwitterHelper {

    /**
     * Pending listener for the current authorization. It is set by authorize and reset to null
     * after each notification here.
     */
    static AuthCallback authCallback;

    private static Configuration config;

    static Twitter twitter;
    static RequestToken requestToken;

    /**
     * Rebuilds config and twitter on every call, replacing any earlier client. A second call also
     * replaces a callback that is still waiting on an earlier request.
     */
    public static void authorize(Context context, AuthCallback callback) {
        authCallback = callback;
        Log.d("TwitterHelper", "twitter authorize");
        ConfigurationBuilder builder = new ConfigurationBuilder();
        builder.setOAuthConsumerKey(context.getString(R.string.twitter_consumer_key));
        builder.setOAuthConsumerSecret(context.getString(R.string.twitter_consumer_secret));
        config = builder.build();
        AccessToken token = loadToken(context);
        if(token == null) {
            Log.d("TwitterHelper", "twitter not logged in, login now");
            twitter = new TwitterFactory(config).getInstance();
            startOAuthRequest(context);
        }else{
            Log.d("TwitterHelper", "twitter alreay logged in");
            twitter = new TwitterFactory(config).getInstance(token);
            if(authCallback != null){
                authCallback.onSuccess(token);
                authCallback = null;
            }
        }
    }

    /**
     * The waiting screen is shown first, and the fetch runs on a new thread because
     * getOAuthRequestToken makes a network call, which Android does not allow on the main thread.
     */
    private static void startOAuthRequest(Context context) {
        // start type 1: wait while the request token is fetched
        startTwitterActivity(context, 1, null, null);

        new Thread(new RequestTokenRunnable(context)).start();
    }

    public static void sendTweet(Context context, String message){
        new Thread(new AccessTokenTask(message, context)).start();
    }

    /**
     * Writes both parts of the token under the keys that loadToken and logout use. commit writes
     * synchronously.
     */
    static void saveToken(Context context,AccessToken token){
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString("twitter_token", token.getToken());
        editor.putString("twitter_tokenSecret", token.getTokenSecret());
        editor.commit();
    }

    /**
     * Returns null unless both keys are present, so a partly stored pair counts as not logged in.
     */
    private static AccessToken loadToken(Context context){
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        String token = pref.getString("twitter_token", null);
        String tokenSecret = pref.getString("twitter_tokenSecret", null);
        if(token != null && tokenSecret != null){
            return new AccessToken(token, tokenSecret);
        }
        return null;
    }

    /**
     * Does nothing when no complete token is saved. The cookies are removed so the WebView sign-in
     * page starts without the old session. Before Lollipop, CookieSyncManager has to be created
     * before CookieManager is used.
     */
    public static void logout(Context context){
        if(loadToken(context) != null) {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
            editor.remove("twitter_token");
            editor.remove("twitter_tokenSecret");
            editor.commit();

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                CookieSyncManager.createInstance(context);
                CookieManager.getInstance().removeAllCookie();
            } else {
                CookieManager.getInstance().removeAllCookies(null);
            }
        }
    }

    /**
     * Every screen change goes through this one activity. start_type selects its mode, and uri and
     * info may be null.
     */
    public static void startTwitterActivity(Context ctx, int start_type, Uri uri, ShareContent info){
        Intent showAuthPage = new Intent(ctx, TwitterActivity.class);
        showAuthPage.putExtra("start_type", start_type);
        showAuthPage.setData(uri);
        showAuthPage.putExtra("share_info", info);
        ctx.startActivity(showAuthPage);
    }

    public static void shareInfo(final Context context, ShareContent info){
        new Thread(new ShareTwitterTask(info, context)).start();
    }

    /**
     * Returns null on a malformed URL or an I/O failure, so callers must check the result.
     */
    static InputStream openStream(String path){
        InputStream ins = null;
        try {
            ins = new URL(path).openStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ins;
    }

    /**
     * Passes a ShowMessageTask for the given string resource to ToastHelper.post.
     */
    static void runAsync(Context context, int resourceId){
        ToastHelper.post(new ShowMessageTask(context, resourceId));
    }
}
