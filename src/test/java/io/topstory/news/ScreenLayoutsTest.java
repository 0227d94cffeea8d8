package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import io.topstory.news.account.TwitterHelper;
import io.topstory.news.comment.CommentActivity;
import io.topstory.news.data.News;
import io.topstory.news.data.SceneType;
import io.topstory.news.detail.launch.NewsDetailLauncher;
import io.topstory.news.scene.SceneListAdapter;
import io.topstory.news.settings.SettingsManager;
import io.topstory.news.util.LocaleHelper;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.PullToRefreshListView;
import io.topstory.stubserver.StandInServers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import ru.drataren.now.R;

/**
 * Every screen of the manifest inflates its layout, and the main screen lays out its tab strip,
 * news list and wind bell.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class ScreenLayoutsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @Before
    public void setUp() {
        // Fixes the edition before each test, so both tests run against the same edition's data.
        SettingsManager.getInstance().setEdition("en_SA");
    }

    /**
     * Lets put take lambdas that call starters declaring checked exceptions.
     */
    private interface Starter {
        void start(Activity host) throws Exception;
    }

    /**
     * What the app's own starter puts in the intent, keyed by the activity it starts.
     */
    private static void put(Map<String, Intent> intents, Starter starter) throws Exception {
        // A bare host activity acts as the caller; its shadow records what startActivity is given.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        starter.start(host);
        // Pops the one intent the starter launched; a starter that launches nothing leaves null
        // here, and the next line then throws.
        Intent intent = shadowOf(host).getNextStartedActivity();
        // Keyed by target class name, so when two starters open the same activity only the later
        // intent is kept.
        intents.put(intent.getComponent().getClassName(), intent);
    }

    @Test
    public void everyActivityOfTheManifestStartsWithItsLayout() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // read before the hosts below join the list
        ActivityInfo[] activities = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        News article = News.parseNewsData(StandInNews.item("City library"));
        News photos = News.parseNewsData(StandInNews.item("In pictures: the lantern"));
        News video = News.parseNewsData(StandInNews.item("Watch: the new bridge"));
        Map<String, Intent> intents = new HashMap<String, Intent>();
        put(intents, host -> NewsDetailLauncher.start(host, article, null, SceneType.UNKNOW.getCode()));
        put(intents, host -> NewsDetailLauncher.start(host, photos, null, SceneType.UNKNOW.getCode()));
        put(intents, host -> NewsDetailLauncher.openVideo(host, video));
        put(intents, host -> NewsUtil.openGallery(host, photos, 0, new ArrayList<String>(Arrays.asList(photos.getCoverImages())), false));
        put(intents, host -> NewsUtil.openWebPage(host, article.getLink(), article.getTitle()));
        put(intents, host -> new SceneListAdapter(host, 1, 1, 1).openCurrentItem(null));
        put(intents, host -> TwitterHelper.startTwitterActivity(host, 1, null, null));
        // the topic page as NewsContent.openNews builds it (9001 is the stand-in's topic); the comment and
        // report pages have no starter in the code: the extras their onCreate reads
        intents.put(NewsTopicActivity.class.getName(), new Intent(app, NewsTopicActivity.class)
                .putExtra("news", new News(9001, LocaleHelper.getCurrentLocaleTag())));
        intents.put(CommentActivity.class.getName(), new Intent(app, CommentActivity.class)
                .putExtra(CommentActivity.INTENT_KEY_NEWS, article));
        intents.put(ReportActivity.class.getName(), new Intent(app, ReportActivity.class)
                .putExtra("newsId", article.getNewsId()));

        // Each manifest activity is built with its recorded intent when one exists, and otherwise
        // with an empty explicit intent.
        for (ActivityInfo info : activities) {
            // asSubclass throws ClassCastException at once if a manifest entry is not an Activity.
            Class<? extends Activity> type = Class.forName(info.name).asSubclass(Activity.class);
            Intent intent = intents.containsKey(info.name) ? intents.get(info.name) : new Intent(app, type);
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();

            // The activity name is the assertion message, so a failure names the screen; RESUMED
            // shows that setup carried it through create, start and resume.
            assertEquals(info.name, Stage.RESUMED, ActivityLifecycleMonitorRegistry.getInstance().getLifecycleStageOf(activity));
            // At least one child under android.R.id.content shows that the content view was
            // inflated.
            assertTrue(info.name, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }

    /**
     * Checks three things: the view and its ancestors are visible, the laid-out size is non-zero,
     * and some part of the view falls inside the window's visible area.
     */
    private static void assertShown(String what, View view) {
        assertTrue(what + " shown", view.isShown());
        assertTrue(what + " has a size", view.getWidth() > 0 && view.getHeight() > 0);
        assertTrue(what + " on screen", view.getGlobalVisibleRect(new Rect()));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mainScreenLaysOutItsTabStripNewsListAndWindBell() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FreshNewsApplication.settle();

        View decor = main.getWindow().getDecorView();
        // Native graphics mode on this test makes drawing the decor produce real pixels; the
        // bitmap takes the decor's laid-out size.
        Bitmap screenshot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screenshot));
        // mkdirs creates the folder when it is missing; the PNG is overwritten on each run.
        new File("target/screenshots").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screenshots/main-screen.png")) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertShown("tab strip", main.findViewById(R.id.tabs));
        ArrayList<View> found = new ArrayList<View>();
        // Looks for the Top tab only inside the tab strip; get(0) throws if no view matches.
        main.findViewById(R.id.tabs).findViewsWithText(found, "Top", View.FIND_VIEWS_WITH_TEXT);
        assertShown("first tab", found.get(0));
        found.clear();
        // Searches the whole window for the first news title, and requires exactly one match.
        decor.findViewsWithText(found, "Night ferry strike ends after crews accept new rota", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        assertShown("first news title", found.get(0));
        View list = found.get(0);
        // Walks up from the title view to its list; if no ancestor is a PullToRefreshListView,
        // getParent eventually returns a non-View parent and the cast fails.
        while (!(list instanceof PullToRefreshListView)) {
            list = (View) list.getParent();
        }
        assertShown("news list", list);
        // The bell image is looked up inside the windbell_main container, not across the whole
        // screen.
        assertShown("wind bell", main.findViewById(R.id.windbell_main).findViewById(R.id.bell_image));
    }
}
