/*
 * Base for preference screens that repeats the action-bar base's locale handling and Facebook
 * app-event reporting. It locks portrait only on devices that are not tablets. Here the activate
 * and deactivate calls are not wrapped in try/catch, so an exception from the logger propagates.
 */
package io.topstory.news;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.facebook.appevents.AppEventsLogger;

import io.topstory.news.util.LocaleHelper;
import io.topstory.news.util.NewsUtil;

public class BasePreferenceActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tablets keep free rotation; other devices are locked to portrait.
        if (!NewsUtil.isTablet((Context) this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        LocaleHelper.applyLocale(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        LocaleHelper.applyLocale(this);
        AppEventsLogger.activateApp(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AppEventsLogger.deactivateApp(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.applyLocale(this);
    }
}
