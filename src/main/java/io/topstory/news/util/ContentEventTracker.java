package io.topstory.news.util;

import com.a.a.a.a_2;
import com.a.a.a.o;

import io.topstory.news.settings.SettingsManager;

import java.util.HashMap;

public class ContentEventTracker {
    private static final HashMap<String, String> localeNames = new CountryNameMap();

    /**
     * The event name ends with the country name for the current edition, e.g. edition ru_RU gives
     * "Content View Russia"; an unmapped edition appends "null".
     */
    public static void trackContentView(long articleID, int id, String name) {
        o event = new o("Content View " + localeNames.get(
                SettingsManager.getInstance().getEdition()));
        event.a("Content ID", String.valueOf(articleID));
        event.a("Feature", String.valueOf(id));
        event.a("Source name", name != null ? name : "invalidate");
        a_2.c().a(event);
    }
    
    /**
     * No separator is added: category "Share" on ru_RU becomes "ShareRussia".
     */
    public static void trackEvent(String eventCategory, String eventAction) {
        o event = new o(eventCategory + localeNames.get(
                SettingsManager.getInstance().getEdition()));
        event.a("Id", eventAction);
        a_2.c().a(event);
    }
}
