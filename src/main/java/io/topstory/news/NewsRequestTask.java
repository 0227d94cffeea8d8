package io.topstory.news;

import io.topstory.news.data.News;
import io.topstory.news.data.RefreshMode;
import io.topstory.news.log.PerfTracer;

import java.util.List;

/**
 * Requests news from the adapter's source for a refresh or a load-more;
 * works in tandem with NewsRequestCallback.
 *
 */
class NewsRequestTask {
    /**
     * The owning adapter
     */
    final NewsListAdapter adapter;
    /**
     * Last-loading/updating news's start time
     */
    private long lastStartTime;
    /**
     * Last-loading/updating news's finish time
     */
    private long lastFinishTime;
    /**
     * A cancelled task ignores its result
     */
    boolean cancelled;
    /**
     * Whether to report to the own callback instead of the adapter's listener
     */
    private boolean useListener;
    /**
     * True for a refresh, false for a load-more
     */
    private boolean loadMoreFlag;
    /**
     * The refresh mode
     */
    private int position;
    /**
     * The callback
     */
    private NewsAdapterListener listener;

    /**
     * Constructor
     * @param adapter init-input
     * @param loadMoreFlag true to refresh, false to load more news
     * @param position Refresh mode
     */
    public NewsRequestTask(NewsListAdapter adapter, boolean loadMoreFlag, int position) {
        this.adapter = adapter;
        this.lastStartTime = 0;
        this.lastFinishTime = 0;
        this.cancelled = false;
        this.useListener = false;
        this.loadMoreFlag = loadMoreFlag;
        this.position = position;
    }

    public NewsRequestTask(NewsListAdapter adapter, boolean loadMoreFlag) {
        // Without a mode, the task reports as a manual refresh.
        this(adapter, loadMoreFlag, RefreshMode.MANUAL.ordinal());
    }

    /**
     * Sets whether to report to the callback instead of the adapter's listener.
     * @param useListener
     */
    public void setUseListener(boolean useListener) {
        this.useListener = useListener;
    }

    /**
     * Sets the callback.
     * @param callback
     */
    public void setCallback(NewsAdapterListener callback) {
        this.listener = callback;
    }

    /**
     * Returns how long the request took or has been running, 0 if not started.
     * @return
     */
    public long getElapsedTime() {
        // Started at 1000 and finished at 1800 gives 800. While running it is now minus 1000. An
        // unstarted task gives 0.
        long time = lastStartTime != 0L ?
                (lastFinishTime > 0 ? lastFinishTime - lastStartTime
                        : System.currentTimeMillis() - lastStartTime)
                : 0L;
        return time;
    }

    /**
     * Cancels current task.
     */
    public void cancel() {
        cancelled = true;
    }


    /**
     * The NewsAdapter's callback.
     * @param news The final theme/channel/tab news.
     * @param statusCode
     */
    final void onResult(List<News> news, int statusCode) {
        // loadMoreFlag true marks a refresh. The slot is cleared before the cancel check, so a new
        // request can start at once.
        if (loadMoreFlag) {
            adapter.refreshTask = null;
        } else {
            adapter.loadMoreTask = null;
        }

        // A cancelled task changes no list, calls no listener and keeps lastFinishTime at 0.
        if (!cancelled) {
            lastFinishTime = System.currentTimeMillis();
            PerfTracer.trace(news);
            if (loadMoreFlag) {
                // A refresh prepends and a load-more appends. Null or empty results change nothing
                // but are still reported.
                if (news != null && news.size() > 0) {
                    adapter.prependNews(news);
                }
            } else {
                if (news != null && news.size() > 0) {
                    adapter.appendNews(news);
                }
            }

            // The task's own callback gets onLoaded for either kind. The adapter's listener gets
            // onRefreshed with the mode, or onLoaded.
            if (useListener) {
                if (this.listener != null) {
                    this.listener.onLoaded(news);
                }
            } else {
                if (adapter.listener != null) {
                    if (loadMoreFlag) {
                        adapter.listener.onRefreshed(news, position);
                    } else {
                        adapter.listener.onLoaded(news);
                    }
                }
            }
        }
    }

    /**
     * Starts the news-load/refresh request.
     */
    public void start() {
        // The start is announced to the same target that onResult later reports to.
        if (useListener) {
            if (listener != null) {
                listener.onLoadStart();
            }
        } else {
            if (adapter.listener != null) {
                if (loadMoreFlag) {
                    adapter.listener.onRefreshStart(position);
                } else {
                    adapter.listener.onLoadStart();
                }
            }
        }

        // This runs after the announcement, so the start notice comes before the request is
        // issued.
        doRequest(useListener);
    }

    /**
     * Request News From the Source.
     *
     * @param listenable Whether the result goes to the own callback
     */
    private void doRequest(boolean listenable) {
        // Without a source nothing is requested and onResult never runs. The task then holds its
        // slot until 3000 ms pass.
        lastStartTime = System.currentTimeMillis();
        if (adapter.source != null) {
            int loadType = loadMoreFlag ? 1 : 0;
            long maxNewsId = adapter.chooseRequestId(loadType, adapter.maxNewsId, adapter.minNewsId);
            // The min id is sent only with a refresh; a load-more sends -1.
            long minMinId = loadType == 1 ? adapter.minNewsId : -1;
            PerfTracer.finish("finish trigger tab refresh");
            PerfTracer.start("start request tab refresh");

            adapter.source.loadNews(
                    loadType,
                    adapter.initialLoad,
                    maxNewsId,
                    minMinId,
                    position,
                    listenable,
                    new NewsRequestCallback(this));
        }
    }
}
