/*
 * Runnable that hands a stored error code to a response handler's failure method, for posting onto
 * another thread.
 */
package io.topstory.news.data;

class FailureDeliveryTask implements Runnable {
    final NewsResponseHandler callback;
    final int errorCode;

    FailureDeliveryTask(NewsResponseHandler callback, int errorCode) {
        this.callback = callback;
        this.errorCode = errorCode;
    }

    @Override
    public void run() {
        callback.handleFailure(errorCode);
    }
}
