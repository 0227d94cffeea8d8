/*
 * Builds a news notification with custom small and expanded layouts showing a title, digest, clock
 * time and thumbnail. The public entry reads the sound preference from SettingsManager and passes
 * it, with vibration off, to the internal builder. The internal builder downloads the thumbnail
 * through NewsUtil.downloadBitmap and falls back to the app icon. Sound and vibration are added
 * only within the hours isDaytime accepts.
 */
package io.topstory.news.util;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.view.View;
import android.widget.RemoteViews;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import io.topstory.news.settings.SettingsManager;

import ru.drataren.now.R;

public class NotificationHelper {
    public static Notification buildNotification(Context context, String title, String digest, String imageUrl,
                                                 PendingIntent contentIntent, PendingIntent deleteIntent, boolean interrupted) {
        boolean sound = SettingsManager.getInstance().isSoundEnabled();

        return buildNotificationInternal(context, title, digest, imageUrl, contentIntent, deleteIntent, interrupted, sound, false);
    }

    /**
     * Builder defaults are zeroed and the sound nulled, so the built notification carries no
     * alert; any sound or vibration is set on the notification afterwards. Without a downloaded
     * image, the icon fills the thumbnail and the small layout hides its thumbnail root, while the
     * expanded layout still shows the icon.
     */
    public static Notification buildNotificationInternal(Context context, String title, String digest, String imageUrl,
                                                          PendingIntent contentIntent, PendingIntent deleteIntent, boolean interrupted, boolean sound, boolean vibrate) {
        Bitmap image = NewsUtil.downloadBitmap(context, imageUrl);
        int visibleStyle = View.VISIBLE;
        if (image == null){
            visibleStyle = View.GONE;
            image = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon);
        }

        int smallIcon;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            smallIcon = R.drawable.ic_notification;
        } else {
            smallIcon = R.drawable.icon_notification;
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(smallIcon)
                .setContentTitle(title)
                .setDefaults(0)
                .setSound((Uri)null) // ringtone
                .setContentIntent(contentIntent)
                .setDeleteIntent(deleteIntent)
                .setAutoCancel(true);

        // When not interrupted, posting again under the same id updates the notification without
        // alerting again.
        if (!interrupted) {
            builder.setOnlyAlertOnce(true);
        }

        Notification notification = builder.build();

        Locale locale = Locale.getDefault();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", locale);
        // The time shown is the moment of building, formatted as 24-hour HH:mm.
        String pubTime = sdf.format(new Date(System.currentTimeMillis()));

        RemoteViews contentView = new RemoteViews(context.getPackageName(), R.layout.notification_news);
        contentView.setImageViewBitmap(R.id.notification_thumb, image);
        contentView.setViewVisibility(R.id.notification_thumb_root, visibleStyle);
        contentView.setTextViewText(R.id.notification_title, title);
        contentView.setTextViewText(R.id.notification_time, pubTime);
        contentView.setTextViewText(R.id.notification_description, digest);
        notification.contentView = contentView;

        // The expanded layout is only attached on API 16 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            RemoteViews bigContentView = new RemoteViews(context.getPackageName(), R.layout.notification_news_image);
            bigContentView.setImageViewBitmap(R.id.notification_thumb, image);
            bigContentView.setTextViewText(R.id.notification_title, title);
            bigContentView.setTextViewText(R.id.notification_time, pubTime);
            bigContentView.setTextViewText(R.id.notification_description, digest);
            notification.bigContentView = bigContentView;
        }

        if (isDaytime()) {
            if (sound) {
                // Assigning replaces the zero defaults; when sound is off, the vibrate bit is
                // OR-ed onto the defaults as they stand.
                notification.defaults = Notification.DEFAULT_SOUND;
            }

            if (vibrate) {
                notification.defaults |= Notification.DEFAULT_VIBRATE;
            }
        }

        return notification;
    }

    /**
     * Uses the device's local hour: hours 7 through 22 count, so 6:59 and 23:00 both fall outside.
     */
    private static boolean isDaytime() {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        return hour > 6 && hour < 23;
    }
}
