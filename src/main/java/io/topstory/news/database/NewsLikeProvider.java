package io.topstory.news.database;

import android.net.Uri;

import io.topstory.news.AppInfo;

/**
 * The likes and dislikes of news. The authority is the one the manifest declares for this provider,
 * which AppInfo finds by the word "likes" in it.
 */
public class NewsLikeProvider extends TableProvider {
    public static final Uri contentUri = Uri.parse("content://"
            + AppInfo.getInstance().getLikesAuthority() + "/" + NewsDatabaseHelper.TABLE_LIKES);

    public NewsLikeProvider() {
        super(NewsDatabaseHelper.TABLE_LIKES);
    }
}
