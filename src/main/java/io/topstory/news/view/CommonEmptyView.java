package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;

import ru.drataren.now.R;

/**
 * Stands in for an empty list: a spinner while loading, otherwise a hint that a tap retries. The
 * owner sets the click listener and decides when the view is visible. Taps are ignored while
 * loading.
 */
public class CommonEmptyView extends FrameLayout {

    private ProgressBar progressBar;
    private TextView hintView;

    public CommonEmptyView(Context context) {
        this(context, null);
    }

    public CommonEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    private void initViews(Context context) {
        inflate(context, R.layout.common_empty_view, this);
        progressBar = (ProgressBar) findViewById(R.id.empty_progress);
        hintView = (TextView) findViewById(R.id.empty_text);
        FontHelper.applyDefaultFont(context, hintView);
        hintView.setTextColor(NightModeUtils.getColor(context, R.color.caribbean_text));
    }

    public void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        hintView.setVisibility(View.GONE);
        setEnabled(false);
    }

    /**
     * Loading finished with nothing to show.
     */
    public void show() {
        showHint(R.string.no_news_now);
    }

    public void showFailure() {
        showHint(R.string.load_failed_retry);
    }

    public void showLoadFailed() {
        showFailure();
    }

    private void showHint(int textId) {
        progressBar.setVisibility(View.GONE);
        hintView.setText(textId);
        hintView.setVisibility(View.VISIBLE);
        setEnabled(true);
    }
}
