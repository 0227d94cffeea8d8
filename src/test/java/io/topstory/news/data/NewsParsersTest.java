/*
 * Checks the news JSON parsers. The list parsers are News.parseInfoList, News.parseItemList and
 * BaseNews.parseNewsList; NewsTab.fromJson, NewsDetail.parse and TopicNews.fromJson are the
 * single-object ones. The list parsers skip items they cannot show, while tabs with unusable
 * fields come back as null. Detail and topic objects missing a required part throw JSONException.
 */
package io.topstory.news.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import io.topstory.news.common.data.BaseNews;
import io.topstory.news.common.data.DisplayStyle;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsParsersTest {

    /**
     * A data block with every field the feed needs, including one big image, joined into each item
     * that should parse.
     */
    private static final String DATA = "'data':{'authorName':'A','newsTitle':'T','pubDate':1,'bigImages':['http://img/1.jpg']}";

    /**
     * Holds all eight keys a detail needs; a new object on every call, so removing a key affects
     * one check only.
     */
    private static JSONObject detailJson() throws JSONException {
        return new JSONObject("{'wid':7,'ntt':'T','anm':'A','pub':1,'type':0,'lnk':'http://x','ncnt':'<p>x</p>','nimg':[]}");
    }

    @Test
    public void feedListDropsSourcesLightNewsAndUnknownTypes() throws Exception {
        // Four items: a plain one, an info_type 2 wrapper with its own news list, an info_type 3
        // item and an item of type 6; only the plain one is kept.
        List<News> feed = News.parseInfoList(new JSONArray("["
                + "{'id':1,'like':0," + DATA + "},"
                + "{'info_type':2,'info_data':{'id':2,'like':0," + DATA + ",'news':[]}},"
                + "{'info_type':3,'id':3,'like':0," + DATA + "},"
                + "{'id':4,'type':6,'like':0," + DATA + "}]"));

        assertEquals(1, feed.size());
        assertEquals(1, feed.get(0).getNewsId());
    }

    @Test
    public void everyListParserDropsItemsWithoutABigImage() throws Exception {
        // feed layout under "data" with an empty big image, related-news layout at the top with none
        String noBigImage = "{'id':9,'title':'T','like':0,'data':{'authorName':'A','newsTitle':'T','pubDate':1,"
                + "'images':['http://img/small.jpg'],'bigImages':['']},'authorName':'A','images':['http://img/small.jpg']}";
        // One item with an empty big image under data and no big image at top level, so it lacks a
        // big image in both layouts.
        JSONArray items = new JSONArray("[" + noBigImage + "]");

        assertEquals(0, News.parseInfoList(items).size());
        assertEquals(0, News.parseItemList(items).size());
        assertEquals(0, BaseNews.parseNewsList(items).size());
    }

    @Test
    public void tabWithUnknownDisplayStyleOrNoOrderIsDroppedAndAbsentStyleIsNormal() throws Exception {
        // Type 2 is not a known display style, so no tab is made.
        assertNull(NewsTab.fromJson(new JSONObject("{'id':1,'name':'Top','order':0,'type':2}")));
        // A tab without order is dropped even though its type is known.
        assertNull(NewsTab.fromJson(new JSONObject("{'id':1,'name':'Top','type':1}")));
        // Without a type the tab gets the code of DisplayStyle.NORMAL.
        assertEquals(DisplayStyle.NORMAL.getCode(), NewsTab.fromJson(new JSONObject("{'id':1,'name':'Top','order':0}")).type);
    }

    @Test
    public void detailWithoutARequiredKeyIsRejected() throws Exception {
        // The complete detail parses, and with no category key its category is -1.
        assertEquals(-1, NewsDetail.parse(detailJson()).getCategory());
        for (String key : new String[]{"wid", "ntt", "anm", "pub", "type", "lnk", "ncnt", "nimg"}) {
            JSONObject json = detailJson();
            json.remove(key);
            // The missing key is the assertion message, so a failure names the key that was
            // accepted.
            assertThrows(key, JSONException.class, () -> NewsDetail.parse(json));
        }
    }

    @Test
    public void topicOfUnknownTypeOrWithoutImageIsRejected() throws Exception {
        String topic = "{'wid':5,'type':2,'images':['http://img/t.jpg'],'categorylist':[{'title':'C','news':["
                + "{'id':1,'like':0," + DATA + "},{'id':2,'like':0}]}]}";
        // The second news item has no data block, so the category keeps only the first.
        TopicNews parsed = TopicNews.fromJson(new JSONObject(topic));
        assertEquals("C", parsed.getCategoryTitles().get(0));
        assertEquals(1, parsed.getCategoryNews().get(0).size());

        // Type 3 and an empty image URL each make the topic throw.
        for (String bad : new String[]{topic.replace("'type':2", "'type':3"), topic.replace("'http://img/t.jpg'", "")}) {
            assertThrows(bad, JSONException.class, () -> TopicNews.fromJson(new JSONObject(bad)));
        }
    }
}
