/*
 * Saves an article favourite and a video favourite, parsed from feed-shaped JSON. It then taps
 * each row in FavoritesActivity to check which screen opens: VideoActivity with the News extra for
 * the video, and NewsDetailActivity for the article.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import io.topstory.news.data.News;
import io.topstory.news.database.NewsDbManager;
import io.topstory.news.detail.NewsDetailActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import ru.drataren.now.R;

/**
 * The favourites list and what a tap on a saved item opens (its settings row:
 * SettingsJobsTest; edit mode: FavoritesActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class FavoritesJobsTest {

    @Test
    public void savedNewsAreListedAndATapOpensTheArticleOrTheVideo() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        NewsDbManager.getInstance().addFavorite(context, saved(601, 0, "An article"));
        // Saved after 601, this item appears first in the list.
        NewsDbManager.getInstance().addFavorite(context, saved(602, 14, "A clip"));
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        ListView list = (ListView) favorites.findViewById(R.id.list);
        assertEquals("A clip", ((TextView) list.getChildAt(0).findViewById(R.id.news_title)).getText().toString());
        // The type-14 item opens VideoActivity, and the News it passes carries the same id.
        list.performItemClick(list.getChildAt(0), 0, 602);
        Intent video = shadowOf(favorites).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(602, ((News) video.getParcelableExtra("news")).getNewsId());

        // The type-0 item at row 1 opens the article screen instead.
        list.performItemClick(list.getChildAt(1), 1, 601);
        Intent article = shadowOf(favorites).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), article.getComponent().getClassName());
    }

    private static News saved(long id, int type, String title) throws Exception {
        // The JSON is single-quoted, which org.json accepts; each item gets a big image and a
        // video entry built from its id.
        return News.parseNewsData(new JSONObject("{'id':" + id + ",'type':" + type + ",'like':0,'data':{'authorName':'A',"
                + "'newsTitle':'" + title + "','pubDate':1450000000000,'bigImages':['http://img.test/" + id + ".jpg'],"
                + "'videos':['http://www.youtube.com/watch?v=v" + id + "']}}"));
    }
}
