/*
 * The top-level settings screen: a list built by SettingsAdapter whose taps are dispatched by each
 * item's icon resource id to notifications, feedback, sharing, favorites or the edition chooser.
 * Both the back button and the system back key finish the activity with a slide-out animation, and
 * item taps are debounced to one per second.
 */
package io.topstory.news.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.topstory.news.BaseActionBarActivity;
import io.topstory.news.FavoritesActivity;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.share.ShareHelper;
import io.topstory.news.util.FeedbackHelper;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.TrackHelper;

import ru.drataren.now.R;

public class NewsSettingsActivity extends BaseActionBarActivity
        implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ImageView backButton;

    private TextView titleView;

    private ListView listView;

    private SettingsAdapter adapter;

    private long lastClickTime = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TrackHelper.trackScreen("Setting");
        setContentView(R.layout.activity_settings);
        
        backButton = (ImageView) findViewById(R.id.back);
        backButton.setOnClickListener(this);
        
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.settings_title);
        FontHelper.applyDefaultFont(this, titleView);
        FontHelper.applyBoldStyle(titleView);
        
        listView = (ListView) findViewById(R.id.lv_menu);
        adapter = new SettingsAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        
        // applyTheme uses backButton, listView and titleView, so it runs last. Calling it before
        // they are assigned would throw NullPointerException.
        applyTheme();
    }
    
    /**
     * This requires onCreate to have assigned backButton, listView and titleView. Each call
     * reapplies the current night-mode colors and drawables.
     */
    public void applyTheme() {
        View titlebar = findViewById(R.id.titlebar);
        titlebar.setBackgroundColor(NightModeUtils.getColor(this, R.color.titlebar_background));
        View container = findViewById(R.id.settings_container);
        container.setBackgroundColor(NightModeUtils.getColor(this, R.color.divider_view_color));
        View titleDivider = findViewById(R.id.titlebar_divider);
        titleDivider.setBackgroundColor(NightModeUtils.getColor(this, R.color.titlebar_divider));
        
        backButton.setImageDrawable(NightModeUtils.getDrawable(this, R.drawable.btn_back));
        
        listView.setSelector(NightModeUtils.getDrawable(this, R.drawable.list_selector));
        titleView.setTextColor(NightModeUtils.getColor(this, R.color.title_normal_textcolor));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (R.id.back == id) {
            finish();
            overridePendingTransition(0, R.anim.slide_out_right);
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(0, R.anim.slide_out_right);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long nowTime = System.currentTimeMillis();
        // The window is measured from the last accepted tap. For example, taps at 10,000 and then
        // 10,400 give 400 < 1000, so the second tap is ignored.
        if (nowTime - lastClickTime < 1000) {
            return;
        }
        lastClickTime = nowTime;

        MenuItem item = adapter.getItemAt(position);
        // Items are matched by icon resource id rather than by position, so reordering the
        // adapter's list keeps each action tied to its item. An item whose icon matches no branch
        // does nothing.
        if (R.drawable.setting_notification == item.iconResId) {
            startActivity(new Intent(NewsSettingsActivity.this, NewsNotificationSettingsActivity.class));
            // The new screen slides in from the right; the notification screen closes with
            // slide_out_right.
            overridePendingTransition(R.anim.slide_in_right, R.anim.remain_still);
        } else if (R.drawable.setting_feedback == item.iconResId) {
            FeedbackHelper.sendFeedback(this);
            TrackHelper.trackFeedbackClick();
        } else if (R.drawable.setting_share_app == item.iconResId) {
            ShareHelper.shareApp(this);
            TrackHelper.trackSetting("share_app", null);
        } else if (R.drawable.setting_favorite == item.iconResId) {
            startActivity(new Intent(this, FavoritesActivity.class));
        } else if (R.drawable.settings_icon_language == item.iconResId) {
            new EditionChooser().show(this);
        }
    }
}
