/*
 * Hands a fixed list of views to a ViewPager. A page's view is added to the container when the
 * pager asks for it and removed when the page leaves the pager's window.
 */
package io.topstory.news;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages over views built in advance. Each page view is its own item key.
 */
class ViewPagerAdapter extends PagerAdapter {
    private List<View> pages;

    ViewPagerAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View page = pages.get(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This match works only because instantiateItem returns the page view itself as the key.
        return view == object;
    }
}
