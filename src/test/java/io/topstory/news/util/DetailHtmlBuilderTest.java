/*
 * Builds the detail page from a fixed article JSON, through NewsDetail.parse and
 * DetailHtmlBuilder.buildDetailHtml, then checks the result. Picture and video markers in the
 * article text must become their blocks in place, and unknown markers must leave no trace. The
 * template's locale and summary must be filled in, while template-like tokens inside the article
 * stay as written.
 */
package io.topstory.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.topstory.news.data.NewsDetail;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The article page the detail screen loads: media markers in the article and the template's
 * literals.
 */
@RunWith(RobolectricTestRunner.class)
public class DetailHtmlBuilderTest {

    /**
     * A detail as weibo.json serves it: a video's still comes first in nimg, as video i takes
     * picture i.
     */
    private static String build(String content, String summary, ArrayList<String> urls) throws Exception {
        // nimg holds the video still (id v1, the same id as the one nvideo entry) and picture "1",
        // whose src has an & in its query. Only ncnt and scnt vary between tests.
        JSONObject json = new JSONObject().put("wid", 7).put("ntt", "T").put("anm", "A").put("pub", 1)
                .put("type", 0).put("lnk", "").put("ncnt", content).put("scnt", summary)
                .put("nimg", new JSONArray()
                        .put(new JSONObject().put("id", "v1").put("src", "http://img.test/still.jpg").put("width", 640).put("height", 360))
                        .put(new JSONObject().put("id", "1").put("src", "http://img.test/a.jpg?w=1&h=2").put("width", 800).put("height", 500)))
                .put("nvideo", new JSONArray().put(new JSONObject().put("id", "v1").put("url", "http://video.test/watch?v=x")));
        // urls is handed through to the builder, which fills it with the URLs of pictures it
        // places.
        return DetailHtmlBuilder.buildDetailHtml(RuntimeEnvironment.getApplication(), NewsDetail.parse(json), urls);
    }

    @Test
    public void eachMarkerBecomesItsPictureOrVideoInPlaceAndUnknownOnesVanish() throws Exception {
        ArrayList<String> urls = new ArrayList<>();
        // The content places picture 1 twice, one picture id that is not served, video v1, and
        // video v2, which is not served.
        String html = build("<p>Figure 1, the flood of 2011.</p><dolphinimagestart--1--dolphinimageend>"
                + "<dolphinimagestart--a-long-picture-id-never-served--dolphinimageend><dolphinimagestart--1--dolphinimageend>"
                + "<dolphinvideostart--v1--dolphinvideoend><dolphinvideostart--v2--dolphinvideoend><p>End</p>", "S", urls);

        assertTrue(html.contains("<p>Figure 1, the flood of 2011.</p>"));
        // The & in the picture's src is escaped as &amp; inside the attribute.
        String picture = "<div class=\"detail-pic-w\" data-imgsrc=\"http://img.test/a.jpg?w=1&amp;h=2\" data-width=800 data-height=500>";
        // Counts occurrences: with limit -1 the split keeps trailing empty pieces, so two matches
        // always give three pieces and 3 - 1 = 2.
        assertEquals(2, html.split(java.util.regex.Pattern.quote(picture), -1).length - 1);
        assertTrue(html.contains("<div videoId=\"v1\" class=\"video-pic detail-pic-w\" data-width=640 data-height=360"
                + " data-imgsrc=\"http://img.test/still.jpg\">"));
        assertFalse(html, html.contains("dolphin"));
        assertFalse(html.contains("never-served"));
        assertFalse(html.contains("v2"));
        // The video block closes with two divs directly before the paragraph that follows its
        // marker.
        assertTrue(html.contains("</div></div><p>End</p>"));
        // The list gets the unescaped picture URL once per placed marker, in order; the video
        // still is not added.
        assertEquals(Arrays.asList("http://img.test/a.jpg?w=1&h=2", "http://img.test/a.jpg?w=1&h=2"), urls);
    }

    @Test
    public void templateTakesTheLocaleDropsANullSummaryAndLeavesTokensInTheArticle() throws Exception {
        // The summary is the string "null", and no URL list is passed.
        String html = build("<p>Write {{$locale}} or {{$content.ncs}} to show them.</p>", "null", null);

        assertTrue(html.contains("<body lang=\"" + LocaleHelper.getCurrentLocaleTag() + "\">"));
        // A "null" summary is treated as no summary, so its block is left out.
        assertFalse(html.contains("detail-content-summary"));
        // Tokens inside the article text are not replaced, so article text cannot inject template
        // values.
        assertTrue(html.contains("<p>Write {{$locale}} or {{$content.ncs}} to show them.</p>"));
    }
}
