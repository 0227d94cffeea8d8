/*
 * Runnable that writes a translated title into the detail view's title text, reached through the
 * translate callback.
 */
package io.topstory.news.detail.view;

class SetTitleRunnable implements Runnable {

    private final TranslateTitleCallback callback;
    private final String title;

    SetTitleRunnable(TranslateTitleCallback callback, String title) {
        this.callback = callback;
        this.title = title;
    }

    public void run() {
        callback.detailView.titleView.setText(title);
    }

}
