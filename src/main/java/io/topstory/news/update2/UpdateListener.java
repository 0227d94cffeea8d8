package io.topstory.news.update2;

import io.topstory.news.update.VersionInfo;

/**
 * Told when the update check finds a version newer than the installed one.
 */
public interface UpdateListener {
    void onUpdateAvailable(VersionInfo versionInfo);
}
