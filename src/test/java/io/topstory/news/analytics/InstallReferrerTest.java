/*
 * Checks how the install referrer becomes the app's channel id. A referrer broadcast is sent and
 * the main looper is run so the receiver handles it, then the channel is read back from
 * ConfigProviderProxy. One test looks at the chn parameter of an outgoing request, which
 * RequestRecorder captures. The other feeds plain referrers to show which key supplies the
 * channel.
 */
package io.topstory.news.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import io.topstory.news.ConfigProviderProxy;
import io.topstory.news.FreshNewsApplication;
import io.topstory.news.common.RequestRecorder;
import io.topstory.news.push.schedule.SchedulePushHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/**
 * The install referrer the store hands over, and the channel every API call then reports.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class InstallReferrerTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Sends the referrer as the store's install broadcast and returns the channel id the app then
     * holds; the value carries over into later calls in the same test.
     */
    private String channelAfter(String referrer) {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        // The receiver only runs once the main looper is idled; reading the channel before this
        // would return the value from before the broadcast.
        ShadowLooper.idleMainLooper();
        // what appendClientParam sends as chn
        return ConfigProviderProxy.getInstance().getChannelId();
    }

    @Test
    public void referrerOfTheInstallBecomesTheChannelOfApiCalls() throws Exception {
        // The referrer is percent-encoded, so its pairs are only found after the receiver decodes
        // it; the returned channel is not checked here.
        channelAfter("utm_source%3Dappsflyer%26channel_id%3DABC%26cm_subid%3D7");

        // Installed after the broadcast, so the queue holds only requests sent by requestConfig
        // below, and each of them fails with an IOException.
        RequestRecorder server = RequestRecorder.install();
        try {
            SchedulePushHelper.requestConfig(app);
            assertEquals("afabc_7", server.next("schedule.json").httpUrl().queryParameter("chn"));
        } finally {
            // Removed in finally so a failed assertion does not leave the failing interceptor on
            // the shared client for later tests.
            server.remove();
        }
    }

    @Test
    public void channelIsTakenFromChannelIdThenPidThenCampaign() {
        // channel_id wins over pid and utm_campaign, and its value ABC is stored lowercased as
        // abc.
        assertEquals("abc", channelAfter("channel_id=ABC&pid=partner&utm_campaign=spring"));
        assertEquals("partner", channelAfter("pid=partner&utm_campaign=spring&cm_subid=7"));
        assertEquals("spring", channelAfter("utm_source=google&utm_campaign=spring"));
        // A referrer with none of these keys leaves the channel as the previous broadcast set it,
        // spring.
        assertEquals("spring", channelAfter("utm_source=google"));
    }
}
