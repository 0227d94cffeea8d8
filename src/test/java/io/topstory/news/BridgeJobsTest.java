/*
 * Exercises the JavaScript interface that the article and index pages hold under the name newhome,
 * calling it the way page script would and checking what the app then does. Pages are found by
 * walking the real activity view trees. Their content comes from the servers that StandInServers
 * starts once for the whole class. The article tests take the first id of the tab-1 feed so the
 * server knows the item. The index test opens an item from MainActivity's list and checks that
 * getMoreNews returns the rows listed after it.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;

import io.topstory.news.data.News;
import io.topstory.news.detail.DetailScreens;
import io.topstory.news.detail.NewsDetailActivity;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.news.share.ShareJobsTest;
import io.topstory.news.view.NewsWebView;
import io.topstory.stubserver.StandInServers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import ru.drataren.now.R;

/**
 * What the article and index pages ask of the app through their newhome bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class BridgeJobsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        // Started once before any test, because openArticle and firstNewsId both fetch from these
        // servers.
        StandInServers.start();
    }

    /**
     * Depth-first search of the view tree that returns the first NewsWebView it meets, or null
     * when the tree holds none.
     */
    private static NewsWebView findPage(View view) {
        if (view instanceof NewsWebView) {
            return (NewsWebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                NewsWebView page = findPage(((ViewGroup) view).getChildAt(i));
                if (page != null) {
                    return page;
                }
            }
        }
        return null;
    }

    /** An article opened in the app; returns its page. */
    private static NewsWebView openArticle(long id) {
        // The News carries only an id and a locale; NewsDetailActivity is left to fetch the rest.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("news", new News(id, "en-sa"));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        FreshNewsApplication.settle();
        return findPage(detail.getWindow().getDecorView());
    }

    private static long firstNewsId() throws Exception {
        // Tab 1 is read in the en-sa locale, the same locale openArticle uses, so the id found
        // here is one the detail page can load.
        String feed = new String(new URL("http://api.news.test/api/v3/infostream/tab/infos.json?tid=1&lc=en-sa")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        // The feed is a JSON array, and the test uses the id field of its first element.
        return new JSONArray(feed).getJSONObject(0).getLong("id");
    }

    @Test
    public void articlePageGetsTheStoredArticleAndGoesToTheNewsList() throws Exception {
        long id = firstNewsId();
        NewsWebView page = openArticle(id);
        NewHomeJsApiHandler newhome = (NewHomeJsApiHandler) shadowOf(page).getJavascriptInterface("newhome");

        // A stored article gives status 1 with data.wid equal to its id; an id that was never
        // loaded, id + 1, gives status 4.
        JSONObject info = newhome.getNewsDetailInfo(id);
        assertEquals(1, info.getInt("status"));
        assertEquals(id, info.getJSONObject("data").getLong("wid"));
        assertEquals(4, newhome.getNewsDetailInfo(id + 1).getInt("status"));

        // The direct bridge call returns true and starts MainActivity from the application
        // context.
        assertTrue(newhome.gotoNativeNews());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        // The same call arrives as a jsreq URL through the WebViewClient; the callback parameter
        // names the page function that receives the result, so back(true) is evaluated.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "dolphin://jsreq/newhome/gotoNativeNews?callback=back"));
        assertEquals("back(true)", shadowOf(page).getLastEvaluatedJavascript());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void articlePageSharesItsShortenedLinkThroughTheChosenApp() throws Exception {
        long id = firstNewsId();
        NewsWebView page = openArticle(id);
        // Installs a messaging app so the share chooser has an entry the test can pick.
        ShareJobsTest.install(page.getContext(), "com.android.mms", "Messages");
        String url = "http://share.news.test/share/en-sa/detail.html?detail=" + id;

        ((NewHomeJsApiHandler) shadowOf(page).getJavascriptInterface("newhome"))
                .shareToPlatform("more", "http://api.news.test/late.jpg", "Late opening", "Open until midnight", url);
        // The "more" platform opens a chooser dialog; once pending work has settled, the test taps
        // the installed app in its grid.
        FreshNewsApplication.settle();
        ShareJobsTest.pick((GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid), "com.android.mms");

        // The shared text is the title, then a space, then the shortened link.
        String text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Late opening http://goo.gl/"));
        // With redirects turned off, the Location header of the short link must be the original
        // share address.
        HttpURLConnection link = (HttpURLConnection) new URL(text.substring("Late opening ".length())).openConnection();
        link.setInstanceFollowRedirects(false);
        assertEquals(url, link.getHeaderField("Location"));
    }

    @Test
    public void indexPageOpenedFromTheListGetsTheNewsThatFollowItThere() throws Exception {
        // This test calls setUp itself because it opens MainActivity; the article tests do not
        // need that state.
        JobTestSupport.setUp();
        MainActivity main = JobTestSupport.openMain().get();
        NewsListAdapter listed = JobTestSupport.content(main, 0).getAdapter();
        int at = 0;
        // Finds the first listed item titled "Reader survey"; if none exists, getNewsAt eventually
        // fails and so does the test.
        while (!listed.getNewsAt(at).getTitle().startsWith("Reader survey")) {
            at++;
        }
        ListView list = JobTestSupport.list(main, 0);
        // Tapping the row starts NewsDetailActivity for result, and the test builds that activity
        // from the recorded intent.
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getItemIdAtPosition(at));
        NewsDetailActivity index = Robolectric.buildActivity(NewsDetailActivity.class,
                shadowOf(main).getNextStartedActivityForResult().intent).setup().get();
        WebView page = (WebView) DetailScreens.page(index).findViewById(R.id.webViewDirect);
        NewHomeJsApiHandler newhome = (NewHomeJsApiHandler) shadowOf(page).getJavascriptInterface("newhome");

        // Asks for 2 items after the tapped one in tab 0; they must be the next two list rows, in
        // list order.
        JSONObject more = newhome.getMoreNews(main.newsFragment.pagerAdapter.getTab(0).id,
                listed.getNewsAt(at).getNewsId(), 2);
        assertEquals(1, more.getInt("status"));
        assertEquals(listed.getNewsAt(at + 1).getNewsId(), more.getJSONArray("data").getJSONObject(0).getLong("id"));
        assertEquals(listed.getNewsAt(at + 2).getNewsId(), more.getJSONArray("data").getJSONObject(1).getLong("id"));
    }
}
