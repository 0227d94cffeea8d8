/*
 * A Runnable that asks the start activity to launch the main screen with a null argument.
 */
package io.topstory.news;

class PostStartTask implements Runnable {

    final StartActivity activity;

    PostStartTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.launchMain(null);
    }
}
