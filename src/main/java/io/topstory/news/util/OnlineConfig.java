/*
 * Holds the server-provided configuration JSON in a singleton built when the class loads. The JSON
 * is read from default shared preferences at construction and written back whenever updateConfig
 * replaces it. Separately, the class tracks when the next config request is due:
 * shouldRequestConfig compares the stored time with now, and postponeRequest moves it to the
 * coming midnight.
 */
package io.topstory.news.util;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import com.caribbean.util.ConfigStore;
import io.topstory.news.PackageContextWrapper;

public class OnlineConfig {
    private static OnlineConfig instance = new OnlineConfig();
    private JSONObject config;

    /**
     * A missing or unparsable stored value leaves an empty object, so config is never null for the
     * getters.
     */
    private OnlineConfig() {
        Context context = PackageContextWrapper.getInstance();
        String data = PreferenceManager.getDefaultSharedPreferences(context).getString("online_config", null);

        if (!TextUtils.isEmpty(data)) {
            try {
                config = new JSONObject(data);
            } catch (JSONException e) {
                Log.w("OnlineConfig", "new online config object occur exception. JSONException: " + e);
            }
        }

        if (config == null) {
            config = new JSONObject();
        }
    }

    /**
     * A null context or config is ignored; otherwise the in-memory object is replaced first and
     * the same JSON text is written under online_config.
     */
    public void updateConfig(Context context, JSONObject config) {
        if (context != null && config != null) {
            Log.d("OnlineConfig", "online config = " + config);
            this.config = config;

            ConfigStore.getInstance().save(PreferenceManager.getDefaultSharedPreferences(context).edit().putString("online_config", config.toString()));
        }
    }

    public static OnlineConfig getInstance() {
        return instance;
    }

    public JSONObject getQuestionnaireConfig() {
        // Returns null when the key is absent or does not hold an object.
        return config.optJSONObject("questionnaire_config");
    }

    public static boolean shouldRequestConfig(Context context) {
        if (context != null) {
            // The default is read before now, so with no stored time the request is due.
            Date nextRequestTime = new Date(PreferenceManager.getDefaultSharedPreferences(context)
                    .getLong("config_next_request_time", Calendar.getInstance().getTimeInMillis()));
            Date now = Calendar.getInstance().getTime();

            if (now.before(nextRequestTime)) {
                return false;
            }
            return true;
        }
        // A null context reports no request due.
        return false;
    }

    private static Calendar getTomorrowMidnight() {
        Calendar midnight = (Calendar)Calendar.getInstance().clone();
        midnight.add(Calendar.DAY_OF_YEAR, 1);
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        // Milliseconds are left as they were, so a call at 15:42:10.123 gives 00:00:00.123 the
        // next day.
        midnight.set(Calendar.SECOND, 0);

        return midnight;
    }

    /**
     * 后延思路：后延至第二天0:00:00
     */
    public static void postponeRequest(Context context) {
        Calendar nextRequestTime = getTomorrowMidnight();
        ConfigStore.getInstance().save(PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putLong("config_next_request_time", nextRequestTime.getTimeInMillis()));
    }

}
