/*
 * News card variant that inflates the list-item layout and binds its views into the fields
 * NewsCardView declares.
 */
package io.topstory.news.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import ru.drataren.now.R;

public class NewsItemView extends NewsCardView {

	public NewsItemView(Context context) {
		super(context);
	}

	@Override
	protected void inflateLayout() {
		inflate(getContext(), R.layout.redux_news_item, this);
		backgroundView = findViewById(R.id.bottom_background);
		titleView = (TextView) findViewById(R.id.news_title);
		likeCountView = (TextView) findViewById(R.id.like_count);
		dislikeCountView = (TextView) findViewById(R.id.dislike_count);
		headNewsView = (TextView) findViewById(R.id.type);
		imageView = (ImageView) findViewById(R.id.news_image);
		// Marks this image as type 2 under the home_listitem tag key that NewsCardView reads.
		imageView.setTag(R.id.home_listitem, 2);
		footerView = findViewById(R.id.footer);
		dividerView = findViewById(R.id.divider);
		// Runs last so imageView and the other fields are already bound when the image height is
		// updated.
		updateImageHeight();
	}

}
