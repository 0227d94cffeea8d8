/*
 * Builds and sends the two push HTTP requests on the shared HTTP client from RequestWrapper. The
 * schedule request is asynchronous: enqueue delivers the response to the callback on the client's
 * thread. The content request runs synchronously on the caller's thread and reports to the
 * callback itself. Both URLs start from the API host, the path constant and the client parameters
 * for the news locale.
 */
package io.topstory.news.push;

import android.content.Context;
import android.net.Uri;

import com.squareup.okhttp.Request;
import com.caribbean.util.Log;

import io.topstory.news.common.JsonArrayCallback;
import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.common.RequestWrapper;

import java.io.IOException;

public class SchedulePushRequest extends RequestWrapper {

    private static final String TAG = "SchedulePushRequestWrapper";
    private static final String PATH_SCHEDULE = "/api/v2/infostream/schedule.json";
    private static final String PATH_PULL = "/api/infostream/pull.json";

    /**
     * Adds the notification market as "mt" and returns at once; the response or error reaches the
     * callback later.
     */
    public void requestScheduleConfig(Context context, String notificationMarket, JsonObjectCallback callback) {
        Uri.Builder builder = Uri.parse(getApiHost() + PATH_SCHEDULE).buildUpon();
        builder.appendQueryParameter("mt", notificationMarket);
        appendClientParam(builder, getNewsLocale());
        String requestString = builder.build().toString();
        Log.d(TAG, "Request schedule push configs: %s", requestString);
        Request request = new Request.Builder().url(requestString).build();
        getHttpClient().newCall(request).enqueue(callback);
    }

    /**
     * OkHttp's execute blocks until the response arrives, so this must be called off the main
     * thread.
     */
    public void requestPushContent(int messageId, JsonArrayCallback callback) {
        Uri.Builder builder = Uri.parse(getApiHost() + PATH_PULL).buildUpon();
        appendClientParam(builder, getNewsLocale());
        // A messageId of zero or less omits "mid", so the server receives no message id.
        if(messageId > 0) {
            builder.appendQueryParameter("mid", String.valueOf(messageId));
        }
        String requestString = builder.build().toString();
        Log.d(TAG, "Request push content : %s", requestString);
        Request request = new Request.Builder().url(requestString).build();
        try {
            callback.onResponse(getHttpClient().newCall(request).execute());
        } catch (IOException e) {
            // Any IOException is passed to onFailure with code 0 and a fixed message, so the
            // caller cannot tell network errors apart.
            callback.onFailure(0, "request push content failed");
        }
    }
}
