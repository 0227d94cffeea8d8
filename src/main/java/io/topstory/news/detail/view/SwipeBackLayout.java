/*
 * Frame layout that lets its child be dragged right from the left edge. A ViewDragHelper driven by
 * SwipeDragCallback decides capture, clamping and settling, touch events pass through that helper,
 * and computeScroll keeps the settle animation running. Position changes also reach an optional
 * SwipePositionListener.
 */
package io.topstory.news.detail.view;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SwipeBackLayout extends FrameLayout {

    private ViewDragHelper.Callback dragCallback;
    /**
     * Package-visible so SwipeDragCallback can query edge touches and start settling.
     */
    ViewDragHelper dragHelper;

    /**
     * Null until setPositionListener is called; SwipeDragCallback checks for null before it
     * notifies.
     */
    SwipePositionListener positionListener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The callback must exist before initDragHelper runs, because it is passed to
        // ViewDragHelper.create there.
        dragCallback = new SwipeDragCallback(this);

        initDragHelper();
    }

    public void setPositionListener(SwipePositionListener positionListener) {
        this.positionListener = positionListener;
    }

    private void initDragHelper() {
        dragHelper = ViewDragHelper.create(this, dragCallback);
        // Flag 1 is ViewDragHelper's left-edge flag, so the helper tracks only drags that start at
        // the left edge.
        dragHelper.setEdgeTrackingEnabled(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // An ArrayIndexOutOfBoundsException from dragHelper.shouldInterceptTouchEvent is swallowed,
        // and the event is then not intercepted.
        try {
            result = dragHelper.shouldInterceptTouchEvent(ev);
        } catch (ArrayIndexOutOfBoundsException exc) {
            //SUPPRESS
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);
        // Returning true claims the whole gesture, so later move and up events keep reaching the
        // helper.
        return true;
    }

    @Override
    public void computeScroll() {
        // ViewCompat.postInvalidateOnAnimation is called only while
        // dragHelper.continueSettling(true) returns true.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }
}
