/*
 * Runnable that hides the detail view's progress dialog when run.
 */
package io.topstory.news.detail.view;

class HideRunnable implements Runnable {

    private final NewsDetailView detailView;

    HideRunnable(NewsDetailView detailView) {
        this.detailView = detailView;
    }

    public void run() {
        detailView.progressDialog.hide();
    }

}
