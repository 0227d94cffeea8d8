/*
 * One gallery page: a zoomable PhotoView with a spinner and a retry button over it. setImage
 * stores the URL and tap listener and calls loadImage. loadImage shows the spinner and starts the
 * image load with the gallery placeholder, passing this view and a FIT_CENTER scale type to
 * AtlasImageLoadingListener. hideLoading and showRetry switch between the finished and failed
 * states, and a retry reloads the stored URL.
 */
package io.topstory.news;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.ImageLoaderUtil;

import ru.drataren.now.R;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher.OnPhotoTapListener;

public class AtlasNewsItemView extends FrameLayout implements View.OnClickListener {

    private String imageUrl;

    private ProgressBar loadingBar;
    private ImageView retryButton;
    private PhotoView photoView;

    /**
     * Each constructor chains down to the three-argument one, so initViews runs exactly once
     * whichever constructor is used.
     */
    public AtlasNewsItemView(Context context) {
        this(context, null);
    }

    public AtlasNewsItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AtlasNewsItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.view_atlas_news_item, this);

        loadingBar = (ProgressBar) findViewById(R.id.progress_bar);
        retryButton = (ImageView) findViewById(R.id.err_btn);
        retryButton.setOnClickListener(this);
        photoView = (PhotoView) findViewById(R.id.photo_view);

        applyTheme();
    }

    /**
     * Must be called before a retry can load anything, because loadImage reads the URL stored
     * here.
     */
    public void setImage(String url, OnPhotoTapListener listener) {
        imageUrl = url;
        photoView.setOnPhotoTapListener(listener);
        loadImage();
    }

    private void loadImage() {
        showLoading();

        ImageLoaderUtil.displayImage(photoView, imageUrl, ImageLoaderUtil.createDisplayOptions(R.drawable.bg_place_holder_atlas),
                new AtlasImageLoadingListener(this, ImageView.ScaleType.FIT_CENTER));
    }

    /**
     * Public so the owner can re-theme an existing page; only the spinner and retry drawables
     * change.
     */
    public void applyTheme() {
        loadingBar.setProgressDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.progress_bar_old));
        retryButton.setImageDrawable(NightModeUtils.getDrawable(getContext(), R.drawable.ic_error_retry));
    }

    @Override
    public void onClick(View v) {
        if (v == retryButton) {
            loadImage();
        }
    }

    final void hideLoading() {
        loadingBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingBar.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.GONE);
    }

    final void showRetry() {
        loadingBar.setVisibility(View.GONE);
        retryButton.setVisibility(View.VISIBLE);
    }
}
