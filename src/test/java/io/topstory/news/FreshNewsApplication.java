package io.topstory.news;

import android.content.Context;
import android.os.AsyncTask;

import io.topstory.news.analytics.ReferrerParser;
import io.topstory.news.common.RequestWrapper;
import io.topstory.news.scene.SceneHelper;
import io.topstory.news.settings.SettingsManager;
import io.topstory.news.util.ContentManager;
import io.topstory.news.util.OnlineConfig;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.shadows.ShadowLooper;

/**
 * The app as a new process starts it. Robolectric makes a new NewsApplication for each test but
 * keeps the classes loaded, so the app's singletons would still hold the first test's context
 * (its preferences and files) and state; here they are let go before the app starts.
 */
public class FreshNewsApplication extends NewsApplication {

    @Override
    protected void attachBaseContext(Context base) {
        set(PackageContextWrapper.class, "instance", null);
        super.attachBaseContext(base);
        System.arraycopy(new int[]{9, -1, -1, -1, -1, 17}, 0, SceneHelper.scheduleHours, 0, 6);
        renew(AppInfo.class);
        renew(SettingsManager.class);
        renew(OnlineConfig.class);
        renew(ContentManager.class);
        set(ReferrerParser.class, "instance", null);
        QuestionnaireManager.setEnabled(false);
        try {
            Field values = com.parse.ParseInstallation.class.getDeclaredField("values");
            values.setAccessible(true);
            ((Map<?, ?>) values.get(com.parse.ParseInstallation.getCurrentInstallation())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        creationCount = 0;
        startCount = 0;
    }

    private static void renew(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            set(type, "instance", constructor.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Waits until the HTTP calls and the background tasks in flight are done, then runs what they
     * posted to the main thread. A task just handed to a pool thread is not counted by the pool
     * yet, so the quiet must last a while.
     */
    public static void settle() {
        long deadline = System.currentTimeMillis() + 20000;
        int quiet = 0;
        while (quiet < 10) {
            ShadowLooper.idleMainLooper();
            quiet = busy() ? 0 : quiet + 1;
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("background work did not end");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static boolean busy() {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        return RequestWrapper.getHttpClient().getDispatcher().getRunningCallCount() > 0
                || RequestWrapper.getHttpClient().getDispatcher().getQueuedCallCount() > 0
                || tasks.getCompletedTaskCount() < tasks.getTaskCount();
    }
}
