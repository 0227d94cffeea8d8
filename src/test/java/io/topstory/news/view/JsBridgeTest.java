package io.topstory.news.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.webkit.WebViewClient;

import io.topstory.news.FreshNewsApplication;
import io.topstory.news.JsonDiskCache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

/**
 * A page of NewsWebView calls the handlers NewsWebView registers by navigating to
 * dolphin://jsreq/<interface>/<api>?...&callback=fn; NewsWebViewClient hands the request to the
 * dispatcher and the answer is evaluated in the page as fn(result).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class JsBridgeTest {
    private static final String PAGE = "file:///android_asset/template/detail.html";

    private NewsWebView webView;
    private ShadowWebView page;
    private WebViewClient client;
    private final List<Message> messages = new ArrayList<Message>();

    @Before
    public void setUp() {
        webView = new NewsWebView(RuntimeEnvironment.getApplication());
        webView.setHandler(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // The message is copied because the Looper recycles the original after
                // handleMessage returns.
                messages.add(Message.obtain(msg));
            }
        });
        webView.loadUrl(PAGE);
        page = shadowOf(webView);
        client = page.getWebViewClient();
        // Runs the work the page load posted, so each test starts with the page loaded.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void request(String url) {
        // True means the client took the bridge URL itself instead of letting the WebView navigate
        // to it.
        assertTrue(client.shouldOverrideUrlLoading(webView, url));
    }

    /**
     * Waits for the worker to post its answer to the main thread, then runs it there.
     */
    private String awaitAnswer() throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Polls for up to 500 × 10 ms, about five seconds, while nothing is queued on the main
        // looper.
        for (int i = 0; i < 500 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        main.idle();
        // Null when no script has been evaluated.
        return page.getLastEvaluatedJavascript();
    }

    @Test
    public void aMainThreadApiAnswersAtOnceWithItsLongParameter() throws Exception {
        // The cache entry is keyed by 42L, so the wid parameter must be parsed as a long to find
        // it.
        JsonDiskCache.putCache(new JSONObject().put("title", "Cached"), 42L);

        request("dolphin://jsreq/newhome/getNewsDetailInfo?wid=42&callback=showDetail");

        // The answer wraps the cached object as data with status 1 and is evaluated at once,
        // without idling the looper.
        assertEquals("showDetail({\"status\":1,\"data\":{\"title\":\"Cached\"}})", page.getLastEvaluatedJavascript());
    }

    @Test
    public void aWorkThreadApiAnswersFromTheWorkerWithItsIntAndLongParameters() throws Exception {
        request("dolphin://jsreq/newhome/getMoreNews?tabId=99&newsId=5&count=3&callback=more");

        // The worker answers this request with status -1.
        assertEquals("more({\"status\":-1})", awaitAnswer());
    }

    @Test
    public void theDeviceInfoHandlerAnswersAJsonObject() throws Exception {
        request("dolphin://jsreq/dolphin/getDeviceInfo?callback=info");

        String script = page.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("info(") && script.endsWith(")"));
        // Strips "info(" (five characters) and the closing parenthesis, leaving the JSON object.
        JSONObject info = new JSONObject(script.substring(5, script.length() - 1));
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), info.getString("package_name"));
    }

    @Test
    public void uiThreadApisGetTheViewsHandlerAndDecodedParameters() {
        request("dolphin://jsreq/newhome/onLoadingFinished?resultCode=3");
        request("dolphin://jsreq/newhome/sendOriginalUrl?url=http%3A%2F%2Fnews.test%2Fa%3Fq%3D100%25");
        // UI-thread APIs only post to the main looper, so nothing has arrived before it idles.
        assertTrue(messages.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, messages.size());
        assertEquals(1, messages.get(0).what);
        assertEquals(3, messages.get(0).arg1);
        assertEquals(0, messages.get(1).what);
        // onLoadingFinished gives what 1 with the result code in arg1. sendOriginalUrl gives what
        // 0 with its URL percent-decoded, so "100%25" becomes "100%".
        assertEquals("http://news.test/a?q=100%", messages.get(1).obj);
        // Neither request names a callback, so no script is evaluated.
        assertNull(page.getLastEvaluatedJavascript());
    }

    @Test
    public void anAnswerDoesNotReachAPageLoadedSinceTheRequest() throws Exception {
        request("dolphin://jsreq/newhome/getMoreNews?tabId=99&callback=more");
        webView.loadUrl("file:///android_asset/template/other.html");
        // A new page loads and finishes after the request but before the worker answers.
        client.onPageFinished(webView, "file:///android_asset/template/other.html");

        // The answer meant for the earlier page is not evaluated in the new one.
        assertNull(awaitAnswer());
    }
}
