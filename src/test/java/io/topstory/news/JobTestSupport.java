package io.topstory.news;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.okhttp.HttpUrl;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;

import io.topstory.news.common.RequestWrapper;
import io.topstory.news.settings.SettingsManager;
import io.topstory.news.view.NewsContent;
import io.topstory.stubserver.StandInServers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.drataren.now.R;

/**
 * What the job tests share: the stand-in servers, the requests the app's HTTP client sends them,
 * and waiting on the main looper for the app's background work.
 */
public final class JobTestSupport {
    static final List<Request> sent = Collections.synchronizedList(new ArrayList<Request>());

    private static final Interceptor RECORDER = chain -> {
        sent.add(chain.request());
        return chain.proceed(chain.request());
    };

    private JobTestSupport() {
    }

    /**
     * Servers up, requests recorded from here on, and the Russian edition chosen. The test class
     * runs the app as FreshNewsApplication, so nothing is kept from an earlier test.
     */
    public static void setUp() throws IOException {
        StandInServers.start();
        List<Interceptor> interceptors = RequestWrapper.getHttpClient().interceptors();
        if (!interceptors.contains(RECORDER)) {
            interceptors.add(RECORDER);
        }
        sent.clear();
        SettingsManager.getInstance().setEdition("ru_RU");
    }

    /**
     * Runs the main looper, its clock moving on as the real one does, until done holds, for at
     * most 20 s.
     */
    static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The requests sent so far whose path ends with the given text.
     */
    public static List<Request> sentTo(String pathEnd) {
        List<Request> result = new ArrayList<Request>();
        synchronized (sent) {
            for (Request request : sent) {
                if (request.httpUrl().encodedPath().endsWith(pathEnd)) {
                    result.add(request);
                }
            }
        }
        return result;
    }

    /**
     * The main screen as the launcher screen opens it, once the server's tabs are shown and the
     * first tab's news are in.
     */
    static ActivityController<MainActivity> openMain() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("show_guide", false).commit();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent("android.intent.action.START_WITH_EXTRA")).setup();
        MainActivity main = controller.get();
        idleUntil(() -> main.newsFragment.pagerAdapter.getTab(0) != null
                && main.newsFragment.pagerAdapter.getTab(0).feature == 1 && listed(main, 0) > 0);
        return controller;
    }

    static NewsContent content(MainActivity main, int position) {
        Fragment fragment = main.newsFragment.pagerAdapter.getFragmentAtPosition(position);
        return fragment == null ? null : ((ContentFragment) fragment).getContentView();
    }

    static int listed(MainActivity main, int position) {
        NewsContent content = content(main, position);
        return content == null ? 0 : content.getAdapter().getCount();
    }

    static ListView list(MainActivity main, int position) {
        return (ListView) content(main, position).findViewById(R.id.newsListView);
    }

    /**
     * The texts of the shown text views under view, in layout order.
     */
    static List<String> shownTexts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * A finger put down at fromY, moved to toY in ten steps and lifted.
     */
    public static void drag(View view, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    static HttpUrl lastUrl(String pathEnd) {
        List<Request> requests = sentTo(pathEnd);
        return requests.get(requests.size() - 1).httpUrl();
    }
}
