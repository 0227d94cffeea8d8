/*
 * Shows a card of news related to the current article. loadRelatedNews keeps the article and
 * requests related items by its news id with a RelatedNewsCallback. onRelatedLoaded parses the
 * returned JSONArray with News.parseItemList, drops null or empty results and hands the list to a
 * RelatedNewsUpdater via ToastHelper.runOnUiThread. addRelatedItems fills the list and reveals the
 * card, which starts as GONE. A click locks further clicks until the window regains focus, and
 * sends a tracking event before the related article is opened.
 */
package io.topstory.news.detail.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.common.data.BaseNews;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.analytics.ListPosition;
import io.topstory.news.analytics.PageReadTracker;
import io.topstory.news.analytics.ViewType;
import io.topstory.news.detail.launch.NewsDetailLauncher;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.ContentManager;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.TrackHelper;

import java.util.List;

import org.json.JSONArray;

import ru.drataren.now.R;

/**
 * 相关新闻
 *
 */
public class NewsDetailRelatedNewsView extends FrameLayout implements View.OnClickListener
{
    private TextView titleView;
    private LinearLayout listLayout;
    private News news;

    /**
     * Set by onClick and cleared when the window regains focus, so a second tap cannot open
     * another article before focus returns.
     */
    private boolean clickLocked;

    public NewsDetailRelatedNewsView(Context context)
    {
        this(context, null);
    }

    public NewsDetailRelatedNewsView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView();
    }

    private void initView()
    {
        inflate(getContext(), R.layout.layout_detail_related_news, this);

        listLayout = (LinearLayout) findViewById(R.id.lay_related_news_list);
        titleView = (TextView) findViewById(R.id.tv_related_news_title);
        titleView.setTypeface(titleView.getTypeface(), Typeface.BOLD);
        FontHelper.applyDefaultFont(getContext(), titleView);

        setVisibility(GONE);
    }
    /**
     * 请求相关新闻数据
     *
     * @param news 新闻对象
     */
    public void loadRelatedNews(News news)
    {
        if (null != news)
        {
            this.news = news;
            // news is stored before the request because onClick reads its tab type and id when an
            // item is opened.
            NewsRequestWrapper.getInstance().requestRelatedNews(news.getNewsId(), 4, new RelatedNewsCallback(this));
        }
    }

    void onRelatedLoaded(JSONArray newsArray)
    {
        List<News> relatedNews = News.parseItemList(newsArray);
        if (null == relatedNews || relatedNews.size() == 0)
        {
            return;
        }
        ToastHelper.runOnUiThread(new RelatedNewsUpdater(this, relatedNews));
    }

    void addRelatedItems(List<News> relatedNews)
    {
        // Positions count from 1 under ListPosition.FOUR: with four items, items 1 to 3 get their
        // index and the fourth gets LIST_ITEM_END.
        int i = 1;
        for (News newsItem : relatedNews)
        {
            NewsDetailItemView detailItemView = new NewsDetailItemView(getContext());
            detailItemView.bind(newsItem, ContentManager.getInstance().getImageLoader());
            detailItemView.setTag(newsItem);
            detailItemView.setOnClickListener(this);
            // Rows are appended to whatever the list already holds.
            listLayout.addView(detailItemView);
            if (i == relatedNews.size())
            {
                PageReadTracker.bindViewTag(detailItemView, ListPosition.FOUR, ViewType.LIST_ITEM_END);
            }
            else
            {
                PageReadTracker.bindListItemTag(detailItemView, ListPosition.FOUR, i);
            }
            i++;
        }
        applyTextStyle();
        setVisibility(VISIBLE);
    }

    private void applyTextStyle()
    {
        titleView.setTextColor(NightModeUtils.getColor(getContext(), R.color.night_public_card_color));
        listLayout.setBackgroundResource(NightModeUtils.mapToNightResId(
                R.drawable.card_middle_sharp_shape));
    }

    private void refreshItems()
    {
        if (null == listLayout || listLayout.getChildCount() == 0)
        {
            return;
        }
        for (int i = 0; i < listLayout.getChildCount(); i++)
        {
            NewsDetailItemView itemView = (NewsDetailItemView) listLayout.getChildAt(i);
            // Each row is rebound from the News kept in its tag by addRelatedItems.
            itemView.bind((BaseNews) itemView.getTag(), ContentManager.getInstance().getImageLoader());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        // Focus coming back while locked follows an item click, so rows are rebound and the detail
        // screen is tracked before the lock is released below.
        if (hasWindowFocus && clickLocked)
        {
            refreshItems();
            TrackHelper.trackScreen("DetailPage");
        }
        if (hasWindowFocus)
        {
            clickLocked = false;
        }
    }

    @Override
    public void onClick(View v)
    {
        if (clickLocked)
        {
            return;
        }
        // The lock is taken before the tag check, so it applies even when the tapped view carries
        // no News.
        clickLocked = true;
        Object tag = v.getTag();
        if (tag instanceof News)
        {
            News newsItem = (News) tag;
            newsItem.setPinned(true);
            newsItem.setTabType(news.getTabType());
            // 埋点 点击相关阅读
            TrackHelper.trackDetail("click_relevance", null);
            // 埋点 点击相关阅读 end
            View imageView = v.findViewById(R.id.iv_item_image);
            int[] point = new int[2];
            imageView.getLocationOnScreen(point);
            // Screen bounds of the item image: location (0, 500) with size 180 by 100 gives
            // Rect(0, 500, 180, 600), sent under the position key to startRelated with the source
            // article id.
            Rect rect = new Rect(point[0], point[1], point[0] + imageView.getWidth(), point[1] + imageView.getHeight());
            Bundle params = new Bundle();
            params.putParcelable("position", rect);
            NewsDetailLauncher.startRelated(getContext(), newsItem, news.getNewsId(), params);
        }
    }
}
