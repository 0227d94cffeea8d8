/*
 * Sends an asynchronous GET to the API host's check_update endpoint, tagged with the OS name, SDK
 * level, network type and the client parameters for the news locale, and delivers the JSON reply
 * to the given callback.
 */
package io.topstory.news.update;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.squareup.okhttp.Request;
import com.caribbean.util.Log;
import com.caribbean.util.NetworkUtil;

import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.common.RequestWrapper;

public class CheckUpdateRequest extends RequestWrapper {

  public void checkUpdate(Context context, JsonObjectCallback callback) {
    Uri.Builder uriBuilder = Uri.parse(getApiHost() + "/api/infostream/check_update.json").buildUpon();
    uriBuilder.appendQueryParameter("os", "android");
    uriBuilder.appendQueryParameter("osv", String.valueOf(Build.VERSION.SDK_INT));
    uriBuilder.appendQueryParameter("nt", NetworkUtil.getNetworkType(context));
    appendClientParam(uriBuilder, getNewsLocale());
    String url = uriBuilder.build().toString();

    Log.d("CheckUpdateRequestWrapper", "check new version: %s", url);
    Request request = new Request.Builder()
        .url(url)
        .build();
    // Enqueued directly on the client instead of going through request(), so OkHttp calls the
    // callback on its own background thread.
    getHttpClient()
        .newCall(request)
        .enqueue(callback);
  }
}
