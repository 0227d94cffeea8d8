/*
 * Opens the in-app browser the way the app does: NewsUtil.openWebPage starts it from a bare caller
 * activity, and the page is built from the recorded intent. The test checks that the web view
 * loaded the given address and that the title bar shows the given title. It then checks that Back
 * finishes the page only after the main looper has run for two seconds.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import io.topstory.news.util.NewsUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import ru.drataren.now.R;

/**
 * The in-app browser opened by the app's own call: it loads the URL it was given under its title,
 * and Back leaves through the exit animation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class WebPageActivityTest {

    @Test
    public void opensTheGivenPageAndClosesByBack() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewsUtil.openWebPage(caller, "http://api.news.test/page/reader-survey.html", "Survey");
        Intent intent = shadowOf(caller).getNextStartedActivity();

        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        WebView webView = (WebView) page.findViewById(R.id.webViewDirect);
        assertEquals("http://api.news.test/page/reader-survey.html", shadowOf(webView).getLastLoadedUrl());
        assertEquals("Survey", ((TextView) page.findViewById(R.id.title_text)).getText().toString());

        page.onBackPressed();
        // Right after onBackPressed the page is still open; the finish waits for the exit
        // animation.
        assertFalse(page.isFinishing());
        // Runs two seconds of main looper time, which is enough for the delayed finish to run.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(page.isFinishing());
    }
}
