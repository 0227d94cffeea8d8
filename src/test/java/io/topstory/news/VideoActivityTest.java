/*
 * Checks how the video page chooses autoplay by network type, and how its no-Wi-Fi dialog behaves.
 * open fakes a connected active network of a given type and name, then builds the page for a news
 * item. autoplay reads the autoplay query parameter from the last URL the page's web view loaded.
 * showTips calls the page's JavaScript bridge directly, idles the main looper and returns the
 * dialog that is showing, for the button checks.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import io.topstory.news.data.News;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import ru.drataren.now.R;

/**
 * The player starts by itself only on Wi-Fi; elsewhere the page asks first through the no-Wi-Fi
 * dialog, whose play button starts it and whose cancel button does not.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class VideoActivityTest {

    /**
     * The network as the platform reports it, with its type name ("WIFI", "MOBILE").
     */
    private static VideoActivity open(int networkType, String typeName) {
        Context context = RuntimeEnvironment.getApplication();
        // A connected network of the requested type; 0 is the subtype and true marks it available.
        NetworkInfo network = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, networkType, 0, true,
                NetworkInfo.State.CONNECTED);
        // newInstance does not set the type name, so it is written into the field directly;
        // getTypeName then returns the given name alongside the type.
        ReflectionHelpers.setField(network, "mTypeName", typeName);
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Each page opens news 7 in locale ru-ru; only the network differs between calls.
        Intent intent = new Intent(context, VideoActivity.class).putExtra("news", new News(7, "ru-ru"));
        return Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
    }

    /**
     * Returns null if the last loaded URL has no autoplay parameter.
     */
    private static String autoplay(VideoActivity activity) {
        return Uri.parse(shadowOf(activity.webView).getLastLoadedUrl()).getQueryParameter("autoplay");
    }

    @Test
    public void thePlayerStartsByItselfOnlyOnWifi() {
        // Two fresh pages: Wi-Fi must give autoplay=1 and mobile autoplay=0.
        assertEquals("1", autoplay(open(ConnectivityManager.TYPE_WIFI, "WIFI")));
        assertEquals("0", autoplay(open(ConnectivityManager.TYPE_MOBILE, "MOBILE")));
    }

    /**
     * Idles the main looper after the bridge call, so work the call posted runs before the latest
     * dialog is read.
     */
    private static Dialog showTips(VideoActivity activity) {
        ((VideoJsBridge) shadowOf(activity.webView).getJavascriptInterface("video")).showTips();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void theNoWifiDialogPlaysOrCancels() {
        VideoActivity activity = open(ConnectivityManager.TYPE_MOBILE, "MOBILE");
        ShadowWebView page = shadowOf(activity.webView);
        // Kept to prove that cancel loads nothing new: the last URL must stay the player URL.
        String playerUrl = page.getLastLoadedUrl();

        Dialog dialog = showTips(activity);
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(playerUrl, page.getLastLoadedUrl());

        // A second dialog from a new showTips call, since cancel dismissed the first.
        dialog = showTips(activity);
        dialog.findViewById(R.id.playBtn).performClick();
        assertFalse(dialog.isShowing());
        // Play runs the player's playVideo function through a javascript: URL loaded in the same
        // web view.
        assertEquals("javascript:playVideo()", page.getLastLoadedUrl());
    }
}
