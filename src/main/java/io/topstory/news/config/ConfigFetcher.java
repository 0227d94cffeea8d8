/*
 * Requests the remote news configuration asynchronously: it builds the config.json URL on the API
 * host, adds the "from" client source and the client parameters for the news locale, logs the URL,
 * then enqueues a GET on the shared HTTP client so the callback receives the response.
 */
package io.topstory.news.config;

import android.net.Uri;

import com.squareup.okhttp.Request;
import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.common.RequestWrapper;

public class ConfigFetcher extends RequestWrapper {

    public static void fetchConfig(JsonObjectCallback callback) {
        Uri.Builder builder = Uri.parse(getApiHost() + "/api/infostream/config.json").buildUpon();
        builder.appendQueryParameter("from", getHomeNewsClientSource());
        appendClientParam(builder, getNewsLocale());

        Uri uri = builder.build();
        String fetchUrl = uri.toString();
        Log.d("ConfigRequestWrapper", "get config url : %s", fetchUrl);
        Request request = new Request.Builder()
                .url(fetchUrl)
                .build();
        // enqueue returns at once; the callback runs later, off the calling thread, so callers
        // must not expect the config when fetchConfig returns.
        getHttpClient()
                .newCall(request)
                .enqueue(callback);
    }
}
