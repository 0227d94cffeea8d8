package io.topstory.news;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * What the job tests share: the stand-in news server's items, and waiting for the app's
 * background work to reach the main thread.
 */
public final class StandInNews {

    private StandInNews() {
    }

    /**
     * Runs the main looper until done holds, for at most 10 s.
     */
    public static void await(Condition done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public static String get(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name())) {
            return s.useDelimiter("\\A").next();
        }
    }

    public static void post(String url, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(body.getBytes(StandardCharsets.UTF_8));
        assertTrue(connection.getResponseCode() < 300);
    }

    /**
     * The stand-in's list item (info_data for videos) whose title starts with the given words.
     */
    public static JSONObject item(String title) throws Exception {
        JSONArray all = new JSONArray(get("http://api.news.test/api/infostream/top.json?c=100"));
        for (int i = 0; i < all.length(); i++) {
            JSONObject news = all.getJSONObject(i);
            news = news.has("info_data") ? news.getJSONObject("info_data") : news;
            if (news.getJSONObject("data").getString("newsTitle").startsWith(title)) {
                return news;
            }
        }
        throw new AssertionError("no item " + title);
    }

    /**
     * The article as the stand-in now serves it, with its share and like counts.
     */
    public static JSONObject detail(long id) throws Exception {
        return new JSONObject(get("http://api.news.test/api/v2/infostream/weibo.json?wid=" + id));
    }
}
