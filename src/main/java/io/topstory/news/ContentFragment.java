/*
 * Fragment holding one news tab's NewsContent view, built from the NewsTab stored in its arguments
 * under "tab_info". It saves the loaded news list and the last update time when state is saved,
 * and puts them back into the view on restore. An automatic refresh happens once each time the
 * fragment is made visible to the user. setUserVisibleHint sets a flag, and refreshList consumes
 * it only when the view exists, so a visibility hint that arrives before the view is created is
 * acted on in onViewStateRestored. A gesture listener reaches the view only if it is set before
 * onViewCreated.
 */
package io.topstory.news;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caribbean.util.Log;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsTab;
import io.topstory.news.view.NewsContent;

import java.util.ArrayList;

public class ContentFragment extends Fragment {
    private boolean userVisible;
    private NewsContent contentView;

    /**
     * Create instances through this factory. onViewCreated reads the tab from the arguments and
     * dereferences them, so a fragment built without it has no arguments there.
     */
    public static ContentFragment newInstance(NewsTab tab) {
        ContentFragment fragment = new ContentFragment();
        Bundle args = new Bundle();
        args.putSerializable("tab_info", tab);
        fragment.setArguments(args);
        return fragment;
    }

    public NewsContent getContentView() {
        return contentView;
    }

    /**
     * Does nothing while the view does not exist.
     */
    public void setScrollPosition(int position) {
        if (contentView != null) {
            contentView.scrollToPositionIfHidden(position);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        contentView = new NewsContent(getActivity());
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The gesture listener is applied only here, so one set after the view is created is not
        // passed to it.
        NewsTab tabInfo = (NewsTab) getArguments().getSerializable("tab_info");

        if (gestureListener != null) {
            contentView.setGestureListener(gestureListener);
        }
        contentView.bindChannel(tabInfo, null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.d("ContentFragment", "%s: onSaveInstanceState", this);
        if (contentView != null) {
            // Copied into a new ArrayList because putParcelableArrayList requires an ArrayList.
            ArrayList<News> data = new ArrayList<News>();
            data.addAll(contentView.getNewsList());
            outState.putParcelableArrayList("content_list", data);
            outState.putLong("last_update_time", contentView.getLastNewsTime());
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        Log.d("ContentFragment", "%s: onViewStateRestored", this);
        // The key is present only if onSaveInstanceState ran while a view existed.
        if (savedInstanceState != null && savedInstanceState.containsKey("content_list")) {
            Log.d("ContentFragment", "%s: restore List and update time", this);
            ArrayList<News> data =
                    savedInstanceState.getParcelableArrayList("content_list");
            contentView.addNews(data);

            contentView.setLastNewsTime(savedInstanceState.getLong("last_update_time"));
        }
        // Runs even without saved state, so a visibility hint received before the view existed
        // still triggers its refresh now.
        refreshList();
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        Log.d("ContentFragment", "%s: setUserVisibleHint = %b", this, isVisibleToUser);
        userVisible = isVisibleToUser;
        refreshList();
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView() {
        // After this, contentView is null, so refresh, setScrollPosition and
        // onConfigurationChanged do nothing until a new view is created.
        contentView.clearAdapter();
        contentView = null;
        super.onDestroyView();
    }

    private void refreshList() {
        if (userVisible && contentView != null) {
            Log.d("ContentFragment", "%s: refreshList", this);
            // The flag is cleared so each visibility change causes only one autoRefresh. If
            // setUserVisibleHint(true) arrives before the view exists, onViewStateRestored does
            // the refresh; if it arrives after, it refreshes immediately and the later restore
            // finds the flag false.
            userVisible = false;
            contentView.autoRefresh();
        }
    }

    /**
     * Unlike refreshList, this does not depend on visibility and reloads from the top.
     */
    public void refresh() {
        if (contentView != null) {
            contentView.refreshFromTop();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (contentView == null) {
            return;
        }
        // On a configuration change the adapter's more menu is dismissed if one exists.
        NewsListAdapter adapter = contentView.getAdapter();
        if (adapter != null && adapter.getMoreMenu() != null) {
            adapter.getMoreMenu().dismiss();
        }
    }

    private GestureDetector.SimpleOnGestureListener gestureListener;

    public void setGestureListener(GestureDetector.SimpleOnGestureListener gestureListener) {
        this.gestureListener = gestureListener;
    }
}
