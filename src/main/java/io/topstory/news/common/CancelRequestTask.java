/*
 * Runnable that cancels calls carrying the given tag on the shared OkHttp client, and does nothing
 * if that client has not been created yet.
 */
package io.topstory.news.common;

class CancelRequestTask implements Runnable {
    final RequestWrapper wrapper;
    final Object tag;

    CancelRequestTask(RequestWrapper wrapper, Object tag) {
        this.wrapper = wrapper;
        this.tag = tag;
    }

    @Override
    public void run() {
        if (RequestWrapper.sOkHttpClient != null) {
            RequestWrapper.sOkHttpClient.cancel(tag);
        }
    }
}
