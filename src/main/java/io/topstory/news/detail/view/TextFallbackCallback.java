/*
 * Callback for translating one chunk of text: whether the request succeeds or fails, the detail
 * view gets a string for that chunk index, the translation on success and the untranslated
 * original on failure.
 */
package io.topstory.news.detail.view;

import com.squareup.okhttp.Response;

import io.topstory.news.common.ResponseCallback;

class TextFallbackCallback extends ResponseCallback {

    private final NewsDetailView detailView;
    private final int index;
    private final int count;
    private final String original;

    TextFallbackCallback(NewsDetailView detailView, int index, int count, String original) {
        this.detailView = detailView;
        this.index = index;
        this.count = count;
        this.original = original;
    }

    @Override
    protected void onSuccess(int statusCode, Object result, Response response) {
        // Every backslash in the response text is dropped, so an escaped quote arrives as a plain
        // quote.
        final String translation = result.toString().replace("\\", "");
        detailView.onChunkTranslated(index, count, translation);
    }

    @Override
    public void onFailure(int statusCode, String failureMessage) {
        detailView.onChunkTranslated(index, count, original);
    }
}
