/*
 * Covers StartActivity's edition chooser on a first start and the rows of NewsSettingsActivity.
 * Dialog rows are reached by searching the dialog's views for a ListView. Settings rows are tapped
 * on a freshly built screen each time. What a tap started is read back as a class name or, for
 * implicit intents, as an action. Edition choices are checked both in the stored preference and
 * through SettingsManager.
 */
package io.topstory.news.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import io.topstory.news.FavoritesActivity;
import io.topstory.news.FreshNewsApplication;
import io.topstory.news.GuideActivity;
import io.topstory.news.StartActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.drataren.now.R;

/**
 * The edition choice and the settings screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class SettingsJobsTest {

    /**
     * Searches depth first over the view tree and returns the first ListView in child order, or
     * null if there is none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void firstStartInAnUnsupportedLanguageAsksForTheEditionThenOpensTheGuide() {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The chooser is only there after the main looper has idled for three seconds.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        Dialog chooser = ShadowDialog.getLatestDialog();
        // rows: Russia, Turkey, Saudi Arabia (Arabic), Saudi Arabia (English)
        findList(chooser.getWindow().getDecorView()).performItemClick(null, 1, 1);
        // The edition is stored on the positive button, not on the row click.
        chooser.findViewById(R.id.button_positive).performClick();

        assertEquals("tr_TR", PreferenceManager.getDefaultSharedPreferences(start).getString("edition", null));
        // The choice is also copied onto the current ParseInstallation.
        assertEquals("tr_TR", com.parse.ParseInstallation.getCurrentInstallation().getString("edition"));
        Intent next = shadowOf(start).getNextStartedActivity();
        // The guide comes after the edition.
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aRowViewReusedForAnotherRowShowsThatRowsLabel() {
        NewsSettingsActivity screen = Robolectric.buildActivity(NewsSettingsActivity.class).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.lv_menu);
        // Row 0's view is passed as the convertView for row 1. The reused view must show the same
        // label as the list's own row 1.
        View reused = rows.getAdapter().getView(1, rows.getAdapter().getView(0, null, rows), rows);

        assertEquals(((TextView) rows.getChildAt(1).findViewById(R.id.menu_item_label)).getText().toString(),
                ((TextView) reused.findViewById(R.id.menu_item_label)).getText().toString());
    }

    /** A tap on a row of a settings screen just opened (the screen ignores taps a second apart). */
    private static NewsSettingsActivity tapRow(int position) {
        // A new screen for each tap, so taps within one test never fall within the ignored second
        // of each other.
        NewsSettingsActivity screen = Robolectric.buildActivity(NewsSettingsActivity.class).setup().get();
        ListView rows = (ListView) screen.findViewById(R.id.lv_menu);
        rows.performItemClick(rows.getChildAt(position), position, position);
        // Idling runs what the click posted, so the started intent or dialog is in place on
        // return.
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private static String started(NewsSettingsActivity screen) {
        Intent started = shadowOf(screen).getNextStartedActivity();
        // Explicit intents give their class name, and implicit ones, such as the chooser, give
        // their action.
        return started.getComponent() != null ? started.getComponent().getClassName() : started.getAction();
    }

    @Test
    public void eachSettingsRowOpensItsScreenOrDialog() {
        // The rows are checked with the en_SA edition set.
        SettingsManager.getInstance().setEdition("en_SA");

        assertEquals(NewsNotificationSettingsActivity.class.getName(), started(tapRow(0)));
        assertEquals(FavoritesActivity.class.getName(), started(tapRow(1)));
        NewsSettingsActivity screen = tapRow(2);
        Dialog editions = ShadowDialog.getLatestDialog();
        // Row 2 opens the edition dialog, recognised by its language title.
        assertEquals(screen.getString(R.string.settings_language),
                ((TextView) editions.findViewById(R.id.title)).getText().toString());
        tapRow(3);
        // Row 3 shows another dialog, which is still open.
        assertTrue(ShadowDialog.getLatestDialog() != editions && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Intent.ACTION_CHOOSER, started(tapRow(4)));
    }

    @Test
    public void editionPickedInTheSettingsIsStoredAtOnce() {
        SettingsManager.getInstance().setEdition("en_SA");
        tapRow(2);
        Dialog editions = ShadowDialog.getLatestDialog();
        // Row 0 picks ru_RU. No confirm press follows, yet the edition is stored and the dialog is
        // closed.
        findList(editions.getWindow().getDecorView()).performItemClick(null, 0, 0);

        assertEquals("ru_RU", SettingsManager.getInstance().getEdition());
        assertFalse(editions.isShowing());
    }
}
