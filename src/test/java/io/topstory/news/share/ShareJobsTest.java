package io.topstory.news.share;

import static io.topstory.news.StandInNews.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import io.topstory.news.StandInNews;
import io.topstory.news.detail.DetailScreens;
import io.topstory.news.detail.NewsDetailActivity;
import io.topstory.news.settings.NewsSettingsActivity;
import io.topstory.stubserver.StandInServers;

import java.util.ArrayList;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

    /**
     * An app that takes shared text is installed.
     */
    public static void install(Context context, String packageName, String label) {
        ResolveInfo app = new ResolveInfo();
        // loadLabel returns nonLocalizedLabel when it is set, so the fake app needs no string
        // resource for its name.
        app.nonLocalizedLabel = label;
        app.activityInfo = new ActivityInfo();
        // The activity name is the package plus ".Share", for example "com.android.mms.Share"; the
        // tests assert only on the started component's package.
        app.activityInfo.name = packageName + ".Share";
        app.activityInfo.packageName = packageName;
        app.activityInfo.applicationInfo = new ApplicationInfo();
        app.activityInfo.applicationInfo.packageName = packageName;
        // The entry is keyed to an ACTION_SEND intent of type text/plain, so it shows up only for
        // a query that asks for that action and type.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), app);
    }

    /**
     * Linear search by getUniqueName over the adapter's items. There is no end check, so the
     * package must be among the items or the loop runs past them.
     */
    public static void pick(GridView grid, String packageName) {
        int position = 0;
        while (!((SharePlatform) grid.getAdapter().getItem(position)).getUniqueName().equals(packageName)) {
            position++;
        }
        // The position is also passed as the row id; the grid's item click listener, which is the
        // share dialog itself, handles the click.
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
    }

    @Test
    public void vkButtonUnderTheArticlePostsItAndCountsTheShareOnce() throws Exception {
        long id = StandInNews.item("City library").getLong("id");
        // The count is read before any tap, so the checks below are relative to it and do not
        // depend on the server's starting value.
        int before = StandInNews.detail(id).getInt("shared_num");
        NewsDetailActivity detail = DetailScreens.tap(DetailScreens.openMorningScene(), "City library");
        DetailScreens.finishArticle(detail);
        View page = DetailScreens.page(detail);
        View vk = page.findViewById(R.id.news_detail_top_share_view).findViewWithTag("vk");
        TextView count = (TextView) page.findViewById(R.id.share_fav_count);

        vk.performClick();
        // Polls until both the server's count has gone up by one and the latest toast is the
        // success text, since the share finishes off the test thread.
        await(() -> StandInNews.detail(id).getInt("shared_num") == before + 1
                && detail.getString(R.string.dialog_share_succeeded).equals(ShadowToast.getTextOfLatestToast()));
        // The count view on the page must show the new number, for example 4 when before was 3.
        assertEquals(String.valueOf(before + 1), count.getText().toString());

        Thread.sleep(1000);
        page.findViewById(R.id.news_detail_bottom_share_view).findViewWithTag("vk").performClick();
        // A second toast shows that the tap on the bottom bar was handled before the count is
        // checked again.
        await(() -> ShadowToast.shownToastCount() == 2);
        // The second share of the same article leaves the server count and the shown count at
        // before + 1.
        assertEquals(before + 1, StandInNews.detail(id).getInt("shared_num"));
        assertEquals(String.valueOf(before + 1), count.getText().toString());
    }

    @Test
    public void moreButtonSharesTheShortLinkOfTheArticleThroughAnInstalledApp() throws Exception {
        NewsDetailActivity detail = DetailScreens.tap(DetailScreens.openMorningScene(), "Five countries sign");
        // The fake app is installed before the dialog opens, so the grid lists it.
        install(detail, "com.whatsapp", "WhatsApp");
        long id = StandInNews.item("Five countries sign").getLong("id");
        int before = StandInNews.detail(id).getInt("shared_num");
        DetailScreens.finishArticle(detail);

        DetailScreens.page(detail).findViewById(R.id.news_detail_bottom_share_view).findViewWithTag("more").performClick();
        GridView grid = (GridView) ShadowDialog.getLatestDialog().findViewById(R.id.grid);
        // The dialog is the grid's OnItemClickListener, which gives the test access to the content
        // it will share.
        ShareDialog sharing = (ShareDialog) grid.getOnItemClickListener();
        // The test waits until the content's URL has been replaced by a short link, so the shared
        // text carries that link.
        await(() -> sharing.content.getUrl().startsWith("http://goo.gl/"));
        pick(grid, "com.whatsapp");

        Intent sent = shadowOf(detail).getNextStartedActivity();
        assertEquals("com.whatsapp", sent.getComponent().getPackageName());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("News - Five countries sign treaty to share river delta water"));
        // The link runs from the short-link prefix up to the first whitespace in the shared text.
        String link = text.substring(text.indexOf("http://goo.gl/")).split("\\s")[0];
        // Fetching the short link must give back the article's page with its headline.
        assertTrue(StandInNews.get(link).contains("<h1>Five countries sign treaty to share river delta water</h1>"));
        // Sharing through the "more" dialog raises the article's share count once.
        await(() -> StandInNews.detail(id).getInt("shared_num") == before + 1);
    }

    @Test
    public void shareAppRowSendsTheAppsLinkThroughAnInstalledApp() throws Exception {
        // setup() takes the activity through create, start and resume, so its menu list is filled.
        NewsSettingsActivity settings = Robolectric.buildActivity(NewsSettingsActivity.class).setup().get();
        install(settings, "com.android.mms", "Messages");
        ListView rows = (ListView) settings.findViewById(R.id.lv_menu);
        // row starts at -1 so that the first ++row checks child 0. Only children that are laid out
        // are searched, and the loop stops at the first row holding a view with the share-app
        // label.
        int row = -1;
        ArrayList<View> label = new ArrayList<>();
        while (label.isEmpty()) {
            rows.getChildAt(++row).findViewsWithText(label, settings.getString(R.string.settings_set_share_app), View.FIND_VIEWS_WITH_TEXT);
        }
        rows.performItemClick(rows.getChildAt(row), row, row);
        // Runs whatever the click posted to the main thread, so the share dialog exists before it
        // is looked up.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(settings.getString(R.string.share_app_title), ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        pick((GridView) dialog.findViewById(R.id.grid), "com.android.mms");
        Intent sent = shadowOf(settings).getNextStartedActivity();
        assertEquals("com.android.mms", sent.getComponent().getPackageName());
        // The app's share text is share_app_text, one space, then share_app_url.
        assertEquals(settings.getString(R.string.share_app_text) + " " + settings.getString(R.string.share_app_url),
                sent.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(settings.getString(R.string.share_app_subject), sent.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
