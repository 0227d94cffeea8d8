package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The load-more footer PullToRefreshListView grows from 0 px as the list is pushed up past its
 * last row.
 */
public abstract class BaseFooterView extends LinearLayout {

    public BaseFooterView(Context context) {
        super(context);
    }

    public BaseFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract int getVisibleHeight();

    /**
     * The height the list settles the footer at while more rows load.
     */
    public abstract int getHeightWhenRefreshing();

    public abstract void setHeight(int pixel);

    /**
     * result is what the list was told when loading ended: below 0 failed, 0 found nothing.
     */
    public abstract void onRefreshComplete(int result);

    /**
     * Called once the footer is at its refreshing height and the load starts. The height has then
     * already switched the footer to its loading state, so nothing more is needed by default.
     */
    public void onRefreshStart() {
    }
}
