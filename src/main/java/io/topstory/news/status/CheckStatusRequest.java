/*
 * Singleton that builds the locale-specific check-status URL on the fallback host and sends it
 * through the inherited request method with its own HTTP client. Callers get the response only
 * through the OkHttp Callback they pass in.
 */
package io.topstory.news.status;

import android.net.Uri;
import android.text.TextUtils;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Callback;
import com.caribbean.util.Log;

import io.topstory.news.ConfigProviderProxy;
import io.topstory.news.common.RequestWrapper;

public class CheckStatusRequest extends RequestWrapper {

    /**
     * Created eagerly when the class loads, so every caller shares one instance and one HTTP
     * client.
     */
    private static CheckStatusRequest instance = new CheckStatusRequest();

    public static CheckStatusRequest getInstance() {
        return instance;
    }

    private final OkHttpClient httpClient;

    private CheckStatusRequest() {
        this.httpClient = getHttpClient();
    }

    public void checkStatus(Callback callback) {
        // Always asks for a non-forced request; forceNetwork is never true in this class.
        fetchStatus(false, callback);
    }

    private void fetchStatus(boolean forceNetwork, Callback callback) {
        String locale = getNewsLocale();
        String url = buildCheckStatusUrl(locale);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Example: locale en_US gives .../check-status/check-en_US.html?lc=en_US; an empty locale
        // gives check-.html and a null one check-null.html, both without lc.
        if (!TextUtils.isEmpty(locale)) {
            builder.appendQueryParameter("lc", locale);
        }
        url = builder.build().toString();
        Log.d("CheckStatusRequestWrapper", "request check status url: %s", url);
        Request request = new Request.Builder().url(url).build();

        request(httpClient, forceNetwork, request, callback);
    }

    private static String getBaseUrl() {
        return "http://" + ConfigProviderProxy.getInstance().getFallbackName();
    }

    private static String buildCheckStatusUrl(String locale) {
        return getBaseUrl() + String.format("/check-status/check-%s.html", locale);
    }
}
