/*
 * Translates text through an HTTP translation API, using one access token shared by all instances
 * through static fields. translate reuses the cached token while it is younger than nine minutes;
 * otherwise it first posts a client-credentials token request whose TokenCallback stores the new
 * token and then calls translateWithToken. translateWithToken builds the query URL from the news
 * locale, target language and text, and sends it with the cached token as the Authorization
 * header.
 */
package io.topstory.news.translation;

import android.net.Uri;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.FormEncodingBuilder;
import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.common.RequestWrapper;
import io.topstory.news.common.ResponseCallback;

public class TranslatorClient extends RequestWrapper {

    static long tokenTime;
    static String token;

    public void translate(String targetLang, String sourceText,
                          ResponseCallback callback) {
        // Request a new access token once the cached one is older than nine minutes.
        if (System.currentTimeMillis() - tokenTime > 540000) {
            // tokenTime starts at 0, so the first call in a process always fetches a token.
            requestToken(new TokenCallback(this, targetLang, sourceText, callback));
        } else {
            translateWithToken(targetLang, sourceText, callback);
        }

    }

    private void requestToken(JsonObjectCallback callback) {
        RequestBody requestBody = new FormEncodingBuilder()
                .add("grant_type", "client_credentials")
                .add("scope", "http://api.microsofttranslator.com")
                .add("client_id", "YOUR_CLIENT_ID")
                .add("client_secret", "YOUR_CLIENT_SECRET")
                .build();

        Request request = new Request.Builder()
                .url("https://datamarket.accesscontrol.windows.net/v2/OAuth2-13")
                .post(requestBody)
                .build();
        request(getHttpClient(), false, request, callback);
    }

    final void translateWithToken(String targetLang, String sourceText,
                                  ResponseCallback callback) {
        Uri.Builder uriBuilder = Uri.parse("http://api.microsofttranslator.com/V2/Ajax.svc/Translate?").buildUpon();
        // The source language is the first two characters of the news locale, so a locale such as
        // en_US gives en.
        uriBuilder.appendQueryParameter("from", getNewsLocale().substring(0, 2));
        uriBuilder.appendQueryParameter("to", targetLang);
        uriBuilder.appendQueryParameter("text", sourceText);
        uriBuilder.appendQueryParameter("appId", "");
        String url = uriBuilder.build().toString();
        Log.d("MicrosoftTranslator", "Requesting: %s", url);
        // Relies on token having been set by TokenCallback; a direct call that bypasses translate
        // depends on an earlier fetch.
        Request request = new Request.Builder()
                .addHeader("Authorization", token)
                .url(url)
                .build();
        request(getHttpClient(), false, request, callback);

    }
}
