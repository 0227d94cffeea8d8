/*
 * Callback for the article data request: on success the JSON is cached under the news id and the
 * local content load is tried again, with an error reported if that fails; on failure an error is
 * reported directly.
 */
package io.topstory.news.detail.view;

import io.topstory.news.JsonDiskCache;
import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.log.PerfTracer;

import org.json.JSONObject;

class WebDataCallback extends JsonObjectCallback {

    private final NewsDetailWebView webView;

    WebDataCallback(NewsDetailWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onSuccess(int statusCode, JSONObject object) {
        PerfTracer.stop();
        // destroyed is checked again before each step, so no step touches a view that was
        // destroyed in the meantime.
        if (!webView.destroyed) {
            JsonDiskCache.putCache(object, webView.newsId);
            if (!webView.destroyed) {
                boolean valid = webView.tryLoadLocalContent(webView.news);
                if (!webView.destroyed && !valid) {
                    webView.notifyLoadError();
                }
            }
        }
    }

    @Override
    public void onFailure(int statusCode, String failureMessage) {
        PerfTracer.stop();
        if (!webView.destroyed) {
            webView.notifyLoadError();
        }
    }
}
