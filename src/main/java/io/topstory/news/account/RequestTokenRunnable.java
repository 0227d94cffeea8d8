/*
 * Fetches a Twitter OAuth request token on a background thread and passes the result to
 * TwitterActivity through TwitterHelper's shared static fields. On success it stores the token in
 * TwitterHelper.requestToken and opens the authentication page. On a null token or any exception
 * it closes the activity and reports the failure to the pending callback, if one is set.
 */
package io.topstory.news.account;

import android.content.Context;
import android.net.Uri;

import com.caribbean.util.Log;

import ru.drataren.now.R;

final class RequestTokenRunnable implements Runnable {

    final Context context;

    RequestTokenRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        try {
            // TwitterHelper.twitter must already have been built by authorize. The callback URL is
            // read from string resources.
            TwitterHelper.requestToken = TwitterHelper.twitter.getOAuthRequestToken(context.getString(R.string.twitter_callback_url));
            if (TwitterHelper.requestToken != null) {
                Log.d("TwitterHelper", "getRequestToken success");
                Uri uri = Uri.parse(TwitterHelper.requestToken.getAuthenticationURL());
                // start type 3: open the authentication page
                TwitterHelper.startTwitterActivity(context, 3, uri, null);
            } else {
                Log.d("TwitterHelper", "getRequestToken failed");
                // start type 2: close the activity
                TwitterHelper.startTwitterActivity(context, 2, null, null);

                if(TwitterHelper.authCallback != null){
                    TwitterHelper.authCallback.onFailure("get request token failed");
                    // Cleared right after the call so the same callback is not notified a second
                    // time.
                    TwitterHelper.authCallback = null;
                }
            }
        } catch (Exception e) {
            Log.d("TwitterHelper", "getRequestToken failed with Exception:%s",e.getMessage());
            TwitterHelper.startTwitterActivity(context, 2, null, null);

            if(TwitterHelper.authCallback != null){
                TwitterHelper.authCallback.onFailure(e.getMessage());
                TwitterHelper.authCallback = null;
            }
        }
    }
}
