/*
 * When a refresh starts, asks the content's adapter to refresh in manual mode after recording a
 * trace start; skipped while no adapter is attached.
 */
package io.topstory.news.view;

import io.topstory.news.data.RefreshMode;
import io.topstory.news.log.PerfTracer;

class ManualRefreshTrigger implements OnRefreshStartListener {
    final NewsContent content;

    ManualRefreshTrigger(NewsContent content) {
        this.content = content;
    }

    @Override
    public void onRefreshStart() {
        if (content.adapter != null) {
            PerfTracer.traceStart("start trigger tab refresh");
            // The mode is passed as its enum ordinal, so reordering RefreshMode constants changes
            // what the adapter receives.
            content.adapter.startRefresh(RefreshMode.MANUAL.ordinal());
        }
    }
}
