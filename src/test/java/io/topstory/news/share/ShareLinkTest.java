/*
 * Checks the link ShareHelper.buildShareUrl builds for three cases: an ordinary article, the same
 * article marked as a topic, and an item that has its own lnk. Each item comes from StandInNews as
 * JSON and is parsed into a News object, and each link must open its page on the share host.
 */
package io.topstory.news.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.topstory.news.StandInNews;
import io.topstory.news.data.News;
import io.topstory.stubserver.StandInServers;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The link a share carries: the article on the share pages' host, in this edition.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareLinkTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Test
    public void articleLinkOpensTheArticleOnTheSharePagesAndTopicsGetTheirPage() throws Exception {
        JSONObject item = StandInNews.item("City library");
        // The item is wrapped in a one-element JSONArray so that parseInfoList returns it as
        // element 0.
        News news = News.parseInfoList(new JSONArray().put(item)).get(0);

        String url = ShareHelper.buildShareUrl(news);
        // The prefix fixes the share host, the en-us edition path, tabid=1 and type=0; the suffix
        // fixes the article id as the last parameter.
        assertTrue(url, url.startsWith("http://share.news.test/share/en-us/detail.html?tabid=1&type=0&"));
        assertTrue(url, url.endsWith("&detail=" + item.getLong("id")));
        assertTrue(StandInNews.get(url).contains("<h1>City library to stay open until midnight during exam season</h1>"));

        news.setInfoType(3);
        String topic = ShareHelper.buildShareUrl(news);
        // Info type 3 changes only the page name, from detail.html to topic.html; every parameter
        // stays the same.
        assertEquals(url.replace("/detail.html?", "/topic.html?"), topic);

        JSONObject index = StandInNews.item("Reader survey");
        String page = ShareHelper.buildShareUrl(News.parseInfoList(new JSONArray().put(index)).get(0));
        // For this item the link is its lnk with the api host swapped for the share host.
        assertEquals(index.getString("lnk").replace("//api.news.test/", "//share.news.test/"), page);
        assertTrue(StandInNews.get(page).contains("Reader survey"));
    }
}
