/*
 * Checks which screen StartActivity opens for each kind of URL that reaches it while the app is
 * running. open sends a URL the way a tapped scene pull notification does and returns the intent
 * StartActivity starts, and screen reduces that intent to a class name or null. The cases cover
 * app-scheme detail links by type, detail links on the share host with and without a video, and
 * links to other hosts.
 */
package io.topstory.news.url;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import io.topstory.news.AboutActivity;
import io.topstory.news.AtlasNewsDetailPageActivity;
import io.topstory.news.FreshNewsApplication;
import io.topstory.news.StartActivity;
import io.topstory.news.VideoActivity;
import io.topstory.news.WebPageActivity;
import io.topstory.news.data.News;
import io.topstory.news.detail.NewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * URLs that reach the app while it runs (a tapped scene pull notification, an app link) and the
 * screen each one opens, in the order UrlCommand tells them apart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class UrlCommandTest {

    @Before
    public void appIsRunning() {
        // An app activity is created before each test, so StartActivity is launched while the app
        // already has a screen.
        Robolectric.buildActivity(AboutActivity.class).create();
    }

    /** Taps a scene pull notification whose item has this url; returns what it starts. */
    private static Intent open(String url) {
        // The from_scene_pull extra marks the URL as coming from a tapped notification.
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), StartActivity.class)
                .setData(Uri.parse(url)).putExtra("from_scene_pull", true);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, tap).create().get();
        // Null when StartActivity started nothing for this URL.
        return shadowOf(start).getNextStartedActivity();
    }

    private static String screen(Intent started) {
        // Tolerates null, so the "opens nothing" cases can use assertNull.
        return started == null ? null : started.getComponent().getClassName();
    }

    @Test
    public void appDetailLinkOpensTheStory() {
        Intent started = open("newsapp://detail/0/1001");

        assertEquals(NewsDetailActivity.class.getName(), screen(started));
        News news = started.getParcelableExtra("news");
        assertEquals(1001, news.getNewsId());
    }

    @Test
    public void appLinkFromOutsideTheAppOpensTheStoryItNames() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("newsapp://detail/0/1001"));
        ResolveInfo receiver = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        // The link must resolve through the manifest's filters to StartActivity.
        assertEquals(StartActivity.class.getName(), receiver.activityInfo.name);

        // Makes the intent explicit, so the activity is built with exactly the intent the system
        // resolved. This one has no from_scene_pull extra.
        link.setClassName(receiver.activityInfo.packageName, receiver.activityInfo.name);
        StartActivity start = Robolectric.buildActivity(StartActivity.class, link).create().get();
        Intent story = shadowOf(start).getNextStartedActivity();
        assertEquals(NewsDetailActivity.class.getName(), screen(story));
        assertEquals(1001, ((News) story.getParcelableExtra("news")).getNewsId());
    }

    @Test
    public void eachKindOfUrlOpensItsScreen() {
        // Type 5 opens the atlas screen; a non-numeric type and a topic link start nothing.
        assertEquals(AtlasNewsDetailPageActivity.class.getName(), screen(open("newsapp://detail/5/1001")));
        assertNull(open("newsapp://detail/photo/1001"));
        assertNull(open("newsapp://topic/7"));

        String share = "http://share.news.test/share/en-sa/detail.html?detail=1001";
        Intent story = open(share);
        assertEquals(NewsDetailActivity.class.getName(), screen(story));
        // A share-host detail link opens the detail screen with the URL passed on unchanged as its
        // data.
        assertEquals(share, story.getDataString());
        // Type 14 with a videoId opens the video screen with that id. Type 14 without one, or a
        // non-numeric detail id, falls back to the web page screen.
        Intent video = open(share + "&type=14&videoId=abc");
        assertEquals(VideoActivity.class.getName(), screen(video));
        assertEquals("abc",
                ((News) video.getParcelableExtra("news")).getVideoId());
        assertEquals(WebPageActivity.class.getName(), screen(open(share + "&type=14")));
        assertEquals(WebPageActivity.class.getName(), screen(open("http://share.news.test/share/en-sa/detail.html?detail=x")));

        // A detail page on the api host, with the id in the fragment, starts nothing.
        assertNull(open("http://api.news.test/en-sa/detail.html?type=0#detail1001"));
        Intent web = open("http://elsewhere.test/page?detail=1001");
        // A link to any other host opens in the web page screen with the same URL.
        assertEquals(WebPageActivity.class.getName(), screen(web));
        assertEquals("http://elsewhere.test/page?detail=1001", web.getDataString());
    }
}
