/*
 * Supplies one detail fragment per News item to a ViewPager: OriginalDetailFragment for index
 * items and NewsDetailFragment for all others. getItem also drives paging. When the requested
 * position is near the end, it asks ContentManager for the next page, and LoadMoreCallback later
 * updates hasMoreNews and calls notifyDataSetChanged, which refreshes the cached count.
 * setPrimaryItem records the current and previous fragments that PageChangeListener reads, and
 * changes the activity's swipe and close-button state. setNewsList must run before the pager asks
 * for items, because getItem reads newsList without a null check.
 */
package io.topstory.news.detail;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.caribbean.util.Log;

import io.topstory.news.data.News;
import io.topstory.news.detail.view.NewsDetailFragment;
import io.topstory.news.detail.view.OriginalDetailFragment;
import io.topstory.news.util.ContentManager;
import io.topstory.news.util.TrackHelper;

import java.lang.reflect.Field;
import java.util.List;

public class DetailPagerAdapter extends FragmentStatePagerAdapter {

    final NewsDetailActivity activity;
    private int count;

    private List<News> newsList;
    private Fragment currentFragment;
    private Fragment previousFragment;

    private int channelType;
    private long channelId;
    private String source;


    public DetailPagerAdapter(NewsDetailActivity activity, FragmentManager fm) {
        super(fm);
        this.activity = activity;
    }

    public void setListParams(String source, long channelId, int channelType) {
        this.channelType = channelType;
        this.channelId = channelId;
        this.source = source;
    }

    public void setNewsList(List<News> newsList) {
        this.newsList = newsList;
    }

    public List<News> getNewsList() {
        return newsList;
    }

    /**
     * True while another page may exist and no load is in flight; LoadMoreCallback sets it false
     * on an empty page and true otherwise, including when the list is null.
     */
    boolean hasMoreNews = true;

    public void setHasMoreNews(boolean hasMoreNews) {
        this.hasMoreNews = hasMoreNews;
    }

    public Fragment getCurrentFragment() {
        return currentFragment;
    }

    public Fragment getPreviousFragment() {
        return previousFragment;
    }

    public View getCurrentView() {
        return currentFragment != null ? currentFragment.getView() : null;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object ret = super.instantiateItem(container, position);

        //为Fragment保存的状态指定ClassLoader
        try {
            // Reads the Fragment's private saved-state Bundle by reflection and gives it the
            // Fragment class loader, so app Parcelables in restored state can be unmarshalled; a
            // reflection failure is ignored and the fragment is returned as is.
            Field field = Fragment.class.getDeclaredField("mSavedFragmentState");
            field.setAccessible(true);
            Bundle state = (Bundle) field.get(ret);
            if (state != null) {
                state.setClassLoader(Fragment.class.getClassLoader());
            }
        } catch (NoSuchFieldException e) {
        } catch (IllegalAccessException e) {
        } catch (IllegalArgumentException e) {
        }
        return ret;
    }

    @Override
    public Fragment getItem(int position) {

        Fragment newsDetailFragment = null;
        // A position outside the list returns null instead of throwing.
        if (position >= 0 && position < newsList.size()) {
            News news = newsList.get(position);
            if (news.isIndex()) {
                newsDetailFragment = OriginalDetailFragment.newInstance(activity, news);
            } else {
                // Comments are hidden only on the last page when no more news can load; e.g. with
                // count 10, position 9 and hasMoreNews false, setCommentsVisible gets false.
                newsDetailFragment = NewsDetailFragment.newInstance(news, source, channelId, channelType);
                ((NewsDetailFragment) newsDetailFragment).setCommentsVisible(!(position >= getCount() - 1 && !hasMoreNews));
            }

            // This is the prefetch threshold: with 10 items, positions 7, 8 and 9 give a
            // difference of 3 or less and start a load, and loadMoreNews drops repeats while a
            // request is pending.
            if (getCount() - position <= 3) {
                loadMoreNews();
            }
        }
        return newsDetailFragment;
    }

    @Override
    public int getCount() {
        // count is cached and recomputed only while it is 0; notifyDataSetChanged() refreshes it
        // from newsList before calling super.
        if (count <= 0) {
            count = newsList != null ? newsList.size() : 0;
        }
        return count;
    }

    @Override
    public void notifyDataSetChanged() {
        // LoadMoreCallback calls this without passing a list, so the new size is read from
        // whatever newsList holds at that moment.
        count = newsList != null ? newsList.size() : 0;
        super.notifyDataSetChanged();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);

        if (newsList != null) {
            // Runs on every call, even when the primary fragment is unchanged, so the shown News
            // is always marked pinned.
            newsList.get(position).setPinned(true);
        }

        Fragment newCurrent = (Fragment) object;
        // The ViewPager calls setPrimaryItem repeatedly for the same page, so this block runs only
        // on a real change; the old current fragment becomes the previous one.
        if (currentFragment != newCurrent) {
            previousFragment = currentFragment;
            currentFragment = newCurrent;
            News news = newsList.get(position);
            // An index page turns off pager swiping, hides the close button and logs H5 click and
            // screen events; other pages log a hot-type click only when a hot type is set.
            if (news.isIndex()) {
                activity.viewPager.setSwipeEnabled(false);
                activity.closeButton.setVisibility(View.GONE);
                TrackHelper.trackH5("click");
                TrackHelper.trackScreen("H5");
            } else {
                if (!TextUtils.isEmpty(news.getHotType())) {
                    TrackHelper.trackNewslist("click_head_news", news.getHotType());
                }
            }
        }
    }

    /**
     * Requests the page that follows the last loaded item, using the first item's tab id and the
     * last item's news id; the result arrives in LoadMoreCallback.onLoaded.
     */
    private void loadMoreNews() {
        if (!hasMoreNews) {
            Log.d("ViewPagerAdapter", "can't load more news");
            return;
        }

        // Cleared before the asynchronous request, so further getItem calls return early until
        // onLoaded sets it again.
        hasMoreNews = false;
        Log.d("ViewPagerAdapter", "load more news");
        int tabId = newsList.get(0).getTabId();
        long newsId = newsList.get(getCount() - 1).getNewsId();
        ContentManager.getInstance().loadPageData(tabId, newsId, activity.entryType, new LoadMoreCallback(this));
    }

}
