package io.topstory.news;

import static io.topstory.news.StandInNews.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.topstory.news.detail.DetailScreens;
import io.topstory.news.detail.NewsDetailActivity;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.stubserver.StandInServers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.drataren.now.R;

/**
 * Pictures and videos: photo sets, the gallery of an article's pictures, saving a picture, video
 * rows and the funny tab's GIFs.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaJobsTest {

    /**
     * Runs once before any test of the class, since every test below fetches lists, articles or
     * media from these servers.
     */
    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Test
    public void photoSetRowOpensItsPicturesWithCaptionAndCount() throws Exception {
        // tapRow gives back the Intent the row would start, not a running screen, so the atlas
        // page is built from it here; setup() carries it through create, start and resume.
        Intent opened = DetailScreens.tapRow(DetailScreens.openScene(308, "Before sleep"), "In pictures: the lantern");
        AtlasNewsDetailPageActivity atlas = Robolectric.buildActivity(AtlasNewsDetailPageActivity.class, opened).setup().get();
        TextView index = (TextView) atlas.findViewById(R.id.index_text);
        TextView title = (TextView) atlas.findViewById(R.id.title_text);
        ViewPager pager = (ViewPager) atlas.findViewById(R.id.view_pager);
        // Pictures load asynchronously, so the first counter is awaited. The counter's total is
        // four, while the next assertion only asks the pager's adapter for more than four pages.
        await(() -> "1/4".equals(index.getText().toString()));
        assertEquals("On the river", title.getText().toString());
        assertTrue(pager.getAdapter().getCount() > 4);

        pager.setCurrentItem(1);
        // Idling the main looper runs whatever the page change queued, so the counter and caption
        // are read after it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2/4", index.getText().toString());
        assertEquals("From the bridge", title.getText().toString());
    }

    @Test
    public void photoSetSaveButtonWritesTheShownPicture() throws Exception {
        Intent opened = DetailScreens.tapRow(DetailScreens.openScene(308, "Before sleep"), "In pictures: the lantern");
        AtlasNewsDetailPageActivity atlas = Robolectric.buildActivity(AtlasNewsDetailPageActivity.class, opened).setup().get();
        TextView index = (TextView) atlas.findViewById(R.id.index_text);
        await(() -> "1/4".equals(index.getText().toString()));
        String url = atlas.gallery.getImages().get(0).getSourceUrl();
        // The expected file is the MD5 name generator's output for the first picture's source URL
        // plus ".jpg", in the TopStory folder of external storage. Only its length is checked, so
        // any non-empty write passes.
        File saved = new File(Environment.getExternalStorageDirectory(), "TopStory/" + new Md5FileNameGenerator().generate(url) + ".jpg");

        tapSaveBeforeThePictureIsLoaded(atlas.findViewById(R.id.btn_img_save));
        // The save finishes off the tap's own call, so the toast is awaited before the file's size
        // is read.
        await(() -> atlas.getString(R.string.toast_save_image).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
    }

    /**
     * Taps a save button while the image loader holds its work and has no picture in memory: the
     * tap must leave the loading to the loader's threads. A tap that loads on the main thread waits
     * until a timer lets the loader go on, so the test fails instead of hanging.
     */
    private static void tapSaveBeforeThePictureIsLoaded(View save) {
        ImageLoader loader = ImageLoader.getInstance();
        TimerTask resume = new TimerTask() {
            @Override
            public void run() {
                loader.resume();
            }
        };
        // Pausing holds the loader's work and clearing the memory cache drops any copy left by an
        // earlier test, so the save cannot be served from memory.
        loader.pause();
        loader.clearMemoryCache();
        // The timer is a daemon, so its thread does not keep the test JVM alive. After five
        // seconds it resumes the loader, letting a blocked tap return.
        new Timer(true).schedule(resume, 5000);
        save.performClick();
        // TimerTask.cancel returns true only if the task has not run yet. True therefore means
        // performClick came back within five seconds without needing the resume.
        assertTrue("the tap loaded the picture on the main thread", resume.cancel());
        // Resumes the loader now, so the load the tap queued can finish before the caller waits
        // for the toast.
        loader.resume();
    }

    /**
     * The article page's script calls the bridge when a picture is tapped.
     */
    private GalleryActivity openGalleryOfGlacierSurvey(int picture) throws Exception {
        NewsDetailActivity detail = DetailScreens.tap(DetailScreens.openMorningScene(), "Survey finds mountain glaciers");
        // The object registered under "newhome" in the web view is called the way the page's
        // script would call it. Its picture index becomes the gallery's starting page, and the
        // gallery is built from the Intent the detail screen then started.
        WebView web = DetailScreens.article(detail);
        ((NewHomeJsApiHandler) shadowOf(web).getJavascriptInterface("newhome")).openGalleryActivity(picture);
        Intent opened = shadowOf(detail).getNextStartedActivity();
        return Robolectric.buildActivity(GalleryActivity.class, opened).setup().get();
    }

    @Test
    public void pictureTappedInTheArticleOpensTheGalleryOfItsPictures() throws Exception {
        GalleryActivity gallery = openGalleryOfGlacierSurvey(1);

        JSONArray served = StandInNews.detail(StandInNews.item("Survey finds mountain glaciers").getLong("id")).getJSONArray("nimg");
        List<String> pictures = new ArrayList<>();
        for (int i = 0; i < served.length(); i++) {
            pictures.add(served.getJSONObject(i).getString("src"));
        }
        assertEquals(pictures, gallery.getIntent().getStringArrayListExtra("news_content_image_list"));
        // Opened with index 1, the pager starts on the second page and the indicator reads "2/2",
        // so the article serves two pictures.
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.news_detail_images)).getCurrentItem());
        assertEquals("2/2", ((TextView) gallery.findViewById(R.id.page_indicator)).getText().toString());
    }

    @Test
    public void saveButtonWritesThePictureOnceUnderItsUrlsName() throws Exception {
        GalleryActivity gallery = openGalleryOfGlacierSurvey(0);
        String url = gallery.getIntent().getStringArrayListExtra("news_content_image_list").get(0);
        File saved = new File(Environment.getExternalStorageDirectory(), "TopStory/" + new Md5FileNameGenerator().generate(url) + ".jpg");

        tapSaveBeforeThePictureIsLoaded(gallery.findViewById(R.id.gallery_save));
        await(() -> gallery.getString(R.string.toast_save_image).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(saved.length() > 0);
        // The first write's modification time is kept to show that the second tap leaves the file
        // alone.
        long written = saved.lastModified();

        // A second save of the same picture finds the file already there and only shows the exists
        // toast.
        gallery.findViewById(R.id.gallery_save).performClick();
        await(() -> gallery.getString(R.string.toast_image_exists).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(written, saved.lastModified());

        File folder = saved.getParentFile();
        // The picture goes first because a folder must be empty to delete. A plain file then takes
        // the folder's name, so the next save cannot make its folder and must report failure. The
        // && chain fails the test if any step returns false.
        assertTrue(saved.delete() && folder.delete() && folder.createNewFile());
        gallery.findViewById(R.id.gallery_save).performClick();
        await(() -> gallery.getString(R.string.toast_save_image_failed).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void videoRowOpensThePlayerPageForItsVideo() throws Exception {
        Intent opened = DetailScreens.tapRow(DetailScreens.openScene(308, "Before sleep"), "Watch: the new bridge span");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, opened).setup().get();

        // The player is a local asset page given the video id as a query parameter. Only the
        // prefix up to "autoplay=" is checked, so the autoplay value may be anything.
        String player = shadowOf(video.webView).getLastLoadedUrl();
        assertTrue(player, player.startsWith("file:///android_asset/video/player.html?videoId=bridge-lift&autoplay="));
        assertEquals("Watch: the new bridge span lifted into place",
                ((TextView) video.findViewById(R.id.title_text)).getText().toString());

        ((VideoJsBridge) shadowOf(video.webView).getJavascriptInterface("video")).onPlayerAPIReady();
        // After the ready call, twenty seconds of looper time pass without the page finishing. In
        // the next test, a page with no ready call is finishing after sixteen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertFalse(video.isFinishing());
    }

    @Test
    public void playerErrorShowsTheCoverAndReportsTheVideoOfflineAndASilentPlayerCloses() throws Exception {
        Intent opened = DetailScreens.tapRow(DetailScreens.openScene(308, "Before sleep"), "Watch: the new bridge span");
        VideoActivity video = Robolectric.buildActivity(VideoActivity.class, opened).setup().get();
        VideoJsBridge bridge = (VideoJsBridge) shadowOf(video.webView).getJavascriptInterface("video");
        // The servers are stopped and started in finally because the error report changes what
        // they serve. The restart runs even when an assertion here fails.
        try {
            bridge.onPlayerAPIReady();
            // After an error code from the player, idling shows the web view loading the video's
            // cover image URL and the player view hidden.
            bridge.showError(150);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(video.videoImageUrl, shadowOf(video.webView).getLastLoadedUrl());
            assertEquals(View.GONE, video.findViewById(R.id.player).getVisibility());
            // The offline report reaches the server asynchronously, so the top list is polled
            // until the video id no longer appears in it.
            await(() -> !StandInNews.get("http://api.news.test/api/infostream/top.json?c=100").contains("bridge-lift"));
        } finally {
            StandInServers.stop();
            StandInServers.start();
        }

        // Built from the same Intent but with no ready call from the player. Sixteen seconds of
        // looper time later, the page is finishing and has shown the network-unavailable toast.
        VideoActivity silent = Robolectric.buildActivity(VideoActivity.class, opened).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(16));
        assertTrue(silent.isFinishing());
        assertEquals(silent.getString(R.string.network_status_unavailable), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void funnyTabGifIsDownloadedIntoItsMonthsFolderAndPlayed() throws Exception {
        NewsSingleCategoryActivity funny = DetailScreens.openScene(408, "Funny");
        JSONObject item = StandInNews.item("The box was for the new printer");
        // The month folder comes from the item's id read as epoch milliseconds, formatted as a
        // four-digit year and two-digit month in the default time zone.
        String month = new SimpleDateFormat("yyyyMM").format(new Date(item.getLong("id")));
        File gif = new File(funny.getCacheDir(), "FunnyNews/" + month + "/cat-box.gif");
        ListView list = DetailScreens.list(funny);

        // Waits until both the download has written bytes and the first row's gif view is visible.
        // The next assertion ties that row to the expected item through the adapter.
        await(() -> gif.length() > 0 && list.getChildAt(0).findViewById(R.id.gif).getVisibility() == View.VISIBLE);
        assertEquals("The box was for the new printer", ((io.topstory.news.data.News) list.getAdapter().getItem(0)).getTitle());
    }
}
