package io.topstory.news.database;

import android.net.Uri;

import io.topstory.news.AppInfo;

/**
 * The news shared from this device. The authority is the one the manifest declares for this
 * provider, which AppInfo finds by the word "shares" in it.
 */
public class NewsShareProvider extends TableProvider {
    public static final Uri contentUri = Uri.parse("content://"
            + AppInfo.getInstance().getSharesAuthority() + "/" + NewsDatabaseHelper.TABLE_SHARES);

    public NewsShareProvider() {
        super(NewsDatabaseHelper.TABLE_SHARES);
    }
}
