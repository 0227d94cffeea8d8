// Stands in for the Google Analytics tracker (com.google.android.gms.analytics.Tracker); it sends nothing.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private boolean advertisingIdCollection;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void enableAdvertisingIdCollection(boolean enabled) {
        advertisingIdCollection = enabled;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Takes a hit made by HitBuilders; there is no server to send it to. */
    public void send(Map<String, String> hit) {
    }
}
