/*
 * Sizes the account header once its layout is known: after the first global layout pass it sets
 * the header height to half the spacer's measured height.
 */
package io.topstory.news.account;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.caribbean.util.ToastHelper;

class AccountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AccountActivity activity;

    AccountLayoutListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // once: new layout params lay the screen out again, which would call this again
        ToastHelper.removeGlobalLayoutListener(activity.headerLayout, this);
        // Example: a 400 px spacer gives a 200 px header; the new params carry no RelativeLayout
        // rules or margins, only width and height.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, activity.headerSpacer.getHeight() / 2);
        activity.headerLayout.setLayoutParams(lp);
    }

}
