/*
 * Keeps one shared registry of pager adapters stacked as pages, plus a separate scene adapter, and
 * resolves page IDs or news IDs to the news list adapter that holds them. Every lookup starts from
 * the first page pushed and walks its fragments down to their content views' adapters; pages
 * pushed after it are stored but not searched. Callers that read data get a JSON error response
 * when no adapter is found, while loads are simply skipped.
 */
package io.topstory.news.util;

import io.topstory.news.ContentFragment;
import io.topstory.news.NewsAdapterListener;
import io.topstory.news.NewsImageLoadingListener;
import io.topstory.news.NewsListAdapter;
import io.topstory.news.NewsTabPagerAdapter;
import io.topstory.news.data.News;
import io.topstory.news.data.SceneType;
import io.topstory.news.view.NewsContent;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Holds the open news pages and the scene adapter, and looks up their news.
 */
public class ContentManager {

    /**
     * Created eagerly at class load, so every caller shares the same page stack and scene.
     */
    private static ContentManager instance = new ContentManager();
    private com.nostra13.universalimageloader.core.listener.ImageLoadingListener imageLoader = new NewsImageLoadingListener();
    /**
     * Used as a stack: addPage appends and popPage removes the last entry, but lookups read only
     * index 0.
     */
    private ArrayList<NewsTabPagerAdapter> pageList = new ArrayList<NewsTabPagerAdapter>();
    private NewsListAdapter scene;

    public static ContentManager getInstance() {
        return instance;
    }

    private ContentManager() {
    }

    public void addPage(NewsTabPagerAdapter page) {
        pageList.add(page);
    }

    /**
     * Removing from an empty stack is ignored rather than throwing.
     */
    public void popPage() {
        if (pageList.size() > 0) {
            pageList.remove(pageList.size() - 1);
        }
    }

    /**
     * Any missing link from page to fragment to content view to adapter yields the unknown error
     * response with status -1.
     */
    public JSONObject getPageData(int pageId, long startNewsId, int rows) {
        NewsListAdapter newsLoader = getPageAt(pageId);
        return newsLoader == null ? JsonResponses.unknownErrorResponse() : newsLoader.getNewsAfter(startNewsId, rows);
    }

    public void loadPageData(int pageId, long startNewsId, int sceneType, NewsAdapterListener listener) {
        NewsListAdapter newsLoader = null;

        // The scene adapter is chosen by type code alone, so pageId is ignored in that case; if no
        // scene was set, nothing is loaded and the listener is never handed on.
        if (sceneType == SceneType.SCENE.getCode()) {
            newsLoader = getScene();
        } else {
            newsLoader = getPageAt(pageId);
        }

        if (newsLoader != null) {
            newsLoader.loadNewsAfter(startNewsId, listener);
        }
    }

    public com.nostra13.universalimageloader.core.listener.ImageLoadingListener getImageLoader() {
        return imageLoader;
    }

    public JSONObject getNewsJson(long newsId) {
        News news = findNews(newsId);
        return news == null ? JsonResponses.unknownErrorResponse() : news.toJson();
    }

    /**
     * Scans the first page's fragments in position order and returns the first adapter hit, so if
     * two tabs hold the same ID the lower position wins; null when no page exists or no tab has
     * it.
     */
    private News findNews(long newsId) {
        News news = null;
        if (pageList.size() == 0) {
            return null;
        }
        NewsTabPagerAdapter firstPage = pageList.get(0);
        for (int i = 0; i < firstPage.getCount(); i++) {
            // The cast requires every fragment in the pager to be a ContentFragment; any other
            // fragment type throws ClassCastException here.
            ContentFragment tabContentView = (ContentFragment) firstPage.getFragmentAtPosition(i);
            NewsListAdapter newsLoader = getLoaderOf(tabContentView);
            if (newsLoader != null) {
                news = newsLoader.findNewsById(newsId);
                if (news != null) {
                    return news;
                }
            }
        }

        return null;
    }

    public NewsListAdapter getPageAt(int pageId) {
        return pageList.size() == 0 ? null : getLoaderOf((ContentFragment) pageList.get(0).getFragmentById(pageId));
    }

    /**
     * Returns null when the fragment or its content view is absent, so callers only need one null
     * check.
     */
    private NewsListAdapter getLoaderOf(ContentFragment tabContentView) {
        NewsListAdapter loader = null;
        if (tabContentView != null) {
            NewsContent content = tabContentView.getContentView();
            if (content != null) {
                loader = content.getAdapter();
            }
        }
        return loader;
    }

    public NewsListAdapter getScene() {
        return scene;
    }

    public void setScene(NewsListAdapter scene) {
        this.scene = scene;
    }
}
