package io.topstory.news.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import io.topstory.news.FreshNewsApplication;
import io.topstory.news.PackageContextWrapper;
import io.topstory.news.resources.ResourceIds;
import io.topstory.stubserver.StandInServers;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import ru.drataren.now.R;

/**
 * Signing in with Facebook: the sign-in stand-in answers the app's callback, AccountManager signs
 * in at the account server and keeps the account, which the account screen shows until its
 * sign-out dialog drops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class AccountActivityTest {

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        // AccountManager is a shared instance that outlives each test, so a leftover account would
        // end the sign-in loop below at once.
        if (AccountManager.getInstance().getAccount() != null) {
            AccountManager.getInstance().signOut(RuntimeEnvironment.getApplication());
        }
    }

    @After
    public void tearDown() {
        StandInServers.stop();
    }

    @Test
    public void facebookSignInIsKeptUntilTheSignOutDialogDropsIt() throws Exception {
        AccountManager manager = AccountManager.getInstance();
        manager.loginWithFacebook(Robolectric.buildActivity(Activity.class).setup().get());
        // Polls up to 500 times with 20 ms sleeps, about 10 s, and idles the main looper each time
        // so results posted from background work are delivered.
        for (int i = 0; i < 500 && manager.getAccount() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        AccountInfo account = manager.getAccount();
        // The nickname must equal the user.name system property of the running JVM.
        assertEquals(System.getProperty("user.name"), account.getNickName());
        assertFalse(account.getToken().isEmpty());
        // The account is saved as account_file in the app's files directory; the file must exist
        // after sign-in and be gone after sign-out.
        File saved = new File(PackageContextWrapper.getInstance().getFilesDir(), "account_file");
        assertTrue(saved.exists());

        AccountActivity profile = Robolectric.buildActivity(AccountActivity.class).setup().get();
        assertEquals(account.getNickName(), ((TextView) profile.findViewById(ResourceIds.id.account_name)).getText().toString());
        // The logout button opens a confirmation dialog rather than signing out at once.
        profile.findViewById(ResourceIds.id.logout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView positive = (TextView) dialog.findViewById(R.id.button_positive);
        TextView negative = (TextView) dialog.findViewById(R.id.button_negative);
        // The sign-out label may sit on either dialog button, so the test clicks whichever
        // button's text matches it.
        String signOutLabel = profile.getString(R.string.dialog_sign_out_button);
        (signOutLabel.equals(positive.getText().toString()) ? positive : negative).performClick();

        assertNull(manager.getAccount());
        assertFalse(saved.exists());
    }
}
