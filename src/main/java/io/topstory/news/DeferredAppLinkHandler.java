/*
 * Receives deferred app link data from the Facebook SDK and, when any arrives, writes its target
 * URI into the start activity's intent, so later steps read it as intent data; a null result
 * leaves the intent untouched.
 */
package io.topstory.news;

import android.net.Uri;

import com.caribbean.util.Log;
import com.facebook.applinks.AppLinkData;

/**
 * Callback for handle deferred app link data.
 *
 */
class DeferredAppLinkHandler implements AppLinkData.CompletionHandler {

    final StartActivity activity;

    DeferredAppLinkHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
        if (appLinkData != null) {
            Uri linkUri = appLinkData.getTargetUri();
            // Set intent data for further process
            activity.getIntent().setData(linkUri);
            Log.d("StartActivity", "deferred app link data is %s", linkUri);
        }
    }
}
