package io.topstory.news;

import static io.topstory.news.JobTestSupport.content;
import static io.topstory.news.JobTestSupport.drag;
import static io.topstory.news.JobTestSupport.idleUntil;
import static io.topstory.news.JobTestSupport.lastUrl;
import static io.topstory.news.JobTestSupport.list;
import static io.topstory.news.JobTestSupport.listed;
import static io.topstory.news.JobTestSupport.sentTo;
import static io.topstory.news.JobTestSupport.shownTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.HttpUrl;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsTab;
import io.topstory.stubserver.StandInServers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;

import ru.drataren.now.R;

/**
 * The main screen, its tabs and the feed of a tab, and the paging and refresh
 * rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class FeedJobsTest {
    /**
     * Set by openMain or directly by the failed-load test; it stays null in tests that never open
     * the main screen, and tearDown skips the teardown then.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        JobTestSupport.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // Starts the servers again before the teardown, so a test that stopped them and failed
        // before restarting them still leaves them running.
        StandInServers.start();
        if (controller != null) {
            // Runs the activity through pause, stop and destroy so it does not outlive the test.
            controller.pause().stop().destroy();
        }
    }

    /**
     * Keeps the controller for tearDown and the activity for every view lookup the tests make.
     */
    private void openMain() {
        controller = JobTestSupport.openMain();
        main = controller.get();
    }

    /**
     * The smallest and largest id of the listed news without a hot type.
     */
    private long[] idRange(int position) {
        // Starts from the widest empty range, so with no news lacking a hot type the result stays
        // {Long.MAX_VALUE, -1}; ids 7, 3 and 9 without a hot type give {3, 9}.
        long[] range = {Long.MAX_VALUE, -1};
        for (News news : content(main, position).getNewsList()) {
            // News with a hot type are left out, since the paging tests compare these bounds with
            // the id and mid the app sends.
            if (TextUtils.isEmpty(news.getHotType())) {
                range[0] = Math.min(range[0], news.getNewsId());
                range[1] = Math.max(range[1], news.getNewsId());
            }
        }
        return range;
    }

    @Test
    public void mainScreenShowsTheNewestNewsOfTheFirstTabAndAsksForUpdates() {
        openMain();

        // shownTexts walks only visible views, so hidden rows do not count as shown.
        List<String> shown = shownTexts(list(main, 0));
        assertTrue(shown.toString(), shown.contains("Night ferry strike ends after crews accept new rota"));
        assertTrue(shown.contains("Five countries sign treaty to share river delta water"));
        // The list was cleared in setUp, so exactly one schedule request and one update check must
        // come from opening the screen.
        assertEquals(1, sentTo("/schedule.json").size());
        assertEquals(1, sentTo("/check_update.json").size());
    }

    @Test
    public void tabStripShowsTheServersTabsAndKeepsThemForTheNextStart() throws Exception {
        openMain();

        // The tab strip texts come out in layout order, which makes the server's tab order part of
        // the check.
        assertEquals("[Top, World, Sports, Funny, Photos, Video]", shownTexts(main.findViewById(R.id.tabs)).toString());
        // Reads back the stored tab file and checks that it holds all six tabs, with feature 1 on
        // the first, the same value openMain waits for on tab 0.
        JSONArray kept = new JSONArray(new String(Files.readAllBytes(AppInfo.getInstance().getTabsStoreFile().toPath()),
                StandardCharsets.UTF_8));
        assertEquals(6, kept.length());
        assertEquals(1, kept.getJSONObject(0).getInt("feature"));
    }

    @Test
    public void swipingToATabLoadsItsNewsFromTheServer() {
        openMain();

        // Smooth-scrolls to position 1; the wait ends as soon as that tab's adapter lists any
        // news.
        main.newsFragment.viewPager.setCurrentItem(1, true);
        idleUntil(() -> listed(main, 1) > 0);

        HttpUrl request = lastUrl("/infos.json");
        // Position 1 asks for tab id 2; a swipe sends refresh=0, while the pull-down in the next
        // test sends refresh=1.
        assertEquals("2", request.queryParameter("tid"));
        assertEquals("1", request.queryParameter("up"));
        assertEquals("0", request.queryParameter("refresh"));
        List<String> shown = shownTexts(list(main, 1));
        assertTrue(shown.toString(), shown.contains("Five countries sign treaty to share river delta water"));
        // The derby story is expected on position 2 in the category test, so seeing it here would
        // mean tabs mixed their news.
        assertFalse(shown.contains("Late winner settles the city derby"));
    }

    @Test
    public void pullingTheListDownAsksForNewerNewsAndSaysThereAreNone() {
        openMain();
        // Count, request total and id bounds are taken before the drag, so the waits below can
        // tell the new request from those sent while opening.
        int listedBefore = listed(main, 0);
        int sentBefore = sentTo("/infos.json").size();
        long[] range = idRange(0);

        // Drags downwards from y 100 to 800 in ten steps, a pull-down at the top of the list.
        drag(list(main, 0), 100, 800);
        // Waits first for the request to be recorded, then separately for the status text, since
        // the answer only arrives after the request leaves.
        idleUntil(() -> sentTo("/infos.json").size() > sentBefore);
        TextView status = (TextView) content(main, 0).findViewById(R.id.statusText);
        idleUntil(() -> status.isShown());

        HttpUrl request = lastUrl("/infos.json");
        assertEquals("1", request.queryParameter("up"));
        assertEquals("1", request.queryParameter("refresh"));
        // A pull-down sends the newest listed id as id and the oldest as mid, both taken only over
        // news without a hot type, as idRange computes them.
        assertEquals(String.valueOf(range[1]), request.queryParameter("id"));
        assertEquals(String.valueOf(range[0]), request.queryParameter("mid"));
        assertEquals(main.getString(R.string.no_news_now), status.getText().toString());
        assertEquals(listedBefore, listed(main, 0));
    }

    @Test
    public void scrollingPastTheEndAppendsTheNextOlderNews() {
        openMain();
        int listedBefore = listed(main, 0);
        long oldest = idRange(0)[0];
        ListView list = list(main, 0);
        // Selects the last row and idles the main looper so the list is laid out at its end before
        // the drag.
        list.setSelection(listedBefore - 1);
        shadowOf(Looper.getMainLooper()).idle();

        // Drags upwards from y 400 to 100, pulling past the end of the list.
        drag(list, 400, 100);
        idleUntil(() -> listed(main, 0) > listedBefore);

        HttpUrl request = lastUrl("/infos.json");
        assertEquals("0", request.queryParameter("up"));
        // Loading older news sends up=0, the oldest plain id as id, and no mid parameter at all.
        assertEquals(String.valueOf(oldest), request.queryParameter("id"));
        assertNull(request.queryParameter("mid"));
        List<News> news = content(main, 0).getNewsList();
        Set<Long> ids = new HashSet<Long>();
        // Every id must appear only once, and each row at or past the earlier count must be older
        // than the earlier oldest id; with 20 rows before and oldest 500, rows 20 onward need ids
        // below 500.
        for (int i = 0; i < news.size(); i++) {
            assertTrue(ids.add(news.get(i).getNewsId()));
            assertTrue(i < listedBefore || news.get(i).getNewsId() < oldest);
        }
    }

    @Test
    public void pickingACategoryFromTheMenuShowsThatTab() {
        openMain();

        main.findViewById(R.id.menu).performClick();
        // The menu starts the category picker for a result, and the picker is built from that same
        // intent so its result can be handed back.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NewsCategoryActivity.class.getName(), pick.getComponent().getClassName());
        NewsCategoryActivity categories = Robolectric.buildActivity(NewsCategoryActivity.class, pick).setup().get();
        ListView rows = (ListView) categories.findViewById(R.id.category_list);
        // Clicks the third category row; index 2 is also the pager position expected below.
        rows.performItemClick(rows.getChildAt(2), 2, rows.getItemIdAtPosition(2));
        assertTrue(categories.isFinishing());
        // Hands the picker's result code and intent to the main screen, as the system would when
        // the picker closes.
        shadowOf(main).receiveResult(pick, shadowOf(categories).getResultCode(), shadowOf(categories).getResultIntent());
        idleUntil(() -> listed(main, 2) > 0);

        assertEquals(2, main.newsFragment.viewPager.getCurrentItem());
        assertTrue(shownTexts(list(main, 2)).contains("Late winner settles the city derby"));
    }

    @Test
    public void returningToATabRefreshesItOnlyOnceItsNewsAreFiveMinutesOld() {
        openMain();
        // Baseline count of tab 1 requests made while opening; both checks below compare against
        // it.
        int topRequests = requestsFor("1");

        main.newsFragment.viewPager.setCurrentItem(1, false);
        idleUntil(() -> listed(main, 1) > 0);
        main.newsFragment.viewPager.setCurrentItem(0, false);
        // A condition that already holds skips the wait loop and just runs the main looper's
        // queued work once.
        idleUntil(() -> true);
        // Coming back right away must not fetch tab 1 again.
        assertEquals(topRequests, requestsFor("1"));

        // Sets the tab's last news time 300000 ms back, five minutes, so the next return finds its
        // news old enough to refetch.
        content(main, 0).setLastNewsTime(System.currentTimeMillis() - 300000);
        main.newsFragment.viewPager.setCurrentItem(1, false);
        main.newsFragment.viewPager.setCurrentItem(0, false);
        idleUntil(() -> requestsFor("1") > topRequests);
        // The refetch on return sends refresh=0, unlike a pull-down.
        assertEquals("0", lastUrl("/infos.json").queryParameter("refresh"));
    }

    /**
     * Every tab's feed goes to /infos.json, so requests are told apart by their tid parameter.
     */
    private static int requestsFor(String tabId) {
        int count = 0;
        for (com.squareup.okhttp.Request request : sentTo("/infos.json")) {
            if (tabId.equals(request.httpUrl().queryParameter("tid"))) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void nextStartAsksForNewsAfterTheKeptNewestIdAndDropsAMinOlderThanADay() throws Exception {
        JSONArray feed = new JSONArray(new String(new java.net.URL(
                "http://api.news.test/api/v3/infostream/tab/infos.json?tid=1&up=1&c=20").openStream().readAllBytes(),
                StandardCharsets.UTF_8));
        // Takes the third news id as the newest known id; the first request must then ask only for
        // news after it.
        long kept = feed.getJSONObject(2).getLong("id");
        // The min value written is now less 25 * 3600 * 1000 ms, 25 hours, one hour past a day;
        // the first request is then expected to carry mid=0.
        android.preference.PreferenceManager.getDefaultSharedPreferences(org.robolectric.RuntimeEnvironment.getApplication())
                .edit().putLong("max_news_id_1", kept)
                .putLong("min_news_id_1", System.currentTimeMillis() - 25 * 3600 * 1000L).commit();

        openMain();

        HttpUrl first = sentTo("/infos.json").get(0).httpUrl();
        assertEquals(String.valueOf(kept), first.queryParameter("id"));
        assertEquals("0", first.queryParameter("mid"));
        // Every listed news must be newer than the kept id unless it has a hot type.
        for (News news : content(main, 0).getNewsList()) {
            assertTrue(news.getNewsId() > kept || !TextUtils.isEmpty(news.getHotType()));
        }
    }

    @Test
    public void aFailedFirstLoadSaysThereIsNothingAndATapOnThatRetries() throws Exception {
        // Servers are down before the activity exists, so the first feed load fails; tearDown
        // restarts them if the test ends early.
        StandInServers.stop();
        // Built directly rather than through openMain, whose wait for listed news would time out
        // here.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent("android.intent.action.START_WITH_EXTRA")).setup();
        main = controller.get();
        // The content fragment may not exist yet, hence the null check before looking up the empty
        // text.
        idleUntil(() -> content(main, 0) != null && content(main, 0).findViewById(R.id.empty_text).isShown());
        assertEquals(main.getString(R.string.no_news_now),
                ((TextView) content(main, 0).findViewById(R.id.empty_text)).getText().toString());

        StandInServers.start();
        // A tap on the empty view retries the load as a refresh, checked below as refresh=1.
        content(main, 0).findViewById(R.id.commonEmptyView).performClick();
        idleUntil(() -> listed(main, 0) > 0);

        assertEquals("1", lastUrl("/infos.json").queryParameter("refresh"));
        assertTrue(shownTexts(list(main, 0)).contains("Five countries sign treaty to share river delta water"));
    }

    @Test
    public void serverTabsAreDedupedByIdKeepingTheFirstInOrder() throws Exception {
        // Collects each tab list the manager hands its listener.
        final List<List<NewsTab>> shown = new java.util.ArrayList<List<NewsTab>>();
        NewsTabManager manager = NewsTabManager.getInstance();
        manager.setListener((tabs, first) -> shown.add(tabs));

        // Feeds three server tabs, with id 1 twice, straight to the response handler with status
        // 200, without any network call.
        new ServerTabsResponseHandler(manager).onArraySuccess(200, new JSONArray("["
                + "{'id':1,'name':'Top','order':2},{'id':2,'name':'World','order':0},"
                + "{'id':1,'name':'Top again','order':1}]"));

        // Expected: sorted by order gives World 0, Top again 1, Top 2, and only the first id 1 in
        // that order stays, so the result is World 0 and Top again 1.
        assertEquals("[2 World 0, 1 Top again 1]", describe(manager.getTabs()));
        // The listener's first call must carry that same deduplicated list.
        assertEquals(describe(manager.getTabs()), describe(shown.get(0)));
    }

    /**
     * Renders each tab as "id name order", so a whole list compares as one string.
     */
    private static String describe(List<NewsTab> tabs) {
        List<String> result = new java.util.ArrayList<String>();
        for (NewsTab tab : tabs) {
            result.add(tab.id + " " + tab.name + " " + tab.order);
        }
        return result.toString();
    }
}
