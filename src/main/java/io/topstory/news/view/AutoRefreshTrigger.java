/*
 * Starts loading more items on the content's adapter when a refresh begins, recording a trace
 * start first. It does nothing while no adapter is attached.
 */
package io.topstory.news.view;

import io.topstory.news.log.PerfTracer;

class AutoRefreshTrigger implements OnRefreshStartListener {
    final NewsContent content;

    AutoRefreshTrigger(NewsContent content) {
        this.content = content;
    }

    @Override
    public void onRefreshStart() {
        if (content.adapter != null) {
            PerfTracer.traceStart("start trigger tab refresh");
            content.adapter.loadMore();
        }
    }
}
