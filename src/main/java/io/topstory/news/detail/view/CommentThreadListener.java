package io.topstory.news.detail.view;

import android.content.Intent;

import io.topstory.news.comment.CommentActivity;
import io.topstory.news.comment.CommentRequestWrapper;
import io.topstory.news.comment.data.ThreadDetail;

/**
 * Opens the comment page of the shown news once its thread has been looked up. Without a thread
 * the page opens with the news alone, and the first comment posted there creates the thread.
 */
class CommentThreadListener implements CommentRequestWrapper.GetThreadDetailListener {

    final NewsDetailView detailView;

    CommentThreadListener(NewsDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public void onGetThreadDetailSuccess(ThreadDetail threadDetail) {
        openComments(threadDetail);
    }

    @Override
    public void onGetThreadDetailFailed(String reason) {
        openComments(null);
    }

    private void openComments(ThreadDetail threadDetail) {
        // Called on the network thread; the page is started from the view's own thread.
        final Intent intent = new Intent(detailView.getContext(), CommentActivity.class);
        intent.putExtra(CommentActivity.INTENT_KEY_NEWS, detailView.news);
        intent.putExtra(CommentActivity.INTENT_KEY_THREAD_DETAIL, threadDetail);
        detailView.post(new Runnable() {
            @Override
            public void run() {
                detailView.getContext().startActivity(intent);
            }
        });
    }
}
