/*
 * Shows one news category's feed on its own screen, driven entirely by intent extras. onCreate
 * inflates and themes the views, then builds a NewsTab from the "id", "name", "position" and
 * "feature" extras and binds it to the NewsContent view, which refreshes itself; a missing "id"
 * finishes the screen. An optional "url" extra is then executed as a URL command tagged with the
 * push scene code. The content adapter is handed to ContentManager as the scene adapter and
 * cleared again in onDestroy, and a result with request code 1 scrolls the feed to a returned
 * position.
 */
package io.topstory.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caribbean.util.Log;

import io.topstory.news.common.data.DisplayStyle;
import io.topstory.news.data.NewsTab;
import io.topstory.news.data.SceneType;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.url.UrlCommand;
import io.topstory.news.util.ContentManager;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.TrackHelper;
import io.topstory.news.view.NewsContent;

public class NewsSingleCategoryActivity extends BaseActionBarActivity implements View.OnClickListener{

    private ImageView backButton;

    private TextView titleView;

    private NewsContent content;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Order matters: initData writes into titleView and content, so the views must be looked
        // up before it runs.
        initViews();
        initData();
        openUrlFromIntent();
    }

    private void initViews() {
        setContentView(ResourceIds.layout.activity_single_category);

        backButton = (ImageView) findViewById(ResourceIds.id.single_category_back);

        content = (NewsContent) findViewById(ResourceIds.id.single_category_content);

        titleView = (TextView) findViewById(ResourceIds.id.single_category_title);
        FontHelper.applyDefaultFont(this, titleView);
        FontHelper.applyBoldStyle(titleView);

        backButton.setOnClickListener(this);

        applyTheme();
    }

    private void initData() {
        // -1 marks an absent id; with no id there is no channel to bind, so the activity finishes
        // and returns before any data is set.
        int tabId = getIntent().getIntExtra("id", -1);
        if (tabId == -1) {
            finish();
            return;
        }
        String tabName = getIntent().getStringExtra("name");
        // The category id is read from the "position" extra and defaults to 0.
        int categoryId = getIntent().getIntExtra("position", 0);
        int feature = getIntent().getIntExtra("feature", -1);
        // tab 408 uses the funny display style
        NewsTab category = new NewsTab(tabId, tabName, feature, categoryId, true, tabId == 408 ? DisplayStyle.FUNNY.getCode() : DisplayStyle.NORMAL.getCode());
        titleView.setText(category.name);

        content.bindChannel(category, SceneType.SCENE);
        // Refreshing straight after binding makes the feed load without any user action.
        content.autoRefresh();

        // The same adapter is later released through content.clearAdapter in onDestroy.
        ContentManager.getInstance().setScene(content.getAdapter());
    }

    private void applyTheme() {
        findViewById(ResourceIds.id.single_category_root).setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.title_bar_bg_color));

        backButton.setImageDrawable(NightModeUtils.getDrawable(this, ResourceIds.drawable.actionbar_btn_back));

        titleView.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.actionbar_title_text_color));

        findViewById(ResourceIds.id.title_bar).setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.service_selected_bg));
    }

    private void openUrlFromIntent() {
        String packageUrl = getIntent().getStringExtra("url");
        // TextUtils.isEmpty treats null and "" alike, so only a non-empty url is executed.
        if (!TextUtils.isEmpty(packageUrl)) {
            UrlCommand.create(this, packageUrl, SceneType.PUSH.getCode()).execute();
        }
    }

    @Override
    public void onBackPressed() {
        finishWithTransition();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.id.single_category_back) {
            finishWithTransition();
        }
    }

    private void finishWithTransition() {
        finish();
        // Replaces the default transition with the stay and push_right_out animations; it must
        // follow finish to apply to this exit.
        overridePendingTransition(ResourceIds.anim.stay, ResourceIds.anim.push_right_out);
    }

    @Override
    public void onDestroy() {
        // Releases the feed adapter before the superclass tears the activity down.
        content.clearAdapter();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume(){
        super.onResume();
        // The screen name carries the category title, e.g. a title "Sports" is tracked as
        // "SceneNews_Sports".
        TrackHelper.trackScreen("SceneNews_" + titleView.getText());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("NewsSingleCategoryActivity", "onActivityResult: data = %s", data);
        // A null result carries no position, so there is nothing to scroll to.
        if (data == null) {
            return;
        }

        switch (requestCode) {
            case 1:
                int position = data.getIntExtra("position", -1);
                Log.d("NewsSingleCategoryActivity", "onActivityResult: position = %d", position);
                // -1 is the default when the result has no "position"; any negative value is
                // skipped so only real rows are scrolled to.
                if (position >= 0) {
                    content.scrollToPositionIfHidden(position);
                }
                break;
        }

    }
}
