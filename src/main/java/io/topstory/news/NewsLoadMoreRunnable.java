package io.topstory.news;

/**
 * Delivers the already loaded news following a position to the callback.
 */
class NewsLoadMoreRunnable implements Runnable {
    /**
     * The enclosing NewsAdapter
     */
    final NewsListAdapter owner;
    /**
     * The position after which news are delivered
     */
    final int index;
    /**
     * Page's size per load-more operation
     */
    final int pageSize;
    /**
     * The callback
     */
    final NewsAdapterListener listener;

    NewsLoadMoreRunnable(NewsListAdapter owner, int index,
                         int pageSize, NewsAdapterListener listener) {
        this.owner = owner;
        this.index = index;
        this.pageSize = pageSize;
        this.listener = listener;
    }

    @Override
    public void run() {
        // The list is read when this runs, not when it was posted. An index of -1 starts at 0.
        int startPos = index + 1;
        // Index 4, page size 10 and 8 news give start 5 and end 8, which is 3 news.
        int endPos = Math.min(startPos + pageSize, owner.news.size());

        if (listener != null) {
            // A view backed by the adapter's list, not a copy.
            listener.onLoaded(owner.news.subList(startPos, endPos));
        }
    }
}
