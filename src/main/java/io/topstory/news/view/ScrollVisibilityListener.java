/*
 * Pauses the image loader during scroll or fling, as set by the flags it is given. While the list
 * sits at its top, it hides the content's hint view once the first row starts moving out of view.
 */
package io.topstory.news.view;

import android.view.View;
import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.ImageLoader;

class ScrollVisibilityListener extends PauseOnScrollListener {
    final NewsContent content;

    public ScrollVisibilityListener(NewsContent content, ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
        super(imageLoader, pauseOnScroll, pauseOnFling);
        this.content = content;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);

        // Checked only at the top and only while the status text is hidden. A negative top means
        // the first row is partly scrolled off: -5 hides the hint and 0 shows it.
        if (firstVisibleItem == 0) {
            View firstChild = content.listView.getChildAt(0);
            if (firstChild != null && content.statusText.getVisibility()!= View.VISIBLE) {
                boolean needHide = firstChild.getTop() < 0;
                content.hintView.setVisibility(needHide ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
    }
}
