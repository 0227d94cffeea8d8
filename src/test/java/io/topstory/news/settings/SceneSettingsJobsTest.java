/*
 * Drives NewsNotificationSettingsActivity and checks what its choices store and what alarm
 * SceneHelper then schedules. Rows are found by their Preference object and clicked. The main
 * looper is then idled so the resulting dialog or intent exists. Dialog rows are reached by
 * searching the dialog's views for a ListView. Alarm times are checked against nextOf, which
 * recomputes the expected trigger time from the current clock.
 */
package io.topstory.news.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import io.topstory.news.FreshNewsApplication;
import io.topstory.news.scene.SceneHelper;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.drataren.now.R;

/**
 * The scene notification settings and the hours of the scene pull alarm they set.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class SceneSettingsJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Built anew for each test, since JUnit makes a new instance per test method.
     */
    private final NewsNotificationSettingsActivity screen =
            Robolectric.buildActivity(NewsNotificationSettingsActivity.class).setup().get();

    private void tapRow(String key) {
        ListView list = screen.getListView();
        ListAdapter rows = list.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            // Matches the row by identity with the preference of that key, then clicks it by
            // position with no view.
            if (rows.getItem(i) == screen.findPreference(key)) {
                list.performItemClick(null, i, i);
                // Idling runs what the click posted, so the dialog or started intent is there when
                // the caller looks.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        // A key with no row fails the test here rather than later.
        throw new AssertionError("no row " + key);
    }

    private static ListView dialogList(Dialog dialog) {
        return findList(dialog.getWindow().getDecorView());
    }

    /**
     * Searches depth first, children in order, and returns the first ListView found, or null.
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

    /** The scene pull alarm: the next full hour among the given ones, strictly after this hour. */
    private long sceneAlarmTime() {
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        // Returns -1 when no alarm is scheduled, so a missing alarm fails the comparisons.
        return alarm == null ? -1 : alarm.triggerAtTime;
    }

    private static long nextOf(int... hours) {
        long next = Long.MAX_VALUE;
        for (int hour : hours) {
            Calendar at = Calendar.getInstance();
            // An hour not later than the current one moves to tomorrow. At 14:30, nextOf(9, 12,
            // 17) gives 17:00 today, and nextOf(14) gives 14:00 tomorrow.
            if (hour <= at.get(Calendar.HOUR_OF_DAY)) {
                at.add(Calendar.DAY_OF_YEAR, 1);
            }
            at.set(Calendar.HOUR_OF_DAY, hour);
            at.set(Calendar.MINUTE, 0);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            // Keeps the earliest candidate time, or Long.MAX_VALUE if no hours are given.
            next = Math.min(next, at.getTimeInMillis());
        }
        return next;
    }

    @Test
    public void sceneHourChosenInTheSettingsIsStoredShownAndArmsTheAlarm() {
        tapRow("lunch");
        ListView hours = dialogList(ShadowDialog.getLatestDialog());
        // rows: 11:00 to 15:00, then the default
        hours.performItemClick(null, 1, 1);

        // Row 1 of the lunch list is 12, stored as a plain int under the "lunch" key.
        assertEquals(12, PreferenceManager.getDefaultSharedPreferences(app).getInt("lunch", -1));
        assertEquals("12:00", screen.findPreference("lunch").getSummary());
        // The alarm is armed for the earliest of 12 and the other expected hours, 9 and 17.
        assertEquals(nextOf(9, 12, 17), sceneAlarmTime());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void sceneSoundModeIsStoredOnConfirm() {
        tapRow("scene_notification_sound");
        Dialog dialog = ShadowDialog.getLatestDialog();
        // rows: sound, vibrate; both are on at first
        dialogList(dialog).performItemClick(null, 1, 1);
        // The choice is stored only on confirm.
        dialog.findViewById(R.id.button_positive).performClick();

        // With vibrate cleared from both on, the stored value is 1, which SettingsManager reads as
        // sound without vibration.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("scene_notification_sound", 3));
        assertTrue(SettingsManager.getInstance().isSceneSound());
        assertFalse(SettingsManager.getInstance().isSceneVibrate());
    }

    @Test
    public void feedbackRowOpensAMailToTheMakers() {
        tapRow("feedback");

        // The row starts a chooser, and the mail intent is wrapped inside it as EXTRA_INTENT.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals(app.getString(R.string.settings_feedback_mailto), mail.getDataString());
        // The mail body carries the device model.
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains(android.os.Build.MODEL));
    }

    @Test
    public void nightOwlHoursAfterMidnightAreScheduled() {
        SettingsManager settings = SettingsManager.getInstance();
        // the night owl dialog offers 22:00 to 2:00 as 22 to 26
        settings.setSceneSoundTime("night_owl", 25);
        SceneHelper.scheduleAlarm(app);
        assertEquals(nextOf(1, 9, 17), sceneAlarmTime());

        settings.setSceneSoundTime("morning", -1);
        settings.setSceneSoundTime("on_the_way", -1);
        // With morning and on_the_way turned off by -1, 24 is the only expected hour left. It is
        // read as 0:00, which nextOf always places on the next day.
        settings.setSceneSoundTime("night_owl", 24);
        SceneHelper.scheduleAlarm(app);
        assertEquals(nextOf(0), sceneAlarmTime());
    }
}
