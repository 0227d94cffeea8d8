/*
 * Starts the Android intents for a feedback email, for rating the app and for opening the latest
 * download link. Feedback builds an email whose body lists device and build details and sends it
 * through a chooser. The store paths all end in openMarketUrl, which tries the Play Store's URL
 * handler activity directly, then a chooser over any activity that can view the URL, and finally
 * shows a toast when nothing can.
 */
package io.topstory.news.util;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.caribbean.util.ChannelUtil;
import com.caribbean.util.ToastHelper;

import io.topstory.news.AppInfo;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.update.UpdateHelper;

import java.util.List;
import java.util.Locale;

/**
 * Feedback and app store helpers.
 */
public class FeedbackHelper {

    /**
     * The version name from AppInfo fills the subject's format string. The body below uses the
     * same value.
     */
    private static String buildSubject(Context context) {
        return context.getString(ResourceIds.string.settings_feedback_subject, getAppVersion());
    }

    /**
     * Each line is a localized format string filled with one value: app version, device model,
     * Android release, default locale, build fingerprint and distribution channel; the trailing
     * blank lines under the description prompt leave room for the user's text.
     */
    private static String buildBody(Context context) {
        String content = context.getString(ResourceIds.string.settings_feedback_app_version, getAppVersion());
        content += "\n" + context.getString(ResourceIds.string.settings_feedback_device_model, Build.MODEL);
        content += "\n" + context.getString(ResourceIds.string.settings_feedback_android_version, Build.VERSION.RELEASE);
        content += "\n" + context.getString(ResourceIds.string.settings_feedback_locale, Locale.getDefault().toString());
        content += "\n" + context.getString(ResourceIds.string.settings_feedback_build, Build.FINGERPRINT);
        content += "\n" + context.getString(ResourceIds.string.settings_feedback_channel, ChannelUtil.getChannel(context));
        content += "\n" + "\n" + context.getString(ResourceIds.string.settings_feedback_description) + "\n" + "\n";
        return content;
    }

    private static String getAppVersion() {
        return AppInfo.getInstance().getVersionName();
    }

    /**
     * send feedback.
     *
     * @param context context.
     */
    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with the mailto URI from resources targets email apps, and the chooser
        // lets the user pick one.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setType("message/rfc822");
        intent.setData(Uri.parse(context.getString(ResourceIds.string.settings_feedback_mailto)));
        intent.putExtra(Intent.EXTRA_SUBJECT, buildSubject(context));
        intent.putExtra(Intent.EXTRA_TEXT, buildBody(context));
        context.startActivity(Intent.createChooser(intent, context.getString(ResourceIds.string.settings_feedback_title)));
    }

    /**
     * rate this app.
     *
     * @param context context.
     */
    public static void rateApp(Context context) {
        openMarket(context, ResourceIds.string.settings_app_google_play);
    }

    /**
     * A Play Store link takes the store path; any other URL is opened with a view intent, and if
     * no activity accepts it the app's own store page is opened instead.
     */
    public static void openStoreUrl(Context context) {
        String latestUrl = UpdateHelper.getLatestDownloadUrl(context);

        if (isMarketUrl(latestUrl)) {
            openMarketUrl(context, ResourceIds.string.main_update_reason_activity_title, latestUrl);
        } else {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(latestUrl));
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException anf) {
                openMarket(context, ResourceIds.string.main_update_reason_activity_title);
            }
        }
    }

    private static void openMarket(Context context, int titleResId) {
        openMarketUrl(context, titleResId, getMarketUrl());
    }

    public static String getMarketUrl() {
        return "market://details?id=" + AppInfo.getInstance().getPackageName();
    }

    private static boolean isMarketUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else if (url.startsWith("market://details?id=")) {
            return true;
        } else {
            return TextUtils.equals(Uri.parse(url).getHost(), "play.google.com");
        }
    }

    private static void openMarketUrl(Context context, int titleResId, String url) {

        PackageManager packageManager = context.getPackageManager();
        // Null when the Play Store package is not installed or has no launch activity, which skips
        // straight to the generic path.
        Intent intent = packageManager.getLaunchIntentForPackage("com.android.vending");
        if (intent != null) {
            // The explicit component sends the URL to the store's URL handler activity rather than
            // its launcher screen; if that activity is missing, the caught exception falls through
            // to the generic path.
            intent.setComponent(
                    new ComponentName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity"));
            intent.setData(Uri.parse(url));
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                // fall back to any activity that can view the url
            }
        }

        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The chooser is shown only when at least one activity can handle the view intent;
        // otherwise a toast reports that no browser was found.
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        if (list != null && list.size() > 0) {
            context.startActivity(Intent.createChooser(intent, context.getString(titleResId)));
        } else {
            ToastHelper.show(context, ResourceIds.string.game_center_no_browser_found);
        }
    }
}
