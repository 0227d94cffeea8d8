package io.topstory.news.account;

import android.net.Uri;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.FormEncodingBuilder;
import com.caribbean.util.Log;

import io.topstory.news.ConfigProviderProxy;
import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.common.RequestWrapper;

public class AccountServiceClient extends RequestWrapper {
    private static final String TAG = "AccountServiceClient";

    protected static String getBaseUrl() {
        String userToken = ConfigProviderProxy.getInstance().getUserAgent();
        return "https://" + userToken;
    }

    /**
     * Login our server with account platform and access token
     */
    public void requestLogin(String platform, String uid, String token, JsonObjectCallback callback) {
        // The platform name becomes the last path segment, so "facebook" gives
        // ".../api/2/user/sso_login/facebook".
        Uri.Builder uriBuilder = Uri.parse(getBaseUrl() + "/api/2/user/sso_login/" + platform).buildUpon();
        appendClientParam(uriBuilder, getNewsLocale());
        String url = uriBuilder.build().toString();
        Log.d(TAG, "loginServer url=%s", url);

        String accountId = ConfigProviderProxy.getInstance().getAccountId();
        // The locale goes both into the query string and into the form body as "region"; client_id
        // comes from the configured account id.
        RequestBody requestBody = new FormEncodingBuilder().add("uid", uid)
                .add("token", token)
                .add("region", getNewsLocale())
                .add("client_type", "121")
                .add("client_id", accountId)
                .build();

        Request request = new Request.Builder().url(url).post(requestBody).build();
        // enqueue returns at once; the callback runs later, when the response or a failure
        // arrives.
        getHttpClient().newCall(request).enqueue(callback);
    }

    public void requestLogout(String uid, String token, JsonObjectCallback callback) {
        Uri.Builder uriBuilder = Uri.parse(getBaseUrl() + "/api/2/user/logout").buildUpon();
        appendClientParam(uriBuilder, getNewsLocale());
        String url = uriBuilder.build().toString();
        Log.d(TAG, "logoutServer url=%s", url);

        RequestBody requestBody = new FormEncodingBuilder().add("uid", uid).add("token", token).build();

        Request request = new Request.Builder().url(url).post(requestBody).build();
        getHttpClient().newCall(request).enqueue(callback);
    }
}
