/*
 * Static helpers for the scene feature: scheduling the next wake-up broadcast from the user's
 * chosen hours, adding a launcher shortcut once, reopening the main screen, and mapping the clock
 * to a period index and an hour label. scheduleAlarm relies on nextTriggerTime, which relies on
 * pickHour reading the hours from SettingsManager. SceneListAdapter uses currentPeriod's result as
 * an item position, and that result stays within 0 to 5.
 */
package io.topstory.news.scene;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.preference.PreferenceManager;

import com.caribbean.util.Log;

import io.topstory.news.MainActivity;
import io.topstory.news.PackageContextWrapper;
import io.topstory.news.StartActivity;
import io.topstory.news.settings.SettingsManager;

import java.util.Calendar;

public class SceneHelper {
    /**
     * Only its length, six, is read: pickHour loops over that many entries of the settings array,
     * which must be at least that long.
     */
    public static final int[] scheduleHours = new int[]{9, -1, -1, -1, -1, 17};

    /**
     * Cancels any earlier alarm for the same broadcast (request code 1, extras refreshed by
     * FLAG_UPDATE_CURRENT) and re-arms it only when a next time exists, so -1 leaves no alarm set.
     */
    public static void scheduleAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        Intent intent = new Intent("intent.action.SCENE_PULL");

        long nextTime = nextTriggerTime();
        intent.putExtra("triggle_time", nextTime);

        PendingIntent pending = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        alarmManager.cancel(pending);
        if (nextTime > 0) {
            alarmManager.set(AlarmManager.RTC_WAKEUP, nextTime, pending);
        }
    }

    /**
     * Returns epoch millis of the next chosen hour, or -1 when none is set. Adding 24 - hour hours
     * lands on today exactly when the current hour is below the target and on tomorrow otherwise;
     * then the hour is pinned and smaller fields zeroed. At 10:30 with target 17, 10:30 + 7 h =
     * 17:30, giving 17:00 today; at 18:00 with target 9, 18:00 + 15 h = 9:00 tomorrow.
     */
    public static long nextTriggerTime() {
        Calendar now = Calendar.getInstance();
        int hour = pickHour(now.get(Calendar.HOUR_OF_DAY));

        long nextTime;

        if (hour == 24) {
            nextTime = -1;
        } else {
            now.setTimeInMillis(now.getTimeInMillis() + (24 - hour) * 60 * 60 * 1000L);
            now.set(Calendar.HOUR_OF_DAY, hour);
            now.set(Calendar.MINUTE, 0);
            now.set(Calendar.SECOND, 0);
            now.set(Calendar.MILLISECOND, 0);

            nextTime = now.getTimeInMillis();
        }

        return nextTime;
    }

    /**
     * Returns the smallest chosen hour later than now, else the earliest chosen hour (meant for
     * tomorrow), else 24 when none are set. Negative entries stay negative after % 24 and are
     * skipped, and an hour equal to now counts as passed. With hours 9 and 17, now 12 gives 17
     * while now 17 gives 9.
     */
    private static int pickHour(int now) {
        int hour = 24;
        int firstHour = 24;

        int[] data = SettingsManager.getInstance().getSceneSoundTimes();

        for (int i = 0; i < scheduleHours.length; i++) {
            // The night owl's 0:00 to 2:00 are kept as 24 to 26.
            int h = data[i] % 24;
            if (h >= 0) {
                if (firstHour > h) {
                    firstHour = h;
                }
                if (h > now && h < hour) {
                    hour = h;
                }
            }
        }

        if (hour == 24) {
            hour = firstHour;
        }
        return hour;
    }

    /**
     * 创建桌面快捷方式
     */
    public static void createShortcut(Context context) {
        // Runs once: the flag is written even when sending the broadcast threw, so a failed
        // attempt is not retried.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        boolean hasAdd = preferences.getBoolean("has_create_scene_shortcut", false);
        if (hasAdd) {
            return;
        }

        Intent shortcutIntent = new Intent(context,
            StartActivity.class);
        shortcutIntent.putExtra("from_scene", true);

        try {
            Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT,
                shortcutIntent);
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                context.getResources().getString(2131165409));
            addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON,
                BitmapFactory.decodeResource(context.getResources(),
                    2130837823)
            );
            // Asks the launcher not to add a second copy of the shortcut.
            addShortcut.putExtra("duplicate", false);
            context.sendBroadcast(addShortcut);
        } catch (Exception e) {
            Log.w(e);
        }

        preferences.edit().putBoolean("has_create_scene_shortcut", true).commit();
    }

    public static void openMainFromScene(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MainActivity.class);
        intent.putExtra("from_scene", true);
        // CLEAR_TOP with SINGLE_TOP reuses a MainActivity already on the stack, closing activities
        // above it, instead of starting another one.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Maps the time of day to an item index: 0 for 6:00 to 8:29, 1 for 8:30 to 9:59 and 17 to 19,
     * 2 for 10 and 14 to 16, 3 for 11 to 13, 4 for 20 to 21, and 5 for 22:00 to 5:59.
     */
    public static int currentPeriod() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int period;
        if (hour < 6) {
            period = 5;
        } else if (hour < 8 || (hour < 9 && Calendar.getInstance().get(Calendar.MINUTE) < 30)) {
            period = 0;
        } else if (hour < 10) {
            period = 1;
        } else if (hour < 11) {
            period = 2;
        } else if (hour < 14) {
            period = 3;
        } else if (hour < 17) {
            period = 2;
        } else if (hour < 20) {
            period = 1;
        } else if (hour < 22) {
            period = 4;
        } else {
            period = 5;
        }
        return period;
    }

    /**
     * Negative hours give a string resource; others wrap into 0 to 23, so 25 shows as 1:00.
     */
    public static String formatHour(int hour) {
        String text;
        if (hour < 0) {
            text = PackageContextWrapper.getInstance().getString(
                2131165267);
        } else {
            text = hour % 24 + ":00";
        }
        return text;
    }
}
