/*
 * A ListView that adds pull-to-refresh by scrolling the whole view to a negative scrollY to reveal
 * a RefreshHeader, and load-more by expanding a BaseFooterView when the last item is visible and
 * the user drags up. onInterceptTouchEvent and onTouchEvent move a drag state machine:
 * beginPullIfMoved enters the drag, applyPull moves the view, and on release snapBack posts a
 * runnable, while computeScroll applies the shared Scroller's position to either the scroll offset
 * or the footer height, depending on scrollMode. The view registers itself as its own scroll
 * listener, starts load-more from onScroll, and forwards scroll events to any listener set through
 * setOnScrollListener. A header must be set before refresh gestures and a footer before load-more,
 * because both are dereferenced without null checks.
 */
package io.topstory.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import ru.drataren.now.R;

public class PullToRefreshListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * scrollMode tells computeScroll where the scroller's current Y goes: SCROLL_FOR_HEADER
     * scrolls the view, SCROLL_FOR_FOOTER resizes the footer.
     */
    private static final int SCROLL_FOR_HEADER = 0;
    private static final int SCROLL_FOR_FOOTER = 1;
    private AbsListView.OnScrollListener scrollListener;
    private GestureDetector gestureDetector;
    private int headerHeight;
    private int footerHeight;
    private int touchSlop;
    private int scrollMode;
    Scroller scroller;

    private static final int PULL_STATE_IDLE = 0;
    private static final int PULL_STATE_DRAG = 1;
    private int pullState;

    private RefreshHeader header;
    private BaseFooterView footer;
    private OnRefreshStartListener refreshListener;
    private OnRefreshStartListener loadMoreListener;

    private int activePointerId;
    /**
     * downY is where the gesture began and drives the touch-slop test; lastY is the last processed
     * Y of the active pointer and drives per-move deltas.
     */
    private float lastY, downY;
    private float ratio;
    private float deltaY;
    /**
     * Pull distance in positive pixels; the view is scrolled to its negation, so a 60 px pull
     * means scrollY -60.
     */
    private float pullDistance;

    private boolean touchDown = false;
    /**
     * pendingRelease defers a scrollBackToTop request made mid-touch until the finger lifts;
     * refreshing blocks repeated load-more triggers until the next touch down.
     */
    private boolean pendingRelease = false;
    private boolean refreshing = false;

    private boolean refreshEnabled = false;
    private boolean headerLoading = false;

    private boolean loadMoreEnabled = false;
    private boolean footerLoading = false;

    public PullToRefreshListView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    private void initAttributes(Context context, AttributeSet attrs, int defStyle) {
        final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.PullToRefreshListView, defStyle, 0);
        // Both attributes default to 0 px and are only used to compute ratio in onSizeChanged.
        headerHeight = array.getDimensionPixelSize(R.styleable.PullToRefreshListView_header_height, 0);
        footerHeight = array.getDimensionPixelSize(R.styleable.PullToRefreshListView_footer_height, 0);
        array.recycle();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        activePointerId = MotionEvent.INVALID_POINTER_ID;
        pullState = PULL_STATE_IDLE;
        setFadingEdgeLength(0);
        setVerticalFadingEdgeEnabled(false);
        scroller = new Scroller(context, new AccelerateDecelerateInterpolator());
        // Registers this view with the superclass; the overridden setOnScrollListener stores
        // external listeners separately, so this view keeps receiving scroll events.
        super.setOnScrollListener(this);
        setBackgroundColor(Color.TRANSPARENT);
        initOverScroll();
    }

    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private void initOverScroll() {
        // The guard is needed because setOverScrollMode does not exist before API 9.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    public void setHeader(RefreshHeader header) {
        this.header = header;

        setRefreshEnabled(true);
    }

    public void setFooter(NewsFooterView footer) {
        this.footer = footer;
        // Collapses the footer to 0 before it is added as a list footer.
        footer.setHeight(0);
        addFooterView(footer);
    }

    public BaseFooterView getFooter() {
        return footer;
    }

    public void setRefreshListener(OnRefreshStartListener refreshListener) {
        this.refreshListener = refreshListener;

        setRefreshEnabled(true);
    }

    public void setLoadMoreListener(OnRefreshStartListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;

        setLoadMoreEnabled(true);
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;

        if (loadMoreEnabled) {
            // Re-enabling clears footerLoading, so a later finishFooterRefresh won't collapse the
            // footer for an earlier load.
            footerLoading = false;
        }
    }

    /**
     * Ignored while the header is loading. During a touch it only flags pendingRelease, so the
     * ACTION_UP handling posts a ListUpdateRunnable 500 ms later; otherwise it starts a
     * header-mode scroll from the current offset.
     */
    public void scrollBackToTop() {
        if (headerLoading) {
            return;
        }
        if (touchDown) {
            pendingRelease = true;
        } else {
            pendingRelease = false;
            int scrollY = getScrollY();
            if (scrollY != 0) {
                scrollMode = SCROLL_FOR_HEADER;
                post(new PullScrollRunnable(this, scrollY));
            }
        }
    }

    private void hideFooter() {
        if (footer != null && footer.getVisibleHeight() != 0) {
            footer.setHeight(0);
        }
    }

    final void startHeaderRefresh() {
        // Set before the header and listener are notified, so scrollBackToTop ignores requests
        // while a refresh is running.
        headerLoading = true;
        header.showLoading();

        if (refreshListener != null) {
            refreshListener.onRefreshStart();
        }
    }

    private void finishHeaderRefresh() {
        if (headerLoading) {
            headerLoading = false;
        }
    }

    final void finishFooterRefresh() {
        if (footerLoading) {
            footerLoading = false;

            // The footer is collapsed only if a load-more was actually in progress.
            hideFooter();
        }
    }

    /**
     * Jumps straight to the fully open header without animation; unlike startHeaderRefresh, it
     * neither sets headerLoading nor notifies the refresh listener.
     */
    public void showHeaderFully() {
        int height = header.getHeaderHeight();
        header.showLoading();
        scrollTo(0, -height);
    }

    public boolean isAtTop() {
        // True only while the header is pulled open, not merely when the first item is showing.
        return getScrollY() < 0;
    }

    private void applyPull(final float deltaY) {
        pullDistance += deltaY;

        // pullDistance itself is not clamped: at 30 with a delta of -50 it becomes -20 and the
        // view stays at 0, so a later +20 is needed before the header shows again.
        final int curScrollY = Math.max(0, (int) pullDistance);
        scrollTo(0, -curScrollY);

        final int headerHeight = header.getHeaderHeight();
        // onPull is skipped while loading, so the header keeps its loading tip while being
        // dragged.
        if (!headerLoading) {
            header.onPull(curScrollY);
        }
    }

    private void snapBack() {
        int curScrollY = getScrollY();
        if (curScrollY != 0) {
            int headerHeight = header.getHeaderHeight();
            // When released at or past the header height, the list settles with the header fully shown;
            // otherwise it returns to 0. With a 120 px header, -200 settles at -120 and -80
            // settles at 0.
            int targetY = -curScrollY >= headerHeight ? -headerHeight : 0;
            scrollMode = SCROLL_FOR_HEADER;
            post(new PullScrollToRunnable(this, curScrollY, targetY));
        }
    }

    private void setFooterHeight(int height) {
        footer.setHeight(height);
    }

    /**
     * Estimates the list's scroll offset from the first visible child. For example, position 0
     * with its top at -5 gives 5, which is not at the top. An empty list counts as at top.
     */
    private boolean isListAtTop() {
        final View child = getChildAt(0);
        int scrollY = 0;
        if (child != null) { // this works only for the listview with all the children with same height
            int top = -child.getTop();
            int firstPos = getFirstVisiblePosition();
            scrollY = top + child.getHeight() * firstPos;
        }
        return (scrollY == 0);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // For h = 1000 with a 100 px header and a 50 px footer, ratio is 0.85. With h = 0 the
        // float division gives NaN or infinity instead of throwing.
        ratio = (1.0f * (h - headerHeight - footerHeight) / h);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result;
        // With no children, interception is left entirely to ListView, so no pull is detected
        // here.
        if (super.getChildCount() <= 0) {
            result = super.onInterceptTouchEvent(ev);
            return result;
        }

        boolean handled = false;
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                touchDown = true;
                lastY = ev.getY();
                downY = lastY;

                activePointerId = ev.getPointerId(0);

                // Each new gesture re-arms load-more and clears the previous move delta.
                refreshing = false;
                deltaY = 0;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once a drag starts, returning true below takes the rest of the gesture away from
                // child views.
                if (pullState != PULL_STATE_DRAG && activePointerId != MotionEvent.INVALID_POINTER_ID) {
                    beginPullIfMoved(ev);
                }
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchDown = false;
                pullState = PULL_STATE_IDLE;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }

        handled = pullState != PULL_STATE_IDLE || super.onInterceptTouchEvent(ev);

        result = handled;
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean result;
        boolean handled = false;

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                touchDown = true;
                lastY = event.getY();
                downY = lastY;

                activePointerId = event.getPointerId(0);

                refreshing = false;
                deltaY = 0;

                // The header is hidden on touch down unless it is currently pulled open. A list
                // without a header, such as the comment list, has none to hide.
                if (header != null && getScrollY() >= 0) {
                    header.hide();
                }

                // On touch down y equals lastY, so only an already open header (negative scrollY)
                // enters the drag, which lets the user grab and keep dragging an open header.
                beginPullIfMoved(event);
                break;

            case MotionEvent.ACTION_MOVE:
                final float y = event.getY(event.findPointerIndex(activePointerId));
                deltaY = y - lastY;

                if (refreshEnabled) {
                    if (pullState == PULL_STATE_DRAG) {
                        if (getFirstVisiblePosition() == 0 && isListAtTop()) {
                            // Pulling down moves the view half the finger distance and pushing up
                            // moves it double: +40 becomes +20 and -40 becomes -80.
                            final float dragDistance = deltaY > 0 ? deltaY / 2 : deltaY * 2;
                            lastY = y;
                            // Moving up while no header is showing ends the drag and hides the
                            // header; applyPull then keeps the offset clamped at 0 and the list
                            // scrolls normally.
                            final boolean needTopUp = getScrollY() >= 0 && deltaY < 0;
                            if (needTopUp) {
                                pullState = PULL_STATE_IDLE;
                                header.hide();
                                applyPull(dragDistance);
                            } else {
                                applyPull(dragDistance);
                                // Consumes the move without passing it to ListView, so the list
                                // contents don't scroll while the header is dragged.
                                return true;
                            }
                        } else {
                            header.hide();
                        }
                    } else {
                        beginPullIfMoved(event);
                    }
                }

                // Checked on every move, even when refresh is disabled.
                if (shouldLoadMore()) {
                    startLoadMore();
                }

                lastY = y;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                onPointerUp(event);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:

                performClick();

                touchDown = false;
                lastY = event.getY();
                activePointerId = MotionEvent.INVALID_POINTER_ID;

                if (pendingRelease) {
                    postDelayed(new ListUpdateRunnable(this), 500);
                }

                // On release after a drag with the first item visible, a pull to at least the full
                // header height also posts a ListLayoutRunnable after 150 ms, the same delay
                // getSnapDelay reports. snapBack runs in both cases.
                if (refreshEnabled && pullState == PULL_STATE_DRAG && getFirstVisiblePosition() == 0) {
                    if (-getScrollY() >= header.getHeaderHeight()) {
                        postDelayed(new ListLayoutRunnable(this), 150);
                    }

                    snapBack();
                    pullState = PULL_STATE_IDLE;
                    handled = true;
                    break;
                }

                pullState = PULL_STATE_IDLE;
                break;

            default:
                break;
        }

        // While the header is open (negative scrollY), every event counts as consumed.
        result = getScrollY() < 0 || (handled || super.onTouchEvent(event));
        return result;
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            if (scrollMode == SCROLL_FOR_HEADER) {
                int curY = scroller.getCurrY();
                scrollTo(0, curY);
                // The header is hidden once the animation returns the view to offset 0 or beyond.
                if (curY >= 0) {
                    header.hide();
                }
            } else if (scrollMode == SCROLL_FOR_FOOTER) {
                footer.setHeight(scroller.getCurrY());
            }
            // Requests another frame so computeScroll keeps being called until the scroller
            // finishes.
            postInvalidate();
        }
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Adapter index of the last visible row, compared against the last index to detect the
        // list's end.
        int lastVisible = firstVisibleItem + visibleItemCount - 1;

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

        if (shouldLoadMoreAt(lastVisible)) {
            startLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public void resetRefreshState() {
        finishHeaderRefresh();
    }

    public int getSnapDelay() {
        int result;
        if (getScrollY() < 0) {
            result = 150;
            return result;
        } else {
            result = 0;
            return result;
        }
    }

    public void onRefreshIdle() {
    }

    public void finishRefresh(int result) {
        footer.onRefreshComplete(result);
        // For an error or empty result (0 or below), the footer's message stays up for 800 ms
        // before ListRestoreRunnable runs; otherwise it runs at once.
        postDelayed(new ListRestoreRunnable(this), result <= 0 ? 800 : 0);
    }

    public void scheduleRefreshEnd(int delay) {
        postDelayed(new ListTopRunnable(this), delay);
    }

    /**
     * Enters the drag if the header is already open, or if the active pointer is more than
     * touchSlop from downY, the list is at its top, and this event is lower than lastY.
     * pullDistance resumes from the current offset, so the header does not jump. An index of -1
     * means no active pointer.
     */
    private void beginPullIfMoved(MotionEvent event) {
        int idx = event.findPointerIndex(activePointerId);
        if (idx != -1) {
            float y = event.getY(idx);
            int yDiff = (int) Math.abs(y - downY);
            boolean shouldPull = yDiff > touchSlop && isListAtTop() && getFirstVisiblePosition() == 0 && y > lastY;

            boolean startPull = getScrollY() < 0 || shouldPull;
            if (startPull) {
                pullState = PULL_STATE_DRAG;
                lastY = y;
                pullDistance = -getScrollY();
            }
        }
    }

    private void onPointerUp(MotionEvent event) {
        int pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        if (event.getPointerId(pointerIndex) == activePointerId) {
            // When the active pointer lifts, tracking moves to the other of the first two pointers
            // (index 1 if 0 lifted, else 0), and lastY is taken from it so the next delta does not
            // jump.
            int newPointerIdx = pointerIndex == 0 ? 1 : 0;
            lastY = event.getY(newPointerIdx);
            activePointerId = event.getPointerId(newPointerIdx);
        }
    }

    private int getItemCount() {
        // After addFooterView, ListView returns its wrapping adapter, whose count includes the
        // footer, so the last index is the footer row.
        return getAdapter() != null ? getAdapter().getCount() : 0;
    }

    private int getLastIndex() {
        return getItemCount() - 1;
    }

    private boolean shouldLoadMore() {
        boolean result;
        // Needs more than 3 items, the last row visible, a collapsed footer, no load in progress,
        // and any upward move (deltaY below 0).
        result = (loadMoreEnabled && !refreshing && getItemCount() > 3) &&
                (getLastVisiblePosition() >= getLastIndex() && footer.getVisibleHeight() <= 0) && deltaY < 0;
        return result;

    }

    private boolean shouldLoadMoreAt(int lastVisibleIdx) {
        boolean result;
        // Stricter than shouldLoadMore: the last move must go up by more than touchSlop. With a
        // slop of 16, a -10 move triggers from onTouchEvent but not from onScroll.
        result = (loadMoreEnabled && !refreshing && getItemCount() > 3) &&
                (lastVisibleIdx >= getLastIndex() &&
                        footer.getVisibleHeight() <= 0) && deltaY < -touchSlop;
        return result;

    }

    private void startLoadMore() {
        // refreshing blocks further triggers until the next touch down; the footer expands to its
        // refreshing height before the footer and the listener are notified.
        refreshing = true;
        footerLoading = true;
        setFooterHeight(footer.getHeightWhenRefreshing());
        footer.onRefreshStart();

        if (loadMoreListener != null) {
            loadMoreListener.onRefreshStart();
        }
    }

    public void setGestureListener(GestureDetector.SimpleOnGestureListener listener) {
        gestureDetector = new GestureDetector(getContext(), listener);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (gestureDetector != null) {
            // The detector sees every event before normal dispatch, and its return value does not
            // affect dispatch.
            gestureDetector.onTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }
}
