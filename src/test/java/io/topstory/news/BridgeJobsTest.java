package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import io.topstory.news.data.News;
import io.topstory.news.detail.NewsDetailActivity;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.news.view.NewsWebView;
import io.topstory.stubserver.StandInServers;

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

/**
 * What the article page asks of the app through its newhome bridge.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class BridgeJobsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
                .putExtra("news", new News(id, "en-sa"));
        NewsDetailActivity detail = Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
        FreshNewsApplication.settle();
        return findPage(detail.getWindow().getDecorView());
    }

    private static long firstNewsId() throws Exception {
        String feed = new String(new URL("http://api.news.test/api/v3/infostream/tab/infos.json?tid=1&lc=en-sa")
                .openStream().readAllBytes(), StandardCharsets.UTF_8);
        return new JSONArray(feed).getJSONObject(0).getLong("id");
    }

    @Test
    public void articlePageGetsTheStoredArticleAndGoesToTheNewsList() throws Exception {
        long id = firstNewsId();
        NewsWebView page = openArticle(id);
        NewHomeJsApiHandler newhome = (NewHomeJsApiHandler) shadowOf(page).getJavascriptInterface("newhome");

        JSONObject info = newhome.getNewsDetailInfo(id);
        assertEquals(1, info.getInt("status"));
        assertEquals(id, info.getJSONObject("data").getLong("wid"));
        assertEquals(4, newhome.getNewsDetailInfo(id + 1).getInt("status"));

        assertTrue(newhome.gotoNativeNews());
        assertEquals(MainActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
