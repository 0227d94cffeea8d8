/*
 * Logs Activity lifecycle events through AppLogger and keeps two counters on the shared
 * NewsApplication. creationCount rises when an activity is created and falls when it is destroyed;
 * startCount rises on resume and falls on pause. Callbacks only arrive once an instance is
 * registered with the Application. The stop, start and save-state callbacks do nothing.
 */
package io.topstory.news;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import io.topstory.news.util.AppLogger;

/**
 * Logs each Activity's lifecycle changes and counts the created and resumed activities.
 */
class AppActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {
    /**
     * The enclosing News-Application
     */
    final NewsApplication application;

    AppActivityLifecycleLogger(NewsApplication application) {
        this.application = application;
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // startCount counts activities that are resumed and not yet paused, since each pause below
        // undoes one resume.
        ++application.startCount;
        AppLogger.logFormatted("%s resumed", activity.toString());
    }

    @Override
    public void onActivityPaused(Activity activity) {
        --application.startCount;
        AppLogger.logFormatted("%s paused", activity.toString());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Paired with the increment in onActivityCreated, so creationCount holds activities
        // created and not yet destroyed.
        --application.creationCount;
        AppLogger.logFormatted("%s destroyed", activity.toString());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        ++application.creationCount;
        // val stays empty when the activity has no intent or its intent carries no data URI, so
        // nothing follows "created:" in the log.
        String val = "";
        Intent intent = activity.getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null) {
                val = uri.toString();
            }
        }
        AppLogger.logFormatted("%s created: %s", activity.toString(), val);
    }
}
