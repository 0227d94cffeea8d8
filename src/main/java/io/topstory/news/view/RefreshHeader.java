package io.topstory.news.view;

/**
 * The header PullToRefreshListView pulls into view above its first row.
 */
public interface RefreshHeader {

    /**
     * Pixels the list must be pulled for a release to start a refresh.
     */
    int getHeaderHeight();

    /**
     * Called while the list is pulled; pixel is the list's scrollY, negative while pulled down.
     */
    void onPull(int pixel);

    void showLoading();

    void hide();
}
