package io.topstory.news;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import io.topstory.news.common.data.BaseNews;
import io.topstory.news.data.ContentImage;
import io.topstory.news.data.NewsDetail;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.view.NewsItemBinder;

import java.util.ArrayList;
import java.util.List;

import ru.drataren.now.R;

/**
 * List row of a funny news item: its text and its first image, shown by a FunnyNewsContentView. A
 * GIF plays in the row; tapping a still image opens it in the gallery.
 */
public class FunnyNewsView extends FrameLayout implements NewsItemBinder, View.OnClickListener {

    private FunnyNewsContentView contentView;
    private BaseNews news;

    public FunnyNewsView(Context context) {
        super(context);
        contentView = new FunnyNewsContentView(context);
        addView(contentView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    @Override
    public void bind(BaseNews news, ImageLoadingListener imageLoadingListener) {
        this.news = news;
        ContentImage image = null;
        NewsDetail funnyInfo = news.getFunnyInfo();
        if (funnyInfo != null) {
            List<ContentImage> images = funnyInfo.getImages();
            if (images != null && !images.isEmpty()) {
                image = images.get(0);
            }
        }
        // The cover image stands in while a GIF downloads; full-screen type 0 marks the image as
        // one that opens on tap.
        contentView.setContent(news.getFunnyText(), news.isPinned(), news.getCoverImage(), image,
                imageLoadingListener, news.getPubDate(), 0, this);
    }

    /**
     * Only still images get this listener; their URL is the image's remote-URL tag.
     */
    @Override
    public void onClick(View v) {
        Object url = v.getTag(R.id.imageRemoteUrl);
        if (url instanceof String) {
            ArrayList<String> imageList = new ArrayList<String>();
            imageList.add((String) url);
            NewsUtil.openGallery(getContext(), news, 0, imageList, true);
        }
    }
}
