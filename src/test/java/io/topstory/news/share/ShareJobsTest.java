package io.topstory.news.share;

import static io.topstory.news.StandInNews.await;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import io.topstory.news.StandInNews;
import io.topstory.news.detail.DetailScreens;
import io.topstory.news.detail.NewsDetailActivity;
import io.topstory.stubserver.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import ru.drataren.now.R;

/**
 * Sharing an article from its share bar, and the app from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @Test
    public void vkButtonUnderTheArticlePostsItAndCountsTheShareOnce() throws Exception {
        long id = StandInNews.item("City library").getLong("id");
        int before = StandInNews.detail(id).getInt("shared_num");
        NewsDetailActivity detail = DetailScreens.tap(DetailScreens.openMorningScene(), "City library");
        DetailScreens.finishArticle(detail);
        View page = DetailScreens.page(detail);
        View vk = page.findViewById(R.id.news_detail_top_share_view).findViewWithTag("vk");
        TextView count = (TextView) page.findViewById(R.id.share_fav_count);

        vk.performClick();
        await(() -> StandInNews.detail(id).getInt("shared_num") == before + 1
                && detail.getString(R.string.dialog_share_succeeded).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(String.valueOf(before + 1), count.getText().toString());

        Thread.sleep(1000);
        page.findViewById(R.id.news_detail_bottom_share_view).findViewWithTag("vk").performClick();
        await(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(before + 1, StandInNews.detail(id).getInt("shared_num"));
        assertEquals(String.valueOf(before + 1), count.getText().toString());
    }
}
