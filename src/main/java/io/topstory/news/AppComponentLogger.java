/*
 * Logs low-memory warnings and configuration changes through AppLogger and changes no application
 * state.
 */
package io.topstory.news;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;

import io.topstory.news.util.AppLogger;

/**
 * Logs low memory warnings and configuration changes.
 *
 */
class AppComponentLogger implements ComponentCallbacks {
    /**
     * The enclosing News-Application
     */
    final NewsApplication application;

    AppComponentLogger(NewsApplication application) {
        this.application = application;
    }

    @Override
    public void onLowMemory() {
        AppLogger.logMessage("lowMemory");
    }

    @Override
    public void onConfigurationChanged(Configuration cfg) {
        // A null configuration is logged with an empty description instead of calling toString on
        // null.
        AppLogger.logFormatted("configurationChanged %s", cfg == null ? "" : cfg.toString());
    }
}
