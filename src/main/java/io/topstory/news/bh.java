/*
 * ConfigProvider whose getters forward to AppInfo's shared instance, LocalizedStrings and
 * LocaleHelper, except the home and top tab types, which are fixed EntryPoint constants.
 * ConfigProviderProxy loads this class by name and calls its no-argument constructor, so the name
 * and that constructor are needed for the proxy to work.
 */
package io.topstory.news;

import io.topstory.news.data.EntryPoint;
import io.topstory.news.util.LocaleHelper;
import io.topstory.news.util.LocalizedStrings;

import java.io.File;

/**
 * Default configuration provider, loaded by name from ConfigProviderProxy.
 */
public class bh implements ConfigProvider {
    public bh() {
    }

    @Override
    public String getChannelId() {
        return AppInfo.getInstance().getChannelId();
    }

    @Override
    public String getVersionName() {
        // Returns AppInfo's package name as the version name.
        return AppInfo.getInstance().getPackageName();
    }

    @Override
    public int getVersionCode() {
        return AppInfo.getInstance().getVersionCode();
    }

    @Override
    public String getAccountId() {
        return AppInfo.getInstance().getDeviceId();
    }

    @Override
    public String getServerHost() {
        return LocalizedStrings.getPrimaryLabel();
    }

    @Override
    public String getDeviceModel() {
        // The device model value is the current locale tag.
        return LocaleHelper.getCurrentLocaleTag();
    }

    @Override
    public EntryPoint getHomeTabType() {
        return EntryPoint.HOME;
    }

    @Override
    public EntryPoint getTopTabType() {
        return EntryPoint.TOP;
    }

    @Override
    public File getFileDir(int timelineStatus) {
        // timelineStatus is passed to AppInfo unchanged to pick the tab file; getTempDir does the
        // same for the hot tab file.
        return AppInfo.getInstance().getTabFile(timelineStatus);
    }

    @Override
    public File getTempDir(int timelineStatus) { return AppInfo.getInstance().getHotTabFile(timelineStatus); }
    @Override
    public File getDataDir() {
        // This directory is where JsonDiskCache opens its disk cache through the proxy.
        return AppInfo.getInstance().getNewsDetailDirectory();
    }

    @Override
    public String getFallbackName() {
        return LocalizedStrings.getQuaternaryLabel();
    }

    @Override
    public String getUserAgent() {
        return LocalizedStrings.getTertiaryLabel();
    }
}
