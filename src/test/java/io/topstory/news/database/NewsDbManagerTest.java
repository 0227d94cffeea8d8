/*
 * Runs NewsDbManager against the Robolectric application context for favorites, like states and
 * shares. Favorites are parsed News items that are stored, listed for the current edition and
 * removed, while a ContentObserver on FavoritesProvider counts change notices. Like state is
 * looked up by user token or device id, and shares are counted per news id.
 */
package io.topstory.news.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.ContentObserver;

import io.topstory.news.data.News;
import io.topstory.news.data.TabKind;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDbManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final NewsDbManager db = NewsDbManager.getInstance();

    /**
     * Counts change notices; with a null Handler, onChange runs directly on the thread that sends
     * the notice, so the count is ready right after each call.
     */
    private static class CountingObserver extends ContentObserver {
        int changes;

        CountingObserver() {
            super(null);
        }

        @Override
        public void onChange(boolean selfChange) {
            changes++;
        }
    }

    @Test
    public void favoritesAreStoredListedAndRemovedWithChangeNotices() throws Exception {
        CountingObserver observer = new CountingObserver();
        // Registered with descendants so notices for any favorite row under the provider's URI are
        // counted.
        context.getContentResolver().registerContentObserver(FavoritesProvider.contentUri, true, observer);
        // An info_type 4 wrapper around a video item with tag 4, two big images and a video link;
        // tag 4 comes back as TabKind.RECOMMEND and the link gives video id abc.
        News video = News.parseNewsData(new JSONObject("{'info_type':4,'info_data':{'id':11,'type':14,'like':3,"
                + "'shared_num':2,'tag':4,'lnk':'http://news/11','data':{'authorName':'A','newsTitle':'Clip',"
                + "'pubDate':1450000000000,'bigImages':['http://img/1.jpg','http://img/2.jpg'],"
                + "'videos':['http://www.youtube.com/watch?v=abc']}}}"));
        // A funny item whose detail carries ncnt, the text later returned as the funny text.
        News funny = News.parseNewsData(new JSONObject("{'id':12,'type':12,'like':0,'data':{'authorName':'B',"
                + "'newsTitle':'Joke','pubDate':1450000000001,'bigImages':['http://img/3.jpg']},"
                + "'detail':{'wid':12,'ntt':'Joke','anm':'B','pub':1,'type':12,'lnk':'','ncnt':'a joke','nimg':[]}}"));
        // Edition xx-xx is not the current one, so this favorite is stored but not listed.
        News elsewhere = new News(13, "C", "Other edition", "", 0, 0, 0L, null, null, 0, "xx-xx", "", false,
                TabKind.DEFAULT, null, null);

        assertTrue(db.addFavorite(context, video));
        assertTrue(db.addFavorite(context, funny));
        assertTrue(db.addFavorite(context, elsewhere));
        // One notice for each add.
        assertEquals(3, observer.changes);
        assertTrue(db.isFavorite(context, video));

        // Only the current edition's favorites, newest first; the funny text comes back from the
        // detail the feed cached on disk.
        List<News> favorites = db.queryFavorites(context);
        // Three stored, two listed: the other edition's favorite is left out.
        assertEquals(2, favorites.size());
        // The funny item, with the later pubDate and added later, comes first.
        assertEquals("a joke", favorites.get(0).getFunnyText());
        News stored = favorites.get(1);
        assertEquals(11, stored.getNewsId());
        assertEquals("Clip", stored.getTitle());
        assertEquals(TabKind.RECOMMEND, stored.getTag());
        assertArrayEquals(new String[]{"http://img/1.jpg", "http://img/2.jpg"}, stored.getImages());
        assertEquals("abc", stored.getVideoId());

        assertTrue(db.removeFavorite(context, video));
        assertFalse(db.isFavorite(context, video));
        // A second remove finds nothing and returns false; the count of 4 below, three adds and
        // one remove, shows it sent no notice.
        assertFalse(db.removeFavorite(context, video));
        assertEquals(4, observer.changes);
        assertEquals(1, db.queryFavorites(context).size());
    }

    @Test
    public void aFunnyFavoriteWhoseDetailWasNotCachedIsStillListed() throws Exception {
        // No detail key, so no funny text is cached, yet the favorite is still listed under its
        // title.
        News funny = News.parseNewsData(new JSONObject("{'id':14,'type':12,'like':0,'data':{'authorName':'B',"
                + "'newsTitle':'Pun','pubDate':1450000000002,'bigImages':['http://img/4.jpg']}}"));
        assertTrue(db.addFavorite(context, funny));

        List<News> favorites = db.queryFavorites(context);
        assertEquals(1, favorites.size());
        assertEquals("Pun", favorites.get(0).getTitle());
    }

    @Test
    public void likeStateIsKeyedByTokenOrByDeviceId() {
        // No record yet gives state 0.
        assertEquals(0, db.getLikeState(context, 21, null, "device"));

        assertTrue(db.addLikeState(context, true, 21, "token", "device"));
        // A like stored with liked true reads back as 1 when looked up by token.
        assertEquals(1, db.getLikeState(context, 21, "token", null));
        // a signed-in like carries no device id, so it is no record for a signed-out reader
        assertEquals(0, db.getLikeState(context, 21, null, "device"));

        assertTrue(db.addLikeState(context, false, 22, null, "device"));
        // A like stored with liked false reads back as 2, so 0 means no record, 1 true and 2
        // false.
        assertEquals(2, db.getLikeState(context, 22, null, "device"));
    }

    @Test
    public void shareIsRecordedPerNews() {
        // 0 before any share; after addShare the id reads 1, and another id stays 0.
        assertEquals(0, db.isShared(context, 31));
        assertTrue(db.addShare(context, 31));
        assertEquals(1, db.isShared(context, 31));
        assertEquals(0, db.isShared(context, 32));
    }
}
