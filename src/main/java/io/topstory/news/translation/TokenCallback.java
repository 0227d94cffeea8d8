/*
 * Handles the reply to the access-token request made by TranslatorClient.translate. On success it
 * caches the bearer token and the time it was fetched in TranslatorClient's static fields, then
 * runs the held translation; a JSON parse error or a request failure is passed to the held
 * callback, if there is one.
 */
package io.topstory.news.translation;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.common.ResponseCallback;

import org.json.JSONException;
import org.json.JSONObject;

class TokenCallback extends JsonObjectCallback {

    final String targetLang;
    final String sourceText;
    final ResponseCallback callback;
    final TranslatorClient translator;

    TokenCallback(TranslatorClient translator, String targetLang,
                  String sourceText, ResponseCallback callback) {
        this.translator = translator;
        this.targetLang = targetLang;
        this.sourceText = sourceText;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int i, JSONObject jsonObject) {
        try {
            // Stored with the Bearer prefix because translateWithToken sends it unchanged as the
            // Authorization header; the timestamp restarts the nine-minute reuse window checked in
            // translate.
            TranslatorClient.token = "Bearer " + jsonObject.getString("access_token");
            TranslatorClient.tokenTime = System.currentTimeMillis();
            translator.translateWithToken(targetLang, sourceText, callback);
        } catch (JSONException e) {
            Log.d("MicrosoftTranslator", "get Microsoft token failed with JSONException", e);
            if (callback != null) {
                callback.onFailure(i, e.getMessage());
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String failureMessage) {
        Log.d("MicrosoftTranslator", "get Microsoft token failed, statusCode: %d, failureMessage: %s", statusCode, failureMessage);
        if (callback != null) {
            callback.onFailure(statusCode, failureMessage);
        }
    }

}
