/*
 * Connects the app to Parse push. initParse starts the SDK with keys from resources, then syncs
 * the installation record with the edition, the app version code, a random group token and the
 * device id. Incoming push data becomes a notification that opens StartActivity with the news URL,
 * and both receipts and taps are tracked. Other helpers switch on the test push group flag and
 * apply a rate flag taken from server JSON. The installation methods rely on the current Parse
 * installation, which is available after initParse.
 */
package io.topstory.news.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.caribbean.util.Log;
import com.caribbean.util.TaskExecutor;
import com.caribbean.util.TaskPriority;
import com.caribbean.util.ToastHelper;
import com.parse.Parse;
import com.parse.ParseAnalytics;
import com.parse.ParseInstallation;

import io.topstory.news.AppInfo;
import io.topstory.news.StartActivity;
import io.topstory.news.settings.SettingsManager;

import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

import ru.drataren.now.R;

public class ParsePushUtil {

    public static void initParse(Context context) {
        Parse.initialize(context,
                context.getString(R.string.parse_app_id),
                context.getString(R.string.parse_client_key));
        initInstallation(context, SettingsManager.getInstance().getEdition());
    }

    private static void initInstallation(Context context, String edition) {
        Log.d("ParsePushUtil", "tryInitParseInstallation edition:%s", edition);
        // With no stored edition, one is chosen first, either the default or one from the system
        // locale, and then read back from settings.
        if (TextUtils.isEmpty(edition)) {
            if (!LocalizationConfig.getInstance().isEditionSelectionEnabled()) {
                LocaleHelper.resetToDefaultEdition();
            } else {
                LocaleHelper.applySystemLocaleIfSupported(context);
            }
            edition = SettingsManager.getInstance().getEdition();
        }
        initParseInstallation(edition);
    }

    /**
     * Saves the installation when there is no updatedAt yet, or when the stored edition or
     * appVersionCode differs. It also saves when installation.isDirty() holds and at least 10 * 60 *
     * 1000 = 600000 ms (ten minutes) have passed since updatedAt. Otherwise it returns without a
     * save.
     */
    public static void initParseInstallation(String edition) {
        Log.d("ParsePushUtil", "initParseInstallation.");
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        int versionCode = AppInfo.getInstance().getVersionCode();

        Date updatedAt = installation.getUpdatedAt();
        if (updatedAt == null) {
            // no update time yet
        } else if (!TextUtils.equals(installation.getString("edition"), edition)
                || installation.getInt("appVersionCode") != versionCode
                || (installation.isDirty() && System.currentTimeMillis() - updatedAt.getTime() >= 10 * 60 * 1000)) {
            // edition or version differs, or the timed refresh is due
        } else {
            // up to date, nothing to save
            return;
        }
        installation.put("edition", edition);
        installation.put("appVersionCode", versionCode);
        // The group token (0 to 99) and the TestPushGroup flag are written only once. Later saves
        // keep them.
        if (!installation.has("groupToken")) {
            installation.put("groupToken", new Random().nextInt(100));
            installation.put("TestPushGroup", false);
        }
        if (!installation.has("did")) {
            installation.put("did", AppInfo.getInstance().getDeviceId());
        }
        // The save runs asynchronously, and its result is not observed here.
        installation.saveInBackground();
    }

    public static void initEditionInstallation() {
        initParseInstallation(SettingsManager.getInstance().getEdition());
    }

    public static void dispatchPushAsync(Context context, JSONObject data, Bundle extras) {
        TaskExecutor.execute(new NotificationTask(context, data, extras), TaskPriority.NORMAL);
    }

    public static void showPushNotification(Context context, JSONObject data, Bundle extras) throws JSONException {
        Log.d("ParsePushUtil", "startNotification parse push data:%s", data);
        // alert and description are required, and getString throws JSONException for a missing
        // one. Without url, id and locale are also required, and newsType defaults to 0.
        String title = data.getString("alert");
        String summary = data.getString("description");
        String imageUrl = data.optString("iconUrl");
        String url = data.optString("url");
        String newsIdLabel = null;
        if (TextUtils.isEmpty(url)) {
            long newsId = data.getLong("id");
            String locale = data.getString("locale");
            int newsType = data.optInt("newsType");
            url = buildDetailUrl(newsId, locale, newsType);
            newsIdLabel = String.valueOf(newsId);
        }
        // The title hash serves as both the notification id and the request code, so a later push
        // with the same title replaces the earlier notification and its intent extras.
        Notification notification = NotificationHelper.buildNotification(
                context,
                title,
                summary,
                imageUrl,
                buildContentIntent(context, url, title.hashCode(), extras),
                null,
                true);

        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(title.hashCode(), notification);

        IconBadgeHelper.incrementBadge(context);

        // The label is the news id when the URL was built from the id, and the title otherwise.
        final String eventLabel = newsIdLabel == null ? title : newsIdLabel;
        ContentEventTracker.trackEvent("Parse Push Receive", eventLabel);
        TrackHelper.trackParsePush("receive", eventLabel);
    }

    private static String buildDetailUrl(long newsId, String locale, int newsType) {

        return String.format(Locale.US, "http://%s/%s/detail.html?type=%d#detail%d",
                LocalizedStrings.getPrimaryLabel(), locale, newsType, newsId);
    }

    private static PendingIntent buildContentIntent(Context context,
                                                    String url,
                                                    int requestCode,
                                                    Bundle extras) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.setData(Uri.parse(url));
        // The push extras travel with the intent, and from_parse_push marks the launch for
        // StartActivity.
        intent.putExtras(extras);
        intent.putExtra("from_parse_push", true);
        return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Any failure, such as a missing "com.parse.Data" extra or bad JSON, skips ParseAnalytics.trackAppOpenedInBackground and both click
     * events without a trace. A push without "id" is tracked by its title.
     */
    public static void onPushClicked(Intent intent) {
        try {
            JSONObject push = new JSONObject(intent.getStringExtra("com.parse.Data"));
            // The id falls back to the title, and then to an empty string.
            String id = push.optString("id", push.optString("alert"));
            ParseAnalytics.trackAppOpenedInBackground(intent);
            ContentEventTracker.trackEvent("Parse Push Click", id);
            TrackHelper.trackParsePush("click", id);
        } catch (Exception e) {
            //ignore
        }
    }

    public static void enableTestPushGroup(Context context) {
        Log.d("ParsePushUtil", "parse push TestPushGroup enabled!");
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // Saves only when the flag is not already true; the toast tells which case happened.
        if (installation.getBoolean("TestPushGroup")) {
            ToastHelper.show(context, "parse push TestPushGroup has already been enabled!");
        } else {
            installation.put("TestPushGroup", true);
            installation.saveInBackground();
            ToastHelper.show(context, "parse push TestPushGroup enabled!");
        }
    }

    public static void applyRateSetting(JSONObject json) {
        JSONObject data = json.optJSONObject("data");
        // A missing or null rate leaves the setting untouched. A rate of 1 enables the prompt, and
        // any other value disables it.
        if (data == null || data.isNull("rate")) {
            return;
        }
        RateHelper.setNeedToShow(data.optInt("rate") == 1);
    }
}
