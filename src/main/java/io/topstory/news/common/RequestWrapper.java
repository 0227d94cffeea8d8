/*
 * Shared base for building and sending the app's HTTP requests with OkHttp. It lazily creates one
 * process-wide OkHttpClient with 10-second connect and read timeouts. Its helpers add the server
 * host and client identity parameters (account id, version name and code, channel) taken from
 * ConfigProviderProxy to URLs. A built Request is sent either on the caller's thread or through
 * OkHttp's queue. Cancellation runs on TaskExecutor through CancelRequestTask, which reads the
 * same static client.
 */
package io.topstory.news.common;

import android.net.Uri;
import android.text.TextUtils;

import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Callback;
import com.caribbean.util.TaskExecutor;
import com.caribbean.util.TaskPriority;

import io.topstory.news.ConfigProvider;
import io.topstory.news.ConfigProviderProxy;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class RequestWrapper {
    private static final String TAG = "RequestWrapper";

    private static final int CONNECT_TIMEOUT = 10;
    private static final int READ_TIMEOUT = 10;

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static final int DETAIL_YES = 1;
    public static final int DETAIL_NO = 0;

    public static final int DIRECTION_OLDER = 0;
    public static final int DIRECTION_LATEST = 1;

    /**
     * Stays null until getHttpClient is first called. volatile lets the unlocked check in
     * getHttpClient and the read in CancelRequestTask see the reference written under the lock.
     */
    static volatile OkHttpClient sOkHttpClient;
    public static final int STATUS_REQUEST_FAIL_CODE = 0;

    /**
     * Double-checked locking: the class lock is taken only while the client is still null, so
     * later calls return without synchronizing.
     */
    public static OkHttpClient getHttpClient() {
        if (sOkHttpClient == null) {
            synchronized (RequestWrapper.class) {
                if (sOkHttpClient == null) {
                    sOkHttpClient = new OkHttpClient();
                    sOkHttpClient.setConnectTimeout(CONNECT_TIMEOUT, TimeUnit.SECONDS);
                    sOkHttpClient.setReadTimeout(READ_TIMEOUT, TimeUnit.SECONDS);
                }
            }
        }
        return sOkHttpClient;
    }

    public void cancelRequest(Object tag) {
        // Hands the cancel to TaskExecutor at normal priority instead of running it on the calling
        // thread. Only calls whose Request was built with the same tag are cancelled.
        TaskExecutor.execute(new CancelRequestTask(this, tag), TaskPriority.NORMAL);
    }

    protected static String getNewsLocale() {
        return ConfigProviderProxy.getInstance().getDeviceModel();
    }

    protected static String getApiHost() {
        return "http://" + ConfigProviderProxy.getInstance().getServerHost();
    }

    /**
     * Always adds "from", adds "feature" only for a positive listSize, then adds the client
     * parameters. For example, channel "c", listSize 0 and an empty newsId give from=c, did, pn,
     * appvc and chn, with no feature or lc.
     */
    protected static void appendAnalysisParam(Uri.Builder urlBuilder, String channelId, int listSize, String newsId){
        urlBuilder.appendQueryParameter("from", channelId);
        if (listSize > 0) {
            urlBuilder.appendQueryParameter("feature", String.valueOf(listSize));
        }
        appendClientParam(urlBuilder, newsId);
    }

    protected static void appendClientParam(Uri.Builder urlBuilder, String newsId) {
        ConfigProvider appInfo = ConfigProviderProxy.getInstance();
        urlBuilder.appendQueryParameter("did", appInfo.getAccountId());
        urlBuilder.appendQueryParameter("pn", appInfo.getVersionName());
        urlBuilder.appendQueryParameter("appvc", String.valueOf(appInfo.getVersionCode()));
        urlBuilder.appendQueryParameter("chn", appInfo.getChannelId());

        // lc is left out when newsId is null or empty.
        if (!TextUtils.isEmpty(newsId)) {
            urlBuilder.appendQueryParameter("lc", newsId);
        }
    }

    protected static String getHomeNewsClientSource() {
        return ConfigProviderProxy.getInstance().getHomeTabType().getValue();
    }

    protected static String getTopNewsClientSource() {
        return ConfigProviderProxy.getInstance().getTopTabType().getValue();
    }

    /**
     * With syncExec true, the call blocks the current thread, the callback runs on that thread,
     * and an IOException is routed to onFailure. Otherwise OkHttp enqueues the call and invokes
     * the callback on its own worker thread.
     */
    protected static void request(OkHttpClient okHttpClient,
                                  boolean syncExec,
                                  Request okHttpRequest,
                                  Callback callback) {
        if (syncExec) {
            try {
                callback.onResponse(okHttpClient.newCall(okHttpRequest).execute());
            } catch (IOException e) {
                callback.onFailure(okHttpRequest, e);
            }
        } else {
            okHttpClient.newCall(okHttpRequest).enqueue(callback);
        }
    }
}
