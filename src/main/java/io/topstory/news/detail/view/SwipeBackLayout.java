package io.topstory.news.detail.view;

import android.content.Context;
import android.support.v4.view.ce;
import android.support.v4.widget.bs;
import android.support.v4.widget.bv;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * FrameLayout whose touch handling is delegated to dragHelper, which is built from a
 * SwipeDragCallback bound to this layout.
 */
public class SwipeBackLayout extends FrameLayout {

    private bv dragCallback;
    bs dragHelper;

    SwipePositionListener positionListener;

    public SwipeBackLayout(Context context) {
        this(context, null);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeBackLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The callback must exist before initDragHelper runs, because it is passed to bs.a there.
        dragCallback = new SwipeDragCallback(this);

        initDragHelper();
    }

    public void setPositionListener(SwipePositionListener positionListener) {
        this.positionListener = positionListener;
    }

    private void initDragHelper() {
        dragHelper = bs.a(this, dragCallback);
        dragHelper.a(1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean result = false;
        // An ArrayIndexOutOfBoundsException from dragHelper.a is swallowed, and the event is then
        // not intercepted.
        try {
            result = dragHelper.a(ev);
        } catch (ArrayIndexOutOfBoundsException exc) {
            //SUPPRESS
        }
        return result;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.b(event);
        // Returns true for every event, so this layout consumes each touch that reaches it.
        return true;
    }

    @Override
    public void computeScroll() {
        // ce.d is called only while dragHelper.a(true) returns true.
        if (dragHelper.a(true)) {
            ce.d(this);
        }
    }
}
