package io.topstory.news.view;

import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import java.io.IOException;

class ServerNoticeCallback implements com.c.a.k {

    final ServerNoticeView noticeView;

    ServerNoticeCallback(ServerNoticeView noticeView) {
        this.noticeView = noticeView;
    }

    public void onFailure(com.c.a.aj request, IOException e) {
        Log.w("ServerNoticeView", "requestCheckStatusAsync onFailure, IOException = " + e);
    }

    public void onResponse(com.c.a.ao response) throws IOException {
        int statusCode = response.c();
        // Only statuses below 300 other than 204 (no content) are read; others are ignored.
        if ((statusCode < 300) && (statusCode != 204)) {
            // A null body gives a null status, which hides the notice.
            String status = response.h() == null ? null : IOUtilities.asString(response.h().f());
            Log.d("ServerNoticeView", "requestCheckStatusAsync onResponse, message = " + status);
            // The visibility change is handed to the UI thread.
            ToastHelper.runOnUiThread(new ServerNoticeVisibilityTask(this, status));
        }
    }
}
