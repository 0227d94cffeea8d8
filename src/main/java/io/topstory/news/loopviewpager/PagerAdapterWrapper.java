package io.topstory.news.loopviewpager;

import android.os.Parcelable;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * An extra page is added in front of and behind the original
 * list. When first or last item is getting instantiated, then
 * the corresponding item in original list will be used.
 * In infinite mode, when first or last item is getting destroyed, the
 * holding object (mostly a View) will be saved for reuse rather than destroyed.
 */
public class PagerAdapterWrapper extends PagerAdapter {
    private PagerAdapter wrapped;
    private boolean infinite;

    /**
     * Objects of the first and last items kept for reuse, keyed by position.
     */
    private SparseArray<ScrapItem> scrapViews = new SparseArray<>();

    PagerAdapterWrapper(PagerAdapter adapter) {
        wrapped = adapter;
    }

    void setInfinite(boolean infinite) {
        this.infinite = infinite;
    }

    /**
     * Discard scrapped views.
     */
    @Override
    public void notifyDataSetChanged() {
        scrapViews = new SparseArray<>();
        super.notifyDataSetChanged();
    }

    /**
     * Position in the new adapter is changed because of the extra
     * item added to the front. So the position should be "caught" for<br>
     * <code>OnPageChangeListener.onPageSelected(position)</code><br/>
     * and<br/>
     * <code>OnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels)</code>
     *
     * @param position caught position.
     * @return real position in wrapped adapter.
     */
    int toRealPosition(int position) {
        int count = getRealCount();
        if (count == 0) {
            return 0;
        }
        int realPosition = (position - 1) % count;
        if (realPosition < 0) {
            realPosition += count;

        }
        return realPosition;
    }

    /**
     * Position in original list is changed because of the added
     * item. See toRealPosition(int). This method changes
     * position in original list to the corresponding position in
     * wrapped adapter.
     *
     * @param realPosition position in the original list.
     * @return internal position.
     */
    public int toInternalPosition(int realPosition) {
        return realPosition + 1;
    }


    private int getFirstItemPosition() {
        return 1;
    }

    private int getLastItemPosition() {
        return getFirstItemPosition() + getRealCount() - 1;
    }

    @Override
    public int getCount() {
        // extra pages are added in front and behind the real
        // item list.
        return wrapped.getCount() + 2;
    }

    public int getRealCount() {
        return wrapped.getCount();
    }

    public PagerAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int realPosition = position;
        if (!(wrapped instanceof FragmentPagerAdapter)
                && !(wrapped instanceof FragmentStatePagerAdapter)) {
            // only non-fragment adapters require real and internal position conversion.
            realPosition = toRealPosition(position);
        }
        if (infinite) {
            ScrapItem scrapItem = scrapViews.get(position);
            if (scrapItem != null) {
                // for first and last item, a view has been cached when it's
                // destroyed. The scrapped one can be reused.
                scrapViews.remove(position);
                return scrapItem.object;
            }
        }
        return wrapped.instantiateItem(container, realPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object view) {
        int first = getFirstItemPosition();
        int last = getLastItemPosition();
        int realPosition = position;
        if (!(wrapped instanceof FragmentPagerAdapter)
                && !(wrapped instanceof FragmentStatePagerAdapter)) {
            realPosition = toRealPosition(position);
        }

        if (infinite && (position == first || position == last)) {
            // for first and last item, the cached view will be reused to avoid
            // creation of too many view instances.
            scrapViews.put(position, new ScrapItem(container, realPosition, view));
        } else {
            wrapped.destroyItem(container, realPosition, view);
        }
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrapped.startUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return wrapped.isViewFromObject(view, o);
    }

    @Override
    public void restoreState(Parcelable bundle, ClassLoader classLoader) {
        wrapped.restoreState(bundle, classLoader);
    }

    @Override
    public Parcelable saveState() {
        return wrapped.saveState();
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        wrapped.finishUpdate(container);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        wrapped.setPrimaryItem(container, position, object);
    }
}
