/*
 * A settings screen that loads the notification preferences from XML, binds each scene row to its
 * stored value, and opens a choice dialog or a sound dialog when a row is tapped. Values are
 * pushed through NotificationPreferenceListener at bind time by calling onPreferenceChange
 * directly with the stored int or a default. After a dialog changes a setting, onSettingChanged
 * rebinds that single row. SettingsManager is reloaded on create and again when the activity
 * finishes.
 */
package io.topstory.news.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.topstory.news.BasePreferenceActivity;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.scene.SceneHelper;
import io.topstory.news.util.FeedbackHelper;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.TrackHelper;

import ru.drataren.now.R;

/**
 * Screen for the per-scene notification times and sound. Every stored value goes through
 * preferenceChangeListener, and dialogs report changes back through onSettingChanged.
 */
public class NewsNotificationSettingsActivity extends BasePreferenceActivity
        implements Preference.OnPreferenceClickListener, View.OnClickListener, SettingsRefreshListener {
    /**
     * Holds the time of the last accepted preference click in milliseconds. Taps within one second
     * of it are ignored.
     */
    private long lastClickTime = 0;
    
    /**
     * A single listener instance is shared by every row bound in bindTimePreference.
     */
    private Preference.OnPreferenceChangeListener preferenceChangeListener = new NotificationPreferenceListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackHelper.trackScreen("Setting_Notification");
        initPreferences();
        setContentView(R.layout.activity_settings_notification);
        // applyColors calls getListView and findViewById, so it must run after setContentView has
        // installed the layout.
        applyColors();
        
        ImageView back = (ImageView) findViewById(R.id.back);
        back.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.btn_back));
        back.setOnClickListener(this);
        
        TextView titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.settings_notification);
        titleView.setTextColor(NightModeUtils.getColor(this, R.color.title_normal_textcolor));
        FontHelper.applyDefaultFont(this, titleView);
        FontHelper.applyBoldStyle(titleView);
        
        View titleBar = findViewById(R.id.titlebar);
        // This sets the title bar background a second time, with titlebar_background, after
        // applyColors set settings_titlebar_background. This later color is the one that stays.
        titleBar.setBackgroundColor(NightModeUtils.getColor(this, R.color.titlebar_background));
        
        SettingsManager.getInstance().reload();
    }
    
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The reload happens only when the activity is finishing, not on pauses after which it
        // resumes.
        if (isFinishing()) {
            SettingsManager.getInstance().reload();       
        }
    }

    private void applyColors() {
        View container = findViewById(R.id.settings_container);
        container.setBackgroundColor(NightModeUtils.getColor(this, R.color.divider_view_color));
        
        View titlebar = findViewById(R.id.titlebar);
        titlebar.setBackgroundColor(NightModeUtils.getColor(this, R.color.settings_titlebar_background));
        
        View titlebarDivider = findViewById(R.id.titlebar_divider);
        titlebarDivider.setBackgroundColor(NightModeUtils.getColor(this, R.color.titlebar_divider));
        
        ListView listView = getListView();
        int dividerColor = NightModeUtils.getColor(this, R.color.divider_view_color);
        listView.setDivider(new ColorDrawable(dividerColor));
        // The dividers are one pixel high and use divider_view_color, the same color as the
        // container background.
        listView.setDividerHeight(1);
        
    }
    
    private void initPreferences() {
        addPreferencesFromResource(R.xml.settings_notification);
        Preference morning = findPreference("morning");
        // Each scene row takes its fallback from SceneHelper.scheduleHours by position, from index
        // 0 for morning through index 5 for on_the_way. The fallback is used only when no int is
        // saved under the key.
        bindTimePreference(morning, SceneHelper.scheduleHours[0]);

        Preference lunch = findPreference("lunch");
        bindTimePreference(lunch, SceneHelper.scheduleHours[1]);

        Preference beforeSleep = findPreference("before_sleep");
        bindTimePreference(beforeSleep, SceneHelper.scheduleHours[2]);

        Preference nightOwl = findPreference("night_owl");
        bindTimePreference(nightOwl, SceneHelper.scheduleHours[3]);

        Preference toilet = findPreference("toilet");
        bindTimePreference(toilet, SceneHelper.scheduleHours[4]);

        Preference onTheWay = findPreference("on_the_way");
        bindTimePreference(onTheWay, SceneHelper.scheduleHours[5]);
        
        Preference sceneSound = findPreference("scene_notification_sound");
        // The sound row reuses the same binding, with a fallback of 3 when nothing is saved.
        bindTimePreference(sceneSound, 3);
        
        // This runs after all rows are added because it visits only the preferences present on the
        // screen at that moment. It covers top-level rows only, not the children of nested groups.
        bindPreferenceClicks();
    }
    
    private void bindPreferenceClicks() {
        PreferenceScreen prefScreen = getPreferenceScreen();
        int prefCount = prefScreen.getPreferenceCount();
        for (int i = 0 ; i < prefCount ; i++) {
            Preference pref = prefScreen.getPreference(i);
            pref.setOnPreferenceClickListener(this);
        }
    }

    /**
     * Attaches the shared listener and immediately feeds it the saved int, or defaultHour if the
     * key is absent, so the row matches storage as soon as it is bound. The boolean that
     * onPreferenceChange returns is ignored.
     */
    private void bindTimePreference(Preference preference, int defaultHour) {
        preference.setOnPreferenceChangeListener(preferenceChangeListener);
        
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
        // If the key holds a value of another type, getInt throws ClassCastException.
        int savedValue = prefs.getInt(preference.getKey(), defaultHour);
        preferenceChangeListener.onPreferenceChange(preference, savedValue);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.back == id) {
            onBackPressed();
        }
    }
    
    @Override
    public void onBackPressed() {
        // close activity
        finish();
        // An enter animation of 0 leaves the revealed screen still while this one slides out to
        // the right.
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        long nowTime = System.currentTimeMillis();
        // Example: with lastClickTime at 10,000, a tap at 10,600 gives 600 < 1000, so it returns
        // false and no dialog opens. The first tap always passes because lastClickTime starts at
        // 0.
        if (nowTime - lastClickTime < 1000) {
            return false;
        }
        lastClickTime = nowTime;
        
        String key = preference.getKey();
        ChoiceDialog sceneControlDialog;
        if (TextUtils.equals(key, "morning")) {
            // Each scene's dialog gets its key, two numbers that differ per scene (4 and 10 for
            // morning), and its current value from SettingsManager. That value is read by the same
            // index the row uses in scheduleHours.
            sceneControlDialog = new ChoiceDialog(key, 4,
                    10, SettingsManager.getInstance().getSceneSoundTime(0));
            sceneControlDialog.show(this, this, getString(R.string.morning));
        } else if (TextUtils.equals(key, "lunch")) {
            sceneControlDialog = new ChoiceDialog(key, 11,
                    15, SettingsManager.getInstance().getSceneSoundTime(1));
            sceneControlDialog.show(this, this, getString(R.string.lunch));
        } else if (TextUtils.equals(key, "before_sleep")) {
            sceneControlDialog = new ChoiceDialog(key, 16,
                    21,
                            SettingsManager.getInstance().getSceneSoundTime(2));
            sceneControlDialog.show(this, this, getString(R.string.sleep_before));
        } else if (TextUtils.equals(key, "night_owl")) {
            sceneControlDialog = new ChoiceDialog(key, 22,
                    26,
                            SettingsManager.getInstance().getSceneSoundTime(3));
            sceneControlDialog.show(this, this, getString(R.string.night_owl));
        } else if (TextUtils.equals(key, "toilet")) {
            sceneControlDialog = new ChoiceDialog(key, 0,
                    23, SettingsManager.getInstance().getSceneSoundTime(4));
            sceneControlDialog.show(this, this, getString(R.string.toilet));
        } else if (TextUtils.equals(key, "on_the_way")) {
            sceneControlDialog = new ChoiceDialog(key, 0,
                    23, SettingsManager.getInstance().getSceneSoundTime(5));
            sceneControlDialog.show(this, this, getString(R.string.on_the_way));
        } else if (TextUtils.equals(key, "scene_notification_sound")) {
            SceneSoundDialog sceneSoundDialog = new SceneSoundDialog();
            // The activity is passed in both parameter positions, as in the ChoiceDialog calls
            // above.
            sceneSoundDialog.show(this, this);
        } else if (TextUtils.equals(key, "feedback")){
            FeedbackHelper.sendFeedback(this);
            TrackHelper.trackFeedbackClick();
        }
        // Past the debounce this returns true for every key, including keys that match no branch.
        return true;
    }

    @Override
    public void onSettingChanged(String sceneName) {
        Preference preference = findPreference(sceneName);
        // -1 applies only when nothing is saved under the key. For example, if 8 is saved under
        // "morning", 8 is passed to the listener. sceneName must be a key on this screen;
        // otherwise findPreference returns null and bindTimePreference throws
        // NullPointerException.
        bindTimePreference(preference, -1);
    }
}
