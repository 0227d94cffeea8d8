/*
 * A Runnable that opens the edition chooser on the start activity when run.
 */
package io.topstory.news;

import io.topstory.news.settings.EditionChooser;

class OpenSettingsTask implements Runnable {

    final StartActivity activity;

    OpenSettingsTask(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        new EditionChooser().show(activity);
    }
}
