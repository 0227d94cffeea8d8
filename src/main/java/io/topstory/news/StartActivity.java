/*
 * Entry screen that shows a logo and slogan, starts launch-time work and then routes to the next
 * screen. It tracks the app open, may fetch online config through OnlineConfigCallback, looks up
 * deferred Facebook app link data and clears the icon badge. If more than one activity is counted,
 * handleIntent dispatches the intent directly and the screen finishes; otherwise routeByState
 * chooses between launching main at once, after 3000 ms, or running OpenSettingsTask after 3000
 * ms, based on the saved edition and locale. hasNavigated lets only the first launchMain call
 * navigate, and back is ignored.
 */
package io.topstory.news;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.caribbean.util.DisplayManager;
import com.caribbean.util.Log;
import com.caribbean.util.ToastHelper;
import com.facebook.applinks.AppLinkData;

import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.config.ConfigFetcher;
import io.topstory.news.data.SceneType;
import io.topstory.news.detail.launch.NewsDetailLauncher;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.scene.SceneHelper;
import io.topstory.news.settings.SettingsManager;
import io.topstory.news.url.UrlCommand;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.FontType;
import io.topstory.news.util.IconBadgeHelper;
import io.topstory.news.util.ImageLoaderUtil;
import io.topstory.news.util.LegacyTracker;
import io.topstory.news.util.LocaleHelper;
import io.topstory.news.util.LocalizationConfig;
import io.topstory.news.util.OnlineConfig;
import io.topstory.news.util.RateHelper;
import io.topstory.news.util.TrackHelper;

import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

public class StartActivity extends BaseActionBarActivity {

    /**
     * Flipped by compareAndSet in launchMain, so only the first call starts the next screen and
     * finishes; every later call does nothing.
     */
    private AtomicBoolean hasNavigated = new AtomicBoolean(false);

    /**
     * Passed to ConfigFetcher; holds a reference to this activity.
     */
    JsonObjectCallback launchListener = new OnlineConfigCallback(this);

    @Override
    public boolean forcePortrait() {
        return true;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        LegacyTracker.trackAppOpen();
        super.onCreate(bundle);

        initViews();

        AppsFlyerLib.a(getApplicationContext());

        RateHelper.showIfEligible();

        ImageLoaderUtil.randomizeIndex();

        if (OnlineConfig.shouldRequestConfig(this)) {
            OnlineConfig.postponeRequest(this);
            ConfigFetcher.fetchConfig(launchListener);
        }

        try {
            AppLinkData.fetchDeferredAppLinkData(this, new DeferredAppLinkHandler(this));
        } catch (RejectedExecutionException e) {
            Log.w("StartActivity", "fetch deferred app link data fail", e);
        }

        IconBadgeHelper.clearBadge(this);
        Intent intent = getIntent();
        boolean fromParsePush = intent.getBooleanExtra("from_parse_push", false);
        boolean fromScenePull = intent.getBooleanExtra("from_scene_pull", false);
        boolean fromScene = intent.getBooleanExtra("from_scene", false);
        // With more than one counted activity, the intent is handled in place and this screen
        // finishes, skipping routeByState and shortcut creation.
        if (NewsApplication.getActivityCount() > 1) {
            handleIntent(intent, fromParsePush, fromScene, fromScenePull);
            finish();
        } else {
            routeByState(intent, fromParsePush, fromScene, fromScenePull);
            SceneHelper.createShortcut(this);
        }
    }

    private void initViews() {
        setContentView(ResourceIds.layout.activity_start);

        View placeholder = findViewById(ResourceIds.id.start_place_holder);
        // Example: a 1080 px wide screen gives 1080 × 0.4584 = 495.07, truncated to a 495 px
        // placeholder height.
        placeholder.getLayoutParams().height = (int) ((float) DisplayManager.screenWidthPixel(this) * 0.4584F);

        TextView logoView = (TextView) findViewById(ResourceIds.id.start_logo);
        FontHelper.applyFontType(this, logoView, FontType.GEORGIA_REGULAR);

        TextView slogan = (TextView) findViewById(ResourceIds.id.start_slogan);
        FontHelper.applyFontType(this, slogan, FontType.ROBOTO_REGULAR);
    }

    private void handleIntent(Intent intent, boolean fromParsePush, boolean fromScene, boolean fromScenePull) {
        // Checked in order: scene pull, Parse push, then scene; the first true flag wins, and only
        // when none is set is the intent treated as a link.
        if (fromScenePull) {
            String url = intent.getDataString();
            UrlCommand.create(this, url, SceneType.PUSH.getCode()).execute();
            TrackHelper.trackPullPush("click", url);
        } else if (fromParsePush) {
            //from push
            NewsDetailLauncher.handleIntent(this, intent);
        } else if (fromScene) {
            //from scene
            SceneHelper.openMainFromScene(this);
            TrackHelper.trackSceneNews("enter_scene", "desktop_logo");
        } else {
            //from deep link
            String action = intent.getAction();
            if (Intent.ACTION_VIEW.equals(action)) {//deep link
                // Only deep links with the "newsapp" scheme and non-null data are executed.
                if ("newsapp".equals(intent.getScheme()) && intent.getDataString() != null) {
                    UrlCommand.create(this, intent.getDataString(), SceneType.UNKNOW.getCode()).execute();
                }
            } else if (action != null && action.contains("com.facebook.application")) {
                if (intent.getDataString() != null) {
                    UrlCommand.create(this, intent.getDataString(), SceneType.UNKNOW.getCode()).execute();
                }
            }
        }
    }

    private void routeByState(Intent intent, boolean fromParsePush, boolean fromScene, boolean fromScenePull) {
        if (SettingsManager.getInstance().getEdition() != null) {//edition was set
            //launch main or news detail
            if (fromParsePush | fromScene | fromScenePull) {
                launchMain(intent);
            } else {
                startMainAfterDelay();
            }
        } else if (!LocalizationConfig.getInstance().isEditionSelectionEnabled()) {//edition selection is disabled
            //use default edition
            LocaleHelper.resetToDefaultEdition();
            startMainAfterDelay();
        } else {// edition selection is enabled
            // When the system locale is applied, main starts after the usual delay; otherwise
            // OpenSettingsTask runs after 3000 ms.
            if (LocaleHelper.applySystemLocaleIfSupported(this)) {//match system language
                //launch main
                startMainAfterDelay();
            } else {//do not match system language
                //start in 3 seconds
                scheduleStart(3000L);
            }
        }
    }

    private void scheduleStart(long delay) {
        // Posted through ToastHelper.postDelayed, whereas startMainAfterDelay posts on
        // ToastHelper's main handler.
        ToastHelper.postDelayed(new OpenSettingsTask(this), delay);
    }

    void launchMain(Intent intent) {
        if (hasNavigated.compareAndSet(false, true)) {
            final Intent mainIntent;
            // A null intent gets a fresh Intent; otherwise the copy carries over the incoming
            // extras and flags.
            if (intent == null) {
                mainIntent = new Intent();
            } else {
                mainIntent = new Intent(intent);
            }
            // Data always comes from this activity's own launch intent, overriding whatever the
            // copied intent held.
            mainIntent.setData(this.getIntent().getData());
            mainIntent.setAction("android.intent.action.START_WITH_EXTRA");
            // GuideActivity when shouldShowGuide says so, MainActivity otherwise.
            if (GuideActivity.shouldShowGuide(this)) {
                mainIntent.setClass(this, GuideActivity.class);
            } else {
                mainIntent.setClass(this, MainActivity.class);
            }
            startActivity(mainIntent);
            overridePendingTransition(ResourceIds.anim.push_up_in, ResourceIds.anim.stay_in_place);
            // Finishing after the start removes this screen from the back stack.
            finish();
        }
    }

    private void startMainAfterDelay() {
        // Fixed 3000 ms delay; the posted PostStartTask holds a reference to this activity.
        ToastHelper.getMainHandler().postDelayed(new PostStartTask(this), 3000L);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The empty body swallows every back press, so this screen cannot be left with the back key.
     */
    @Override
    public void onBackPressed() {
        //make back key useless
    }
}
