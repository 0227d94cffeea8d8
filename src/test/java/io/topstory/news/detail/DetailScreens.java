package io.topstory.news.detail;

import static io.topstory.news.StandInNews.await;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import io.topstory.news.NewsSingleCategoryActivity;
import io.topstory.news.StandInNews;
import io.topstory.news.data.News;

import org.robolectric.Robolectric;

import ru.drataren.now.R;

/**
 * The way to an article that the job tests share: the Morning scene's list, a tap on one of its
 * rows, and the page the detail screen shows.
 */
public final class DetailScreens {

    private DetailScreens() {
    }

    public static NewsSingleCategoryActivity openMorningScene() throws Exception {
        return openScene(108, "Morning");
    }

    public static NewsSingleCategoryActivity openScene(int id, String name) throws Exception {
        Intent intent = new Intent().putExtra("id", id).putExtra("name", name).putExtra("feature", 8);
        NewsSingleCategoryActivity scene = Robolectric.buildActivity(NewsSingleCategoryActivity.class, intent).setup().get();
        ListView list = list(scene);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return scene;
    }

    public static ListView list(NewsSingleCategoryActivity scene) {
        return (ListView) scene.findViewById(R.id.newsListView);
    }

    /**
     * Taps the row whose title starts with the given words and starts the detail screen it opens.
     */
    public static NewsDetailActivity tap(NewsSingleCategoryActivity scene, String title) {
        return Robolectric.buildActivity(NewsDetailActivity.class, tapRow(scene, title)).setup().get();
    }

    /**
     * Taps the row whose title starts with the given words; returns the intent of the screen it
     * starts.
     */
    public static Intent tapRow(NewsSingleCategoryActivity scene, String title) {
        ListView list = list(scene);
        int position = 0;
        while (!((News) list.getAdapter().getItem(position)).getTitle().startsWith(title)) {
            position++;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return shadowOf(scene).getNextStartedActivity();
    }

    public static View page(NewsDetailActivity detail) throws Exception {
        await(() -> detail.pagerAdapter.getCurrentView() != null);
        return detail.pagerAdapter.getCurrentView();
    }

    /**
     * The article's web view, once the article page is loaded into it.
     */
    public static WebView article(NewsDetailActivity detail) throws Exception {
        WebView web = (WebView) page(detail).findViewById(R.id.news_detail_web_view);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        return web;
    }

    /**
     * The web view reports the loaded article page finished, as it does once it is drawn.
     */
    public static WebView finishArticle(NewsDetailActivity detail) throws Exception {
        WebView web = article(detail);
        shadowOf(web).getWebViewClient().onPageFinished(web, "about:blank");
        return web;
    }
}
