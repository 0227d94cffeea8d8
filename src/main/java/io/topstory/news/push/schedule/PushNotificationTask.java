/*
 * Posts one scheduled push as a system notification that opens MainActivity, then increments the
 * launcher icon badge. SchedulePushReceiver builds the task with the title and description it
 * picked and hands it to TaskExecutor to run.
 */
package io.topstory.news.push.schedule;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import io.topstory.news.MainActivity;
import io.topstory.news.util.IconBadgeHelper;
import io.topstory.news.util.NotificationHelper;

class PushNotificationTask implements Runnable {

    final Context context;
    final String title;
    final String description;
    final String iconUrl;
    private final int type;
    private final SchedulePushReceiver receiver;

    PushNotificationTask(SchedulePushReceiver receiver, Context context, String title, int type, String description, String iconUrl) {
        this.receiver = receiver;
        this.context = context;
        this.title = title;
        this.type = type;
        this.description = description;
        this.iconUrl = iconUrl;
    }

    @Override
    public void run() {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(
                Context.NOTIFICATION_SERVICE);

        Intent intent = new Intent(context, MainActivity.class);
        // These extras mark the launch as coming from a scheduled push and carry the shown title
        // and type to MainActivity.
        intent.putExtra("from_schedule_push", true);
        intent.putExtra("title", title);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // The request code is fixed and FLAG_UPDATE_CURRENT is set, so a newer push replaces the
        // extras of any pending intent left from an earlier one.
        PendingIntent pIntent = PendingIntent.getActivity(context, 0x1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The notification id is always 1, so each scheduled push replaces the previous one
        // instead of stacking.
        notificationManager.notify(1, NotificationHelper.buildNotification(context, title,
                description, iconUrl, pIntent, null, true));

        IconBadgeHelper.incrementBadge(context);
    }
}
