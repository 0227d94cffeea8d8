/*
 * Opens news detail screens from lists, related links, push intents and URIs. Every detail entry
 * point (openVideo excepted) goes through startWithParams. That method picks the atlas activity or
 * NewsDetailActivity by news type, puts the news, url, fid, entry type and position into the
 * intent, starts it for a result, and caches a screenshot. handleIntent and handleUri first parse
 * an incoming URI into a partial News; a URI whose host is not the primary label opens as a web
 * page instead.
 */
package io.topstory.news.detail.launch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.caribbean.util.Log;

import io.topstory.news.AtlasNewsDetailPageActivity;
import io.topstory.news.VideoActivity;
import io.topstory.news.data.News;
import io.topstory.news.data.SceneType;
import io.topstory.news.detail.NewsDetailActivity;
import io.topstory.news.url.NewsTopicUrlCommand;
import io.topstory.news.util.LocaleHelper;
import io.topstory.news.util.LocalizedStrings;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.ParsePushUtil;

public class NewsDetailLauncher {

    public static void start(Context context, News news, Bundle position, int entryType) {
        startWithParams(context, news, position, null, 0, entryType);
    }

    public static void startRelated(Context context, News news, long fid, Bundle position) {
        startWithParams(context, news, position, null, fid, SceneType.RELATED_NEWS.getCode());
    }

    public static void startWithParams(Context context, News news, Bundle position, String url, long fid, int entryType) {
        Intent intent = null;
        if (news != null && NewsUtil.isAtlasOrBeautyType(news.getNewsType())) {
            intent = new Intent(context, AtlasNewsDetailPageActivity.class);
        } else {
            intent = new Intent(context, NewsDetailActivity.class);
        }

        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }

        // A fid of 0, as passed by start and handleUri, leaves the extra out.
        if (fid > 0) {
            intent.putExtra("fid", fid);
        }

        if (null != news) {
            intent.putExtra("news", news);
        }

        intent.putExtra("news_detail_entry", entryType);
        // The position Bundle may be null, as from handleUri. The context must be an Activity,
        // because it is cast to start for a result with request code 1.
        intent.putExtra("position", position);
        ((Activity) context).startActivityForResult(intent, 1);

        // The screenshot argument is the news id as text, or the url when news is null; e.g. news
        // id 123 gives "123".
        NewsUtil.cacheScreenshot(context, news != null ? String.valueOf(news.getNewsId()) : url);
    }

    public static void handleIntent(Context context, Intent intent) {
        Uri uri = intent.getData();
        // The URI must be non-null. A URI with this prefix runs NewsTopicUrlCommand, every other
        // one is handled as a push link, and the push click is recorded in both cases.
        if (uri.toString().startsWith("drataren")) {
            new NewsTopicUrlCommand(context, uri.toString()).execute();
        } else {
            handleUri(context, intent.getData(), SceneType.PUSH);
        }

        //push 统计
        ParsePushUtil.onPushClicked(intent);
    }

    public static void handleUri(Context context, Uri uri, SceneType type) {
        String url = uri.toString();
        // Only URIs whose host equals the primary label are treated as detail links.
        if (TextUtils.equals(uri.getHost(),  LocalizedStrings.getPrimaryLabel())) {
            int start = url.indexOf("#detail");
            long newsId;
            try {
                // The id is the text after "#detail"; e.g. "...#detail12345" gives 12345. A tail
                // that is not a number, or a bad type parameter, lands in the catch, which only
                // logs and opens nothing.
                newsId = Long.valueOf(url.substring(start + "#detail".length()));
                String language = LocaleHelper.getCurrentLocaleTag();
                // Only the id, the current language and an optional type are known here, so the
                // detail screen receives a partial News.
                News news = new News(newsId, language);
                String newsTypeString = uri.getQueryParameter("type");
                if (newsTypeString != null) {
                    news.setNewsType(Integer.parseInt(newsTypeString));
                }
                // The url becomes the intent data; position is null and fid is 0.
                startWithParams(context, news, null, url, 0, type.getCode());
            } catch (Exception e) {
                Log.d("NewsDetailLaunchUtil", "invalid newId in url:%s", url);
            }
        } else {
            NewsUtil.openWebPage(context, url, null);
        }
    }

    public static void openVideo(Context context, News news) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("news", news);
        context.startActivity(intent);
    }

}
