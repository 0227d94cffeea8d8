/*
 * Sets up the app process. attachBaseContext initialises PackageContextWrapper before anything
 * else, and onCreate then starts crash reporting, analytics, push and social SDKs, registers
 * lifecycle and component loggers, and schedules the scene alarm. State shared across the process
 * lives in statics: the Google Analytics tracker, returned by getTracker, and two activity
 * counters read through static accessors. The database helper is created lazily per application
 * instance. checkVersionUpgrade, called from MainActivity, compares the installed version code
 * with the cached one.
 */
package io.topstory.news;

import android.app.Application;
import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.caribbean.util.Log;
import com.facebook.FacebookSdk;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.vk.sdk.VKSdk;

import io.topstory.news.database.NewsDatabaseHelper;
import io.topstory.news.scene.SceneHelper;
import io.topstory.news.update.UpdateHelper;
import io.topstory.news.util.AppLogger;
import io.topstory.news.util.LocalizationConfig;
import io.topstory.news.util.ParsePushUtil;

import ru.drataren.now.R;

public class NewsApplication extends Application {
    /**
     * Package-visible counters; in this class they are only read, by isAnyActivityStarted and
     * getActivityCount.
     */
    static int creationCount = 0;
    static int startCount = 0;
    private static GoogleAnalytics analytics;
    private static Tracker tracker;

    private NewsDatabaseHelper database;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs before onCreate, so the wrapper is ready before any SDK initialisation.
        PackageContextWrapper.init(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        initSdks(this);
        onCreateHook();
        registerCallbacks();
        AppLogger.logFormatted("%s, appCreated", new Object[]{toString()});
        SceneHelper.scheduleAlarm(this);
    }

    /**
     * Creates the helper on the first call and returns the same instance afterwards. The null
     * check is repeated inside the class lock, so a thread that waited on the lock does not create
     * a second helper.
     */
    public NewsDatabaseHelper getDatabase() {
        if (database == null) {
            synchronized (NewsApplication.class) {
                if (database == null) {
                    database = new NewsDatabaseHelper(this);
                }
            }
        }

        return database;
    }

    private void initSdks(Context context) {
        AppLogger.initCrashReporting(context);
        AppLogger.setCustomFlag("debug", false);

        // A cached version code of 0 marks a first launch; Flurry then gets the version name with
        // a suffix, for example 3.0 becomes "3.0 new_user".
        boolean isFirstLaunch = UpdateHelper.getCachedVersionCode(context) == 0;
        if (isFirstLaunch) {
            com.flurry.android.FlurryAgent.setVersionName(AppInfo.getInstance().getVersionName() + ' ' + "new_user");
        }

        com.flurry.android.FlurryAgent.setLogEnabled(false);

        // Flurry's version name and log flag are set before init. Init itself is skipped entirely
        // when cloud test mode is on.
        if (!LocalizationConfig.getInstance().isCloudTestEnabled()) {
            Log.d("init flurry");
            com.flurry.android.FlurryAgent.init(context, context.getString(R.string.flurry_key));
        }

        AppsFlyerLib.b(context.getString(R.string.appsflyer_dev_key));

        initAnalytics();
        ParsePushUtil.initParse(this);
        FacebookSdk.sdkInitialize(this);
        VKSdk.initialize(this);
    }

    private void initAnalytics() {
        analytics = GoogleAnalytics.getInstance(this);
        // The tracker is static and stays null until onCreate has run initAnalytics; getTracker
        // returns that value.
        tracker = analytics.newTracker(getString(R.string.ua_id));
        tracker.enableAdvertisingIdCollection(true);
    }

    private void onCreateHook() {
    }

    public static boolean isAnyActivityStarted() {
        return startCount > 0;
    }

    public static int getActivityCount() {
        return creationCount;
    }

    private void registerCallbacks() {
        registerActivityLifecycleCallbacks(new AppActivityLifecycleLogger(this));
        registerComponentCallbacks(new AppComponentLogger(this));
    }

    /**
     * Acts only when the installed version is higher than the cached one. With a cached 0 (fresh
     * install) it just stores the new code. With cached 12 and installed 13, it resets the
     * update-dialog flag and then stores 13. Equal or lower versions change nothing.
     */
    public static void checkVersionUpgrade(Context context) {
        int newVersionCode = AppInfo.getInstance().getVersionCode();
        int oldVersionCode = UpdateHelper.getCachedVersionCode(context);
        if (newVersionCode > oldVersionCode) {
            if (oldVersionCode != 0) {
                onVersionUpgrade(context, oldVersionCode, newVersionCode);
            }
            UpdateHelper.setCachedVersionCode(context, newVersionCode);
        }
    }

    private static void onVersionUpgrade(Context context, int oldVersionCode, int newVersionCode) {
        UpdateHelper.resetUpdateDialogShown(context);
    }

    public static Tracker getTracker() {
        return tracker;
    }
}
