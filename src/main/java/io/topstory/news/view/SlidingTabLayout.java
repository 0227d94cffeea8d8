/*
 * Horizontally scrolling row of tabs bound to a ViewPager. One tab view per adapter page is built
 * into an internal strip, and each tab shares one click listener. Page changes arrive through a
 * listener installed on the pager. In right-to-left layouts the tab order is mirrored, so
 * getReversedPosition converts between child index and page index both ways. After attach and
 * after each layout, the row scrolls so the current tab sits at the left, centre or right
 * according to distributionMode. Custom tab layouts and other settings must be set before
 * setViewPager, which builds the tabs.
 */
package io.topstory.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.topstory.news.resources.ResourceIds;

public class SlidingTabLayout extends HorizontalScrollView {

    ViewPager viewPager;
    /**
     * Sole child of this scroll view; it holds one view per tab and receives the indicator and
     * border settings forwarded below.
     */
    final SlidingTabStrip tabStrip;
    private ColorStateList tabTextColors;
    int distributionMode;//0：左靠拢，1：居中，2：右靠拢

    /**
     * Gap in pixels kept beside the selected tab in left and right modes: 24dp, e.g. 48px at
     * density 2.
     */
    private int scrollOffset;
    private boolean distributeEvenly = false;
    private int tabLayoutResId;
    private int tabTextResId;
    /**
     * Read from android:paddingStart and android:paddingEnd but applied as extra margin on the
     * first and last tab, not as padding of this view.
     */
    private int paddingStart;
    private int paddingEnd;
    OnPageChangeListener pageChangeListener;
    OnTabClickListener tabSelectedListener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Disable the Scroll Bar
        setHorizontalScrollBarEnabled(false);
        // Make sure that the Tab Strips fills this View
        setFillViewport(true);

        tabStrip = new SlidingTabStrip(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        scrollOffset = (int) (24 * getResources().getDisplayMetrics().density);

        // Dimension attributes default to -1 so an absent attribute can be told apart from zero;
        // only non-negative values reach the strip, which otherwise keeps its own defaults.
        // indicatorOffset goes to the strip's indicator offset through setDividerPadding, and
        // indicatorMargin goes to its bottom-border height through setIndicatorMargin.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceIds.styleable.SlidingTabLayout, defStyle, 0);
        paddingStart = a.getDimensionPixelSize(ResourceIds.styleable.SlidingTabLayout_android_paddingStart, 0);
        paddingEnd = a.getDimensionPixelSize(ResourceIds.styleable.SlidingTabLayout_android_paddingEnd, 0);
        int selectedIndicatorHeight = a.getDimensionPixelSize(ResourceIds.styleable.SlidingTabLayout_indicatorHeight, -1);
        int dividerPadding = a.getDimensionPixelSize(ResourceIds.styleable.SlidingTabLayout_indicatorOffset, -1);
        int indicatorMargin = a.getDimensionPixelSize(ResourceIds.styleable.SlidingTabLayout_indicatorMargin, -1);
        if (a.hasValue(ResourceIds.styleable.SlidingTabLayout_bottomBorderColor)) {
            tabStrip.setBottomBorderColor(a.getColor(ResourceIds.styleable.SlidingTabLayout_bottomBorderColor, Color.WHITE));
        }
        setDistributionMode(a.getInt(ResourceIds.styleable.SlidingTabLayout_distributionMode, 0));
        a.recycle();

        if (selectedIndicatorHeight >= 0) {
            setIndicatorHeight(selectedIndicatorHeight);
        }
        if (dividerPadding >= 0) {
            setDividerPadding(dividerPadding);
        }
        if (indicatorMargin >= 0) {
            setIndicatorMargin(indicatorMargin);
        }
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setIndicatorColors(colors);
    }

    public void setIndicatorHeight(int height) {
        tabStrip.setIndicatorHeight(height);
    }

    public void setDividerPadding(int padding) {
        tabStrip.setIndicatorOffset(padding);
    }

    public void setIndicatorFollowsTabs(boolean showDividers) {
        tabStrip.setShowDividers(showDividers);
    }

    public void setIndicatorAnimated(boolean showBottomBorder) {
        tabStrip.setShowBottomBorder(showBottomBorder);
    }

    public void setIndicatorMargin(int margin) {
        tabStrip.setBottomBorderHeight(margin);
    }

    /**
     * Only stored here; it takes effect when setViewPager rebuilds the tabs, so call it first.
     * layoutResId is inflated once per tab, and textResId names the TextView in it that receives
     * the title.
     */
    public void setCustomTabView(int layoutResId, int textResId) {
        tabLayoutResId = layoutResId;
        tabTextResId = textResId;
    }

    /**
     * Stored for tabs built later and also applied to existing tabs. A ViewGroup tab is recoloured
     * through its child with the text id, and only when that id is set. A plain TextView tab is
     * recoloured directly, and other tab views are left unchanged.
     */
    public void setTabTextColors(ColorStateList colorStateList) {
        tabTextColors = colorStateList;
        int count = tabStrip.getChildCount();
        for (int index = 0; index < count; index++) {
            View tabView = tabStrip.getChildAt(index);
            if (tabView instanceof ViewGroup) {
                if (tabTextResId != 0) {
                    ViewGroup tabViewGroup = (ViewGroup) tabView;
                    TextView tabTextView = (TextView) tabViewGroup.findViewById(tabTextResId);
                    tabTextView.setTextColor(colorStateList);
                }
            } else if (tabView instanceof TextView) {
                TextView textView = (TextView) tabView;
                textView.setTextColor(colorStateList);
            }
        }
    }

    /**
     * Accepts any int, but scrollToTab throws for values other than 0, 1 and 2 the next time it
     * runs with tabs present.
     */
    public void setDistributionMode(int mode) {
        distributionMode = mode;
    }

    /**
     * Rebuilds every tab from scratch, and null leaves the strip empty. The pager's single page
     * change listener is replaced, so a listener set on the pager before this call stops receiving
     * events.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new SlidingTabPageListener(this));
            populateTabStrip();
        }
    }

    @TargetApi(14)
    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTypeface(Typeface.DEFAULT_BOLD);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            textView.setBackgroundResource(outValue.resourceId);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            textView.setAllCaps(true);
        }

        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);

        return textView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void applyStartMargin(LinearLayout.LayoutParams layoutParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginStart(paddingStart + layoutParams.getMarginStart());
        } else {
            layoutParams.leftMargin = paddingStart + layoutParams.leftMargin;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void applyEndMargin(LinearLayout.LayoutParams layoutParams) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            layoutParams.setMarginEnd(paddingEnd + layoutParams.getMarginEnd());
        } else {
            layoutParams.rightMargin = paddingEnd + layoutParams.rightMargin;
        }
    }

    /**
     * Requires a non-null pager with an adapter; setViewPager calls this only after its null
     * check.
     */
    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final SlidingTabClickListener clickListener = new SlidingTabClickListener(this);

        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View tabView = null;
            TextView tabTextView = null;

            if (tabLayoutResId != 0) {
                // Inflated with the strip as parent but not attached, so the tab keeps the layout
                // params from its XML. The layout must contain a TextView with tabTextResId or be
                // a TextView itself, because the title is set on it below.
                tabView = LayoutInflater.from(getContext()).inflate(tabLayoutResId, tabStrip, false);
                tabTextView = (TextView) tabView.findViewById(tabTextResId);
            }

            if (tabView == null) {
                tabView = createDefaultTabView(getContext());
            }

            if (tabTextView == null && TextView.class.isInstance(tabView)) {
                tabTextView = (TextView) tabView;
            }

            // In RTL, child i shows page count-1-i: with 5 pages, child 0 shows page 4, so titles
            // read right to left. The selected flag compares that page index with the pager's
            // current item.
            int position = getReversedPosition(i);
            tabTextView.setText(adapter.getPageTitle(position));
            if (tabTextColors != null) {
                tabTextView.setTextColor(tabTextColors);
            }

            tabView.setOnClickListener(clickListener);
            tabView.setSelected(position == viewPager.getCurrentItem());

            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
            // Default tab views have no params yet, so wrap-content ones are created for them.
            if (lp == null) {
                lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            if (distributeEvenly) lp.weight = 1;

            // Margins go only on the outermost children; with a single tab, both are applied to
            // the same child.
            if (i == 0) {
                applyStartMargin(lp);
            }
            if (i == count - 1) {
                applyEndMargin(lp);
            }

            tabStrip.addView(tabView, lp);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (viewPager != null) {
            // The current item is a page index, so it is mapped to a child index before scrolling.
            scrollToTab(getReversedPosition(viewPager.getCurrentItem()), 0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Sizes the strip to its measured width and to this view's full height after the normal
        // layout, then scrolls again because tab positions may have moved.
        tabStrip.layout(0, 0, tabStrip.getMeasuredWidth(), b - t);
        if (viewPager != null) {
            scrollToTab(getReversedPosition(viewPager.getCurrentItem()), 0);
        }
    }

    /**
     * tabIndex is a child index, and positionOffset is a pixel amount added to the tab's edges
     * while a swipe is in progress. An empty strip or an out-of-range index is ignored.
     */
    final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = 0;
            switch (distributionMode) {
                case 0: // Left
                    // In LTR the tab's left edge is aligned with the view's left edge and then
                    // pulled back by scrollOffset: left 300, offset 0 and scrollOffset 48 give
                    // 252. In RTL the tab's right edge is aligned with the view's right edge
                    // instead.
                    targetScrollX = isRtl() ? selectedChild.getRight() + positionOffset - getMeasuredWidth() : selectedChild.getLeft() + positionOffset;
                    if (tabIndex > 0 || positionOffset > 0) {
                        // If we're not at the first child and are mid-scroll, make sure we obey the offset
                        targetScrollX = isRtl() ? targetScrollX + scrollOffset : targetScrollX - scrollOffset;
                    }
                    break;
                case 1: // Middle
                    // Centres the tab: left 300, right 400 and view width 500 give (700-500)>>1 =
                    // 100, so the visible range 100 to 600 has its middle at 350, the tab's
                    // centre.
                    targetScrollX = (selectedChild.getLeft() + selectedChild.getRight() + positionOffset - getMeasuredWidth()) >> 1;
                    break;
                case 2: // Right
                    // Mirrors left mode: the tab's right edge meets the view's right edge in LTR,
                    // and scrollOffset then moves the row further past it.
                    targetScrollX = isRtl() ? selectedChild.getLeft() + positionOffset : selectedChild.getRight() + positionOffset - getMeasuredWidth();
                    if (tabIndex > 0 || positionOffset > 0) {
                        targetScrollX = isRtl() ? targetScrollX - scrollOffset : targetScrollX + scrollOffset;
                    }
                    break;
                default:
                    throw new IllegalArgumentException("move mode not correct");
            }

            // The first tab at rest overrides every mode and pins the row to its start, which in
            // RTL is the far end of the strip.
            if (tabIndex == 0 && positionOffset == 0) {
                targetScrollX = isRtl() ? tabStrip.getMeasuredWidth() - getMeasuredWidth() : 0;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    final boolean isRtl() {
        // Always false below API 17.
        return Build.VERSION.SDK_INT >= 17 && getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
    }

    final int getReversedPosition(int position) {
        // Converts between page index and child index in RTL. The mapping is its own inverse: with
        // 5 pages, 1 and 3 swap. It needs viewPager and its adapter to be set.
        return isRtl() ? viewPager.getAdapter().getCount() - 1 - position : position;
    }

    public void setTabSelectedListener(OnTabClickListener tabSelectedListener) {
        this.tabSelectedListener = tabSelectedListener;
    }
}
