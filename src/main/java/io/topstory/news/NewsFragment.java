/*
 * Hosts the swipeable pager of news categories with its tab strip and category menu button.
 * onViewCreated wires the adapter, tab strip and menu, registers for tab changes, and loads the
 * tabs. Page changes, and the onResumeTracking and onPauseTracking calls from MainActivity, drive
 * screen tracking and a timer. The timer adds up time spent on "funny" tabs in visibleStartTime
 * and accumulatedTime. isSwipe, set from the pager's scroll state, tags each page change as swipe
 * or click.
 */
package io.topstory.news;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.topstory.news.data.NewsTab;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.ContentManager;
import io.topstory.news.util.NewsUtil;
import io.topstory.news.util.TrackHelper;
import io.topstory.news.view.HackViewPager;
import io.topstory.news.view.OnTabClickListener;
import io.topstory.news.view.SlidingTabLayout;

import ru.drataren.now.R;

public class NewsFragment extends Fragment implements ViewPager.OnPageChangeListener, OnTabClickListener {
    SlidingTabLayout tabLayout;
    HackViewPager viewPager;
    NewsTabPagerAdapter pagerAdapter;
    boolean pageVisible;
    /**
     * True from the start of a drag until the pager goes idle, so a page selected during a drag is
     * reported as "swipe".
     */
    boolean isSwipe;
    private ImageView menuButton;
    private NewsTabManager categoryManager;
    private TabsChangeListener categoryListener = new NewsTabsChangeListener(this);
    private View.OnClickListener clickListener = new CategoryButtonListener(this);
    /**
     * 0 means no timing interval is running; accumulatedTime holds finished intervals that have
     * not been reported yet.
     */
    private long visibleStartTime = 0;
    private long accumulatedTime = 0;
    private ViewGroup container;
    boolean firstSelect = true;

    GestureDetector.SimpleOnGestureListener gestureListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news_v2, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tabs);
        container = (ViewGroup) view.findViewById(R.id.container);
        menuButton = (ImageView) view.findViewById(R.id.menu);
        viewPager = (HackViewPager) view.findViewById(R.id.view_pager);
        pagerAdapter = new NewsPagerAdapter(this, getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(this);
        // Paired with popPage in onDestroyView.
        ContentManager.getInstance().addPage(pagerAdapter);

        tabLayout.setIndicatorFollowsTabs(false);
        tabLayout.setIndicatorAnimated(false);
        tabLayout.setCustomTabView(R.layout.tab_view_custom, R.id.tab_title);
        tabLayout.setTabSelectedListener(this);

        menuButton.setOnClickListener(clickListener);

        categoryManager = NewsTabManager.getInstance();
        categoryManager.setListener(categoryListener);
        // The listener is set before load, so any change that load reports reaches this fragment.
        categoryManager.load();

        applyTheme();
    }

    @Override
    public void onDestroyView() {
        ContentManager.getInstance().popPage();
        super.onDestroyView();
        // Runs with stop set, which closes any open interval and reports all accumulated time.
        updateTimeStats(true, false);
    }

    public void applyTheme() {
        tabLayout.setSelectedIndicatorColors(new int[]{NightModeUtils.getColor(getActivity(), R.color.title_text_color)});
        container.setBackgroundColor(NightModeUtils.getColor(getActivity(), R.color.colorPrimary));
        menuButton.setImageDrawable(NightModeUtils.getDrawable(getActivity(), R.drawable.ic_list_white_24dp));
        tabLayout.setTabTextColors(NightModeUtils.getColorStateList(getActivity(), R.color.tab_text_color));
    }

    public void setPageVisible(boolean pageVisible) {
        this.pageVisible = pageVisible;
    }

    public void selectPage(int tabPosition) {
        // Out-of-range positions are ignored; valid ones jump without a smooth scroll.
        if (tabPosition >= 0 && tabPosition < pagerAdapter.getCount()) {
            viewPager.setCurrentItem(tabPosition, false);
        }
    }

    public int getCurrentPosition() {
        // Before the view exists this returns 0, and getCurrentCategory returns null.
        if (viewPager == null) {
            return 0;
        }
        return viewPager.getCurrentItem();
    }

    public NewsTab getCurrentCategory() {
        return viewPager == null ? null : pagerAdapter.findTab(viewPager.getCurrentItem());
    }

    public void refreshContentAt(int position) {
        // The argument is a scroll position inside the current page, not a tab index. The cast
        // requires every pager page to be a ContentFragment.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            ((ContentFragment) fragment).setScrollPosition(position);
        }
    }

    public void refreshContent() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            ((ContentFragment) fragment).refresh();
        }
    }

    private Fragment getCurrentFragment() {
        return pagerAdapter == null || viewPager == null ? null : pagerAdapter.getFragmentAtPosition(viewPager.getCurrentItem());
    }

    private void trackCurrentCategory() {
        final NewsTab category = getCurrentCategory();
        if (category == null) {
            return;
        }

        String name = "NewsList_" + category.name;
        TrackHelper.trackScreen(name);
    }

    @Override
    public void onPageSelected(int position) {
        // Runs before the tracking below, so time on the previous tab is closed and, if the new
        // tab is not timed, reported.
        updateTimeStats(false, true);
        TrackHelper.trackLeftbar("change_catagory", isSwipe ? "swipe" : "click");
        // The screen view is tracked on the first selection and whenever page 0 is selected; other
        // pages are tracked through onResumeTracking.
        if (firstSelect || position == 0) {
            trackCurrentCategory();
        }
        firstSelect = false;
        if (NewsUtil.isVideoTab(getCurrentCategory())) {
            TrackHelper.trackVideo("tab_visit", isSwipe ? "swipe" : "click");
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            isSwipe = true;
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            isSwipe = false;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 with RESULT_OK selects the page from the "position" extra that
        // NewsCategoryActivity returns, defaulting to 0.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK && data != null) {
            selectPage(data.getIntExtra("position", 0));
        }
    }

    // Adds up the time spent on timed tabs and reports it once it stops
    private void updateTimeStats(boolean stop, boolean show) {
        // First closes any open interval: started at 1000 ms and now 4000 ms adds 3000. The total
        // is reported and cleared when it is non-zero and either the current tab is not timed or
        // stop is set. Otherwise, if show is set and the tab is timed, a new interval starts.
        // Pausing on a timed tab keeps the total without restarting it; resuming there starts a
        // new interval, and the total is reported later.
        if (visibleStartTime != 0) {
            accumulatedTime += System.currentTimeMillis() - visibleStartTime;
            visibleStartTime = 0;
        }

        boolean validTime = NewsUtil.isFunnyTab(getCurrentCategory());
        if (accumulatedTime != 0 && (!validTime | stop)) {
            TrackHelper.trackFunnyTime("time", accumulatedTime);
            accumulatedTime = 0;
        } else if (show && validTime) {
            visibleStartTime = System.currentTimeMillis();
        }
    }

    public void onResumeTracking() {
        updateTimeStats(false, true);
        trackCurrentCategory();
    }

    public void onPauseTracking() {
        updateTimeStats(false, false);
    }

    @Override
    public void onTabClick(View view, int position) {
        // Tapping the tab that is already selected reloads its content; tapping any other tab does
        // nothing here.
        if (position == getCurrentPosition()) {
            refreshContent();
        }
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }

}
