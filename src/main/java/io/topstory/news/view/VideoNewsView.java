package io.topstory.news.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import ru.drataren.now.R;

/**
 * List card of an index (web page) item in a plain tab: the title over a full-width cover marked
 * with a play sign.
 */
public class VideoNewsView extends NewsCardView {

    public VideoNewsView(Context context) {
        super(context);
    }

    @Override
    protected void inflateLayout() {
        inflate(getContext(), R.layout.news_video_item, this);
        titleView = (TextView) findViewById(R.id.news_title);
        // The cover is also the thumbnail NewsContent measures when the card is opened.
        imageView = (ImageView) findViewById(R.id.thumbImage);
        // Type 2 under the key loadImages reads: a full-width cover on the logo background.
        imageView.setTag(R.id.home_listitem, 2);
        footerView = findViewById(R.id.footer);
        dividerView = findViewById(R.id.divider);
        updateImageHeight();
    }
}
