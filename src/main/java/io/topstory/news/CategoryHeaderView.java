/*
 * Group header row for the expandable news list. It inflates the news_group_bar layout into itself
 * and styles the title with Roboto Regular and a night-mode aware colour; setTitle then fills or
 * hides that title.
 */
package io.topstory.news;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.FontType;

class CategoryHeaderView extends FrameLayout {
	private TextView titleView;

	public CategoryHeaderView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		inflate(context, ResourceIds.layout.news_group_bar, this);
		titleView = (TextView) findViewById(ResourceIds.id.news_category);
		FontHelper.applyFontType(context, titleView, FontType.ROBOTO_REGULAR);
		titleView.setTextColor(NightModeUtils.getColor(context, ResourceIds.color.night_d_black));
	}

	public void setTitle(String title) {
		// A null or empty title uses GONE rather than INVISIBLE, so the header shows no title and
		// keeps no space for it.
		titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
		titleView.setText(title);
	}

}
