package io.topstory.news.update;

/**
 * Told when the update check finds a version newer than the installed one.
 */
public interface UpdateListener {
    void onUpdateAvailable(VersionInfo versionInfo);
}
