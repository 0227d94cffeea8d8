package io.topstory.news.translation;

import android.net.Uri;

import com.c.a.aj;
import com.c.a.al;
import com.c.a.am;
import com.c.a.y;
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
            requestToken(new TokenCallback(this, targetLang, sourceText, callback));
        } else {
            translateWithToken(targetLang, sourceText, callback);
        }

    }

    private void requestToken(JsonObjectCallback callback) {
        am requestBody = new y()
                .a("grant_type", "client_credentials")
                .a("scope", "http://api.microsofttranslator.com")
                .a("client_id", "YOUR_CLIENT_ID")
                .a("client_secret", "YOUR_CLIENT_SECRET")
                .a();

        aj request = new al()
                .a("https://datamarket.accesscontrol.windows.net/v2/OAuth2-13")
                .a(requestBody)
                .c();
        request(getHttpClient(), false, request, callback);
    }

    final void translateWithToken(String targetLang, String sourceText,
                                  ResponseCallback callback) {
        Uri.Builder uriBuilder = Uri.parse("http://api.microsofttranslator.com/V2/Ajax.svc/Translate?").buildUpon();
        uriBuilder.appendQueryParameter("from", getNewsLocale().substring(0, 2));
        uriBuilder.appendQueryParameter("to", targetLang);
        uriBuilder.appendQueryParameter("text", sourceText);
        uriBuilder.appendQueryParameter("appId", "");
        String url = uriBuilder.build().toString();
        Log.d("MicrosoftTranslator", "Requesting: %s", url);
        aj request = new al()
                .b("Authorization", token)
                .a(url)
                .c();
        request(getHttpClient(), false, request, callback);

    }
}
