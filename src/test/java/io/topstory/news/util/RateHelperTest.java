/*
 * Shows the rate bar in a fresh container before each test, then clicks OK or cancel and checks
 * what was started, whether the bar is gone and the stored OK flag. RateHelper keeps that flag in
 * the default preferences of the package context, which the test reads directly.
 */
package io.topstory.news.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.widget.FrameLayout;

import io.topstory.news.FreshNewsApplication;
import io.topstory.news.PackageContextWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.drataren.now.R;

/**
 * The rate bar that RateHelper shows: OK opens the app's store page and ends the prompt for good,
 * cancel only takes the bar away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class RateHelperTest {
    private Activity activity;
    private FrameLayout container;
    /**
     * Where RateHelper keeps its state: the preferences of the app's package context.
     */
    private SharedPreferences preferences;

    @Before
    public void setUp() {
        // These are the preferences of PackageContextWrapper's instance, not of the test activity.
        preferences = PreferenceManager.getDefaultSharedPreferences(PackageContextWrapper.getInstance());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        // The prompt is forced on so that show adds the bar regardless of earlier state.
        RateHelper.setNeedToShow(true);
        new RateHelper(activity).show(container);
        assertEquals(1, container.getChildCount());
        // Showing the bar once turns shouldShow off.
        assertFalse(RateHelper.shouldShow());
    }

    @Test
    public void okOpensTheStorePageAndEndsThePrompt() {
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.test";
        store.activityInfo.name = "store.test.Details";
        // A matching activity is registered, so the store intent has an app to resolve to.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(storePage, store);

        container.getChildAt(0).findViewById(R.id.rate_ok).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The store page is opened through a chooser that wraps the store intent, so the wrapped
        // intent's data is compared.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(storePage.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());
        assertEquals(0, container.getChildCount());
        // OK stores rate_helper_ok_clicked as true, which ends the prompt.
        assertTrue(preferences.getBoolean("rate_helper_ok_clicked", false));
    }

    @Test
    public void cancelOnlyTakesTheBarAway() {
        container.getChildAt(0).findViewById(R.id.rate_cancel).performClick();

        // Cancel starts nothing and leaves the OK flag false, so the prompt can come back.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(0, container.getChildCount());
        assertFalse(preferences.getBoolean("rate_helper_ok_clicked", false));
    }
}
