/*
 * Callback for a title translation: on success the result is logged without backslashes and set on
 * the detail title through the UI thread; on failure it is only logged and the title stays as it
 * was.
 */
package io.topstory.news.detail.view;

import com.squareup.okhttp.Response;
import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;

import io.topstory.news.common.ResponseCallback;

class TranslateTitleCallback extends ResponseCallback {

    final NewsDetailView detailView;

    TranslateTitleCallback(NewsDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    protected void onSuccess(int statusCode, Object result, Response response) {
        final String title = result.toString().replace("\\", "");
        Log.d("TRANS_TAG", "translate title success, result=%s", title);
        ToastHelper.runOnUiThread(new SetTitleRunnable(this, title));
    }

    @Override
    public void onFailure(int statusCode, String failureMessage) {
        Log.d("TRANS_TAG", "translate title onFailure failureMessage=%s", failureMessage);
    }
}
