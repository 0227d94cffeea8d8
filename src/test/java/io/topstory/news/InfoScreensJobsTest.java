/*
 * Builds the about, category, bug report and news report screens on their own with Robolectric and
 * checks what taps on them do. Hidden modes are reached by tapping a view a set number of times.
 * The result is then read back from the Parse installation's TestPushGroup flag or from the
 * default preferences. Other outcomes are read from the next started activity, the latest toast, a
 * field's error and whether the screen is finishing. FreshNewsApplication clears the installation
 * values and renews the singletons, so each test starts with the flags unset.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.topstory.news.settings.SettingsManager;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import ru.drataren.now.R;

/**
 * The about screen, the bug report and news report forms, and the hidden test mode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class InfoScreensJobsTest {

    /**
     * Reads the flag the hidden taps set on the current Parse installation; FreshNewsApplication
     * clears the installation values, so it starts false.
     */
    private static boolean testPushGroup() {
        return com.parse.ParseInstallation.getCurrentInstallation().getBoolean("TestPushGroup");
    }

    /**
     * The clicks follow each other with no looper run or clock move in between, so they all count
     * as quick taps.
     */
    private static void tap(View view, int times) {
        for (int i = 0; i < times; i++) {
            view.performClick();
        }
    }

    @Test
    public void aboutShowsTheVersionAndOpensThePrivacyPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();

        // The version line is "Version " followed by AppInfo's version name.
        assertEquals("Version " + AppInfo.getInstance().getVersionName(),
                ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
        about.findViewById(R.id.tv_privacy).performClick();
        Intent page = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The privacy link opens as a plain view intent whose data is the link held in resources.
        assertEquals(about.getString(R.string.csr_privacy_link), page.getDataString());
    }

    @Test
    public void fiveQuickTapsOnTheAboutLogoPutTheDeviceInTheTestPushGroup() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View logo = about.findViewById(R.id.iv_logo);
        // a phone has been up for more than the 500 ms the taps are counted in
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Four taps leave the flag off and the fifth turns it on, together with a confirming
        // toast.
        tap(logo, 4);
        assertFalse(testPushGroup());
        tap(logo, 1);
        assertTrue(testPushGroup());
        assertEquals("parse push TestPushGroup enabled!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tenQuickTapsOnTheCategoryTitleTurnOnTestMode() {
        // The edition is set before the category screen is built; en_SA is the edition under which
        // the title taps are checked.
        SettingsManager.getInstance().setEdition("en_SA");
        NewsCategoryActivity categories = Robolectric.buildActivity(NewsCategoryActivity.class).setup().get();
        View title = categories.findViewById(R.id.toolbar);

        // Nine taps must leave test_mode_enabled off; the tenth writes it and also puts the device
        // into the test push group.
        tap(title, 9);
        assertFalse(PreferenceManager.getDefaultSharedPreferences(categories).getBoolean("test_mode_enabled", false));
        tap(title, 1);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(categories).getBoolean("test_mode_enabled", false));
        assertTrue(testPushGroup());
    }

    @Test
    public void bugReportNeedsADescriptionThenCloses() {
        BugReportActivity form = Robolectric.buildActivity(BugReportActivity.class).setup().get();
        EditText description = (EditText) form.findViewById(R.id.description);

        // Submitting with an empty description keeps the form open and shows the hint text as the
        // field's error.
        form.findViewById(R.id.submit).performClick();
        assertFalse(form.isFinishing());
        assertEquals(form.getString(R.string.desc_hint_bug_report), description.getError().toString());

        description.setText("The video tab stays empty");
        form.findViewById(R.id.submit).performClick();
        assertTrue(form.isFinishing());
    }

    @Test
    public void newsReportWithAReasonIsSentAndTheFormCloses() {
        // Opens the report screen for news id 1001, passed as the newsId extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportActivity.class)
                .putExtra("newsId", 1001L);
        Activity form = Robolectric.buildActivity(ReportActivity.class, intent).setup().get();
        TextView submit = (TextView) form.findViewById(R.id.title_bar_menu);
        ListView reasons = (ListView) form.findViewById(R.id.report_reason_text);
        // Until a reason is picked, the submit text uses the unclickable colour.
        assertEquals(form.getColor(R.color.actionbar_unclickable_submit_text_color), submit.getCurrentTextColor());

        // Picks the first reason without a row view, then runs the main looper before the colour
        // is read.
        reasons.performItemClick(null, 0, 0);
        ShadowLooper.idleMainLooper();
        assertEquals(form.getColor(R.color.report_submit_text_color), submit.getCurrentTextColor());
        submit.performClick();

        // A successful report shows the success toast and closes the form.
        assertEquals(form.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
    }
}
