/*
 * Drives the app's article reading path under Robolectric, from the Morning scene list to the
 * detail screen and what follows it. The class starts the StandInServers once. Before each test it
 * opens the scene and waits for its list to fill. DetailScreens then clicks a row by title prefix
 * and builds the NewsDetailActivity that the click starts, because Robolectric only records
 * started intents. The tests read back the pager, the HTML loaded into the article WebView, the
 * related and hot lists and the activity result. For pushes they follow the notification's saved
 * intent through StartActivity. The zoom test swaps the TextZoomManager singleton by reflection
 * and sets medium again in a finally block, which is the size the template test expects.
 */
package io.topstory.news.detail;

import static io.topstory.news.StandInNews.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import io.topstory.news.FreshNewsApplication;
import io.topstory.news.NewsParsePushBroadcastReceiver;
import io.topstory.news.NewsSingleCategoryActivity;
import io.topstory.news.NewsTopicActivity;
import io.topstory.news.StandInNews;
import io.topstory.news.StartActivity;
import io.topstory.news.TextZoomManager;
import io.topstory.news.data.News;
import io.topstory.news.data.SceneType;
import io.topstory.news.detail.view.NewsDetailFragment;
import io.topstory.news.detail.view.OriginalDetailFragment;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.news.util.TestModeUtil;
import io.topstory.stubserver.StandInServers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWebView;

import ru.drataren.now.R;

/**
 * Reading an article: from a tap on a row of a scene's list to the detail pager, its article page
 * and what follows the article.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class ArticleJobsTest {

    /**
     * Rebuilt before every test. The tap and list lookups read from it, and the push tests pass it
     * to the receiver as its Context.
     */
    private NewsSingleCategoryActivity scene;

    @BeforeClass
    public static void startServers() throws Exception {
        // Runs once for the class, before any openScene, so the list and detail requests made in
        // every test have servers to reach.
        StandInServers.start();
    }

    @Before
    public void openScene() throws Exception {
        // Returns only once the list adapter holds more than one row, so each test starts on a
        // loaded list.
        scene = DetailScreens.openMorningScene();
    }

    private NewsDetailActivity tap(String title) {
        // The title is a prefix: "City library" picks the row whose full headline is asserted in
        // the first test.
        return DetailScreens.tap(scene, title);
    }

    @Test
    public void tappedRowOpensThePagerOverTheSceneListAndBackReturnsThePosition() throws Exception {
        NewsDetailActivity detail = tap("City library");
        // The pager opens on the tapped article, and this index is later expected back in the
        // result intent.
        int position = detail.viewPager.getCurrentItem();

        // The pager index and the list position coincide: the list item at the pager's current
        // index is the tapped article.
        assertEquals("City library to stay open until midnight during exam season",
                ((News) DetailScreens.list(scene).getAdapter().getItem(position)).getTitle());
        // The pager holds one page fewer than the list adapter's count, so a list of n rows gives
        // n - 1 pages.
        assertEquals(DetailScreens.list(scene).getAdapter().getCount() - 1, detail.pagerAdapter.getCount());
        assertTrue(detail.pagerAdapter.getCurrentFragment() instanceof NewsDetailFragment);
        // the enter animation fades the close button in, not its image out
        assertEquals(255, detail.closeButton.getImageAlpha());

        detail.onBackPressed();
        // The back press runs the exit animation first. Two seconds of idle main looper let it
        // reach finish() and set the result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        // The default of -1 makes a missing "position" extra fail instead of matching position 0.
        assertEquals(position, shadowOf(detail).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void articlePageIsTheTemplateFilledWithTheServedDetail() throws Exception {
        // The detail JSON for the id the detail screen requests, used to know what the page must
        // contain.
        JSONObject served = StandInNews.detail(StandInNews.item("City library").getLong("id"));
        String html = shadowOf(DetailScreens.article(tap("City library"))).getLastLoadDataWithBaseURL().data;

        // Any "{{$" left over means a template placeholder went unfilled. The HTML is passed as
        // the failure message so the leftover can be seen.
        assertFalse(html, html.contains("{{$"));
        assertTrue(html.contains("<body lang=\"en-us\">"));
        // The summary field "scnt" must appear verbatim as the content of the summary div.
        assertTrue(html.contains("<div class=\"detail-content-summary\">" + served.getString("scnt") + "</div>"));
        // The body field "ncnt" is matched by its first 60 characters only.
        assertTrue(html.contains(served.getString("ncnt").substring(0, 60)));
        // The first image's src becomes a data-imgsrc attribute on the page.
        assertTrue(html.contains("data-imgsrc=\"" + served.getJSONArray("nimg").getJSONObject(0).getString("src") + "\""));
        assertFalse(html.contains("dolphinimage"));
        // Medium is the zoom in force here, and the zoom test sets it again when it ends.
        assertTrue(html.contains("contentpad fontsize-medium\""));
    }

    @Test
    public void relatedAndHotNewsFollowTheFinishedPageAndOpenWithTheirOrigin() throws Exception {
        NewsDetailActivity detail = tap("City library");
        // Reporting the page as finished comes before the lookups, and the related and hot lists
        // are awaited only after it.
        DetailScreens.finishArticle(detail);
        View page = DetailScreens.page(detail);

        // Both containers hold a list with the same id, lay_related_news_list, so each list is
        // found inside its own container view.
        ViewGroup related = (ViewGroup) page.findViewById(R.id.detail_related_news_view).findViewById(R.id.lay_related_news_list);
        ViewGroup hot = (ViewGroup) page.findViewById(R.id.detail_hot_news_view).findViewById(R.id.lay_related_news_list);
        // Waits for exactly four related rows and at least one hot row.
        await(() -> related.getChildCount() == 4 && hot.getChildCount() > 0);

        related.getChildAt(0).performClick();
        // The related row starts the detail screen for a result. Its intent names the entry as
        // RELATED_NEWS and carries, as "fid", the id of the article it was opened from.
        Intent opened = shadowOf(detail).getNextStartedActivityForResult().intent;
        assertEquals(SceneType.RELATED_NEWS.getCode(), opened.getIntExtra("news_detail_entry", -1));
        assertEquals(StandInNews.item("City library").getLong("id"), opened.getLongExtra("fid", -1));
    }

    @Test
    public void indexItemShowsItsOwnPageWithTheBridge() throws Exception {
        NewsDetailActivity detail = tap("Reader survey");
        // This item gets an OriginalDetailFragment instead of the templated NewsDetailFragment.
        assertTrue(detail.pagerAdapter.getCurrentFragment() instanceof OriginalDetailFragment);

        WebView web = (WebView) DetailScreens.page(detail).findViewById(R.id.webViewDirect);
        // The page loads the item's own "lnk" URL into the webViewDirect view instead of template
        // HTML.
        assertEquals(StandInNews.item("Reader survey").getString("lnk"), shadowOf(web).getLastLoadedUrl());
        // The "newhome" JavaScript interface is registered on that view.
        assertNotNull(shadowOf(web).getJavascriptInterface("newhome"));
    }

    @Test
    public void tappedNewsPushOpensItsArticle() throws Exception {
        JSONObject item = StandInNews.item("Night trains");
        // The payload carries what the receiver reads for a news push: alert and description for
        // the notification, id and newsType from the listed item, and the locale.
        JSONObject push = new JSONObject().put("type", "news").put("alert", "Night trains are back")
                .put("description", "Sleepers to the coast").put("id", item.getLong("id"))
                .put("locale", "en-us").put("newsType", item.getInt("type"));
        // Delivered as a JSON string under "com.parse.Data", with the scene as Context.
        new NewsParsePushBroadcastReceiver().onReceive(scene, new Intent().putExtra("com.parse.Data", push.toString()));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) scene.getSystemService(Context.NOTIFICATION_SERVICE));
        // await polls until a notification exists whose id is the hashCode of the alert text.
        await(() -> notifications.getNotification("Night trains are back".hashCode()) != null);

        // The saved intent of the PendingIntent is what a tap on the notification would send.
        Intent tap = shadowOf(notifications.getNotification("Night trains are back".hashCode()).contentIntent).getSavedIntent();
        // StartActivity routes the tap to the detail screen for a result. The test then builds
        // that detail activity itself from the started intent.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tap).setup().get();
        Intent opened = shadowOf(start).getNextStartedActivityForResult().intent;
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, opened).setup().get();

        // The entry type records that the article was reached from a push.
        assertEquals(SceneType.PUSH.getCode(), detail.entryType);
        String html = shadowOf(DetailScreens.article(detail)).getLastLoadDataWithBaseURL().data;
        // The article body fetched for the pushed id is the one loaded, checked by its first 60
        // characters.
        assertTrue(html.contains(StandInNews.detail(item.getLong("id")).getString("ncnt").substring(0, 60)));
        TextView title = (TextView) detail.pagerAdapter.getCurrentView().findViewById(R.id.news_detail_title);
        // The title view shows the full headline, not the push alert.
        assertEquals("Night trains return to the northern line after twenty years", title.getText().toString());
    }

    @Test
    public void titleTapInTestModeShowsTheTranslatedTitleAndBody() throws Exception {
        // Title taps start a translation only in test mode.
        TestModeUtil.enableTestMode(scene);
        NewsDetailActivity detail = tap("City library");
        ShadowWebView web = shadowOf(DetailScreens.article(detail));
        // Kept so the wait can detect a new load by identity, even one carrying the same HTML.
        Object original = web.getLastLoadDataWithBaseURL();
        TextView title = (TextView) detail.pagerAdapter.getCurrentView().findViewById(R.id.news_detail_title);
        String before = title.getText().toString();

        // The stand-in translator answers with the text it was given, as the service's JSON string.
        title.performClick();
        // Waits for all three: a new page load, the latest dialog closed and a changed title.
        await(() -> web.getLastLoadDataWithBaseURL() != original && !ShadowDialog.getLatestDialog().isShowing()
                && !title.getText().toString().equals(before));
        // The echoed translation still contains the old title, so only containment is checked.
        assertTrue(title.getText().toString().contains(before));
        // The reloaded page still carries the original body, matched by its first 60 characters.
        assertTrue(web.getLastLoadDataWithBaseURL().data.contains(
                StandInNews.detail(StandInNews.item("City library").getLong("id")).getString("ncnt").substring(0, 60)));
        ((NewHomeJsApiHandler) web.getJavascriptInterface("newhome")).openGalleryActivity(0);
        // The gallery intent's image list holds exactly one entry.
        assertEquals(1, shadowOf(detail).getNextStartedActivity().getStringArrayListExtra("news_content_image_list").size());
    }

    @Test
    public void tappedTopicPushOpensTheTopicWithItsGroups() throws Exception {
        JSONObject push = new JSONObject().put("type", "news").put("alert", "The dry summer")
                .put("description", "Water and heat").put("url", "drataren://topic/9001");
        new NewsParsePushBroadcastReceiver().onReceive(scene, new Intent().putExtra("com.parse.Data", push.toString()));
        ShadowNotificationManager notifications = shadowOf((NotificationManager) scene.getSystemService(Context.NOTIFICATION_SERVICE));
        await(() -> notifications.getNotification("The dry summer".hashCode()) != null);

        Intent tap = shadowOf(notifications.getNotification("The dry summer".hashCode()).contentIntent).getSavedIntent();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tap).setup().get();
        NewsTopicActivity topic = Robolectric.buildActivity(NewsTopicActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
        ExpandableListView groups = (ExpandableListView) topic.findViewById(R.id.topic_list);
        await(() -> groups.getExpandableListAdapter().getGroupCount() == 2);

        assertEquals("Around the world", groups.getExpandableListAdapter().getGroup(1).toString());
        assertEquals(3, groups.getExpandableListAdapter().getChildrenCount(1));
        assertEquals("Five countries sign treaty to share river delta water",
                ((News) groups.getExpandableListAdapter().getChild(1, 0)).getTitle());
    }

    /**
     * The text zoom is read once, when the process starts: a new manager reads the stored one.
     */
    private static void startTextZoom(String zoom) throws Exception {
        // commit() writes synchronously, so the stored zoom is in place before the new manager is
        // built and reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("text_zoom", zoom).commit();
        // The no-argument constructor is private, hence setAccessible before newInstance.
        Constructor<TextZoomManager> manager = TextZoomManager.class.getDeclaredConstructor();
        manager.setAccessible(true);
        Field instance = TextZoomManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // A null target sets the static "instance" field to the freshly built manager.
        instance.set(null, manager.newInstance());
    }

    @Test
    public void storedLargeTextZoomSizesTheArticleAndTheListTitles() throws Exception {
        // Set before the tap, so both the article page and the list rows are built under the large
        // zoom.
        startTextZoom("large");
        try {
            String html = shadowOf(DetailScreens.article(tap("City library"))).getLastLoadDataWithBaseURL().data;
            // The zoom shows up as the fontsize-large class on the content element.
            assertTrue(html.contains("contentpad fontsize-large\""));
            ListView list = DetailScreens.list(scene);
            // A fresh view for row 1, built with no convertView, so its text size comes from the
            // current zoom.
            TextView title = (TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.news_title);
            // The title size must equal the large zoom dimension, within 0.01 pixels.
            assertEquals(scene.getResources().getDimension(R.dimen.text_zoom_large_text_size), title.getTextSize(), 0.01f);
        } finally {
            // Sets medium again in both the preference and the singleton, even if an assertion
            // failed.
            startTextZoom("medium");
        }
    }
}
