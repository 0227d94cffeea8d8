/*
 * Handles taps on news list rows. Special rows refresh the list from the top and log a
 * refresh-button click, and other rows open the tapped article.
 */
package io.topstory.news.view;

import android.view.View;
import android.widget.AdapterView;

import io.topstory.news.util.LegacyTracker;

class TabItemClickListener implements AdapterView.OnItemClickListener {
    final NewsContent content;

    TabItemClickListener(NewsContent content) {
        this.content = content;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (content.isSpecialNews(position)) {
            content.refreshFromTop();
            LegacyTracker.trackNewslistEvent("click", "refresh_btn");
        } else {
            // refreshPending works as a one-shot guard: once set, later article taps are ignored,
            // and this class never clears it.
            if (content.refreshPending) {
                return;
            } else {
                content.refreshPending = true;
            }
            content.openNews(position, view);
        }
    }
}
