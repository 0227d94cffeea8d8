/*
 * Checks under Robolectric what happens as the app starts and the launcher screen routes. It
 * covers the alarm the application arms on its own, the three-second wait before the main screen,
 * the guide on a first run, and the immediate hand-off of a push intent. Every test begins from
 * JobTestSupport.setUp. Tests that must bypass the guide store show_guide as false before
 * StartActivity is built. Delayed work runs only when a test advances the main looper with
 * idleFor.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.time.Duration;
import java.util.Calendar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/**
 * The process starting, the launcher screen routing and the first-run guide. Intents
 * from notifications over the running app are in UrlCommandTest and ArticleJobsTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class AppStartJobsTest {
    /**
     * One application context serves the preference writes, the alarm service lookup and the guide
     * check.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Runs JobTestSupport's shared setup before every test, so each test starts from that same
        // state.
        JobTestSupport.setUp();
    }

    /**
     * Without a data URI or the push extra, this home-screen intent sends StartActivity down its
     * delayed launch path.
     */
    private static Intent launcher() {
        return new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    }

    /**
     * commit writes synchronously, so the flag is stored before StartActivity is built and reads
     * it.
     */
    private void skipGuide() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("show_guide", false).commit();
    }

    /**
     * Moves the paused main looper's clock forward and runs only the messages due by then; calls
     * add up, so 2900 then 200 reaches 3100 ms.
     */
    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void applicationStartArmsTheScenePullAlarmOnTheHour() {
        // No activity is built here, so the alarm must have been armed while the application
        // itself was created.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();

        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
        assertEquals("intent.action.SCENE_PULL", shadowOf(alarm.operation).getSavedIntent().getAction());
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // Only the minute is checked, so any whole hour passes, for example 14:00 but not 14:30.
        assertEquals(0, at.get(Calendar.MINUTE));
    }

    @Test
    public void launcherOpensTheMainScreenAfterThreeSeconds() {
        skipGuide();
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();

        // 2900 ms is just short of the 3000 ms delay, so nothing may start yet; the next 200 ms
        // crosses it.
        idleFor(2900);
        assertNull(shadowOf(start).peekNextStartedActivity());
        idleFor(200);
        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("android.intent.action.START_WITH_EXTRA", main.getAction());
        // StartActivity must finish itself once it has handed over to MainActivity.
        assertTrue(start.isFinishing());
    }

    @Test
    public void firstRunShowsTheGuideOnceAndItsStartButtonOpensTheMainScreen() {
        // Without skipGuide, show_guide keeps its default, so the same 3000 ms wait leads to
        // GuideActivity instead of the main screen.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        idleFor(3000);
        Intent guideIntent = shadowOf(start).getNextStartedActivity();
        assertEquals(GuideActivity.class.getName(), guideIntent.getComponent().getClassName());

        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, guideIntent).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(ru.drataren.now.R.id.guide_pager_main);
        int pages = pager.getAdapter().getCount();
        // There must be exactly one guide page for each entry in guide_images.
        assertEquals(guide.getResources().obtainTypedArray(ru.drataren.now.R.array.guide_images).length(), pages);
        // Jumping without animation settles the last page at once, before its button is looked up.
        pager.setCurrentItem(pages - 1, false);
        View startButton = null;
        // ViewPager also keeps neighbouring pages as children, so every child is checked and
        // exactly one visible start button is allowed.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(ru.drataren.now.R.id.guide_start);
            if (button.getVisibility() == View.VISIBLE) {
                assertNull(startButton);
                startButton = button;
            }
        }
        // If no button was visible, startButton is still null here and the test fails on this
        // call.
        startButton.performClick();

        Intent main = shadowOf(guide).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("android.intent.action.START_WITH_EXTRA", main.getAction());
        // Finishing the guide clears the flag, so the guide shows only once.
        assertFalse(GuideActivity.shouldShowGuide(app));
    }

    @Test
    public void pushStartsMainAtOnceWithItsExtrasAndData() {
        skipGuide();
        // ACTION_VIEW with from_parse_push marks a push intent; its id extra and data must reach
        // MainActivity unchanged.
        Intent push = new Intent(app, StartActivity.class).setAction(Intent.ACTION_VIEW)
                .putExtra("from_parse_push", true).putExtra("id", 77L).setData(Uri.parse("http://example.test/a"));

        // Only create is run and the looper is never advanced, so MainActivity has to be started
        // synchronously in onCreate, with no three-second wait.
        StartActivity start = Robolectric.buildActivity(StartActivity.class, push).create().get();

        Intent main = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("android.intent.action.START_WITH_EXTRA", main.getAction());
        assertTrue(main.getBooleanExtra("from_parse_push", false));
        assertEquals(77L, main.getLongExtra("id", 0));
        assertEquals("http://example.test/a", main.getDataString());
    }
}
