/*
 * Fragment that shows a news item's link in a NewsDetailPageContentView. newInstance stores the
 * News in the arguments under "news". onCreateView builds the page view and attaches a handler and
 * a JavaScript bridge bound to the host activity. onViewCreated then reads the stored news and
 * loads its link. The arguments must come from newInstance, or the read in onViewCreated has no
 * news.
 */
package io.topstory.news.detail.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.topstory.news.BaseActionBarActivity;
import io.topstory.news.WeakActivityHandler;
import io.topstory.news.data.News;
import io.topstory.news.javascript.NewHomeJsApiHandler;
import io.topstory.news.view.NewsDetailPageContentView;

public class OriginalDetailFragment extends Fragment {

    private BaseActionBarActivity hostActivity;

    private NewsDetailPageContentView contentView;

    public OriginalDetailFragment() {
    }

    /**
     * Keeps the activity for the handlers, but a framework re-creation uses the no-argument
     * constructor, leaving this null.
     */
    public OriginalDetailFragment(BaseActionBarActivity activity) {
        hostActivity = activity;
    }

    /**
     * Creates a new instance showing the given news.
     */
    public static OriginalDetailFragment newInstance(BaseActionBarActivity activity, News news) {
        OriginalDetailFragment fragment = new OriginalDetailFragment(activity);

        Bundle args = new Bundle();
        args.putParcelable("news", news);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView = new NewsDetailPageContentView(getActivity());

        // Both handlers use the activity passed to the constructor, or the attached activity
        // when the framework re-created this fragment.
        if (hostActivity == null) {
            hostActivity = (BaseActionBarActivity) getActivity();
        }
        contentView.setWebHandler(new WeakActivityHandler(hostActivity));
        contentView.setJsApiHandler(new NewHomeJsApiHandler(hostActivity));

        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        News news = getArguments().getParcelable("news");
        // Loads the stored news's link into the view built in onCreateView.
        contentView.loadUrl(news.getLink());
    }
}
