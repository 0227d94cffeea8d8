/*
 * Declares the values the app reads from its configuration: build and channel identity, account,
 * server host, device model, user agent, entry tabs and storage directories, some chosen per
 * timeline status.
 */
package io.topstory.news;

import io.topstory.news.data.EntryPoint;

import java.io.File;

/**
 * The app configuration that ConfigProviderProxy loads by name and hands out.
 */
public interface ConfigProvider {
    String getChannelId();

    String getVersionName();

    int getVersionCode();

    String getAccountId();

    String getServerHost();

    String getDeviceModel();

    EntryPoint getHomeTabType();

    EntryPoint getTopTabType();

    File getFileDir(int timelineStatus);

    File getTempDir(int timelineStatus);

    File getDataDir();

    String getFallbackName();

    String getUserAgent();
}
