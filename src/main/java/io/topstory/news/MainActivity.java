/*
 * Runs the app's main screen: a news tab fragment plus an expandable scene panel (the windbell
 * view) layered over it. onCreate builds the views, then routes the launching intent by its
 * boolean extras to the push detail launcher, the scene panel, schedule-push tracking, or a URL
 * command. initialize must run before handleIntent, because handleIntent uses windbellView and
 * sceneContent, which setupWindbell creates. Resume and pause drive the fragment's screen and time
 * tracking while the panel is collapsed. Back press first closes the panel or shows a dialog, then
 * needs a second press within two seconds, and saves the current tab before finishing.
 */
package io.topstory.news;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.ViewGroup;
import android.widget.Toast;

import com.caribbean.util.Log;

import io.topstory.news.analytics.EventCounter;
import io.topstory.news.data.SceneType;
import io.topstory.news.detail.launch.NewsDetailLauncher;
import io.topstory.news.dialog.DialogHelper;
import io.topstory.news.push.schedule.SchedulePushHelper;
import io.topstory.news.scene.SceneContentView;
import io.topstory.news.scene.SceneHelper;
import io.topstory.news.scene.WindbellView;
import io.topstory.news.update.UpdateHelper;
import io.topstory.news.url.UrlCommand;
import io.topstory.news.util.LegacyTracker;
import io.topstory.news.util.ParsePushUtil;
import io.topstory.news.util.RateHelper;
import io.topstory.news.util.TrackHelper;
import io.topstory.news.util.UninstallWatcher;

import ru.drataren.now.R;

public class MainActivity extends BaseActionBarActivity {
    NewsFragment newsFragment;
    boolean isResumed;
    int backPressCount = 0;
    WindbellView windbellView;
    SceneContentView sceneContent;
    private final Handler handler = new Handler();
    private boolean isNewUser;
    private RateHelper sceneHelper;
    private GestureDetector.SimpleOnGestureListener gestureListener = new MainActivityScrollListener(this);
    private QuestionnaireManager bannerController;
    private boolean hasResumed;
    private boolean hasDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initialize();
        handleIntent();
    }

    private void initialize() {
        // Read before checkVersionUpgrade on the next line, because that call stores the installed
        // version code; on a fresh install the cached code would no longer be 0 afterwards, and
        // every user would look like an existing one.
        isNewUser = UpdateHelper.getCachedVersionCode(this) == 0;
        NewsApplication.checkVersionUpgrade(this);
        // Inflates the layout and creates newsFragment and windbellView; handleIntent, onResume
        // and onBackPressed all dereference these.
        setupTabs();
        // Must exist before the first onResume, since refreshLeftMenu calls it unconditionally.
        sceneHelper = new RateHelper(this);
        SchedulePushHelper.requestConfig(this);
        scheduleTask();
        DialogHelper.clearCache();
        finishTracking();
        checkUpdate(this);
        ParsePushUtil.initEditionInstallation();
    }

    private void setupTabs() {
        setContentView(R.layout.activity_main);
        newsFragment = (NewsFragment) getSupportFragmentManager().findFragmentById(R.id.news);
        newsFragment.setPageVisible(isNewUser);
        newsFragment.setGestureListener(gestureListener);
        setupWindbell();
    }

    private void setupWindbell() {
        windbellView = (WindbellView) findViewById(R.id.windbell_main);
        sceneContent = new SceneContentView(this);
        windbellView.addContent(sceneContent);
        windbellView.setListener(new MainSceneListener(this));
        sceneContent.scrollToPosition(SceneHelper.currentPeriod());
    }

    private void checkUpdate(Context context) {
        UpdateHelper.checkAndShow(context, new MainMessageListener(this, context));
    }

    private void scheduleTask() {
        // Runs MainLaunchTask on the main thread 30,000 ms (30 s) after creation.
        handler.postDelayed(new MainLaunchTask(this), 30000);
    }


    private void handleIntent() {
        Intent intent = getIntent();
        // The extras are tested in this order and only the first true one is handled, so an intent
        // carrying both from_parse_push and from_scene goes only to the detail launcher.
        if (intent.getBooleanExtra("from_parse_push", false)) {
            NewsDetailLauncher.handleIntent(this, intent);
        } else if (intent.getBooleanExtra("from_scene", false)) {
            // Opening from the desktop logo waits 1000 ms before expanding the panel; the pull
            // path on the next branch uses 0 ms.
            windbellView.showDelayed(1000);
            TrackHelper.trackSceneNews("enter_scene", "desktop_logo");
        } else if (intent.getBooleanExtra("from_scene_pull", false)) {
            windbellView.showDelayed(0);
            // The intent's data string is used directly as the scene type, both for the panel
            // content and for the tracked label.
            String sceneType = intent.getDataString();
            sceneContent.setContent(sceneType);
            TrackHelper.trackPullPush("click", sceneType);
        } else if (intent.getBooleanExtra("from_schedule_push", false)) {
            LegacyTracker.trackLaunch("load_from_schedule_push",
                    intent.getStringExtra("title"));
            // A missing type defaults to 1, so a schedule push without a type takes the case 1
            // branch.
            int pushType = intent.getIntExtra("type", 1);
            switch (pushType) {
                case 1:
                    LegacyTracker.ignore("MainPage");
                    break;
                default:
                    break;
            }
        } else {
            // Fallback for ordinary launches: a non-empty splash_url extra wins, otherwise the
            // intent's data URI is executed, with the UNKNOW scene code.
            String splashUrl = intent.getStringExtra("splash_url");
            UrlCommand.create(this, TextUtils.isEmpty(splashUrl) ? intent.getDataString() : splashUrl,
                    SceneType.UNKNOW.getCode()).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (!hasResumed) {
            hasResumed = true;
        }

        // Order matters: refreshBanner checks whether the rating view is shown, and
        // refreshLeftMenu checks whether the questionnaire is showing.
        refreshLeftMenu();
        refreshBanner();

        windbellView.setBellImage(SceneHelper.currentPeriod());
        // While the panel is collapsed the fragment restarts its category and time tracking; while
        // it is expanded, only the scene list screen is tracked.
        if (!windbellView.isExpanded()) {
            newsFragment.onResumeTracking();
        } else {
            TrackHelper.trackScreen("SceneNewsList");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        newsFragment.onPauseTracking();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending counted events are flushed as the activity is destroyed, and the questionnaire
        // is switched off.
        EventCounter.getInstance().flush();
        QuestionnaireManager.setEnabled(false);
        if (!hasDestroyed) {
            hasDestroyed = true;
        }
    }

    @Override
    public void onBackPressed() {
        // Short-circuit order: the dialog is tried only when the panel was not expanded. Either
        // one consuming the press returns without touching backPressCount.
        if (windbellView.hideIfExpanded() || DialogHelper.showDialog(this, new MainActivityCancelListener(this))) {
            return;
        } else if (backPressCount < 1) {
            // First press only shows a hint; the counter is reset after two seconds
            backPressCount++;
            Toast.makeText(this, R.string.exit_app_message, Toast.LENGTH_SHORT).show();
            handler.postDelayed(new MainActivityResetRunnable(this), 2000);
        } else {
            // Saves the visible tab index with a synchronous commit before finishing, so the value
            // is written by the time finish runs.
            PreferenceManager.getDefaultSharedPreferences(this).edit()
                    .putInt("last_tab_position", newsFragment.getCurrentPosition()).commit();
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent only reacts to from_scene, with a shorter 200 ms delay; its other extras
        // are not handled here.
        if (intent.getBooleanExtra("from_scene", false)) {
            windbellView.showDelayed(200);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("MainActivity", "onActivityResult: data = %s", data);

        // A result without data is ignored, whatever the request code.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 1:
                // For request code 1, the position extra defaults to -1, so only a non-negative
                // value reaches the fragment. For example, position 5 calls refreshContentAt(5),
                // which sets scroll position 5 on the current page.
                int needsRefresh = data.getIntExtra("position", -1);
                Log.d("MainActivity", "onActivityResult: position = %d", needsRefresh);
                if (needsRefresh >= 0) {
                    newsFragment.refreshContentAt(needsRefresh);
                }
                break;
        }

    }

    private void finishTracking() {
        // The uninstall watcher is started only when the activity is not already finishing.
        if (!isFinishing()) {
            UninstallWatcher.getInstance().startWatching();
        }
    }

    /**
     * The first call only arms the force-show flag, so nothing is shown on the first resume. Later
     * calls show the rating view in content_frame unless the questionnaire is currently on screen.
     */
    final void refreshLeftMenu() {
        if (!sceneHelper.isForceShow()) {
            sceneHelper.setForceShow(true);
        } else if (bannerController == null || !bannerController.isQuestionnaireShowing()) {
            sceneHelper.show((ViewGroup) findViewById(R.id.content_frame));
        }
    }

    /**
     * The first call only creates the manager and counts a launch. On later resumes it refreshes
     * the config and shows the questionnaire, but only if the rating view did not just show;
     * refreshLeftMenu runs first and so takes priority.
     */
    final void refreshBanner() {
        if (bannerController == null) {
            bannerController = new QuestionnaireManager(this);
            bannerController.incrementLaunchCount();
        } else if (!sceneHelper.isShown()) {
            bannerController.refreshConfig();
            bannerController.showQuestionnaire((ViewGroup) findViewById(R.id.content_frame));
        }
    }
}
