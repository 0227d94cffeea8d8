package io.topstory.news.share;

import static io.topstory.news.StandInNews.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import io.topstory.news.StandInNews;
import io.topstory.news.detail.DetailScreens;
import io.topstory.news.detail.NewsDetailActivity;
import io.topstory.stubserver.StandInServers;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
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

    @Test
    public void moreButtonSharesTheShortLinkOfTheArticleThroughAnInstalledApp() throws Exception {
        ResolveInfo app = new ResolveInfo();
        app.nonLocalizedLabel = "WhatsApp";
        app.activityInfo = new ActivityInfo();
        app.activityInfo.name = "com.whatsapp.ContactPicker";
        app.activityInfo.packageName = "com.whatsapp";
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = "com.whatsapp";
        NewsDetailActivity detail = DetailScreens.tap(DetailScreens.openMorningScene(), "Five countries sign");
        shadowOf(detail.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
        long id = StandInNews.item("Five countries sign").getLong("id");
        int before = StandInNews.detail(id).getInt("shared_num");
        DetailScreens.finishArticle(detail);

        DetailScreens.page(detail).findViewById(R.id.news_detail_bottom_share_view).findViewWithTag("more").performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        ShareDialog2 sharing = (ShareDialog2) grid.getOnItemClickListener();
        await(() -> sharing.content.getUrl().startsWith("http://goo.gl/"));
        int position = 0;
        while (!((SharePlatform) grid.getAdapter().getItem(position)).getUniqueName().equals("com.whatsapp")) {
            position++;
        }
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);

        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getComponent().getPackageName());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("News - Five countries sign treaty to share river delta water"));
        String link = text.substring(text.indexOf("http://goo.gl/")).split("\\s")[0];
        assertTrue(StandInNews.get(link).contains("<h1>Five countries sign treaty to share river delta water</h1>"));
        await(() -> StandInNews.detail(id).getInt("shared_num") == before + 1);
    }
}
