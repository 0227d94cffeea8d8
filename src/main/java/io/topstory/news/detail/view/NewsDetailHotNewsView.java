/*
 * Shows a card of hot news items below an article. loadHotNews keeps the source article and asks
 * NewsRequestWrapper for top news of the HOT_NEWS request type with a HotNewsCallback.
 * onHotNewsLoaded ignores null or empty lists and passes the rest to a HotNewsUpdater through
 * ToastHelper.runOnUiThread. addNewsItems adds one tappable NewsDetailItemView per item and only
 * then makes the card visible, since initView starts it as GONE. A click locks further clicks and
 * opens the tapped item; the lock lasts until the window regains focus, when the items are rebound
 * and the screen is tracked.
 */
package io.topstory.news.detail.view;

import android.content.Context;
import android.content.res.Resources;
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
import io.topstory.news.data.RequestType;
import io.topstory.news.data.SceneType;
import io.topstory.news.analytics.ListPosition;
import io.topstory.news.analytics.PageReadTracker;
import io.topstory.news.analytics.ViewType;
import io.topstory.news.detail.launch.NewsDetailLauncher;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.ContentManager;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.TrackHelper;

import java.util.List;

import ru.drataren.now.R;

/**
 * 热点新闻
 *
 */
public class NewsDetailHotNewsView extends FrameLayout implements View.OnClickListener
{
    private TextView titleView;
    private LinearLayout listLayout;

    private News news;
    /**
     * True from an item click until the window next gains focus; it blocks repeat taps and marks
     * that the list should be rebound when focus returns.
     */
    private boolean clickLocked;

    public NewsDetailHotNewsView(Context context)
    {
        this(context, null);
    }

    public NewsDetailHotNewsView(Context context, AttributeSet attrs)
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
        titleView.setText(R.string.detail_hot_news);

        setVisibility(GONE);
    }

    public void loadHotNews(News news, int feature)
    {
        if (null != news)
        {
            this.news = news;
            // news is stored before the request because onClick reads its tab type and id for
            // every item opened from this card.
            NewsRequestWrapper.getInstance().requestTopNews(10, feature, RequestType.HOT_NEWS.getCode(), new HotNewsCallback(this));
        }
    }

    final void onHotNewsLoaded(List<News> hotNews)
    {
        if (null == hotNews || hotNews.size() == 0)
        {
            return;
        }
        ToastHelper.runOnUiThread(new HotNewsUpdater(this, hotNews));
    }

    final void addNewsItems(List<News> hotNews)
    {
        // One-based position for tracking: with three items, the first two get list positions 1
        // and 2 and the third gets the LIST_ITEM_END tag; a single item gets only the end tag.
        int i = 1;
        for (News newsItem : hotNews)
        {
            NewsDetailItemView detailItemView = new NewsDetailItemView(getContext());
            detailItemView.bind(newsItem, ContentManager.getInstance().getImageLoader());
            // The News tag is what refreshItems rebinds from and what onClick opens.
            detailItemView.setTag(newsItem);
            detailItemView.setOnClickListener(this);
            // Items are appended without removing existing children.
            listLayout.addView(detailItemView);
            if (i == hotNews.size())
            {
                PageReadTracker.bindViewTag(detailItemView, ListPosition.FIVE, ViewType.LIST_ITEM_END);
            }
            else
            {
                PageReadTracker.bindListItemTag(detailItemView, ListPosition.FIVE, i);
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
        titleView.setBackgroundDrawable(NightModeUtils.getDrawable(getContext(),
                R.drawable.card_middle_blunt_shape));

        Resources res = getResources();
        titleView.setPadding(
                res.getDimensionPixelSize(R.dimen.horizontal_padding_large),
                0,
                res.getDimensionPixelSize(R.dimen.horizontal_padding_large_right),
                0);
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
            // Rebinds each row from the News stored in its tag.
            itemView.bind((BaseNews) itemView.getTag(), ContentManager.getInstance().getImageLoader());
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus)
    {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus && clickLocked)
        {
            refreshItems();
            TrackHelper.trackScreen("DetailPage");
        }
        // Unlocking happens on any focus gain, after the refresh above has read the old lock
        // value.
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
        // Locked before launching, so taps made before the new screen takes focus are ignored.
        clickLocked = true;
        Object tag = v.getTag();
        if (tag instanceof News)
        {
            News newsItem = (News) tag;
            newsItem.setPinned(true);
            // The tapped item is marked pinned and takes the source article's tab type before it
            // is launched.
            newsItem.setTabType(news.getTabType());
            View imageView = v.findViewById(R.id.iv_item_image);
            int[] point = new int[2];
            imageView.getLocationOnScreen(point);
            // Screen bounds of the item's image: an image at (40, 300) sized 200 by 120 gives
            // Rect(40, 300, 240, 420), passed to the launcher under the position key.
            Rect rect = new Rect(point[0], point[1], point[0] + imageView.getWidth(), point[1] + imageView.getHeight());
            Bundle params = new Bundle();
            params.putParcelable("position", rect);
            NewsDetailLauncher.startWithParams(getContext(), newsItem, params, null, news.getNewsId(), SceneType.HOT_NEWS.getCode());
        }
    }
}
