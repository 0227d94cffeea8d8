package io.topstory.news.settings;

/**
 * Told when a settings dialog has stored a new value, so the screen can show it.
 */
public interface SettingsRefreshListener {
    void onSettingChanged(String key);
}
