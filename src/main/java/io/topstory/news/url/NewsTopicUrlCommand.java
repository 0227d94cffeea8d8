/*
 * Opens NewsTopicActivity for a url whose first path segment is a news id. The activity receives a
 * bare News, built from that id and the current locale tag, in the "news" extra. Urls with no
 * segment or a non-numeric one open nothing.
 */
package io.topstory.news.url;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.caribbean.util.Log;

import io.topstory.news.NewsTopicActivity;
import io.topstory.news.data.News;
import io.topstory.news.util.LocaleHelper;

import java.util.List;

public class NewsTopicUrlCommand extends UrlCommand {

    public NewsTopicUrlCommand(Context context, String url) {
        super(context, url);
    }

    @Override
    public void execute() {
        Uri uri = Uri.parse(url);
        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.size() < 1) {
            return;
        }
        try {
            long newsId = Long.valueOf(paths.get(0));
            News news = new News(newsId, LocaleHelper.getCurrentLocaleTag());
            Intent intent = new Intent(context, NewsTopicActivity.class);
            intent.putExtra("news", news);
            context.startActivity(intent);
        } catch (NumberFormatException e) {
            Log.w("NewsTopicUrlCommand", "pare parameter fail", e);
        }
    }
}
