package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import io.topstory.news.push.schedule.SchedulePushHelper;
import io.topstory.news.push.schedule.SchedulePushReceiver;
import io.topstory.news.scene.ScenePullService;
import io.topstory.news.util.TestModeUtil;
import io.topstory.stubserver.StandInServers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import ru.drataren.now.R;

/**
 * Jobs that end in a notification: the scene pull alarm, the scheduled push alarms and the
 * push sent by the server, and the main screen's left menu that switches push off and on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class NotificationJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Instance fields, so each test reads the application and alarm manager of its own run.
     */
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static String title(Notification notification) {
        return notification.extras.getString(Notification.EXTRA_TITLE);
    }

    /** The scene pull alarm as AlarmManager delivers it: at the time it was set for. */
    private void sceneAlarm(long lateness) {
        // The delivery time extra is set lateness milliseconds in the past, so 0 means on time and
        // a positive value looks delivered that long after the set time.
        app.sendBroadcast(new Intent("intent.action.SCENE_PULL")
                .putExtra("triggle_time", System.currentTimeMillis() - lateness));
        ShadowLooper.idleMainLooper();
        Intent started = shadowOf(app).getNextStartedService();
        // The receiver starts the service rather than doing the pull itself, so the service is
        // built from the started Intent and given one start command by hand.
        Robolectric.buildService(ScenePullService.class, started).create().startCommand(0, 1);
        // Every known looper is idled so work queued on any of them runs before notifications are
        // read.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
    }

    @Test
    public void scenePullAlarmShowsEachNextPushOfTheServer() {
        sceneAlarm(0);

        assertEquals(1, notifications().size());
        Notification notification = notifications().get(0);
        assertEquals("Ferries run again tonight", title(notification));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("from_scene_pull", false));
        assertTrue(tap.getDataString().startsWith("newsapp://detail/"));
        // last_order_id holds the order of the push last shown: 1 after the first alarm, 2 after
        // the second, which shows the server's next push.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("last_order_id", -1));
        // the receiver armed the next alarm, carrying its own time
        ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
        // The next alarm's PendingIntent carries its own trigger time in triggle_time, the extra
        // sceneAlarm sets to model lateness.
        assertEquals(next.triggerAtTime,
                shadowOf(next.operation).getSavedIntent().getLongExtra("triggle_time", 0));

        sceneAlarm(0);
        assertEquals("First light", title(notifications().get(0)));
        assertEquals(2, PreferenceManager.getDefaultSharedPreferences(app).getInt("last_order_id", -1));
    }

    @Test
    public void sceneAlarmDeliveredMoreThanTenMinutesLateIsDropped() {
        // Eleven minutes late shows nothing while nine minutes late shows one notification, so the
        // cut-off lies between them.
        sceneAlarm(11 * 60 * 1000);
        assertTrue(notifications().isEmpty());

        sceneAlarm(9 * 60 * 1000);
        assertEquals(1, notifications().size());
    }

    @Test
    public void scheduleConfigSetsWeeklyAlarmsPerDayAndTimeThatPostOneOfTheirTitles() throws Exception {
        JobTestSupport.setUp();
        // Opening and stopping the main screen makes the app request the schedule config, and
        // settle waits for that request and the alarms it sets.
        JobTestSupport.openMain().pause().stop();
        FreshNewsApplication.settle();

        // the stand-in's config: Monday to Friday at 08:00, Sunday to Friday at 19:30
        Set<String> times = new HashSet<>();
        long now = System.currentTimeMillis();
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduleAlarms()) {
            // Each alarm repeats every 604,800,000 ms, one week, and its first time falls within
            // the coming week.
            assertEquals(7 * 24 * 3600 * 1000L, alarm.interval);
            assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + alarm.interval);
            Calendar at = Calendar.getInstance();
            at.setTimeInMillis(alarm.triggerAtTime);
            // Keys use Calendar.DAY_OF_WEEK, where 1 is Sunday and 2 Monday, with the minute
            // unpadded, so Monday at 08:00 becomes "2 8:0".
            times.add(at.get(Calendar.DAY_OF_WEEK) + " " + at.get(Calendar.HOUR_OF_DAY) + ":" + at.get(Calendar.MINUTE));
        }
        assertEquals(new HashSet<>(Arrays.asList("2 8:0", "3 8:0", "4 8:0", "5 8:0", "6 8:0",
                "1 19:30", "2 19:30", "3 19:30", "4 19:30", "5 19:30", "6 19:30")), times);
        // Eleven alarms match eleven distinct keys, so no day and time is armed twice.
        assertEquals(11, scheduleAlarms().size());

        // Firing the first alarm's PendingIntent posts notification id 1, whose title is one of
        // the config's titles.
        scheduleAlarms().get(0).operation.send();
        ShadowLooper.idleMainLooper();
        FreshNewsApplication.settle();
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1);
        assertTrue(Arrays.asList("Your morning briefing", "Good morning", "Evening roundup").contains(title(notification)));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("from_schedule_push", false));
    }

    @Test
    public void afterRebootTheScheduleAlarmsAreSetAgainFromTheSavedConfig() {
        // Fetches the config, then cancels every schedule alarm, so anything found afterwards was
        // set by the boot receiver.
        SchedulePushHelper.requestConfig(app);
        FreshNewsApplication.settle();
        AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : scheduleAlarms()) {
            alarmManager.cancel(alarm.operation);
        }

        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        ShadowLooper.idleMainLooper();

        // The boot broadcast sets all eleven weekly alarms again.
        assertEquals(11, scheduleAlarms().size());
    }

    private List<ShadowAlarmManager.ScheduledAlarm> scheduleAlarms() {
        List<ShadowAlarmManager.ScheduledAlarm> list = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            // Keeps only alarms whose PendingIntent names SchedulePushReceiver, leaving out the
            // scene pull alarm and any Intent without a component.
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(SchedulePushReceiver.class.getName())) {
                list.add(alarm);
            }
        }
        return list;
    }

    private void scheduleAlarm(int type) {
        // Sends the receiver a schedule alarm Intent by hand, with one title, one description and
        // the given type.
        app.sendBroadcast(new Intent(app, SchedulePushReceiver.class)
                .putExtra(SchedulePushHelper.INTENT_KEY_TITLES, new String[]{"Tab news"})
                .putExtra(SchedulePushHelper.INTENT_KEY_DESCRIPTIONS, new String[]{"d"})
                .putExtra(SchedulePushHelper.INTENT_KEY_TYPE, type));
        ShadowLooper.idleMainLooper();
        FreshNewsApplication.settle();
    }

    @Test
    public void scheduledPushesOfTheSubscribeAndDiscoveryTabsOrWhileTheAppIsInFrontAreNotShown() {
        // Types 2 and 3 post nothing even with no screen of the app open.
        scheduleAlarm(2);
        scheduleAlarm(3);
        assertTrue(notifications().isEmpty());

        Robolectric.buildActivity(AboutActivity.class).setup();
        // With AboutActivity set up and resumed, type 1 posts nothing either.
        scheduleAlarm(1);
        assertTrue(notifications().isEmpty());
    }

    private void serverPush(String data) {
        // The payload goes in com.parse.Data under the Parse receive action; settle then waits for
        // the receiver's background work.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE").putExtra("com.parse.Data", data));
        ShadowLooper.idleMainLooper();
        FreshNewsApplication.settle();
    }

    @Test
    public void newsPushOfTheServerWithALinkOpensTheLink() {
        serverPush("{'type':'news','alert':'Storm warning','description':'Gales tonight','url':'http://elsewhere.test/storm'}");

        // The notification id is the alert text's hashCode, so the test looks it up by that value.
        Notification notification = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification("Storm warning".hashCode());
        assertEquals("Storm warning", title(notification));
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(StartActivity.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("from_parse_push", false));
        // A news push with a url opens that url: the tap Intent goes to StartActivity with the url
        // as its data.
        assertEquals("http://elsewhere.test/storm", tap.getDataString());
    }

    /** A finger put down at (fromX, y) in the window, moved to toX in ten steps and lifted. */
    private static void swipe(Activity activity, float fromX, float toX, float y) {
        View window = activity.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        // All events share one down time. Moves are 16 ms apart and the up comes at 176 ms, after
        // the tenth move at 160 ms.
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, y, 0));
        for (int i = 1; i <= 10; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, toX, y, 0));
        // A second of main-looper time lets whatever the swipe started run before the menu's
        // position is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /** A finger put down on the middle of view, as the window finds it, and lifted. */
    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // The centre of the view in window coordinates, so the touch reaches the view only through
        // the window's normal dispatch.
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The main screen's left menu, slid in from the left edge. */
    private static NewsLeftMenu swipeInLeftMenu(MainActivity main) {
        View screen = main.findViewById(R.id.content);
        // Starts two pixels from the left edge and ends two short of the right, halfway down the
        // screen.
        swipe(main, 2, screen.getWidth() - 2, screen.getHeight() / 2f);
        // The menu is the content view's second child; a left edge of 0 shows it fully slid in.
        NewsLeftMenu menu = (NewsLeftMenu) ((ViewGroup) screen).getChildAt(1);
        assertTrue(menu.isShown());
        assertEquals(0, menu.getLeft());
        return menu;
    }

    @Test
    public void leftMenuOfTheMainScreenSwitchesPushOffAndOnAndItsHeaderTurnsOnTestMode() throws Exception {
        JobTestSupport.setUp();
        ActivityController<MainActivity> controller = JobTestSupport.openMain();
        NewsLeftMenu menu = swipeInLeftMenu(controller.get());
        CheckBox push = (CheckBox) menu.findViewById(R.id.push);
        assertTrue(push.isChecked());

        // The tap lands on the row rather than the checkbox, and must still toggle both the box
        // and the saved push_notification preference.
        tap(menu.findViewById(R.id.row));
        assertFalse(push.isChecked());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("push_notification", true));
        controller.pause().stop().destroy();
        serverPush("{'type':'news','alert':'Storm warning','description':'Gales tonight','url':'http://x/1'}");
        scheduleAlarm(1);
        // With push off and the screen destroyed, a server push and a type 1 alarm arrive first;
        // clearing sent requests lets the reopened screen's requests be counted alone.
        JobTestSupport.sent.clear();
        MainActivity main = JobTestSupport.openMain().get();
        FreshNewsApplication.settle();
        assertTrue(notifications().isEmpty());
        // No schedule config request goes out while push is off.
        assertTrue(JobTestSupport.sentTo("schedule.json").isEmpty());

        menu = swipeInLeftMenu(main);
        push = (CheckBox) menu.findViewById(R.id.push);
        assertFalse(push.isChecked());
        tap(menu.findViewById(R.id.row));
        assertTrue(push.isChecked());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("push_notification", false));

        // Nine header taps leave test mode off; the tenth turns it on.
        for (int i = 0; i < 9; i++) {
            tap(menu.findViewById(R.id.header));
        }
        assertFalse(TestModeUtil.isTestModeEnabled(main));
        tap(menu.findViewById(R.id.header));
        assertTrue(TestModeUtil.isTestModeEnabled(main));
    }

    @Test
    public void launcherBadgeCountsPushesUntilTheAppIsOpened() {
        // With the device manufacturer set first, two pushes count 2, and creating the start
        // screen resets the badge to 0.
        ShadowBuild.setManufacturer("samsung");
        serverPush("{'type':'news','alert':'One','description':'d','url':'http://x/1'}");
        serverPush("{'type':'news','alert':'Two','description':'d','url':'http://x/2'}");
        assertEquals(2, lastBadgeCount());

        Robolectric.buildActivity(StartActivity.class).create();
        assertEquals(0, lastBadgeCount());
    }

    /**
     * Returns the badge_count of the last badge update broadcast sent, or -1 when none was sent.
     */
    private int lastBadgeCount() {
        int count = -1;
        for (Intent broadcast : shadowOf(app).getBroadcastIntents()) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(broadcast.getAction())) {
                count = broadcast.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }
}
