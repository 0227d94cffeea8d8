/*
 * Keeps a count badge on the launcher icon. It broadcasts a badge-update intent and mirrors the
 * last count sent in the default shared preferences. Only devices whose manufacturer is Samsung
 * count as supported; on any other device both public methods return early. incrementBadge sends
 * the stored count plus one, unless an app activity is started. clearBadge sends zero unless the
 * stored value is already zero.
 */
package io.topstory.news.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.preference.PreferenceManager;

import com.caribbean.util.Log;

import io.topstory.news.NewsApplication;
import io.topstory.news.StartActivity;

public class IconBadgeHelper {

    private static final String TAG = "IconBadgeNumberHelper";

    private static final String PREFERENCE_ICON_BADGE_NUMBER = "desktop_icon_badge_number";

    public static void clearBadge(Context context) {
        Log.d(TAG, "Clear badge");
        if (!isBadgeSupported()) {
            Log.d(TAG, "can not send icon badge");
            return;
        }
        // When no count has ever been stored, zero is still broadcast. So the first clear on a
        // device always sends an update.
        if (PreferenceManager.getDefaultSharedPreferences(context)
                                    .contains(PREFERENCE_ICON_BADGE_NUMBER)) {
            if (IconBadgeHelper.loadBadgeCount(context) == 0) {
                return;
            }
        }
        IconBadgeHelper.sendBadgeCount(context, 0);
    }

    /**
     * Synchronized, so two increments cannot read the same stored count. Without it, both could
     * send, for example, 4 instead of 4 and then 5.
     */
    public static synchronized void incrementBadge(Context context) {
        Log.d(TAG, "plus one badge");
        if (!isBadgeSupported()) {
            Log.d(TAG, "can not send icon badge");
            return;
        }
        // While the app is in the foreground, the badge is left as it is and the stored count does
        // not grow.
        if (NewsApplication.isAnyActivityStarted()) {
            Log.d(TAG, "News application is running foreground");
            return;
        }
        IconBadgeHelper.sendBadgeCount(context, IconBadgeHelper.loadBadgeCount(context) + 1);
    }

    private static void sendBadgeCount(Context context, int badgeCount) {
        Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        intent.putExtra("badge_count", badgeCount);
        intent.putExtra("badge_count_package_name", context.getPackageName());
        intent.putExtra("badge_count_class_name", StartActivity.class.getName());
        context.sendBroadcast(intent);
        // Saving after the broadcast keeps the stored value equal to the last count sent. The next
        // increment builds on that value.
        IconBadgeHelper.saveBadgeCount(context, badgeCount);
        Log.d(TAG, "plus one badge count: %s", badgeCount);
    }

    public static boolean isBadgeSupported() {
        return IconBadgeHelper.isSamsungDevice();
    }

    private static boolean isSamsungDevice() {
        return Build.MANUFACTURER.equalsIgnoreCase("samsung");
    }

    private static void saveBadgeCount(Context context, int count) {
        PreferenceManager.getDefaultSharedPreferences(context)
                           .edit()
                           .putInt(PREFERENCE_ICON_BADGE_NUMBER, count)
                           .commit();
    }

    private static int loadBadgeCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                       .getInt(PREFERENCE_ICON_BADGE_NUMBER, 0);
    }
}
