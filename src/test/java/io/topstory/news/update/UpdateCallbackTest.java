/*
 * Feeds UpdateCallback.onSuccess update answers as JSON and checks both what reaches the listener
 * and what UpdateHelper then reports for the same context. An answer counts only with a version
 * code above the running app's and an allowed download URL.
 */
package io.topstory.news.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.topstory.news.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdateCallbackTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final List<VersionInfo> offered = new ArrayList<>();
    /**
     * The listener records each version it is offered. JUnit builds a new test instance for each
     * test, so the list starts empty every time.
     */
    private final UpdateCallback callback = new UpdateCallback(context, new UpdateListener() {
        @Override
        public void onUpdateAvailable(VersionInfo versionInfo) {
            offered.add(versionInfo);
        }
    });
    /**
     * One above the running app's version code, so every answer that uses it names a newer
     * version.
     */
    private final int newer = AppInfo.getInstance().getVersionCode() + 1;

    @Test
    public void newerVersionWithAllowedUrlIsStoredAndOffered() throws Exception {
        // The JSON uses single quotes, which org.json's parser accepts.
        callback.onSuccess(200, new JSONObject("{'versionCode':" + newer
                + ",'downloadUrl':'market://details?id=app','whatsNewTitle':'New','whatsNewContent':'<b>x</b>'}"));

        assertEquals(1, offered.size());
        assertEquals("New", offered.get(0).getWhatsNewTitle());
        // The offered version is also stored, so UpdateHelper reports an update and its URL
        // afterwards.
        assertTrue(UpdateHelper.isUpdateAvailable(context));
        assertEquals("market://details?id=app", UpdateHelper.getLatestDownloadUrl(context));
    }

    @Test
    public void disallowedOrMissingUrlAndMissingVersionAreIgnored() throws Exception {
        // Three answers: a file URL, no URL at all, and no versionCode. None of them is offered or
        // stored.
        callback.onSuccess(200, new JSONObject("{'versionCode':" + newer + ",'downloadUrl':'file:///sdcard/app.apk'}"));
        callback.onSuccess(200, new JSONObject("{'versionCode':" + newer + "}"));
        callback.onSuccess(200, new JSONObject("{'downloadUrl':'https://host/app.apk'}"));

        assertTrue(offered.isEmpty());
        assertFalse(UpdateHelper.isUpdateAvailable(context));
    }
}
