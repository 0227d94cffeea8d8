/*
 * A ViewPager whose swipe paging can be switched off at runtime and whose touch handling catches
 * IllegalArgumentException thrown by the base pager. Both touch callbacks share one flag: while it
 * is false, or when the base class throws, the pager neither intercepts nor consumes the event.
 */
package io.topstory.news.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.caribbean.util.Log;

public class HackViewPager extends ViewPager {
    /**
     * Starts true, so the pager behaves like a plain ViewPager until setSwipeEnabled(false) is
     * called.
     */
    private boolean swipeEnabled = true;

    public HackViewPager(Context context) {
        super(context);
    }

    public HackViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // When swiping is off the event is not intercepted, so child views still receive the
        // touch.
        if (swipeEnabled) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                // The exception is only logged, and control falls through to return false as if
                // the event were not intercepted.
                Log.d(HackViewPager.class.getSimpleName(), "onInterceptTouchEvent exception", e);
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (swipeEnabled) {
            try {
                return super.onTouchEvent(event);
            } catch (IllegalArgumentException e) {
                Log.d(HackViewPager.class.getSimpleName(), "onTouchEvent exception", e);
            }
        }

        return false;
    }

    /**
     * Read on every touch event, so a change applies from the next event without any reset.
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }
}
