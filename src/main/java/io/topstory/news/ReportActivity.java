/*
 * Lets the user report a news item by choosing a reason and submitting it. The intent supplies the
 * news id and whether it came from the recommend tab; onCreate themes the title bar, fills the
 * reason list from an ItemTextAdapter and records a "show" report event. Picking a row stores the
 * selection in the adapter and enables and recolors the submit button. Submitting records a report
 * event with the tracker only when a reason is selected, the id is positive and the network is
 * connected, then always shows a success or failure toast and closes.
 */
package io.topstory.news;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.caribbean.util.DrawableUtil;
import com.caribbean.util.Log;
import com.caribbean.util.NetworkUtil;
import com.caribbean.util.ToastHelper;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.util.LegacyTracker;

public class ReportActivity extends BaseActionBarActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Extra key for the news id.
     * Key to get Long type value.
     */
    private static final String REPORT_NEWS_ID = "newsId";

    /**
     * A boolean extra representing news is recommend or not.
     * Key to get boolean type value.
     */
    private static final String REPORT_TYPE = "isRecommendTab";

    private static final String TAG = "ReportActivity";

    /**
     * Defaults to 0 when the extra is missing, which submitReport rejects because it requires an
     * id above 0.
     */
    private long newsId;

    /**
     * Selects the tracking action: "recommend" when true, "unrecommend" otherwise.
     */
    private boolean isRecommendTab;

    private ItemTextAdapter reasonAdapter;

    private TextView submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.report_layout);
        initViews();
    }

    private void initViews() {
        readIntent();
        initTitleBar();
        initReasonList();
        trackShow();
    }

    private void readIntent() {
        Intent intent = getIntent();
        // With no intent, newsId and isRecommendTab keep their defaults 0 and false.
        if (intent != null) {
            newsId = intent.getLongExtra(REPORT_NEWS_ID, 0);
            isRecommendTab = intent.getBooleanExtra(REPORT_TYPE, false);
        }
    }

    private void initTitleBar() {
        findViewById(ResourceIds.id.title_bar).setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.report_title_bar_bg_color));

        ImageView backIcon = (ImageView) findViewById(ResourceIds.id.title_bar_back);
        backIcon.setImageDrawable(DrawableUtil.autoMirror(NightModeUtils.getDrawable(this, ResourceIds.drawable.actionbar_btn_back), true));
        backIcon.setOnClickListener(this);

        TextView titleText = (TextView) findViewById(ResourceIds.id.title_bar_title);
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        titleText.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.report_title_text_color));

        submitButton = (TextView) findViewById(ResourceIds.id.title_bar_menu);
        // Colors the submit text for its current enabled state; onItemClick calls this again once
        // it enables the button.
        updateSubmitColor();
        // Sets the submit button's background drawable, resolved for the current night mode like
        // the other title bar resources.
        ToastHelper.setBackground(submitButton, NightModeUtils.getDrawable(this, ResourceIds.drawable.bottom_bar_send_button));
        submitButton.setOnClickListener(this);

        findViewById(ResourceIds.id.title_bar_divider).setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.separator));
    }

    private void updateSubmitColor() {
        int color;
        if (submitButton.isEnabled()) {
            color = ResourceIds.color.report_submit_text_color;
        } else {
            color = ResourceIds.color.actionbar_unclickable_submit_text_color;
        }
        submitButton.setTextColor(NightModeUtils.getColor(this, color));
    }

    private void initReasonList() {
        findViewById(ResourceIds.id.report_reason_title_container).setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.report_title_color));

        TextView titleView = (TextView) findViewById(ResourceIds.id.reason_text);
        titleView.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.comment_item_content_color));

        reasonAdapter = new ItemTextAdapter(this);
        ListView reasonList = (ListView) findViewById(ResourceIds.id.report_reason_text);
        reasonList.setAdapter(reasonAdapter);
        reasonList.setOnItemClickListener(this);
    }

    private void trackShow() {
        LegacyTracker.trackReport("show", null);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.id.title_bar_back) {
            finishWithTransition();
        } else if (id == ResourceIds.id.title_bar_menu) {
            submitReport();
        }
    }

    private void finishWithTransition() {
        finish();
        overridePendingTransition(ResourceIds.anim.stay, ResourceIds.anim.push_right_out);
    }

    private void submitReport() {
        // Starts as failure; only the complete, connected path below overwrites it with success.
        int resultStringId = ResourceIds.string.report_failed;
        String reason = reasonAdapter.getSelectedText();
        if (!TextUtils.isEmpty(reason) && newsId > 0) {
            if (!NetworkUtil.isConnected(this)) {
                Log.w(TAG, "submit failed, network is not connected now.");
            } else {
                // Example: reason "Spam" with newsId 42 from the recommend tab is tracked as
                // action "recommend" with label "Spam_42".
                LegacyTracker.trackReport(isRecommendTab ? "recommend" : "unrecommend", reason + "_" + newsId);
                resultStringId = ResourceIds.string.report_success;
            }
        } else {
            // Reached when no reason is selected or newsId is 0 or negative.
            Log.w(TAG, "submit failed, mNewsId:%d, reason:%s", newsId, reason);
        }

        // The toast and close happen in every case, so a failed submit cannot be retried from this
        // screen.
        ToastHelper.showToast(this, resultStringId);
        finish();
        overridePendingTransition(ResourceIds.anim.stay, ResourceIds.anim.push_right_out);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions outside 0..getCount()-1 are ignored and change nothing.
        if (position < 0 || position >= reasonAdapter.getCount()) {
            return;
        }

        reasonAdapter.setSelectedIndex(position);

        // The button is enabled and recolored only on the first valid pick; later picks only move
        // the selection, and nothing disables it again.
        if (!submitButton.isEnabled()) {
            submitButton.setEnabled(true);
            updateSubmitColor();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithTransition();
    }

}
