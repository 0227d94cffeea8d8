/*
 * Handles two kinds of broadcast. On boot it re-registers the weekly alarms through
 * SchedulePushHelper.startAlarms. For an alarm broadcast it picks one title and description pair
 * at random and posts it through PushNotificationTask. Nothing happens while push is disabled in
 * settings, and alarm pushes are dropped while any app activity is started.
 */
package io.topstory.news.push.schedule;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.caribbean.util.Log;
import com.caribbean.util.StringUtils;
import com.caribbean.util.TaskExecutor;
import com.caribbean.util.TaskPriority;

import io.topstory.news.NewsApplication;
import io.topstory.news.settings.SettingsManager;

import java.util.Date;
import java.util.Random;

/**
 * 定时的推送通知广播接收类，功能包括接收定时器的广播，开机时重新启动定时器
 */
public class SchedulePushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        if (!SettingsManager.getInstance().isPushEnabled()) {
            Log.d("SchedulePushReceiver", "push notification is disabled");
            return;
        }

        //启动时更新定时器时间，将预定的定时器时间加到系统中
        if (StringUtils.isEqual(intent.getAction(), Intent.ACTION_BOOT_COMPLETED)) {
            Log.d("SchedulePushReceiver", "received boot completed, restart TimerTask");
            // Boot is checked before the foreground test, so alarms are re-registered after a
            // restart even if an activity is already started.
            SchedulePushHelper.startAlarms(context);
            return;
        }

        //应用开着时不处理定时推送广播
        if (NewsApplication.isAnyActivityStarted()) {
            Log.d("SchedulePushReceiver", "app is front");
            return;
        }

        // Type defaults to 1 when the extra is missing; types 2 and 3 are dropped without a
        // notification.
        int type = intent.getIntExtra(SchedulePushHelper.INTENT_KEY_TYPE, 1);

        //订阅Tab和发现Tab类型不弹推送
        if (type == 2) {
            Log.d("SchedulePushReceiver", "filter TYPE_SUBSCRIBE_TAB");
            return;
        }
        if(type == 3){
            Log.d("SchedulePushReceiver", "filter TYPE_DISCOVERY_TAB");
            return;
        }

        String[] titles = intent.getStringArrayExtra(SchedulePushHelper.INTENT_KEY_TITLES);
        String[] descriptions = intent.getStringArrayExtra(SchedulePushHelper.INTENT_KEY_DESCRIPTIONS);
        String iconUrl = intent.getStringExtra(SchedulePushHelper.INTENT_KEY_ICONURL);

        if (titles != null && descriptions != null) {
            // The index is drawn from the titles and reused for the descriptions; parseConfig
            // builds both arrays with the same length, so the pair stays matched.
            int index = new Random().nextInt(titles.length);
            String title = titles[index];
            String description = descriptions[index];
            sendMessage(context, title, description, iconUrl, type);
        }
    }

    /**
     * Logs the chosen content and hands the notification work to TaskExecutor at normal priority.
     */
    public void sendMessage(Context context, String title, String description, String iconUrl, int type) {
        Log.d("SchedulePushReceiver", "sendMessage time=%s, title=%s, description=%s, iconUrl=%s, type=%s",
                new Date().toString(), title, description, iconUrl, type);

        TaskExecutor.execute(new PushNotificationTask(this, context, title, type, description, iconUrl), TaskPriority.NORMAL);
    }
}
