package io.topstory.news;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import io.topstory.news.detail.DetailExitAnimation;
import io.topstory.news.detail.launch.ScreenshotCache;
import io.topstory.news.detail.view.SwipeBackLayout;
import io.topstory.news.detail.view.SwipePositionListener;
import io.topstory.news.view.NewsDetailPageContentView;

import ru.drataren.now.R;

/**
 * In-app browser for the URL in the intent data, titled by the optional Intent.EXTRA_TITLE or else
 * by the URL. Back, the back arrow and a swipe to the right all leave through the exit animation.
 */
public class WebPageActivity extends BaseActionBarActivity implements View.OnClickListener {

    private NewsDetailPageContentView contentView;
    private DetailExitAnimation pageController;
    /**
     * Also the screenshot key, as NewsUtil.openWebPage cached it.
     */
    private String url;
    private SwipePositionListener swipeListener = new DetailScrollListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.activity_web_page);
        findViewById(R.id.btn_back).setOnClickListener(this);
        SwipeBackLayout swipeBackLayout = (SwipeBackLayout) findViewById(R.id.swipe_back_layout);
        swipeBackLayout.setPositionListener(swipeListener);

        Intent intent = getIntent();
        url = intent.getDataString();
        String title = intent.getStringExtra(Intent.EXTRA_TITLE);
        ((TextView) findViewById(R.id.title_text)).setText(TextUtils.isEmpty(title) ? url : title);

        contentView = (NewsDetailPageContentView) findViewById(R.id.web_page_view);
        contentView.setWebHandler(new WeakActivityHandler<WebPageActivity>(this));
        contentView.loadUrl(url);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            getPageController().start();
        }
    }

    @Override
    public void onBackPressed() {
        getPageController().start();
    }

    /**
     * Built once, on first use. The overlay goes behind the page in the swipe layout, and the page
     * slides off over it.
     */
    final DetailExitAnimation getPageController() {
        if (pageController == null) {
            ViewGroup container = (ViewGroup) findViewById(R.id.swipe_back_layout);
            View page = findViewById(R.id.content);
            int scrimColor = getResources().getColor(R.color.detail_scrim);
            pageController = new DetailExitAnimation(this, container, page, scrimColor, url, new WebPageActionCallback(this));
        }
        return pageController;
    }

    final void finishAndSave() {
        ScreenshotCache.getInstance().removeScreenshot(this, url);
        finish();
        // No window animation on top of the exit animation.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        contentView.release();
    }
}
