/*
 * Handles the asynchronous status check for ServerNoticeView. Failures are only logged. A usable
 * response body is read and handed to a ServerNoticeVisibilityTask through
 * ToastHelper.runOnUiThread.
 */
package io.topstory.news.view;

import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import java.io.IOException;

class ServerNoticeCallback implements com.squareup.okhttp.Callback {

    final ServerNoticeView noticeView;

    ServerNoticeCallback(ServerNoticeView noticeView) {
        this.noticeView = noticeView;
    }

    public void onFailure(com.squareup.okhttp.Request request, IOException e) {
        Log.w("ServerNoticeView", "requestCheckStatusAsync onFailure, IOException = " + e);
    }

    public void onResponse(com.squareup.okhttp.Response response) throws IOException {
        int statusCode = response.code();
        // Any code below 300 except 204 counts, informational codes included; other responses only
        // have their body closed.
        if ((statusCode < 300) && (statusCode != 204)) {
            // A missing body yields a null status, which the task treats as not an error.
            String status = response.body() == null ? null : IOUtilities.asString(response.body().string());
            Log.d("ServerNoticeView", "requestCheckStatusAsync onResponse, message = " + status);
            ToastHelper.runOnUiThread(new ServerNoticeVisibilityTask(this, status));
        } else if (response.body() != null) {
            response.body().close();
        }
    }
}
