/*
 * Process-wide singleton, built when the class initializes, that reads guide flags from default
 * shared preferences once and keeps them in memory; each flag defaults to true when it was never
 * saved. The setter updates memory and writes the same key back through ConfigStore.
 */
package io.topstory.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.caribbean.util.ConfigStore;

/**
 * Manage guide page status.
 *
 */
public class GuideManager {

    private static GuideManager instance = new GuideManager();
    private Context context;

    private boolean showNewsDetailGuide;
    private boolean showMainBarGuide;
    private boolean showSubscribedNewsGuide;

    public static GuideManager getInstance() {
        return instance;
    }

    private GuideManager() {
        this.context = PackageContextWrapper.getInstance();

        loadGuideSettings();
    }

    private void loadGuideSettings() {
        // These keys must match the one written in setShowNewsDetailGuide, or a saved value would
        // not be read back.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        showNewsDetailGuide = preferences.getBoolean("ShowNewsDetailGuide", true);
        showMainBarGuide = preferences.getBoolean("ShowMainBarGuide", true);
        showSubscribedNewsGuide = preferences.getBoolean("ShowSubscribedNewsGuide", true);
    }

    public void setShowNewsDetailGuide(boolean value) {
        this.showNewsDetailGuide = value;

        ConfigStore.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("ShowNewsDetailGuide", value));
    }
}
