/*
 * Holds back drawing of the detail screen until the pager's current fragment has a view, then
 * unregisters itself, records a trace point and starts the enter animation.
 */
package io.topstory.news.detail;

import android.view.View;
import android.view.ViewTreeObserver;

import com.caribbean.util.Log;

import io.topstory.news.log.PerfTracer;

class DetailPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final NewsDetailActivity activity;
    final View view;

    DetailPreDrawListener(NewsDetailActivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public boolean onPreDraw() {
        //detail页为null，return false，等待页面就绪
        if (activity.pagerAdapter.getCurrentView() == null) {
            Log.d("NewsDetailActivity", "onPreDraw: detail page not ready");
            // Returning false cancels this frame; the listener stays registered, so the check
            // repeats on the next pass.
            return false;
        }

        view.getViewTreeObserver().removeOnPreDrawListener(this);
        PerfTracer.d("finish open detail page");
        activity.runEnterAnimation();
        return true;
    }
}
