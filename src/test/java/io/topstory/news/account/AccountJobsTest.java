package io.topstory.news.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;

import io.topstory.news.FreshNewsApplication;
import io.topstory.news.settings.SettingsManager;
import io.topstory.stubserver.StandInServers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import ru.drataren.now.R;

/**
 * Sign in with VK, or with Twitter through its web page, at the account stand-in
 * (Facebook sign-in and sign-out: AccountActivityTest), and a sign-in the server refuses.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class AccountJobsTest {
    /**
     * The nickname each sign-in must produce: the name of the user running the tests.
     */
    private static final String USER = System.getProperty("user.name");

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @After
    public void signOut() {
        // the screens of a test stay created; they must not hear the next test's sign-in
        AccountManager.getInstance().deleteObservers();
        // Signing out is skipped when no account is held.
        if (AccountManager.getInstance().getAccount() != null) {
            AccountManager.getInstance().signOut(RuntimeEnvironment.getApplication());
        }
    }

    @Test
    public void vkSignInIsOfferedForTheRussianEdition() throws Exception {
        // Set before the account screen is built, since the screen is expected to offer the VK
        // button for this edition.
        SettingsManager.getInstance().setEdition("ru_RU");
        Activity page = Robolectric.buildActivity(AccountActivity.class).setup().get();
        page.findViewById(R.id.login_vk).performClick();
        waitFor(() -> AccountManager.getInstance().getAccount() != null);

        // platform is read as a field and names the service the account came from.
        assertEquals("vk", AccountManager.getInstance().platform);
        assertEquals(USER, AccountManager.getInstance().getAccount().getNickName());
    }

    @Test
    public void twitterSignInGoesThroughItsWebPageAndKeepsTheToken() throws Exception {
        Activity page = Robolectric.buildActivity(AccountActivity.class).setup().get();
        page.findViewById(R.id.login_twitter).performClick();
        // The Twitter button's click recorded an intent for TwitterActivity, and the activity is
        // built from it.
        ActivityController<TwitterActivity> twitter = Robolectric.buildActivity(TwitterActivity.class,
                shadowOf(page).getNextStartedActivity()).setup();
        // Waits for the account page to start a second intent, which is then delivered to the same
        // TwitterActivity through newIntent rather than through a new instance.
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        twitter.newIntent(shadowOf(page).getNextStartedActivity());
        // The sign-in page is whatever URL TwitterActivity's web view loaded last.
        String signInPage = shadowOf((WebView) twitter.get().findViewById(R.id.web_view)).getLastLoadedUrl();

        // the page signs the user in and sends the browser on to the app's callback address
        HttpURLConnection browser = (HttpURLConnection) new URL(signInPage).openConnection();
        // Redirects are not followed, so the Location header holding the callback address can be
        // read.
        browser.setInstanceFollowRedirects(false);
        Intent callback = new Intent(Intent.ACTION_VIEW, Uri.parse(browser.getHeaderField("Location")));
        // Resolving through the package manager checks that the manifest routes the callback
        // address to TwitterActivity.
        assertEquals(TwitterActivity.class.getName(),
                page.getPackageManager().resolveActivity(callback, 0).activityInfo.name);
        // Delivers the callback to the running TwitterActivity, which then completes the sign-in.
        twitter.newIntent(callback);
        waitFor(() -> AccountManager.getInstance().getAccount() != null);

        // After handling the callback, TwitterActivity must be finishing once the account is held.
        assertTrue(twitter.get().isFinishing());
        assertEquals("twitter", AccountManager.getInstance().platform);
        // The saved token must start with the nickname and a dash: a nickname N gives a token
        // beginning "N-".
        assertTrue(PreferenceManager.getDefaultSharedPreferences(page).getString("twitter_token", "").startsWith(
                AccountManager.getInstance().getAccount().getNickName() + "-"));
    }

    @Test
    public void refusedSignInIsTriedFourTimesThenReported() throws Exception {
        Activity page = Robolectric.buildActivity(AccountActivity.class).setup().get();
        // Calls the server sign-in directly with an empty second argument, which the server
        // refuses.
        AccountManager.getInstance().loginServer("facebook", "", "token");
        // Lets the whole run of tries and the final report come through before the checks.
        FreshNewsApplication.settle();

        assertEquals(page.getString(R.string.dialog_login_failed), ShadowToast.getTextOfLatestToast());
        // Four log lines with status 400 under the AccountManager tag: the first try and three
        // retries.
        assertEquals(4, ShadowLog.getLogsForTag("AccountManager").stream()
                .filter(log -> log.msg.startsWith("loginServer failed statusCode=400")).count());
        // retryCount is back to 0 after the last failure, so a later sign-in does not inherit the
        // count.
        assertEquals(0, AccountManager.getInstance().retryCount);
        // A refused sign-in leaves the account screen open and no account held.
        assertFalse(page.isFinishing());
        assertNull(AccountManager.getInstance().getAccount());
    }

    /**
     * Polls with 10 ms pauses and idles the main looper after each pause; it fails with "timed
     * out" once 10 s have passed.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

}
