/*
 * A ViewPager that hides the two extra edge pages added by PagerAdapterWrapper, so callers set and
 * read positions in the wrapped adapter's own numbering. setAdapter wraps the caller's adapter,
 * and the current-item methods convert between real and internal positions through that wrapper.
 * Page events go to a PageChangeListener installed at construction, which translates positions and
 * forwards them to the user listener stored here.
 */
package io.topstory.news.loopviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;

public class LoopViewPager extends ViewPager {
    PagerAdapterWrapper adapter;
    /**
     * User's callback
     */
    OnPageChangeListener userPageListener;

    private boolean loopEnabled = false;
    private OnPageChangeListener internalPageListener = new PageChangeListener(this);

    public LoopViewPager(Context context) {
        super(context);
        init();
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        this.adapter = new PagerAdapterWrapper(adapter);
        this.adapter.setInfinite(loopEnabled);
        super.setAdapter(this.adapter);

        // Starts on real page 0, which is internal page 1, rather than on the leading edge page.
        setCurrentItem(0, false);
    }

    @Override
    public PagerAdapter getAdapter() {
        return adapter != null ? adapter.getWrappedAdapter() : adapter;
    }

    @Override
    public int getCurrentItem() {
        return adapter != null ? adapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // Adds one for the leading edge page, so real position 2 becomes internal 3; setAdapter
        // must have run first so that adapter is set.
        super.setCurrentItem(adapter.toInternalPosition(item), smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        // Moves, with smooth scrolling, only when the requested real position differs from the
        // current one.
        if (getCurrentItem() != item) {
            setCurrentItem(item, true);
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        // Kept here instead of being handed to the superclass, because the internal listener holds
        // that slot and forwards translated events to this one.
        userPageListener = listener;
    }

    private void init() {
        super.setOnPageChangeListener(internalPageListener);
    }

    /**
     * Current position in the wrapping adapter, including the two edge pages.
     */
    int getRawCurrentItem() {
        return super.getCurrentItem();
    }
}
