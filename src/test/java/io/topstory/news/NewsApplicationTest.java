/*
 * Checks what the application's start leaves behind when Robolectric launches FreshNewsApplication
 * with a Russian-Russia locale: a tracker, an edition taken from the locale, and a Parse
 * installation. That installation carries the edition, version code, device id and a group token.
 * The second test changes the edition and checks that the installation follows it while the group
 * token stays the same.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.parse.ParseInstallation;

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
        // The runner creates the configured application before the test body runs, so these checks
        // read the state its onCreate left.
        assertTrue(RuntimeEnvironment.getApplication() instanceof NewsApplication);
        assertNotNull(NewsApplication.getTracker());

        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        // The ru-rRU qualifiers give the edition ru_RU, language and country joined by an
        // underscore.
        assertEquals("ru_RU", SettingsManager.getInstance().getEdition());
        assertEquals("ru_RU", installation.getString("edition"));
        assertEquals(AppInfo.getInstance().getVersionCode(), installation.getInt("appVersionCode"));
        assertEquals(AppInfo.getInstance().getDeviceId(), installation.getString("did"));
        // The group token must lie in 0 to 99.
        assertTrue(installation.getInt("groupToken") >= 0 && installation.getInt("groupToken") < 100);
        // A non-null update time shows the installation was saved, not only filled in.
        assertNotNull(installation.getUpdatedAt());
    }

    @Test
    public void anotherEditionIsRegisteredInTheSamePushGroup() {
        ParseInstallation installation = ParseInstallation.getCurrentInstallation();
        int groupToken = installation.getInt("groupToken");

        // Setting the edition updates the current installation at once; the test makes no save
        // call of its own.
        SettingsManager.getInstance().setEdition("tr_TR");

        assertEquals("tr_TR", installation.getString("edition"));
        assertEquals(groupToken, installation.getInt("groupToken"));
    }
}
