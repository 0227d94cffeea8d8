/*
 * Entry points that turn a news item, an arbitrary link, or the app itself into ShareContent and
 * open ShareDialog for it. Helpers also build a single share target from a short key, rewrite news
 * links onto the share host, and record a share both locally and on the server. Every dialog path
 * builds content first and then constructs ShareDialog, which may start URL shortening before
 * createDialog shows it.
 */
package io.topstory.news.share;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;

import com.caribbean.util.URIUtil;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.database.NewsDbManager;
import io.topstory.news.dialog.CustomDialog;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.LocaleHelper;
import io.topstory.news.util.LocalizedStrings;
import io.topstory.news.util.NewsUtil;

import java.util.Locale;

import ru.drataren.now.R;

public class ShareHelper {
    /**
     * Returns an IntentShareTarget for the first ACTION_SEND text/plain activity whose package
     * equals appPackageName, or null when none matches. A null appPackageName never matches,
     * because equals(null) is false.
     */
    public static IntentShareTarget findApp(Context context, String appPackageName) {
        IntentShareTarget target = null;
        PackageManager pm = context.getPackageManager();
        Intent anyShareIntent = new Intent(Intent.ACTION_SEND);
        anyShareIntent.setType("text/plain");
        for (ResolveInfo info : pm.queryIntentActivities(anyShareIntent, PackageManager.MATCH_DEFAULT_ONLY)) {
            ActivityInfo activityInfo = info.activityInfo;
            String packageName = activityInfo.applicationInfo.packageName;
            if (!packageName.equals(appPackageName)) {
                continue;
            }
            String appName = info.loadLabel(pm).toString();
            String appClassName = activityInfo.name;
            Drawable appIcon = activityInfo.loadIcon(pm);
            target = new IntentShareTarget(context, packageName, appName,
                    appClassName, appIcon);
            break;
        }
        return target;
    }

    /**
     * Maps a short key to a single target. "facebook", "vk", "twitter" and "email" get dedicated
     * platforms with bundled icons. Any other key goes through packageForName and then findApp, so
     * an unknown key or an uninstalled app gives null. Example: "whatsapp" maps to "com.whatsapp",
     * which yields a target only if that package has a matching share activity.
     */
    public static SharePlatform createPlatform(Context context, String key) {
        Resources resources = context.getResources();
        SharePlatform target = null;
        if ("facebook".equals(key)) {
            Locale locale = Locale.getDefault();
            // In a Turkish locale the built-in Facebook platform is not used, and Facebook is
            // reached only through its installed app's share activity. This matches the filtering
            // in ShareDialog.loadPlatforms.
            if (!locale.getLanguage().equalsIgnoreCase("tr")) {
                Drawable drawable = resources.getDrawable(R.drawable.app_facebook);
                target = new FacebookPlatform(context, "com.facebook.katana",
                        "Facebook", drawable);
            } else {
                target = findApp(context, "com.facebook.katana");
            }
        } else if ("vk".equals(key)) {
            Drawable drawable = resources.getDrawable(R.drawable.app_vk);
            target = new VkShareTarget(context, "com.vkontakte.android", "VK",
                    drawable);
        } else if ("twitter".equals(key)) {
            Drawable drawable = resources.getDrawable(R.drawable.app_twitter);
            target = new TwitterShareTarget(context, "com.twitter.android",
                    "Twitter", drawable);
        } else if ("email".equals(key)) {
            // Only the email icon is resolved through NightModeUtils; the other icons come
            // straight from Resources.
            Drawable drawable = NightModeUtils.getDrawable(context,
                    R.drawable.app_email);
            target = new EmailPlatform(context, "com.android.email", drawable);
        } else {
            String packageName = packageForName(key);
            target = findApp(context, packageName);
        }
        return target;
    }

    /**
     * Returns null for any name outside the three cases. A null name reaching this switch throws
     * NullPointerException, as a Java string switch does.
     */
    private static String packageForName(String name) {
        String packageName = null;
        switch (name) {
            case "message":
                packageName = "com.android.mms";
                break;
            case "whatsapp":
                packageName = "com.whatsapp";
                break;
            case "ok":
                packageName = "ru.ok.android";
                break;
        }
        return packageName;
    }

    /**
     * Each dialog path constructs ShareDialog, which may start shortening in the background, and
     * then calls createDialog, which passes the dialog to ToastHelper.showDialog before returning
     * it.
     */
    public static CustomDialog shareNews(Context context, News news, ShareListener listener) {
        ShareContent content = buildNewsContent(context, news);
        ShareDialog dialog = new ShareDialog(context, content, listener);
        return dialog.createDialog();
    }

    public static CustomDialog shareContent(Context context, String title, String url, String source, String imageUrl) {
        ShareContent content = buildContent(context, title, url, source, imageUrl);
        ShareDialog dialog = new ShareDialog(context, content, null);
        return dialog.createDialog();
    }

    /**
     * Builds the share text as a type label followed by the content. A funny item uses the funny
     * label and its funny text, falling back to the title, with HTML stripped; the " - " part is
     * dropped when that text comes out empty. Any other item uses the video or news label, then "
     * - ", then the title. Example: a video titled "Rain" gives "<video label> - Rain".
     */
    public static ShareContent buildNewsContent(Context context, News news) {
        String title = null;
        if (NewsUtil.isFunnyType(news.getNewsType())) {
            title = context.getString(R.string.share_type_funny);
            String funnyText = news.getFunnyText();
            if (TextUtils.isEmpty(funnyText)) {
                funnyText = news.getTitle();
            }
            String funnyContent = NewsUtil.htmlToText(funnyText);
            if (!TextUtils.isEmpty(funnyContent)) {
                title += " - " + funnyContent;
            }
        } else {
            String type = NewsUtil.isVideoType(news.getNewsType()) ? context.getString(R.string.share_type_video) : context.getString(R.string.share_type_news);
            title = new StringBuilder().append(type).append(" - ").append(news.getTitle()).toString();
        }
        String url = buildShareUrl(news);
        return buildContent(context, title, url, news.getCoverImage(), news.getSummary());
    }

    /**
     * text becomes the body, while the chooser title is always the share_title string. Shortening
     * is always requested, so each dialog built from this content starts a shortener call.
     */
    public static ShareContent buildContent(Context context, String text, String url, String source, String imageUrl) {
        ShareContent content = new ShareContent();
        String title = context.getString(R.string.share_title);
        content.setTitle(title);
        content.setText(text);
        content.setUrl(url);
        content.setSource(source);
        content.setImageUrl(imageUrl);
        content.setShortenUrl(true);
        return content;
    }

    public static String buildShareUrl(News news) {
        String url = news.getTabKey();
        String host = LocalizedStrings.getSecondaryLabel();
        // An index item's key is its own page's link (NewsRequestWrapper.getNewsUrlForSourceAndId).
        if (news.isIndex()) {
            if (isValidUrl(url)) {
                String serverHost = URIUtil.getHostName(url);
                url = url.replace(serverHost, host);
            }
        } else {
            Uri uri = Uri.parse(url);
            String fragment = uri.getFragment();
            if (fragment == null) {
                fragment = "";
            } else {
                fragment = fragment.replaceAll("detail", "");
            }
            String template = news.isLightInfo() ? "http://%s/share/%s/topic.html?%s&detail=%s"
                    : "http://%s/share/%s/detail.html?%s&detail=%s";
            url = String.format(template, host, LocaleHelper.getCurrentLocaleTag(), uri.getQuery(), fragment);
        }
        return url;
    }

    public static boolean isValidUrl(String url) {
        return NewsUtil.isOwnHost(url);
    }

    /**
     * True once at least 1000 ms have passed since lastTime, a millisecond timestamp. With
     * lastTime = now - 999 it is false; with lastTime = 0 it is true.
     */
    public static boolean isCooldownElapsed(long lastTime) {
        return System.currentTimeMillis() - lastTime >= 1000L;
    }

    /**
     * Records the share in the local database first, then posts it to the server. The server's
     * result is only logged by ShareDataCallback.
     */
    public static void recordShare(Context context, long newsId) {
        NewsDbManager.getInstance().addShare(context, newsId);
        NewsRequestWrapper.getInstance().postShare(newsId,
                new ShareDataCallback());
    }

    public static void shareApp(Context context) {
        // Unlike buildContent, app content sets a subject and a kind and leaves shortenUrl false,
        // so this dialog starts no shortener call.
        ShareContent content = buildAppContent(context);
        ShareDialog dialog = new ShareDialog(context, content, null);
        dialog.createDialog();
    }

    public static ShareContent buildAppContent(Context context) {
        String url = context.getString(R.string.share_app_url);
        ShareContent content = new ShareContent();
        content.setKind("ShareApp");
        content.setTitle(context.getString(R.string.share_app_title));
        content.setSubject(context.getString(R.string.share_app_subject));
        content.setText(context.getString(R.string.share_app_text));
        content.setUrl(url);
        return content;
    }
}
