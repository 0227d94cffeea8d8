/*
 * Updates a preference's summary to show its new value when it changes, and reschedules the scene
 * alarm when an hour preference changes.
 */
package io.topstory.news.settings;

import android.preference.Preference;
import android.text.TextUtils;

import io.topstory.news.scene.SceneHelper;

/**
 * Show the current value in the settings screen
 *
 */
class NotificationPreferenceListener implements Preference.OnPreferenceChangeListener {

    final NewsNotificationSettingsActivity activity;

    NotificationPreferenceListener(NewsNotificationSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {

        final String stringValue = newValue.toString();

        // Empty values and the sound-flags key leave the summary untouched. ChoosePreference
        // values must parse as an int, or parseInt throws. Returning true lets the change be
        // stored.
        if (!TextUtils.isEmpty(stringValue)
                && !TextUtils.equals(preference.getKey(), "scene_notification_sound")) {
            if (preference instanceof ChoosePreference) {
                preference.setSummary(SceneHelper.formatHour(Integer.parseInt(stringValue)));
                SceneHelper.scheduleAlarm(activity);
            } else {
                preference.setSummary(stringValue);
            }
        }
        return true;
    }

}
