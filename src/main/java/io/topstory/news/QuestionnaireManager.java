/*
 * Decides whether to show a questionnaire bar at the bottom of a main view and remembers that
 * choice across launches. refreshConfig compares the online questionnaire config with the copy
 * cached in default shared preferences and sets config and launchCount. showQuestionnaire then
 * shows the bar once per config, when the class-wide enabled flag is on and launchCount has
 * reached the config's threshold. Launch count, the shown flag and the cached config are all kept
 * in preferences and written through ConfigStore.
 */
package io.topstory.news;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caribbean.util.ConfigStore;

import io.topstory.news.config.promo.PromoItem;
import io.topstory.news.util.OnlineConfig;
import io.topstory.news.util.TrackHelper;
import io.topstory.news.view.ConfirmBarView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Questionnaire manager.
 */
public class QuestionnaireManager {

    private PromoItem config;

    /**
     * Static, so setEnabled affects every instance at once.
     */
    private static boolean enabled;
    private boolean guideShown;
    private int launchCount;

    /**
     * Guards refreshConfig so it runs at most once per instance.
     */
    private boolean requested;

    private ConfirmBarView questionnaireView;
    private Context context;

    public QuestionnaireManager(Context context) {
        this.context = context;
        loadPreferences();
    }

    private void loadPreferences() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        launchCount = preferences.getInt("launch_count_for_questionnaire", 0);
        guideShown = preferences.getBoolean("is_questionnaire_guide_shown", false);
    }

    public void refreshConfig() {
        if (requested) {
            return;
        }

        requested = true;
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String cachedConfig = preferences.getString("questionnaire_config", null);
        PromoItem cachedPromoItem = parseCachedConfig(cachedConfig);
        JSONObject onlineConfig = OnlineConfig.getInstance().getQuestionnaireConfig();
        PromoItem onlinePromoItem = PromoItem.fromJson(onlineConfig);
        Log.d("QuestionnaireManager", "online QuestionnaireConfig = " + onlinePromoItem);

        // Three outcomes: a valid online config that differs from the cache replaces it; a valid
        // online config equal to a valid cache keeps the cache and its count; an invalid online
        // config clears any cache and leaves config null, so nothing is shown.
        if (PromoItem.isValid(onlinePromoItem)) {
            if (!onlinePromoItem.equals(cachedPromoItem)) {
                // Configuration changed, accept the new one and reset launch count
                config = onlinePromoItem;
                // Starting at 1 counts the current launch under the new config.
                launchCount = 1;
                saveConfig(onlineConfig.toString());
            } else if (PromoItem.isValid(cachedPromoItem)) {
                // Keep the original one and launch count
                config = cachedPromoItem;
            }
        } else if (cachedPromoItem != null) {
            // Online config is invalid, clear the configuration
            launchCount = 0;
            // Passing null stores an empty string, which parseCachedConfig later reads as no
            // cache.
            saveConfig(null);
        }
    }

    private PromoItem parseCachedConfig(String cachedConfig) {
        PromoItem promoItem = null;
        // A missing or empty string yields null without parsing; malformed JSON is logged and also
        // yields null.
        if (!TextUtils.isEmpty(cachedConfig)) {
            try {
                promoItem = PromoItem.fromJson(new JSONObject(cachedConfig));
            } catch (JSONException e) {
                Log.w("QuestionnaireManager", "get cached questionnaire config failed with exception: " + e);
            }
        }

        return promoItem;
    }

    /**
     * Every save also clears the shown flag, so a new or cleared config can be shown again.
     */
    private void saveConfig(String questionnaireConfig) {
        // Reset guide show flag
        guideShown = false;
        // Save configurations
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putInt("launch_count_for_questionnaire", launchCount)
                .putBoolean("is_questionnaire_guide_shown", guideShown)
                .putString("questionnaire_config", (questionnaireConfig == null ? "" : questionnaireConfig));
        ConfigStore.getInstance().apply(editor);
    }

    public static void setEnabled(boolean enabled) {
        QuestionnaireManager.enabled = enabled;
    }

    public void showQuestionnaire(ViewGroup mainView) {
        if (mainView == null) {
            return;
        }

        // A second call while the bar is visible animates it out instead of adding another bar.
        if (isQuestionnaireShowing()) {
            questionnaireView.animateVisibility(false);
        } else if (shouldShow()) {
            // Marking first makes shouldShow false on any later call until saveConfig clears the
            // flag.
            markGuideShown();
            questionnaireView = new ConfirmBarView(context, config);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            mainView.addView(questionnaireView, layoutParams);
            questionnaireView.animateVisibility(true);
            TrackHelper.trackUserQuestionnaire("show", config.getLink());
        }
    }

    public boolean isQuestionnaireShowing() {
        // False while no bar has been created; after that the bar's visibility decides.
        return questionnaireView != null && questionnaireView.getVisibility() == View.VISIBLE;
    }

    private boolean shouldShow() {
        // Example: with a launch threshold of 3, a new config starts at count 1 and passes this
        // check after two calls to incrementLaunchCount.
        return enabled
                && !guideShown
                && config != null
                && launchCount >= config.getLaunchThreshold();
    }

    private void markGuideShown() {
        guideShown = true;
        ConfigStore.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putBoolean("is_questionnaire_guide_shown", guideShown));
    }

    public void incrementLaunchCount() {
        // Stops at Integer.MAX_VALUE, so the count never wraps to a negative value that would fail
        // the threshold check.
        if (launchCount != Integer.MAX_VALUE) {
            launchCount++;
            ConfigStore.getInstance().apply(PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putInt("launch_count_for_questionnaire", launchCount));
        }
    }

}
