/*
 * Sends the request for one offline video item. requestOfflineVideo encodes the numeric id,
 * appends the analysis query parameters and passes an OkHttp request to the inherited request
 * helper together with the caller's callback. A single eagerly created instance holds the HTTP
 * client, and every call reuses that client.
 */
package io.topstory.news.offline;

import android.net.Uri;
import android.util.Base64;

import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.caribbean.util.Log;

import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.common.RequestWrapper;
import io.topstory.news.data.RequestType;

public class OfflineVideoRequest extends RequestWrapper {
    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static OfflineVideoRequest instance = new OfflineVideoRequest();

    public static OfflineVideoRequest getInstance() {
        return instance;
    }

    private final OkHttpClient httpClient;

    private OfflineVideoRequest() {
        this.httpClient = getHttpClient();
    }

    public void requestOfflineVideo(long id, JsonObjectCallback callback) {
        Uri.Builder builder = Uri.parse(getOfflineUrl()).buildUpon();
        builder.appendQueryParameter("id", encodeVideoId(id));
        appendAnalysisParam(builder, getHomeNewsClientSource(), RequestType.TABS.getCode(), getNewsLocale());

        String url = builder.build().toString();
        Log.d("VideoRequestWrapper", "request video offline: %s", url);

        Request request = new Request.Builder().url(url).build();
        request(httpClient, false, request, callback);
    }

    /**
     * Adds 64 to the id and Base64-encodes the bytes of its decimal text. For example, id 100
     * becomes "164", which encodes to MTY0.
     */
    private String encodeVideoId(long id) {
        id += 64;
        return Base64.encodeToString(Long.toString(id).getBytes(), Base64.DEFAULT);
    }


    private static String getOfflineUrl() {
        return getApiHost() + "/api/infostream/offline.json";
    }
}
