/*
 * Shows the notice view only when status equals "error" ignoring case, and hides it with GONE
 * otherwise, null included; a show event is tracked only when the view is shown.
 */
package io.topstory.news.view;

import android.view.View;

import io.topstory.news.util.LegacyTracker;

class ServerNoticeVisibilityTask implements Runnable {

    final ServerNoticeCallback callback;
    final String status;

    ServerNoticeVisibilityTask(ServerNoticeCallback callback, String status) {
        this.callback = callback;
        this.status = status;
    }

    public void run() {
        boolean visible = "error".equalsIgnoreCase(this.status);
        this.callback.noticeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (visible) {
            LegacyTracker.trackError("show", null);
        }
    }
}
