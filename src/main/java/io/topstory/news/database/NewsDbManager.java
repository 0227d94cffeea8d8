/*
 * Stores and reads a user's favorite news items, like and dislike marks, and share marks through
 * three content providers, and every query and insert carries a locale tag. On insert, favorites
 * are flattened into column values, with string arrays saved as semicolon-joined text. On query,
 * they are rebuilt into News objects and those arrays are split back. Likes and shares are keyed
 * by news id plus the current locale. Callers use the single lazily created instance and pass a
 * Context on each call to reach the content resolver.
 */
package io.topstory.news.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.caribbean.util.Log;
import com.caribbean.util.StringUtil;

import io.topstory.news.data.News;
import io.topstory.news.data.TabKind;
import io.topstory.news.data.NewsType;
import io.topstory.news.util.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsDbManager {
    /**
     * Volatile makes double-checked locking work: a thread that sees a non-null instance also sees
     * it fully constructed.
     */
    private static volatile NewsDbManager instance = null;
    private static Object lock = new Object();

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both passed the outer check from each creating an instance.
     */
    public static NewsDbManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NewsDbManager();
                }
            }
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain one.
     */
    private NewsDbManager() {
    }

    /**
     * Returns favorites saved under the current locale tag, newest insertion first because rows
     * are ordered by descending _id. A missing cursor or no rows gives an empty list.
     * Type-specific columns are read only for video and funny items.
     */
    public List<News> queryFavorites(Context context) {
        List<News> newsList = new ArrayList<>();
        String currSelectionClause = "news_locale=?";
        String currLocale = LocaleHelper.getCurrentLocaleTag();
        String[] selectionArgs = new String[]{currLocale};
        String orderBy = "_id desc";

        Cursor cursor = context.getContentResolver().query(FavoritesProvider.contentUri, null, currSelectionClause, selectionArgs,
                orderBy);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    long newsId = cursor.getLong(cursor.getColumnIndex("news_id"));
                    String author = cursor.getString(cursor.getColumnIndex("news_source"));
                    String title = cursor.getString(cursor.getColumnIndex("news_title"));
                    String summary = cursor.getString(cursor.getColumnIndex("news_summary"));
                    int likeCount = cursor.getInt(cursor.getColumnIndex("likes"));
                    int shared = cursor.getInt(cursor.getColumnIndex("shares"));
                    long pubDate = cursor.getLong(cursor.getColumnIndex("news_pubdate"));
                    // The value was written by joinWithSemicolons with a trailing separator, and
                    // split drops trailing empty strings. So "a.jpg;b.jpg;" becomes two URLs,
                    // while an empty stored value gives a one-element array holding "".
                    String[] imageUrls = cursor.getString(cursor.getColumnIndex("news_imageUrls")).split(";");
                    int type = cursor.getInt(cursor.getColumnIndex("news_type"));
                    String locale = cursor.getString(cursor.getColumnIndex("news_locale"));
                    String link = cursor.getString(cursor.getColumnIndex("news_lnk"));
                    // the flag may be stored either as 1/0 or as true/false
                    String hasDetailValue = cursor.getString(cursor.getColumnIndex("news_has_detail"));
                    boolean hasDetail = "1".equals(hasDetailValue) || Boolean.parseBoolean(hasDetailValue);
                    TabKind tag = TabKind.fromValue(cursor.getInt(cursor.getColumnIndex("news_tag")));

                    News news = new News(newsId, author, title, summary, likeCount, shared, pubDate, imageUrls, null, type, locale,
                            link, hasDetail, tag, null, null);

                    // Video rows also carry a semicolon-joined list of video URLs, handed to the
                    // News object as an array.
                    if (type == NewsType.VIDEO.getValue()) {
                        String[] videoUrls = cursor.getString(cursor.getColumnIndex("news_videos")).split(";");
                        news.toJsonArray(videoUrls);
                        news.setInfoType(4);
                    }

                    // Funny rows keep their detail as JSON text. A null column is skipped and the
                    // item is kept without it.
                    if (type == NewsType.FUNNY.getValue()) {
                        String jsonString = cursor.getString(cursor.getColumnIndex("news_detail"));
                        try {
                            if (jsonString != null) {
                                news.parseFunnyInfo(new JSONObject(jsonString));
                            }
                        } catch (JSONException e) {
                            // A parse failure leaves the do-while loop, so this row and every
                            // later row are left out. The list built so far is returned after the
                            // cursor closes.
                            break;
                        }
                    }

                    newsList.add(news);
                } while (cursor.moveToNext());
            }
            // Reached on every path that obtained a cursor, including after the break above.
            cursor.close();
        }
        return newsList;
    }

    /**
     * Matches on the item's own id and its own locale, not the current locale. An id saved under
     * one locale therefore is not reported as a favorite under another. Gives false when the query
     * yields no cursor.
     */
    public boolean isFavorite(Context context, News news) {
        boolean isFavorite = false;
        String currSelectionClause = "news_id=? and news_locale=?";
        String[] selectionArgs = new String[]{String.valueOf(news.getNewsId()), news.getLocale()};

        Cursor cursor = context.getContentResolver().query(FavoritesProvider.contentUri, null, currSelectionClause, selectionArgs, null);
        if (cursor != null) {
            isFavorite = cursor.getCount() != 0;
            cursor.close();
        }
        return isFavorite;
    }

    /**
     * Writes every column that queryFavorites reads back, plus the tab id. Returns true only when
     * the returned URI has a non-empty last path segment. An IllegalArgumentException from the
     * provider is logged and gives false.
     */
    public boolean addFavorite(Context context, News news) {
        boolean result = false;
        ContentValues values = new ContentValues();
        values.put("news_id", news.getNewsId());
        values.put("news_source", news.getAuthor());
        values.put("news_title", news.getTitle());
        values.put("news_summary", news.getSummary());
        values.put("likes", news.getLikeCount());
        values.put("shares", news.getSharedNum());
        values.put("news_pubdate", news.getPubDate());
        // Each entry is followed by ";", so two covers become "a;b;" and a null array becomes an
        // empty string.
        values.put("news_imageUrls", joinWithSemicolons(news.getCoverImages()));
        values.put("news_type", news.getNewsType());
        values.put("news_locale", news.getLocale());
        values.put("news_lnk", news.getLink());
        values.put("news_has_detail", news.hasDetail());
        values.put("news_tag", news.getTag().getValue());
        values.put("news_tab_id", news.getTabId());
        if (news.getNewsType() == NewsType.VIDEO.getValue()) {
            values.put("news_videos", joinWithSemicolons(news.getVideoUrls()));
        }

        if (news.getNewsType() == NewsType.FUNNY.getValue()) {
            // Stored only when loadDetail yields an object; otherwise the column stays empty and
            // queryFavorites skips parsing.
            JSONObject funnyInfo = news.loadDetail();
            if (funnyInfo != null) {
                values.put("news_detail", funnyInfo.toString());
            }
        }
        try {
            Uri insertUri = context.getContentResolver().insert(FavoritesProvider.contentUri, values);
            String id = insertUri.getLastPathSegment();
            if (StringUtil.isEmpty(id)) {
                Log.i("NewsDBManager", "insert failed!");
            } else {
                Log.i("NewsDBManager", "insert success! the id is %s", id);
                result = true;
            }
        } catch (IllegalArgumentException e) {
            Log.w("NewsDBManager", "add favorite failed!", e);
        }
        return result;
    }

    /**
     * Deletes by the same id-and-locale pair that isFavorite checks. Gives true when at least one
     * row was removed, and false for zero rows or an IllegalArgumentException.
     */
    public boolean removeFavorite(Context context, News news) {
        boolean result = false;
        String currSelectionClause = "news_id=? and news_locale=?";
        String[] selectionArgs = new String[]{String.valueOf(news.getNewsId()), news.getLocale()};
        try {
            int deleteCount = context.getContentResolver().delete(FavoritesProvider.contentUri, currSelectionClause, selectionArgs);
            if (deleteCount == 0) {
                Log.i("NewsDBManager", "delete failed!");
            } else {
                Log.i("NewsDBManager", "delete success! deleteCount is %s", deleteCount);
                result = true;
            }
        } catch (IllegalArgumentException e) {
            Log.w("NewsDBManager", "remove favorite failed!", e);
        }
        return result;
    }

    /**
     * Records a like (stored as 1) or a dislike (stored as 0) under the current locale. A
     * non-empty token clears the device id, so token "t" with did "d" stores token "t" and a null
     * did. The success rule is the same as addFavorite's.
     */
    public boolean addLikeState(Context context, boolean isLike, long newsId, String token, String did) {
        boolean result = false;
        if (!TextUtils.isEmpty(token)) {
            did = null;
        }
        ContentValues values = new ContentValues();
        values.put("news_id", newsId);
        values.put("like", isLike ? 1 : 0);
        values.put("did", did);
        values.put("token", token);
        values.put("news_locale", LocaleHelper.getCurrentLocaleTag());
        try {
            Uri insertUri = context.getContentResolver().insert(NewsLikeProvider.contentUri, values);
            String id = insertUri.getLastPathSegment();
            if (StringUtil.isEmpty(id)) {
                Log.i("NewsDBManager", "insert failed!");
            } else {
                Log.i("NewsDBManager", "insert success! the id is %s", id);
                result = true;
            }
        } catch (IllegalArgumentException e) {
            Log.w("NewsDBManager", "add like/dislike news failed!", e);
        }
        return result;
    }

    /**
     * With a token, only rows for that token match and the first row decides. Without a token,
     * rows are scanned until one has a non-empty did column. The did argument is overwritten by
     * row values and never used in the query.
     */
    public int getLikeState(Context context, long newsId, String token, String did) {
        int isLike = 0;
        String currSelectionClause = "news_id=? and news_locale=?";
        String[] selectionArgs;
        if (TextUtils.isEmpty(token)) {
            selectionArgs = new String[]{String.valueOf(newsId), LocaleHelper.getCurrentLocaleTag()};
        } else {
            currSelectionClause = currSelectionClause + " and token=?";
            selectionArgs = new String[]{String.valueOf(newsId), LocaleHelper.getCurrentLocaleTag(), token};
        }
        Cursor cursor = context.getContentResolver().query(NewsLikeProvider.contentUri, null, currSelectionClause, selectionArgs, null);
        if (cursor == null) {
            return isLike;
        }
        if (cursor.moveToFirst()) {
            do {
                isLike = cursor.getInt(cursor.getColumnIndex("like"));
                if (!TextUtils.isEmpty(token)) {
                    break;
                }
                // This assignment drives the loop condition, so the scan stops at the first row
                // carrying a device id and keeps that row's like value.
                did = cursor.getString(cursor.getColumnIndex("did"));
            } while (TextUtils.isEmpty(did) && cursor.moveToNext());
            cursor.close();
            // 0: no record, 1: liked, 2: disliked
            if (TextUtils.isEmpty(token) && TextUtils.isEmpty(did)) {
                // With no token and no row holding a device id, the stored value is ignored.
                isLike = 0;
            } else {
                // Any positive stored value gives 1 and a stored 0 gives 2. So a dislike saved by
                // addLikeState as 0 reads back as 2.
                isLike = isLike > 0 ? 1 : 2;
            }
            return isLike;
        }
        // No matching rows, so the initial 0 is returned.
        cursor.close();
        return isLike;
    }

    /**
     * Records a share of the id under the current locale, with the same success and failure rules
     * as addLikeState.
     */
    public boolean addShare(Context context, long newsId) {
        boolean result = false;
        ContentValues values = new ContentValues();
        values.put("news_id", newsId);
        values.put("news_locale", LocaleHelper.getCurrentLocaleTag());
        try {
            Uri insertUri = context.getContentResolver().insert(NewsShareProvider.contentUri, values);
            String id = insertUri.getLastPathSegment();
            if (StringUtil.isEmpty(id)) {
                Log.i("NewsDBManager", "insert failed!");
            } else {
                Log.i("NewsDBManager", "insert success! the id is %s", id);
                result = true;
            }
        } catch (IllegalArgumentException e) {
            Log.w("NewsDBManager", "add share news failed!", e);
        }
        return result;
    }

    /**
     * Returns 1 when any share row exists for the id under the current locale. Returns 0
     * otherwise, including when the query yields no cursor.
     */
    public int isShared(Context context, long newsId) {
        int isShared = 0;
        String currSelectionClause = "news_id=? and news_locale=?";
        String[] selectionArgs = new String[]{String.valueOf(newsId), LocaleHelper.getCurrentLocaleTag()};
        Cursor cursor = context.getContentResolver().query(NewsShareProvider.contentUri, null, currSelectionClause, selectionArgs, null);
        if (cursor != null) {
            isShared = cursor.moveToFirst() ? 1 : 0;
            cursor.close();
        }
        return isShared;
    }

    /**
     * Appends each entry followed by ";", so ["a","b"] gives "a;b;" and a null or empty array
     * gives "". A null entry is appended as the text "null".
     */
    private String joinWithSemicolons(String[] urls) {
        StringBuilder builder = new StringBuilder();
        if (urls != null) {
            for (int i = 0, length = urls.length; i < length; i++) {
                builder.append(urls[i]).append(";");
            }
        }
        return builder.toString();
    }
}
