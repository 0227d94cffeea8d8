/*
 * Holds the app's settings in memory as a single eagerly created instance that mirrors keys in the
 * default SharedPreferences. reload copies every stored value into fields and notifies Observable
 * observers, and the getters return those cached fields. Setters write through ConfigStore.apply,
 * and those for push and edition also notify observers. Setting the edition also switches the app
 * locale, clears push schedule config and reinitializes the Parse installation.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import com.caribbean.util.ConfigStore;

import io.topstory.news.PackageContextWrapper;
import io.topstory.news.push.schedule.SchedulePushHelper;
import io.topstory.news.scene.SceneHelper;
import io.topstory.news.theme.Theme;
import io.topstory.news.util.LocaleHelper;
import io.topstory.news.util.ParsePushUtil;

import java.util.Locale;
import java.util.Observable;

public class SettingsManager extends Observable {

    /**
     * Built during class initialization, so PackageContextWrapper.getInstance() must already
     * return a usable context the first time this class is used.
     */
    private static SettingsManager instance = new SettingsManager();

    private Context context;

    private boolean pushEnabled;

    private boolean soundEnabled;

    private String edition;

    private Theme theme;

    private int sceneFlags;

    /**
     * Refers to the same array as SceneHelper.scheduleHours, so loading hours overwrites that
     * array's elements. It must hold at least six entries.
     */
    private int[] sceneSoundTimes = SceneHelper.scheduleHours;

    private int refreshRate;

    private boolean exitGuideEnabled;


    private SettingsManager() {
        context = PackageContextWrapper.getInstance();
        reload();
    }

    public static SettingsManager getInstance() {
        return instance;
    }

    public void reload() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        pushEnabled = preferences.getBoolean("push_notification", true);
        soundEnabled = preferences.getBoolean("notification_sound", true);
        exitGuideEnabled = preferences.getBoolean("exit_guide", true);
        // A missing edition stays null, which EditionChooser treats as first run.
        edition = preferences.getString("edition", null);
        refreshRate = preferences.getInt("refresh_rate", 1);
        theme = Theme.fromValue(preferences.getInt("theme", Theme.DEFAULT.getValue()));

        // The default 3 sets bit 1, read by isSceneSound, and bit 2, read by isSceneVibrate.
        sceneFlags = preferences.getInt("scene_notification_sound", 3);

        loadSceneSoundTimes(preferences);
        notifyChanged();
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    private void notifyChanged() {
        // Observable ignores notifyObservers unless setChanged was called first.
        setChanged();
        notifyObservers();
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("push_notification", pushEnabled);
        ConfigStore.getInstance().apply(editor);
        notifyChanged();
    }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setEdition(String edition) {
        this.edition = edition;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("edition", edition);
        ConfigStore.getInstance().apply(editor);
        notifyChanged();
        Locale language = LocaleHelper.getLocaleFor(edition);
        Configuration configuration = new Configuration();
        LocaleHelper.updateResources(context, configuration, null, language);
        SchedulePushHelper.clearConfig(context);

        ParsePushUtil.initParseInstallation(edition);
    }

    public String getEdition() {
        return edition;
    }

    public Theme getTheme() {
        return theme;
    }

    private void loadSceneSoundTimes(SharedPreferences preferences) {
        // Each stored hour replaces its slot. A missing key keeps the current value, so the
        // SceneHelper defaults apply until one is saved.
        sceneSoundTimes[0] = preferences.getInt("morning", sceneSoundTimes[0]);
        sceneSoundTimes[1] = preferences.getInt("lunch", sceneSoundTimes[1]);
        sceneSoundTimes[2] = preferences.getInt("before_sleep", sceneSoundTimes[2]);
        sceneSoundTimes[3] = preferences.getInt("night_owl", sceneSoundTimes[3]);
        sceneSoundTimes[4] = preferences.getInt("toilet", sceneSoundTimes[4]);
        sceneSoundTimes[5] = preferences.getInt("on_the_way", sceneSoundTimes[5]);
    }

    /**
     * Returns the shared array itself, so callers see later reloads.
     */
    public int[] getSceneSoundTimes() {
        return sceneSoundTimes;
    }

    public int getSceneSoundTime(int index) {
        return sceneSoundTimes[index];
    }

    public void setSceneSoundTime(String key, int time) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Rereads all six hours afterwards, so key must be morning, lunch, before_sleep,
        // night_owl, toilet or on_the_way for the cached array to reflect the write. Observers are
        // not notified.
        ConfigStore.getInstance().apply(preferences.edit().putInt(key, time));
        loadSceneSoundTimes(preferences);
    }

    public int getSceneSoundFlags() {
        return sceneFlags;
    }

    public void setSceneSoundFlags(int flags) {
        // Updates only the cached flags and the stored value; observers are not notified.
        sceneFlags = flags;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("scene_notification_sound", sceneFlags);
        ConfigStore.getInstance().apply(editor);
    }

    public boolean isSceneVibrate() {
        return (sceneFlags & 2) != 0;
    }

    public boolean isSceneSound() {
        return (sceneFlags & 1) != 0;
    }

}
