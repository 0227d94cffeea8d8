package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import io.topstory.news.data.News;
import io.topstory.news.view.NewsContent;
import io.topstory.stubserver.StandInServers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.drataren.now.R;

/**
 * The scene drawer pulled down over the main screen, and the news of the scene picked
 * in it, from the news stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class SceneJobsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @Test
    public void pullingTheBellDownOpensTheScenesAndATapOpensOne() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Lets the application finish its loading before the bell is touched, as the second test
        // does before reading the list.
        FreshNewsApplication.settle();
        View bell = main.findViewById(R.id.bell_touch_area);
        long now = SystemClock.uptimeMillis();
        // Down, move and up share one timestamp and x 0; the y jump from 10 to 400 is a 390-pixel
        // downward drag.
        bell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 10, 0));
        bell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 0, 400, 0));
        bell.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 400, 0));
        // Advances the paused main looper by 700 ms so posted and delayed work, such as the
        // expansion, runs before isExpanded is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        assertTrue(main.windbellView.isExpanded());

        RecyclerView scenes = (RecyclerView) main.sceneContent.findViewById(R.id.recyclerView);
        // Scrolling to 0 and idling lays the list out, so getChildAt(0) returns the first scene's
        // row.
        scenes.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        scenes.getChildAt(0).performClick();

        // Pops the intent the click recorded; its id and name extras must be the first scene's.
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NewsSingleCategoryActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(108, opened.getIntExtra("id", -1));
        assertEquals("Morning", opened.getStringExtra("name"));
    }

    @Test
    public void aSceneListsTheNewsOfItsFeeds() throws Exception {
        // Builds the scene page's intent by hand with id, name, position and feature extras; the
        // id and name match what the first test expects from the drawer.
        Intent scene = new Intent().putExtra("id", 108).putExtra("name", "Morning").putExtra("position", 0)
                .putExtra("feature", 0);
        NewsSingleCategoryActivity page = Robolectric.buildActivity(NewsSingleCategoryActivity.class, scene).setup().get();
        FreshNewsApplication.settle();

        assertEquals("Morning", ((TextView) page.findViewById(R.id.single_category_title)).getText().toString());
        Set<String> shown = new HashSet<>();
        // Titles go into a set, so the comparison ignores order and duplicates.
        for (News news : ((NewsContent) page.findViewById(R.id.single_category_content)).getNewsList()) {
            shown.add(news.getTitle());
        }
        // the scene's feed: the items of the tabs the stand-in gathers for it
        JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(
                "stubs/io/topstory/stubserver/news-data.json")), StandardCharsets.UTF_8));
        // The first scene's feeds are the tab numbers used to pick the expected titles.
        JSONArray feeds = data.getJSONArray("scenes").getJSONObject(0).getJSONArray("feeds");
        Set<String> expected = new HashSet<>();
        // An item counts when its tab equals any of the scene's feeds: for example, feeds [3, 5]
        // take every item whose tab is 3 or 5.
        for (int i = 0; i < data.getJSONArray("items").length(); i++) {
            JSONObject item = data.getJSONArray("items").getJSONObject(i);
            for (int f = 0; f < feeds.length(); f++) {
                if (feeds.getInt(f) == item.getInt("tab")) {
                    expected.add(item.getString("title"));
                }
            }
        }
        // Equal sets mean the page shows exactly the feed's items, with none missing and none
        // extra.
        assertEquals(expected, shown);
    }
}
