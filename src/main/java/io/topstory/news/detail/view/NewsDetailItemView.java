/*
 * Card view for news shown inside the detail page: it inflates its own layout into itself, binds
 * the title, like, dislike and image views the card base class works with, and restyles two parts
 * of that layout when the theme is applied.
 */
package io.topstory.news.detail.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import io.topstory.news.view.NewsCardView;

import ru.drataren.now.R;

/**
 * 新闻详情页中的卡片布局。
 */
public class NewsDetailItemView extends NewsCardView {

    public NewsDetailItemView(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.item_view_news_detail, this);

        titleView = (TextView) findViewById(R.id.news_detail_item_title);
        likeCountView = (TextView) findViewById(R.id.card_like);
        dislikeCountView = (TextView) findViewById(R.id.card_dislike);
        imageView = (ImageView) findViewById(R.id.news_detail_item_image);
        // The image starts with tag value 0 under the home_listitem tag key that NewsCardView reads.
        imageView.setTag(R.id.home_listitem, 0);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The base theme is applied first, and then the sub-comment text and the card container
        // get their own backgrounds.
        findViewById(R.id.sub_comment_text).setBackgroundColor(getResources().getColor(R.color.c2_5));
        findViewById(R.id.card_view_container).setBackgroundResource(R.drawable.bg_common_card);
    }
}
