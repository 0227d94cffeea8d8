/*
 * Puts a header behind a scrollable content container and lets the user drag the content down to
 * start a refresh. dispatchTouchEvent records where a gesture starts and decides when a downward
 * drag becomes a pull. onInterceptTouchEvent then takes the gesture away from the children, and
 * onTouchEvent moves the content through updatePullOffset. On release the state becomes either
 * REFRESHING or RESET. setState updates the header text and starts animated scrolls through
 * SmoothScrollRunnable, which calls back into setHeaderOffset on each frame. Subclasses supply the
 * content view and report when it is scrolled to its top.
 */
package io.topstory.news.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.caribbean.util.Log;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {

    private PullToRefreshHeaderView headerView;
    private FrameLayout contentContainer;
    protected T content;
    /**
     * This listener is only checked against null here, and a release can reach REFRESHING only
     * while it is set.
     */
    OnRefreshListener<T> onRefreshListener;

    /**
     * Holds the single running animation; each smoothScrollTo cancels the previous one before
     * posting a new one.
     */
    private SmoothScrollRunnable scrollRunnable;
    private int touchSlop;
    private float touchStartX;
    private float touchStartY;
    /**
     * Fixed at ACTION_DOWN, while touchStartY follows every move during a pull, so their
     * difference is the total drag distance.
     */
    private float pullStartY;
    private boolean isPulling;
    private State state;
    private OnSmoothScrollFinishedListener internalListener = new RefreshingScrollListener(this);

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }


    private void init(Context context) {
        ViewConfiguration config = ViewConfiguration.get(context);
        touchSlop = config.getScaledTouchSlop();

        headerView = new PullToRefreshHeaderView(context);
        headerView.setVisibility(View.INVISIBLE);
        // The header goes in at index 0 and the container at index 1, so the container draws over
        // the header. Scrolling the container's contents to a negative y uncovers the header.
        addViewInternal(headerView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        contentContainer = new FrameLayout(context);
        addViewInternal(contentContainer, 1, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // init runs from the superclass constructor, so createRefreshableView is called before any
        // subclass field initializers have run.
        content = createRefreshableView();
        contentContainer.addView(content);

        // Sets the header text. Because the scroll is already 0, no animation is posted.
        setState(State.RESET);
    }

    /**
     * Bypasses the overridden addView, which would otherwise redirect this child into the content
     * view.
     */
    private void addViewInternal(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children added from outside, such as inflated XML children, go into the content view.
        // This only works when the content view is a ViewGroup.
        if (content instanceof ViewGroup) {
            ((ViewGroup) content).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Content View is not a ViewGroup so can't addView");
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Runs before the children see the event, so every gesture is observed here. The event is
        // always passed on to super afterwards.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isReadyForPull()) {
                    touchStartX = ev.getX();
                    touchStartY = ev.getY();
                    pullStartY = touchStartY;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (isReadyForPull()) {
                    float x = ev.getX();
                    float y = ev.getY();
                    float diff = y - touchStartY;
                    float xDiff = x - touchStartX;
                    // A pull starts when the drag is more down than sideways. With touchSlop 8,
                    // moving down 20 and sideways 5 starts a pull; moving sideways 25 does not.
                    if (diff > touchSlop && Math.abs(xDiff) < diff) {
                        isPulling = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isPulling) {
                    isPulling = false;
                    // Releasing in RELEASE_TO_REFRESH with a listener set, or while already
                    // refreshing, animates the header to full height. Any other release resets.
                    if ((state == State.RELEASE_TO_REFRESH && onRefreshListener != null) || isRefreshing()) {
                        setState(State.REFRESHING);
                    } else {
                        setState(State.RESET);
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Once a pull or refresh is under way, the moves are routed to onTouchEvent instead of the
        // children.
        if (!isPulling && !isRefreshing()) {
            return super.onInterceptTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isRefreshing()) {
                    float dy = event.getY() - touchStartY;
                    // During a refresh, moving up by at least 1px from touchStartY cancels the
                    // refresh back to RESET.
                    if (dy <= -1) {
                        setState(State.RESET);
                    }
                }

                if (isPulling) {
                    touchStartX = event.getX();
                    touchStartY = event.getY();
                    updatePullOffset();
                }
                break;
        }
        // Always returns true, so the rest of the gesture keeps arriving here.
        return true;
    }

    private void updatePullOffset() {
        int headerHeight = this.headerView.getHeaderHeight();
        // The drag is halved for a damping effect: a 100px drag gives a 50px offset. During a
        // refresh the header height is added so the header stays fully shown.
        float offset = Math.max(touchStartY - pullStartY, 0);
        // 阻尼效果
        int scaledOffset = Math.round(offset / 2F);

        if (isRefreshing()) {
            scaledOffset += headerHeight;
        }
        setHeaderOffset(-scaledOffset);
        // With a 120px header, an offset of 100 shows the pull text, and an offset of 130 switches
        // to the release text.
        if (state != State.PULL_TO_REFRESH && headerHeight >= scaledOffset) {
            setState(State.PULL_TO_REFRESH);
        } else if (state == State.PULL_TO_REFRESH && headerHeight < scaledOffset) {
            setState(State.RELEASE_TO_REFRESH);
        }
    }

    /**
     * Also called on each animation frame. The header is shown only while the content is moved
     * down, that is, when the offset is negative.
     */
    void setHeaderOffset(int offset) {
        headerView.setVisibility(offset < 0 ? View.VISIBLE : View.INVISIBLE);
        contentContainer.scrollTo(0, offset);
    }

    protected abstract T createRefreshableView();

    /**
     * 是否准备好下拉刷新
     */
    protected abstract boolean isReadyForPull();

    private boolean isRefreshing() {
        return state == State.REFRESHING || state == State.MANUAL_REFRESHING;
    }

    /**
     * The enter action runs even when the state has not changed; for example, entering REFRESHING
     * again animates to the header height again.
     */
    private void setState(State state) {
        this.state = state;
        Log.d("PullToRefreshBase", "setState: " + this.state.name());
        switch (state) {
            case RESET:
                onReset();
                break;
            case PULL_TO_REFRESH:
                onPullToRefresh();
                break;
            case RELEASE_TO_REFRESH:
                onReleaseToRefresh();
                break;
            case REFRESHING:
            case MANUAL_REFRESHING:
                onRefreshing();
                break;
        }
    }

    private void onReset() {
        headerView.showResetText();
        isPulling = false;

        smoothScrollToDefault(0);
    }

    private void onPullToRefresh() {
        headerView.showPullText();
    }

    private void onReleaseToRefresh() {
        headerView.showReleaseText();
    }

    private void onRefreshing() {
        headerView.showRefreshingText();

        smoothScrollTo(-headerView.getHeaderHeight(), internalListener);
    }

    private void smoothScrollToDefault(int scrollValue) {
        smoothScrollTo(scrollValue, 200, 0, null);
    }

    private void smoothScrollTo(int scrollValue, OnSmoothScrollFinishedListener listener) {
        smoothScrollTo(scrollValue, 200, 0, listener);
    }

    private void smoothScrollTo(int newScrollValue, long duration, long delayMillis,
                                OnSmoothScrollFinishedListener listener) {
        if (null != scrollRunnable) {
            scrollRunnable.cancel();
        }

        // When the scroll is already at the target, nothing is posted and the listener is not
        // called.
        int oldScrollValue = contentContainer.getScrollY();
        if (oldScrollValue != newScrollValue) {
            scrollRunnable = new SmoothScrollRunnable(this, oldScrollValue,
                    newScrollValue, duration, listener);
            if (delayMillis > 0) {
                postDelayed(scrollRunnable, delayMillis);
            } else {
                post(scrollRunnable);
            }
        }
    }
}
