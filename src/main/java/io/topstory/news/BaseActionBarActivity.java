/*
 * Base activity that locks the screen to portrait unless a subclass's forcePortrait returns false.
 * It reapplies the app locale on create, resume and configuration change. It reports app
 * activation to the Facebook event logger around resume and pause, and forwards every activity
 * result to the VK and Facebook helpers. A text-zoom observer built in onCreate is started when
 * the window attaches and stopped when it detaches.
 */
package io.topstory.news;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.ActionBarActivity;

import com.caribbean.util.Log;
import com.facebook.appevents.AppEventsLogger;

import io.topstory.news.account.FacebookHelper;
import io.topstory.news.account.VkHelper;
import io.topstory.news.util.LocaleHelper;

public class BaseActionBarActivity extends ActionBarActivity {

    private TextZoomObserver mTextZoomManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses return false from forcePortrait to allow rotation; the default here returns
        // true.
        if (forcePortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        LocaleHelper.applyLocale(this);
        // Must run in onCreate because onAttachedToWindow and onDetachedFromWindow dereference
        // mTextZoomManager without a null check.
        initTextZoomManager();
    }

    private void initTextZoomManager() {
        mTextZoomManager = new TextZoomObserver();
        mTextZoomManager.setListener(new SystemUiInitListener(this));
    }

    public boolean forcePortrait() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Applied again on every resume, not only in onCreate, so a locale set while this activity
        // was paused takes effect on return.
        LocaleHelper.applyLocale(this);
        // Event-logger failures are caught and only logged, so they cannot abort resume; onPause
        // does the same.
        try {
            AppEventsLogger.activateApp(this);
        } catch (Exception e) {
            Log.w("on Resume e:%s", e);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            AppEventsLogger.deactivateApp(this);
        } catch (Exception e) {
            Log.w("on onPause e:%s", e);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each result goes to both helpers whatever its request code.
        VkHelper.onActivityResult(requestCode, resultCode, data);
        FacebookHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        LocaleHelper.applyLocale(this);
    }

    /**
     * No-op by default; subclasses may override it.
     */
    protected void handleMessage(Message msg) {
        // Override if needed
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Observation runs only while the window is attached and is paired with stopObserving in
        // onDetachedFromWindow.
        mTextZoomManager.startObserving();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mTextZoomManager.stopObserving();
    }

}
