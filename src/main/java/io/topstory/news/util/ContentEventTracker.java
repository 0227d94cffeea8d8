/*
 * Sends custom events to Answers. Each event name has a country label appended, looked up from the
 * current edition setting in CountryNameMap.
 */
package io.topstory.news.util;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import io.topstory.news.settings.SettingsManager;

import java.util.HashMap;

public class ContentEventTracker {
    private static final HashMap<String, String> localeNames = new CountryNameMap();

    public static void trackContentView(long articleID, int id, String name) {
        // An edition missing from the map looks up null, and string concatenation turns that into
        // the text "null", giving "Content View null".
        CustomEvent event = new CustomEvent("Content View " + localeNames.get(
                SettingsManager.getInstance().getEdition()));
        event.putCustomAttribute("Content ID", String.valueOf(articleID));
        event.putCustomAttribute("Feature", String.valueOf(id));
        event.putCustomAttribute("Source name", name != null ? name : "invalidate");
        Answers.getInstance().logCustom(event);
    }
    
    public static void trackEvent(String eventCategory, String eventAction) {
        CustomEvent event = new CustomEvent(eventCategory + localeNames.get(
                SettingsManager.getInstance().getEdition()));
        // The category plus the country label forms the event name, so "Share" with edition ru_RU
        // gives "ShareRussia". The action goes into the Id attribute.
        event.putCustomAttribute("Id", eventAction);
        Answers.getInstance().logCustom(event);
    }
}
