/*
 * Turns each named call into a Google Analytics hit on the tracker from
 * NewsApplication.getTracker(): trackScreen sends a screen view, and the other methods go through
 * send as events whose category each method fixes. The event value is 0 unless a method has a
 * number to report: trackRateGuide sends its count and trackFunnyTime the time. Each hit is also
 * written to AppLogger.
 */
package io.topstory.news.util;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import io.topstory.news.NewsApplication;

/**
 * Sends screen views and events (category, action, label) to Google Analytics through the
 * application's tracker. The label may be null.
 */
public final class TrackHelper {

    private TrackHelper() {
    }

    /**
     * The screen name is set on the shared tracker rather than on this hit alone, so later events
     * also carry it until the next trackScreen call.
     */
    public static void trackScreen(String screenName) {
        Tracker tracker = NewsApplication.getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        AppLogger.logFormatted("screen %s", screenName);
    }

    public static void trackDetail(String action, String label) {
        send("detail", action, label, 0);
    }

    public static void trackFavorite(String label) {
        send("favorite", "click", label, 0);
    }

    public static void trackFeedbackClick() {
        send("feedback", "click", null, 0);
    }

    /**
     * The time spent, in milliseconds, goes out as the event value.
     */
    public static void trackFunnyTime(String action, long time) {
        send("funny", action, null, time);
    }

    public static void trackH5(String label) {
        send("h5", "open", label, 0);
    }

    public static void trackImage(String action, String label) {
        send("image", action, label, 0);
    }

    /**
     * The ratio here, and the URL in trackImageUrl, go out as the label of an "image" event, with
     * the actions "ratio" and "url" telling them apart.
     */
    public static void trackImageRatio(String ratio) {
        send("image", "ratio", ratio, 0);
    }

    public static void trackImageUrl(String url) {
        send("image", "url", url, 0);
    }

    public static void trackLeftbar(String action, String label) {
        send("leftbar", action, label, 0);
    }

    public static void trackNewslist(String action, String label) {
        send("newslist", action, label, 0);
    }

    public static void trackParsePush(String action, String label) {
        send("parse_push", action, label, 0);
    }

    public static void trackPullPush(String action, String label) {
        send("pull_push", action, label, 0);
    }

    public static void trackRateGuide(String action, String label, int count) {
        send("rate_guide", action, label, count);
    }

    public static void trackSceneNews(String action, String label) {
        send("scene_news", action, label, 0);
    }

    public static void trackSetting(String action, String label) {
        send("setting", action, label, 0);
    }

    public static void trackUserQuestionnaire(String action, String label) {
        send("user_questionnaire", action, label, 0);
    }

    public static void trackVideo(String action, String label) {
        send("video", action, label, 0);
    }

    /**
     * Builds one event hit per call; the %d in the log format takes the long value, e.g. a rate
     * guide shown 3 times logs "event rate_guide, click, ok, 3".
     */
    private static void send(String category, String action, String label, long value) {
        NewsApplication.getTracker().send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .setValue(value)
                .build());
        AppLogger.logFormatted("event %s, %s, %s, %d", category, action, label, value);
    }
}
