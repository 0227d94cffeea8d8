package io.topstory.news.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the favorite news, the likes and the shares, one table each, behind
 * FavoritesProvider, NewsLikeProvider and NewsShareProvider.
 */
public class NewsDatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "news.db";
    private static final int DATABASE_VERSION = 1;

    static final String TABLE_FAVORITES = "favorites";
    static final String TABLE_LIKES = "likes";
    static final String TABLE_SHARES = "shares";

    public NewsDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // news_imageUrls and news_videos hold ';'-joined URLs, news_detail the detail JSON of a
        // funny news.
        db.execSQL("CREATE TABLE " + TABLE_FAVORITES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "news_id INTEGER, "
                + "news_source TEXT, "
                + "news_title TEXT, "
                + "news_summary TEXT, "
                + "likes INTEGER, "
                + "shares INTEGER, "
                + "news_pubdate INTEGER, "
                + "news_imageUrls TEXT, "
                + "news_type INTEGER, "
                + "news_locale TEXT, "
                + "news_lnk TEXT, "
                + "news_has_detail INTEGER, "
                + "news_tag INTEGER, "
                + "news_tab_id INTEGER, "
                + "news_videos TEXT, "
                + "news_detail TEXT)");
        // like is 1 for a like and 0 for a dislike; a row carries the account token or the device
        // id.
        db.execSQL("CREATE TABLE " + TABLE_LIKES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "news_id INTEGER, "
                + "like INTEGER, "
                + "did TEXT, "
                + "token TEXT, "
                + "news_locale TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_SHARES + " ("
                + "_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "news_id INTEGER, "
                + "news_locale TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // There is only version 1 so far.
    }
}
