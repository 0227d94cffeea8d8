package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.topstory.news.data.News;
import io.topstory.news.detail.NewsDetailActivity;
import io.topstory.news.settings.SettingsManager;
import io.topstory.news.util.RateHelper;
import io.topstory.news.view.ConfirmBarView;
import io.topstory.news.view.GooglePlayRateView;
import io.topstory.news.view.ServerNoticeView;
import io.topstory.stubserver.StandInServers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ru.drataren.now.R;

/**
 * What the main screen offers besides the news: a newer version, the rate bar and the
 * questionnaire bar.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class MainScreenPromptsTest {

    /**
     * The application the tests broadcast to, start activities from and register intent
     * resolutions with.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        JobTestSupport.setUp();
    }

    /**
     * Returns the first direct child of content_frame of the given type, or null while no such bar
     * has been added.
     */
    private static View barIn(MainActivity main, Class<?> type) {
        return childOf((ViewGroup) main.findViewById(R.id.content_frame), type);
    }

    /**
     * Looks only one level deep, so a view of the type nested further down is not found.
     */
    private static View childOf(ViewGroup group, Class<?> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (type.isInstance(group.getChildAt(i))) {
                return group.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void newerVersionOnTheServerIsOfferedOnceAndItsButtonOpensTheStore() throws Exception {
        // Registers an activity for the store's details intent, so that intent resolves on the
        // test device; the check later reads this URI out of the chooser's EXTRA_INTENT.
        Intent storePage = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "store.test";
        store.activityInfo.name = "store.test.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(storePage, store);

        JobTestSupport.openMain();
        // Waits for the update check and its background work, then runs what they posted, so the
        // dialog exists before it is read.
        FreshNewsApplication.settle();
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("What's new in 1.1", ((TextView) offer.findViewById(R.id.title)).getText().toString());
        offer.findViewById(R.id.button_positive).performClick();

        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(storePage.getData(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData());

        // offered once a version: not at the next start, but again for a still newer one
        ShadowDialog.reset();
        JobTestSupport.openMain();
        FreshNewsApplication.settle();
        assertEquals(null, ShadowDialog.getLatestDialog());
        try {
            StandInNews.post("http://api.news.test/stand-in/release",
                    "{\"versionCode\": 3, \"downloadUrl\": \"market://details?id={pn}\", \"whatsNewTitle\": \"What's new in 1.2\"}");
            JobTestSupport.openMain();
            FreshNewsApplication.settle();
            assertEquals("What's new in 1.2", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.title)).getText().toString());
            ShadowDialog.reset();
            JobTestSupport.openMain();
            FreshNewsApplication.settle();
            assertEquals(null, ShadowDialog.getLatestDialog());
        } finally {
            // Runs even when a check above fails, and leaves the servers started for the tests
            // that follow.
            StandInServers.stop();
            StandInServers.start();
        }
    }

    @Test
    public void serverNoticeShowsForAnEditionUnderNoticeWithItsLinkAndCloseButton() throws Exception {
        // Under ru_RU, set in setUp, the notice view is present but not shown.
        MainActivity main = JobTestSupport.openMain().get();
        FreshNewsApplication.settle();
        assertFalse(childOf((ViewGroup) main.findViewById(R.id.view_pager).getParent(), ServerNoticeView.class).isShown());

        // After switching to tr_TR, opening the main screen again shows the notice.
        SettingsManager.getInstance().setEdition("tr_TR");
        main = JobTestSupport.openMain().get();
        FreshNewsApplication.settle();
        View notice = childOf((ViewGroup) main.findViewById(R.id.view_pager).getParent(), ServerNoticeView.class);
        assertTrue(notice.isShown());
        TextView content = (TextView) notice.findViewById(R.id.notice_content);
        assertEquals("Cannot reach the server.  Other ways", content.getText().toString());
        Spanned text = (Spanned) content.getText();
        // Calls the first clickable span in the notice text directly, as a tap on the link would.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(content);
        assertEquals("http://api.news.test/help.html", shadowOf(app).getNextStartedActivity().getDataString());
        notice.findViewById(R.id.notice_close).performClick();
        assertFalse(notice.isShown());
    }

    @Test
    public void rateBarAppearsOnTheMainScreenAfterTheServerAsksForIt() {
        // A Parse push carrying an onlineConfig with rate 1; sent before the screen opens, it does
        // not add the bar at first.
        app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE")
                .putExtra("com.parse.Data", "{'type':'onlineConfig','data':{'rate':1}}"));
        ActivityController<MainActivity> main = JobTestSupport.openMain();
        assertEquals(null, barIn(main.get(), GooglePlayRateView.class));

        // The bar only shows after the screen is paused and resumed.
        main.pause().resume();
        assertTrue(barIn(main.get(), GooglePlayRateView.class).isShown());
    }

    @Test
    public void rateBarIsShownAtMostThreeTimesThreeThenFourDaysApart() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // A bare host activity and frame let RateHelper be driven directly, without the main
        // screen.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout frame = new FrameLayout(host);
        RateHelper rate = new RateHelper(host);
        List<Integer> shownOn = new ArrayList<>();
        for (int day = 0; day < 14; day++) {
            // the server asks every day; the app starts, then its main screen resumes
            app.sendBroadcast(new Intent("com.parse.push.intent.RECEIVE")
                    .putExtra("com.parse.Data", "{'type':'onlineConfig','data':{'rate':1}}"));
            ShadowLooper.idleMainLooper();
            // Each loop stands for a day: the app starts, then show is called; a day counts as
            // shown when the frame gains a child, and show is then called once more on that same
            // day.
            RateHelper.showIfEligible();
            rate.show(frame);
            if (frame.getChildCount() > 0) {
                shownOn.add(day);
                rate.show(frame);
            }
            // a day passes
            long resetAt = preferences.getLong("rate_helper_next_reset_time", 0);
            preferences.edit().putLong("rate_helper_next_reset_time", resetAt - 24 * 3600 * 1000L).commit();
        }
        // Days 0, 3 and 7: three showings, three then four days apart, and none after.
        assertEquals(Arrays.asList(0, 3, 7), shownOn);
    }

    @Test
    public void questionnaireIsOfferedOnTheThirdLaunchAfterReadingAndOpensTheSurvey() {
        // The launcher screen runs once and its background work settles before the launches are
        // counted.
        Robolectric.buildActivity(StartActivity.class).setup();
        FreshNewsApplication.settle();
        // Two full launches, each opened, paused, resumed and closed; the open below is the third.
        for (int launch = 1; launch < 3; launch++) {
            ActivityController<MainActivity> main = JobTestSupport.openMain();
            main.pause().resume().pause().stop().destroy();
        }
        ActivityController<MainActivity> main = JobTestSupport.openMain();
        // Opens and pauses the detail screen for news 1, the reading that the test's name says
        // must come before the bar is offered.
        Robolectric.buildActivity(NewsDetailActivity.class, new Intent(app, NewsDetailActivity.class)
                .putExtra("news", new News(1, "ru-ru"))).setup().pause();
        // The bar is looked for only after the main screen resumes and the looper has run.
        main.pause().resume();
        ShadowLooper.idleMainLooper();

        View bar = barIn(main.get(), ConfirmBarView.class);
        assertEquals("Tell us what you want to read", ((TextView) bar.findViewById(R.id.title)).getText().toString());
        // The bar's ok button starts WebPageActivity on the survey page.
        bar.findViewById(R.id.ok).performClick();
        Intent survey = shadowOf(app).getNextStartedActivity();
        assertEquals(WebPageActivity.class.getName(), survey.getComponent().getClassName());
        assertEquals("http://api.news.test/page/reader-survey.html", survey.getDataString());
    }
}
