/*
 * Worker-thread job that replaces the dialog's content url with the result of
 * ShareDialog.shortenUrl, which is the original url whenever shortening fails.
 */
package io.topstory.news.share;

class ShortenUrlTask implements Runnable {
    final ShareDialog dialog;
    final ShareContent content;

    ShortenUrlTask(ShareDialog dialog, ShareContent content) {
        this.dialog = dialog;
        this.content = content;
    }

    @Override
    public void run() {
        dialog.content.setUrl(ShareDialog.shortenUrl(content.getUrl()));
    }
}
