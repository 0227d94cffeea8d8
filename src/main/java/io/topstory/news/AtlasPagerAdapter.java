/*
 * Builds pages on demand from the list given to setUrls. instantiateItem creates an
 * AtlasNewsItemView for the URL at that position, hands it the current tap listener and adds it to
 * fill the container. destroyItem removes that view again, and the page view itself is the key
 * object the pager tracks.
 */
package io.topstory.news;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

/**
 * One zoomable page per image URL, in order. Unlike AtlasNewsPagerAdapter there is no page of
 * related news.
 */
class AtlasPagerAdapter extends PagerAdapter {
    private Context context;
    private List<String> urls;
    private OnPhotoTapListener attacher;

    public AtlasPagerAdapter(Context context) {
        this.context = context;
    }

    public void setAttacher(OnPhotoTapListener attacher) {
        this.attacher = attacher;
    }

    /**
     * A null list gives no pages.
     */
    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        AtlasNewsItemView page = new AtlasNewsItemView(context);
        // The listener held at creation time is passed, so a later setAttacher does not reach
        // pages already built.
        page.setImage(urls.get(position), attacher);
        container.addView(page, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity works because instantiateItem returns the page view itself.
        return view == object;
    }
}
