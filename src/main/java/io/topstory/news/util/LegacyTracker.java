/*
 * Funnels every tracking call through send or trackAccountAction into log, which hands the event
 * name and a fresh parameter map to FlurryAgent.logEvent and writes the same pair to AppLogger.
 * The event name groups the feature, such as page, comment or share, while the action and the
 * optional label say what happened. trackPage and ignore both log a "page" event with action
 * "view" and the page as its label.
 */
package io.topstory.news.util;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the account, comment, share, report and page events to Flurry. Each event carries its
 * action and, when not null, its label as parameters.
 */
public final class LegacyTracker {

    private LegacyTracker() {
    }

    /**
     * A page shown again, e.g. on resume; counted as a page view like trackPage.
     */
    public static void ignore(String page) {
        trackPage(page);
    }

    public static void trackPage(String page) {
        send("page", "view", page);
    }

    public static void trackAppOpen() {
        send("app", "open", null);
    }

    public static void trackLaunch(String action, String label) {
        send("launch", action, label);
    }

    public static void trackAccount(String action, String label) {
        send("account", action, label);
    }

    /**
     * Builds the map itself instead of calling send so that it can add an "error" key; a null
     * error leaves the map holding only the action and the label.
     */
    public static void trackAccountAction(String action, String label, String error) {
        Map<String, String> params = params(action, label);
        if (error != null) {
            params.put("error", error);
        }
        log("account", params);
    }

    public static void trackEnterComment(String label) {
        send("comment", "enter", label);
    }

    public static void trackLikeComment() {
        send("comment", "like", null);
    }

    public static void trackLoadMoreComments() {
        send("comment", "load_more", null);
    }

    public static void trackError(String action, String label) {
        send("error", action, label);
    }

    public static void trackNewslistEvent(String action, String label) {
        send("newslist", action, label);
    }

    public static void trackReport(String action, String label) {
        send("report", action, label);
    }

    public static void trackShare(String action, String label) {
        send("share", action, label);
    }

    public static void trackTopic(String action) {
        send("topic", action, null);
    }

    public static void trackUninterested(String action, String label) {
        send("uninterested", action, label);
    }

    private static void send(String event, String action, String label) {
        log(event, params(action, label));
    }

    /**
     * A new map on each call, so callers may add keys to it; the action is stored even when it is
     * null, and only the label is skipped.
     */
    private static Map<String, String> params(String action, String label) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        if (label != null) {
            params.put("label", label);
        }
        return params;
    }

    /**
     * Logs to AppLogger after Flurry, so the local log shows exactly the map that was sent.
     */
    private static void log(String event, Map<String, String> params) {
        FlurryAgent.logEvent(event, params);
        AppLogger.logFormatted("event %s, %s", event, params);
    }
}
