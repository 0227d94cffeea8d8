/*
 * Handles share links whose host equals the secondary localized label and whose query has a
 * "detail" id. Video news opens through NewsDetailLauncher.openVideo; any other news opens the
 * detail screen with an unknown scene. Any failure on the way falls back to opening the link as a
 * web page.
 */
package io.topstory.news.url;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.caribbean.util.Log;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsType;
import io.topstory.news.data.SceneType;
import io.topstory.news.detail.launch.NewsDetailLauncher;
import io.topstory.news.util.LocalizedStrings;
import io.topstory.news.util.LocaleHelper;
import io.topstory.news.util.NewsUtil;

import java.util.Locale;

public class NewsShareUrlCommand extends UrlCommand {

    public NewsShareUrlCommand(Context context, String url) {
        super(context, url);
    }

    public static boolean isShareUrl(String url) {
        return url.contains("detail=") &&
                TextUtils.equals(Uri.parse(url).getHost(), LocalizedStrings.getSecondaryLabel());
    }

    @Override
    public void execute() {
        try {
            Uri uri = Uri.parse(url);
            // A missing "detail" parameter makes Long.valueOf throw NumberFormatException, which
            // sends the url to the web-page fallback.
            long newsId = Long.valueOf(uri.getQueryParameter("detail"));
            News news = new News(newsId, LocaleHelper.getCurrentLocaleTag());
            String type = uri.getQueryParameter("type");
            if (type != null) {
                news.setNewsType(Integer.parseInt(type));
            }
            // Without a "type" parameter the news keeps whatever type the News constructor gave
            // it.
            if (news.getNewsType() == NewsType.VIDEO.getValue()) {
                String videoId = uri.getQueryParameter("videoId");
                news.setInfoType(4);
                // Throwing here sends video links without a videoId to the web-page fallback as
                // well.
                if (TextUtils.isEmpty(videoId))
                    throw new Exception("videoId");

                // Builds a YouTube watch URL from the id; Locale.US keeps the formatting
                // independent of the device locale.
                news.setVideoUrl(String.format(Locale.US, "https://www.youtube.com/watch?v=%s", videoId));
                NewsDetailLauncher.openVideo(context, news);
            } else {
                NewsDetailLauncher.startWithParams(context, news, null, url, 0L,
                        SceneType.UNKNOW.getCode());
            }
        } catch (Exception e) {
            Log.d("NewsShareUrlCommand", "invalid newId in url:%s", url);
            NewsUtil.openWebPage(context, url, null);
        }
    }
}
