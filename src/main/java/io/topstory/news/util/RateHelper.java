/*
 * Decides when to show a Google Play rating prompt. All lasting state is kept in default shared
 * preferences: a showed flag, a need-to-show flag, a show count, an ok-clicked flag and a next
 * reset time. show adds the prompt to a container when shouldShow allows it. markShown records
 * that display, raises the count and, after the first or second show, sets a reset time. Once that
 * time passes, showIfEligible clears the showed flag, so the prompt appears at most three times,
 * and not again after ok is clicked.
 */
package io.topstory.news.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import io.topstory.news.PackageContextWrapper;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.view.GooglePlayRateView;

import java.util.Calendar;
import java.util.Date;

import com.caribbean.util.ConfigStore;

public class RateHelper {

    private Context context;

    private GooglePlayRateView rateView;

    private boolean forceShow;

    /**
     * Per instance, this records whether this helper added the prompt, so a later call to show
     * knows to dismiss it.
     */
    private boolean shown;

    public RateHelper(Context context) {
        this.context = context;
        shown = false;
    }

    public boolean isShown() {
        return shown;
    }

    public void show(ViewGroup containerView) {
        // shouldShow needs both the showed flag to be false and the need-to-show flag to be true.
        // markShown then updates the preferences before the view is added.
        if (RateHelper.shouldShow()) {
            markShown();
            shown = true;
            GooglePlayRateView rateHelperView = getRateView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);

            // A view that already has a parent is not added again, so it is never attached twice.
            if (rateHelperView.getParent() == null) {
                containerView.addView(rateHelperView, params);
                rateHelperView.show(true);
                TrackHelper.trackRateGuide("show", "show", getShowedCount());
            }
        } else if (shown){
            shown = false;
            if (rateView != null) {
                rateView.dismiss();
                rateView = null;
            }
        }
    }

    private GooglePlayRateView getRateView() {
        if (rateView == null) {
            rateView = new GooglePlayRateView(context);
        }
        return rateView;
    }

    public boolean isForceShow() {
        return forceShow;
    }

    public void setForceShow(boolean force) {
        this.forceShow = force;
    }

    public static void showIfEligible() {
        // After the first or second show the count is 1 or 2. A count of 0 means the prompt was
        // never shown, and 3 or more means the limit is reached, so the flag stays set.
        if (isRateEnabledInConfig() &&
                isShowCountInRange(PreferenceManager.getDefaultSharedPreferences(
                        PackageContextWrapper.getInstance()).getInt("rate_helper_showed_count", 0)) &&
                isResetTimeReached() &&
                !hasClickedOk()) {
            resetShowedFlag();
        }
    }

    private static boolean hasClickedOk() {
        return PreferenceManager.getDefaultSharedPreferences(PackageContextWrapper.getInstance()).getBoolean("rate_helper_ok_clicked", false);
    }

    public static void markOkClicked() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                PackageContextWrapper.getInstance());
        ConfigStore.getInstance()
                       .apply(sp.edit()
                                    .putBoolean("rate_helper_ok_clicked", true));
    }

    private static boolean isResetTimeReached() {
        Date now = Calendar.getInstance().getTime();
        // With no stored time, the default is read just after now, so now is not after it and the
        // check fails. Only a stored reset time can pass.
        long nextResetTime = PreferenceManager.getDefaultSharedPreferences(PackageContextWrapper.getInstance())
                                             .getLong("rate_helper_next_reset_time", Calendar.getInstance().getTimeInMillis());
        return now.after(new Date(nextResetTime));
    }

    private static boolean isShowCountInRange(int showCount) {
        // Only the counts 1 and 2 pass.
        return showCount > 0 && showCount < 3;
    }

    private static void resetShowedFlag() {
        ConfigStore.getInstance()
                       .apply(PreferenceManager.getDefaultSharedPreferences(PackageContextWrapper.getInstance())
                                      .edit()
                                      .putBoolean("rate_helper_showed", false));
    }

    private static boolean isRateEnabledInConfig() {
        return PackageContextWrapper.getInstance().getResources().getBoolean(
                ResourceIds.bool.rate_helper_enabled);
    }

    public static void markShown() {
        // Need-to-show is cleared first, so after a reset the prompt still waits for
        // setNeedToShow(true) before it shows again.
        setNeedToShow(false);
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(
                PackageContextWrapper.getInstance());
        ConfigStore.getInstance()
                       .apply(sp.edit()
                                    .putBoolean("rate_helper_showed", true));
        // On a first display the count goes from 0 to 1 and is stored, and a reset time three days
        // ahead is set below.
        int showCount = PreferenceManager.getDefaultSharedPreferences(PackageContextWrapper.getInstance())
                                        .getInt("rate_helper_showed_count", 0);
        ++showCount;
        ConfigStore.getInstance()
                       .apply(sp.edit()
                                    .putInt("rate_helper_showed_count", showCount));
        // No reset time is written for the third show, because 3 is out of range, so the showed
        // flag is never cleared after it.
        if (isRateEnabledInConfig() && isShowCountInRange(showCount)) {
            ConfigStore.getInstance()
                           .apply(sp.edit()
                                        .putLong("rate_helper_next_reset_time", computeNextResetTime(
                                                showCount).getTimeInMillis()));
        }
    }

    private static Calendar computeNextResetTime(int showCount) {
        // Adds the delay in days, then sets hour, minute and second to 0. A first show at 15:30 on
        // day D gives 00:00:00 on day D+3.
        Calendar nextResetTime = (Calendar) Calendar.getInstance().clone();
        nextResetTime.add(Calendar.DAY_OF_YEAR, getResetDelayDays(showCount));
        nextResetTime.set(Calendar.HOUR_OF_DAY, 0);
        nextResetTime.set(Calendar.MINUTE, 0);
        nextResetTime.set(Calendar.SECOND, 0);
        return nextResetTime;
    }

    private static int getResetDelayDays(int showCount) {
        // The delay is 3 days after the first show and 4 days after the second. markShown only
        // calls this for counts 1 and 2.
        return 1 == showCount ? 3 : 4;
    }

    public static boolean shouldShow() {
        return !PreferenceManager.getDefaultSharedPreferences(PackageContextWrapper.getInstance())
                           .getBoolean("rate_helper_showed", false) &&
                PreferenceManager.getDefaultSharedPreferences(PackageContextWrapper.getInstance())
                        .getBoolean("need_to_show_rate_helper", false);
    }

    public static int getShowedCount() {
        return PreferenceManager.getDefaultSharedPreferences(PackageContextWrapper.getInstance())
                       .getInt("rate_helper_showed_count", 0);
    }

    public static void setNeedToShow(boolean need) {
        ConfigStore.getInstance()
                       .apply(PreferenceManager.getDefaultSharedPreferences(PackageContextWrapper.getInstance())
                                      .edit()
                                      .putBoolean("need_to_show_rate_helper", need));
    }

}
