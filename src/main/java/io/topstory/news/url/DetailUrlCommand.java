package io.topstory.news.url;

import android.content.Context;
import android.net.Uri;

import com.caribbean.util.Log;

import io.topstory.news.data.News;
import io.topstory.news.detail.launch.NewsDetailLauncher;
import io.topstory.news.util.LocaleHelper;

import java.util.List;

public class DetailUrlCommand extends UrlCommand {

    private int sceneCode;

    public DetailUrlCommand(Context context, String url, int sceneCode) {
        super(context, url);
        this.sceneCode = sceneCode;
    }

    public static boolean isDetailUrl(String url) {
        // Throws NullPointerException for a null url; UrlCommand.create screens out null and empty
        // urls first.
        return url.startsWith("newsapp://detail/");
    }

    @Override
    public void execute() {
        // url: newsapp://detail/{type}/{newsid}
        Uri uri = Uri.parse(url);
        List<String> paths = uri.getPathSegments();
        if (paths == null || paths.size() < 2) {
            return;
        }

        try {
            int type = Integer.valueOf(paths.get(0));
            long newsId = Long.valueOf(paths.get(1));
            News news = new News(newsId, LocaleHelper.getCurrentLocaleTag());
            news.setNewsType(type);
            NewsDetailLauncher.start(context, news, null, sceneCode);
        } catch (NumberFormatException e) {
            // A non-numeric type or id is only logged, and nothing is opened.
            Log.w("DetailUrlCommand", "pare parameter fail", e);
        }
    }
}
