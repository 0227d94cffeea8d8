/*
 * Fetches the schedule push config, stores it and turns it into weekly alarms. requestConfig sends
 * the stored timestamp to the server, and SchedulePushCallback then cancels the old alarms, saves
 * the JSON reply to the config file and calls startAlarms. startAlarms parses that file into
 * PushConfig entries, expands them into time-sorted AlarmData and registers one repeating
 * broadcast per entry for SchedulePushReceiver. It also stores how many it registered, and
 * cancelAlarms relies on that stored count, so cancelAlarms must run before startAlarms overwrites
 * it.
 */
package io.topstory.news.push.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;

import io.topstory.news.AppInfo;
import io.topstory.news.push.SchedulePushRequest;
import io.topstory.news.settings.SettingsManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 定制化定时推送助手类
 */
public class SchedulePushHelper {

    /**
     * Extra keys under which each alarm's content travels to SchedulePushReceiver, which reads
     * them back with the same keys.
     */
    public static final String INTENT_KEY_TITLES = "intent_titles";
    public static final String INTENT_KEY_DESCRIPTIONS = "intent_descriptions";
    public static final String INTENT_KEY_ICONURL = "intent_iconUrl";
    public static final String INTENT_KEY_TYPE = "intent_type";

    /**
     * 申请定时推送数据
     */
    public static void requestConfig(Context context) {
        if (!SettingsManager.getInstance().isPushEnabled()) {
            Log.d("SchedulePushHelper", "push notification is disabled");
            return;
        }

        // The saved config's "timestamp" tells the server which version the device holds; with no
        // readable config file the id stays "0".
        JSONObject configObj = loadConfig(context);
        String id = "0";
        if (configObj != null) {
            id = configObj.optString("timestamp");
        }

        SchedulePushRequest spr = new SchedulePushRequest();
        spr.requestScheduleConfig(context, id, new SchedulePushCallback(context));
    }

    /**
     * 启动定时任务
     */
    public static void startAlarms(Context context) {
        // Because the list is sorted, request code i follows trigger order, not config order.
        ArrayList<AlarmData> alarms = buildAlarmList(context);
        final int size = alarms.size();
        // The count is saved so that cancelAlarms can later rebuild request codes 0 to count-1.
        saveAlarmCount(context, size);
        Log.d("SchedulePushHelper", "start %s TimerTask, alarmDatas:%s", size, alarms);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        for (int i = 0; i < size; ++i) {
            AlarmData alarmData = alarms.get(i);
            Intent intent = new Intent(context, SchedulePushReceiver.class);
            intent.putExtra(INTENT_KEY_TITLES, alarmData.titles);
            intent.putExtra(INTENT_KEY_DESCRIPTIONS, alarmData.descriptions);
            intent.putExtra(INTENT_KEY_ICONURL, alarmData.iconUrl);
            intent.putExtra(INTENT_KEY_TYPE, alarmData.type);
            // Request code i keeps the alarms distinct: the intents differ only in extras, which
            // PendingIntent matching ignores, so equal codes would overwrite one another.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // 604800000 ms is seven days (7 × 24 × 3600 × 1000), so each alarm repeats weekly at
            // the same weekday and time.
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, alarmData.time, 604800000L, pendingIntent);
        }
    }

    /**
     * 取消定时任务
     */
    static void cancelAlarms(Context context) {
        int count = getAlarmCount(context);
        Log.d("SchedulePushHelper", "cancel %s TimerTask", count);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // A bare intent to the receiver matches the registered ones because PendingIntent matching
        // ignores extras. Looping over the saved count, not the new config, reaches every alarm
        // from the last startAlarms.
        for (int i = 0; i < count; ++i) {
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, i, new Intent(context, SchedulePushReceiver.class),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * Each config yields one AlarmData per alarm time, all sharing the config's title and subtitle
     * arrays; e.g. configs with three and two times give five entries.
     */
    private static ArrayList<AlarmData> buildAlarmList(Context context) {
        ArrayList<AlarmData> datas = new ArrayList<>();
        ArrayList<PushConfig> pushConfigs = parseConfig(context);
        for (PushConfig pushConfig : pushConfigs) {
            ArrayList<Long> alarmTimes = pushConfig.alarmTimes;
            for (int i = 0; i < alarmTimes.size(); ++i) {
                AlarmData alarmData = new AlarmData();
                alarmData.titles = pushConfig.titles;
                alarmData.descriptions = pushConfig.subtitles;
                alarmData.iconUrl = pushConfig.iconUrl;
                alarmData.type = pushConfig.type;
                alarmData.time = alarmTimes.get(i);
                datas.add(alarmData);
            }
        }
        // Uses AlarmData.compareTo, so entries end up ordered by trigger time.
        Collections.sort(datas);
        return datas;
    }

    /**
     * A JSONException stops parsing at that entry, and configs parsed before it are still
     * returned. A missing or unreadable file gives an empty list, so startAlarms registers
     * nothing.
     */
    private static ArrayList<PushConfig> parseConfig(Context context) {
        ArrayList<PushConfig> configs = new ArrayList<>();
        JSONObject configObj = loadConfig(context);
        if (configObj != null) {
            try {
                JSONArray configs_js = configObj.getJSONArray("schedule_push_config");
                int configCount = configs_js.length();
                for (int i = 0; i < configCount; ++i) {
                    JSONObject config_js = configs_js.getJSONObject(i);
                    // Each pair fills the same index in both arrays, keeping titles and subtitles
                    // aligned for the receiver's random pick.
                    JSONArray pairs_js = config_js.getJSONArray("titles");
                    int titleCount = pairs_js.length();
                    String[] titles = new String[titleCount];
                    String[] subtitles = new String[titleCount];
                    for (int j = 0; j < titleCount; ++j) {
                        JSONObject pair_js = pairs_js.getJSONObject(j);
                        titles[j] = pair_js.getString("title");
                        subtitles[j] = pair_js.getString("subtitle");
                    }
                    String iconUrl = config_js.getString("iconUrl");
                    int type = config_js.getInt("type");
                    JSONArray timers_js = config_js.getJSONArray("alarm");
                    ArrayList<Long> alarmTimes = parseAlarmTimes(timers_js);
                    configs.add(new PushConfig(titles, subtitles, iconUrl, type, alarmTimes));
                }
            } catch (JSONException e) {
                Log.d("SchedulePushHelper", "parseSchedulePushConfig with JSONException", e);
                e.printStackTrace();
            }
        }
        return configs;
    }

    /**
     * Expands every timer entry into all combinations of its weekdays and "hour:minute" times;
     * e.g. dates [1,3] with times ["08:00","20:30"] give four trigger times.
     */
    private static ArrayList<Long> parseAlarmTimes(JSONArray timers_js) throws JSONException {
        ArrayList<Long> alarmTimes = new ArrayList<>();
        int timerCount = timers_js.length();
        for (int j = 0; j < timerCount; ++j) {
            JSONObject timer_js = timers_js.getJSONObject(j);
            JSONArray dates_js = timer_js.getJSONArray("date");
            JSONArray times_js = timer_js.getJSONArray("time");

            int dateCount = dates_js.length();
            int timeCount = times_js.length();
            for (int m = 0; m < dateCount; ++m) {
                int date = dates_js.getInt(m);
                Calendar alarmTime = Calendar.getInstance();
                // Calendar.SUNDAY is 1, so date 0 or 7 gives Sunday, 1 gives Monday and 6 gives
                // Saturday; the day is set within the current calendar week.
                alarmTime.set(Calendar.DAY_OF_WEEK, (date % 7) + 1);
                for (int n = 0; n < timeCount; ++n) {
                    // The time string is split on ':' into hour and minute; e.g. "20:30" sets hour
                    // 20 and minute 30.
                    String[] hourAndMin = times_js.getString(n).split(":");
                    alarmTime.set(Calendar.HOUR_OF_DAY, Integer.valueOf(hourAndMin[0]));
                    alarmTime.set(Calendar.MINUTE, Integer.valueOf(hourAndMin[1]));
                    // Seconds are zeroed so the alarm falls on the start of the minute.
                    alarmTime.set(Calendar.SECOND, 0);

                    long timeInMilliseconds = alarmTime.getTimeInMillis();
                    // A slot already past in this week moves one week ahead, so the first firing
                    // is not in the past; e.g. Monday 08:00 computed on a Wednesday becomes next
                    // Monday.
                    if (timeInMilliseconds < System.currentTimeMillis()) {
                        timeInMilliseconds += 604800000L;
                    }
                    alarmTimes.add(timeInMilliseconds);
                }
            }
        }
        return alarmTimes;
    }

    private static File getConfigFile(Context context) {
        return AppInfo.getInstance().getSchedulePushConfigFile();
    }

    /**
     * Returns null when the file is absent or its content is not valid JSON, and callers treat
     * that as having no config.
     */
    private static JSONObject loadConfig(Context context) {
        JSONObject configObj = null;
        File file = getConfigFile(context);
        if (file != null && file.exists()) {
            String fileContent = IOUtilities.readFileToString(file.getAbsolutePath());
            Log.d("SchedulePushHelper", "loadSchedulePushConfig:%s", fileContent);
            try {
                configObj = new JSONObject(fileContent);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return configObj;
    }

    /**
     * Writes the full server response as the new config; a write error is only printed.
     */
    static void saveConfig(Context context, JSONObject configObj) {
        File file = getConfigFile(context);
        if (file != null) {
            try {
                final String content = configObj.toString();
                IOUtilities.saveToFile(file, content, "UTF-8");

                Log.d("SchedulePushHelper", "saveSchedulePushConfig:%s", content);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes the stored config without touching registered alarms or the saved alarm count.
     */
    public static void clearConfig(Context context) {
        File file = getConfigFile(context);
        if (file != null && file.exists()) {
            IOUtilities.deleteFile(file);

            Log.d("SchedulePushHelper", "clearSchedulePushConfig");
        }
    }

    /**
     * Number of alarms registered by the last startAlarms, or 0 if it never ran.
     */
    private static int getAlarmCount(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("schedule_push_alarm_count", 0);
    }

    private static void saveAlarmCount(Context context, int count) {
        // commit writes synchronously, so the count is stored before the alarms are registered.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("schedule_push_alarm_count", count).commit();
    }
}
