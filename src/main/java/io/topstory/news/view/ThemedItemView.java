/*
 * News card variant that fills the view fields inherited from NewsCardView from the theme-page
 * card layout. It adds one extra icon whose drawable is set in applyTheme.
 */
package io.topstory.news.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import io.topstory.news.resources.ResourceIds;
import io.topstory.news.helpers.NightModeUtils;

public class ThemedItemView extends NewsCardView {
    private ImageView iconView;

    public ThemedItemView(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), ResourceIds.layout.item_themepage_card, this);
        // Every inherited view field is assigned before updateImageHeight runs last.
        backgroundView = findViewById(ResourceIds.id.background_view);
        titleView = (TextView) findViewById(ResourceIds.id.main_title_textView);
        likeCountView = (TextView) findViewById(ResourceIds.id.love_count_tv);
        dislikeCountView = (TextView) findViewById(ResourceIds.id.dislove_count_tv);
        imageView = (ImageView) findViewById(ResourceIds.id.image1);
        imageView.setTag(ResourceIds.id.home_listitem, 2);
        footerView = findViewById(ResourceIds.id.footer_view);
        dividerView = findViewById(ResourceIds.id.main_divider);

        iconView = (ImageView) findViewById(ResourceIds.id.special_icon_imageView);

        updateImageHeight();
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The base theming runs first, then the extra icon gets its drawable for the current mode;
        // iconView exists only after inflateLayout has run.
        iconView.setImageDrawable(NightModeUtils.getDrawable(getContext(), ResourceIds.drawable.common_location_icon));
    }

}
