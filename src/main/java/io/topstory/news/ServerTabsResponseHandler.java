package io.topstory.news;

import com.caribbean.util.Log;

import io.topstory.news.common.JsonArrayCallback;
import io.topstory.news.data.NewsTab;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Handles the server's tab list for NewsTabManager. It parses and dedups the list, then drops it
 * if it equals the stored tabs, takes it as it is when the user never edited categories, or
 * otherwise merges it into the user's tabs. The result is saved through saveTabs only if it still
 * differs from the stored tabs.
 */
class ServerTabsResponseHandler extends JsonArrayCallback {
    final NewsTabManager manager;
    
    ServerTabsResponseHandler(NewsTabManager manager) {
        this.manager = manager;
    }
    
    @Override
    public void onArraySuccess(int statusCode, JSONArray response) {
        Log.d("NewsTabManager", "fetchServerNewsTabs onSuccess response=%s", response);
        List<NewsTab> tabs = NewsTabManager.parseTabs(response);
        manager.dedupTabs(tabs);
        // List.equals compares the lists element by element, using NewsTab's equals.
        if (tabs.equals(manager.tabs)) {
            Log.d("NewsTabManager", "fetchServerNewsTabs server tabs equals local tabs, do nothing");
            return;
        } else if (!manager.isCategoryEdited()) {
            Log.d("NewsTabManager", "fetchServerNewsTabs user never edit category, just replace local tabs");
        } else {
            // getTabs returns copies, so the merge does not touch manager.tabs before saveTabs
            // runs.
            List<NewsTab> localTabs = manager.getTabs();
            List<NewsTab> deletedTabs = new ArrayList<NewsTab>();
            // 服务器删除栏目的影响
            for (NewsTab localTab : localTabs) {
                // A local tab with no server tab of the same id, name and feature is dropped.
                if (NewsTabManager.indexOfTab(tabs, localTab) == -1) {
                    deletedTabs.add(localTab);
                }
            }
            for (NewsTab del : deletedTabs) {
                localTabs.remove(del);
            }
            
            // 服务器增加栏目的影响
            for (NewsTab tab : tabs) {
                // 如果本地没有则插入
                if (NewsTabManager.indexOfTab(localTabs, tab) == -1) {
                    // A new server tab is inserted at its own order, clamped to the list end. With
                    // local [A,C], a new D with order 1 gives [A,D,C]; with order 5 it is
                    // appended.
                    int order = tab.order;
                    if (order < 0 || order > localTabs.size()) {
                        order = localTabs.size();
                    }
                    localTabs.add(order, tab);
                }
            }
            tabs = localTabs;
        }
        
        // The merge can reproduce the stored list, and in that case nothing is saved.
        if (tabs.equals(manager.tabs)) {
            Log.d("NewsTabManager", "fetchServerNewsTabs after merge tabs not change, do nothing");
            return;
        }
        
        Log.d("NewsTabManager", "fetchServerNewsTabs updateNewsTabs");
        manager.saveTabs(tabs);
    }
    
    @Override
    public void onFailure(int statusCode, String response) {
        Log.d("NewsTabManager", "fetchServerNewsTabs onFailure statusCode=%s, failureMessage=%s", Integer.valueOf(statusCode), response);
    }
}
