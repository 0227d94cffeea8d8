package io.topstory.news.account;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

class AccountLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AccountActivity activity;

    AccountLayoutListener(AccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, activity.headerSpacer.getHeight() / 2);
        activity.headerLayout.setLayoutParams(lp);
    }

}
