/*
 * Hosts one news article in a NewsDetailView: newInstance packs the news, host string, source news
 * id and feature code into the arguments, onCreateView builds the view and onViewCreated binds it
 * from those arguments. Loading the content waits until the view exists and the user-visible hint
 * is true; setUserVisibleHint and onViewStateRestored each try to load, so whichever comes last
 * starts it. State is saved and restored through the view. detailView is cleared in onDestroyView,
 * so the public calls do nothing after that.
 */
package io.topstory.news.detail.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.caribbean.util.Log;

import io.topstory.news.data.News;

public class NewsDetailFragment extends Fragment
{
    private NewsDetailView detailView;

    /**
     * Read only in onViewCreated, so setCommentsVisible must be called before the view is created
     * to affect the footer.
     */
    private boolean commentsVisible;
    /**
     * Set by the visibility hint and cleared once content loads, so each true hint triggers at
     * most one load.
     */
    private boolean userVisible;

    public static NewsDetailFragment newInstance(News news, String pageHost, long fromNewsId, int feature)
    {
        NewsDetailFragment fragment = new NewsDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable("news", news);
        args.putLong("from_news_id", fromNewsId);
        args.putString("url", pageHost);
        args.putInt("feature", feature);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        detailView = new NewsDetailView(getActivity());
        return detailView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        Bundle arguments = getArguments();
        News news = arguments.getParcelable("news");
        long fromNewsId = arguments.getLong("from_news_id");
        String pageHost = arguments.getString("url");
        int feature = arguments.getInt("feature");
        detailView.bindNews(news, pageHost, fromNewsId, feature);
        detailView.setFooterVisible(commentsVisible);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        Log.d("NewsDetailFragment", "%s: onSaveInstanceState", this);
        super.onSaveInstanceState(outState);
        if (detailView != null)
        {
            detailView.saveState(outState);
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
        Log.d("NewsDetailFragment", "%s: onViewStateRestored", this);
        if (savedInstanceState != null)
        {
            Log.d("NewsDetailFragment", "%s: start onViewStateRestored", this);
            detailView.restoreState(savedInstanceState);
        }
        // Runs after restoreState, so a load started here sees the restored view state.
        loadContentIfReady();
        super.onViewStateRestored(savedInstanceState);
    }

    public void setCommentsVisible(boolean commentsVisible)
    {
        this.commentsVisible = commentsVisible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser)
    {
        Log.d("NewsDetailFragment", "%s: setUserVisibleHint = %b", this, isVisibleToUser);
        userVisible = isVisibleToUser;
        loadContentIfReady();
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onDestroyView()
    {
        // Clearing the reference makes loadContentIfReady, pauseContent, resumeContent and
        // onResume skip their work once the view is gone.
        detailView = null;
        super.onDestroyView();
    }

    @Override
    public View getView()
    {
        // Returns the field rather than the framework's view, so it is null after onDestroyView.
        return detailView;
    }

    private void loadContentIfReady()
    {
        if (userVisible && detailView != null)
        {
            Log.d("NewsDetailFragment", "%s: loadContent", this);
            userVisible = false;
            detailView.loadContent();
        }
    }

    public void pauseContent()
    {
        if (detailView != null)
        {
            detailView.openRelatedPage();
        }
    }

    public void resumeContent()
    {
        if (detailView != null)
        {
            detailView.reportFeatureShown();
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        if (detailView != null)
        {
            detailView.refreshFavoriteCount();
        }
    }
}
