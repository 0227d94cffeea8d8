package io.topstory.news.database;

import android.net.Uri;

import io.topstory.news.AppInfo;

/**
 * The favorite news. The authority is the one the manifest declares for this provider, which
 * AppInfo finds by the word "favorites" in it.
 */
public class FavoritesProvider extends TableProvider {
    public static final Uri contentUri = Uri.parse("content://"
            + AppInfo.getInstance().getFavoritesAuthority() + "/" + NewsDatabaseHelper.TABLE_FAVORITES);

    public FavoritesProvider() {
        super(NewsDatabaseHelper.TABLE_FAVORITES);
    }
}
