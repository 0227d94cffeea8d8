/*
 * Shows a topic made of grouped news items. The topic News arrives as the "news" parcelable extra;
 * without it the screen finishes. After the views are wired, an ExpandableListView gets a
 * TopicHeaderView header and a NewsExpandableAdapter, the empty view shows loading, and the topic
 * is requested by news id with a TopicDetailsResponseHandler that holds this activity. Several
 * fields (title, share button, list, adapter, empty view, header, shareInfo) are package-visible
 * rather than private. Group clicks are consumed, and a child click pins the clicked news and
 * rebinds its row.
 */
package io.topstory.news;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.caribbean.util.DrawableUtil;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.data.TopicNews;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.share.ShareHelper;
import io.topstory.news.util.LegacyTracker;
import io.topstory.news.view.CommonEmptyView;
import io.topstory.news.view.NewsItemBinder;
import io.topstory.news.view.TopicHeaderView;

public class NewsTopicActivity extends BaseActionBarActivity implements View.OnClickListener, ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupClickListener {

    private News news;

    private ImageView backButton;

    TextView titleView;

    ImageView shareButton;

    private ImageView menuButton;

    ExpandableListView listView;

    NewsExpandableAdapter adapter;

    CommonEmptyView emptyView;

    TopicHeaderView headerView;

    /**
     * Supplies the share title, image and summary read by the share click; nothing in this class
     * assigns it.
     */
    TopicNews shareInfo;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        news = getIntent().getParcelableExtra("news");
        // Returning right after finish skips view setup and the request, which both need the news
        // id.
        if (news == null) {
            finish();
            return;
        }

        initViews();
        setupAdapter();
        applyTheme();
    }

    private void initViews() {
        setContentView(ResourceIds.layout.activity_topic);

        backButton = (ImageView) findViewById(ResourceIds.id.topic_back);
        titleView = (TextView) findViewById(ResourceIds.id.topic_title);
        shareButton = (ImageView) findViewById(ResourceIds.id.topic_share_button);
        menuButton = (ImageView) findViewById(ResourceIds.id.topic_menu_button);
        listView = (ExpandableListView) findViewById(ResourceIds.id.topic_list);
        emptyView = (CommonEmptyView) findViewById(ResourceIds.id.refresh_empty_view);

        // The share button starts disabled, so its click handler, which dereferences shareInfo,
        // cannot run until the button is enabled.
        shareButton.setEnabled(false);

        shareButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        emptyView.setOnClickListener(this);

        listView.setOnGroupClickListener(this);
        listView.setOnChildClickListener(this);
        listView.setSelector(NightModeUtils.getDrawable(this, ResourceIds.drawable.ne_list_item_background));

        headerView = new TopicHeaderView(this);
        // Added here, before setupAdapter calls setAdapter; older Android versions throw when a
        // header is added after the adapter is set.
        listView.addHeaderView(headerView);
    }

    private void setupAdapter() {
        adapter = new NewsExpandableAdapter(this);

        listView.setAdapter(adapter);
        // Loading is shown before the request starts so the empty view reflects the pending fetch.
        emptyView.showLoading();
        loadTopic();
    }

    private void loadTopic() {
        NewsRequestWrapper.getInstance().requestTopic(news.getNewsId(), new TopicDetailsResponseHandler(this));
    }

    private void applyTheme() {
        findViewById(ResourceIds.id.topic_title_bar).setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.ne_title_bar_bg_color));

        Drawable drawable = DrawableUtil.autoMirror(NightModeUtils.getDrawable(this, ResourceIds.drawable.actionbar_btn_back), true);
        backButton.setImageDrawable(drawable);

        shareButton.setImageDrawable(NightModeUtils.getDrawable(this, ResourceIds.drawable.actionbar_btn_share));

        menuButton.setImageDrawable(NightModeUtils.getDrawable(this, ResourceIds.drawable.actionbar_btn_menu));

        titleView.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.ne_actionbar_title_text_color));

        findViewById(ResourceIds.id.ne_topic_title_divider).setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.separator));
    }

    @Override
    protected void onResume() {
        super.onResume();
        LegacyTracker.ignore("TopicPage");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceIds.id.topic_back) {
            finishWithTransition();
        } else if (id == ResourceIds.id.topic_menu_button) {
            // the menu button has no action here
        } else if (id == ResourceIds.id.topic_share_button) {
            // Marks the news with info type 3 before it is passed to buildShareUrl.
            news.setInfoType(3);
            ShareHelper.shareContent(this, shareInfo.getTitle(), ShareHelper.buildShareUrl(news), shareInfo.getImage(), shareInfo.getSummary());
            LegacyTracker.trackShare("click", "in_topic");
        } else if (id == ResourceIds.id.refresh_empty_view) {
            // Tapping the empty view retries the topic request and puts the view back into its
            // loading state.
            loadTopic();
            emptyView.showLoading();
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning true consumes the tap, so ExpandableListView never expands or collapses a
        // group on click.
        return true;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // getNews can return null; pinning and click tracking happen only for a real item.
        News news = adapter.getNews(groupPosition, childPosition);
        if (news != null) {
            news.setPinned(true);
            LegacyTracker.trackTopic("click");
        }

        // Rebinding the tapped row makes it redraw with the news after setPinned.
        if (v instanceof NewsItemBinder) {
            ((NewsItemBinder) v).bind(news, null);
        }

        // true tells the list the child click was handled.
        return true;
    }

    @Override
    public void onBackPressed() {
        finishWithTransition();
    }

    private void finishWithTransition() {
        finish();
        // Same exit animation pair as the other detail screens: stay, then push_right_out, set
        // after finish.
        overridePendingTransition(ResourceIds.anim.stay, ResourceIds.anim.push_right_out);
    }

}
