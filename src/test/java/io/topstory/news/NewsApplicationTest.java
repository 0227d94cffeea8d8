package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.parse.ih;

import io.topstory.news.settings.SettingsManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start under Robolectric: every SDK is set up, and the Parse installation is saved with
 * the edition taken from the system locale, the app version and the device id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class, qualifiers = "ru-rRU")
public class NewsApplicationTest {

    @Test
    public void onCreateInitialisesTheSdksAndSavesTheParseInstallation() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof NewsApplication);
        assertNotNull(NewsApplication.getTracker());

        ih installation = ih.c();
        assertEquals("ru_RU", SettingsManager.getInstance().getEdition());
        assertEquals("ru_RU", installation.m("edition"));
        assertEquals(AppInfo2.getInstance().getVersionCode(), installation.r("appVersionCode"));
        assertEquals(AppInfo2.getInstance().getDeviceId(), installation.m("did"));
        assertTrue(installation.r("groupToken") >= 0 && installation.r("groupToken") < 100);
        assertNotNull(installation.m());
    }

    @Test
    public void anotherEditionIsRegisteredInTheSamePushGroup() {
        ih installation = ih.c();
        int groupToken = installation.r("groupToken");

        SettingsManager.getInstance().setEdition("tr_TR");

        assertEquals("tr_TR", installation.m("edition"));
        assertEquals(groupToken, installation.r("groupToken"));
    }
}
