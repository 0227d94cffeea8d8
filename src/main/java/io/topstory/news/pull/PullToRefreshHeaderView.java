/*
 * Header revealed above the pulled content. It inflates its layout and keeps the title view.
 * PullToRefreshBase calls the package-private methods to change the label on each state change and
 * reads the content height, which serves as the pull threshold. applyTheme re-reads the title
 * colour through NightModeUtils and can be called again after a theme change.
 */
package io.topstory.news.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;

import ru.drataren.now.R;

public class PullToRefreshHeaderView extends FrameLayout {

    private View contentView;
    private TextView titleView;

    public PullToRefreshHeaderView(Context context) {
        this(context, null);
    }

    public PullToRefreshHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshHeaderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.pull_to_refresh_header, this);
        contentView = findViewById(R.id.content_view);
        titleView = (TextView) findViewById(R.id.title);
        FontHelper.applyDefaultFont(context, titleView);
        applyTheme();
    }

    public void applyTheme() {
        titleView.setTextColor(NightModeUtils.getColor(getContext(), R.color.text_title));
    }

    /**
     * This is 0 until the layout has been measured, so the pull thresholds are zero before the
     * first layout.
     */
    int getHeaderHeight() {
        return contentView.getHeight();
    }

    /**
     * Uses the same label as showPullText.
     */
    void showResetText() {
        titleView.setText(R.string.pull_to_refresh_pull_label);
    }

    void showPullText() {
        titleView.setText(R.string.pull_to_refresh_pull_label);
    }

    void showReleaseText() {
        titleView.setText(R.string.pull_to_refresh_release_label);
    }

    void showRefreshingText() {
        titleView.setText(R.string.pull_to_refresh_refreshing_label);
    }
}
