/*
 * Exercises taps on single rows of the main screen's lists: opening an article, like, favourite
 * and the dislike panel. Each test gets a fresh main activity from JobTestSupport.setUp and
 * openMain, and runs it down afterwards. Outgoing requests are read back through sentTo and
 * RequestRecorder.body. Background work is awaited with idleUntil or FreshNewsApplication.settle.
 * The dislike tests check the request body as well as the item's removal from the adapter, and for
 * the first, from the cached list file.
 */
package io.topstory.news;

import static io.topstory.news.JobTestSupport.content;
import static io.topstory.news.JobTestSupport.idleUntil;
import static io.topstory.news.JobTestSupport.list;
import static io.topstory.news.JobTestSupport.listed;
import static io.topstory.news.JobTestSupport.sentTo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import io.topstory.news.common.RequestRecorder;
import io.topstory.news.data.News;
import io.topstory.news.data.SceneType;
import io.topstory.news.database.NewsDbManager;
import io.topstory.news.detail.NewsDetailActivity;
import io.topstory.news.view.DislikeReasonTextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.drataren.now.R;

/**
 * What a user does to one news item of a list, and the like and dislike rules.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class NewsItemActionsJobsTest {
    /**
     * A pager position, used with setCurrentItem, for the tab whose rows carry like and favourite
     * buttons.
     */
    private static final int VIDEO_TAB = 5;

    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        JobTestSupport.setUp();
        controller = JobTestSupport.openMain();
        main = controller.get();
    }

    @After
    public void tearDown() {
        // The activity is taken through pause, stop and destroy so it does not outlive its test.
        controller.pause().stop().destroy();
    }

    /**
     * The first row of the video tab, whose rows have like, share and favourite buttons.
     */
    private View firstVideoRow() {
        // Passing false switches the page without smooth scrolling.
        main.newsFragment.viewPager.setCurrentItem(VIDEO_TAB, false);
        // The tab loads its items asynchronously, so the row is taken only once the list shows at
        // least one.
        idleUntil(() -> listed(main, VIDEO_TAB) > 0);
        return list(main, VIDEO_TAB).getChildAt(0);
    }

    @Test
    public void tappingANewsRowOpensItsArticle() {
        ListView list = list(main, 0);
        // The item is read before the click so its id can be matched against the one carried in
        // the started Intent.
        News tapped = content(main, 0).getAdapter().getNewsAt(1);

        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));

        // The article is started for a result, so it is read from that queue. The entry extra
        // defaults to -9, so a missing extra fails the comparison with the home scene code.
        Intent detail = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(tapped.getNewsId(), ((News) detail.getParcelableExtra("news")).getNewsId());
        assertEquals(SceneType.HOME.getCode(), detail.getIntExtra("news_detail_entry", -9));
    }

    @Test
    public void likeIsCountedAndSentOnceAndASecondTapOnlySaysSo() throws Exception {
        View row = firstVideoRow();
        News news = content(main, VIDEO_TAB).getAdapter().getNewsAt(0);
        TextView count = (TextView) row.findViewById(R.id.like_count);

        row.findViewById(R.id.like_button).performClick();
        // The first tap must produce exactly one like request before the second tap, which only
        // shows the already-liked message.
        idleUntil(() -> sentTo("/like.json").size() == 1);
        row.findViewById(R.id.like_button).performClick();
        assertEquals(main.getString(R.string.like_dialog_message2), ShadowToast.getTextOfLatestToast());
        // A fresh view for the same position, made by getView with no view to reuse, shows the
        // liked state belongs to the item and not the first row's view: its tap sends nothing
        // more.
        View sameItemAgain = content(main, VIDEO_TAB).getAdapter().getView(0, null, list(main, VIDEO_TAB));
        sameItemAgain.findViewById(R.id.like_button).performClick();
        FreshNewsApplication.settle();

        // If the item reports 7 likes, the row must read 8, and the fresh view must show the same
        // text.
        assertEquals(String.valueOf(news.getLikeCount() + 1), count.getText().toString());
        assertEquals(count.getText(), ((TextView) sameItemAgain.findViewById(R.id.like_count)).getText());
        assertEquals(1, sentTo("/like.json").size());
        // The like is sent as a form body carrying the item's id and like=1.
        String form = RequestRecorder.body(sentTo("/like.json").get(0));
        assertTrue(form, form.contains("id=" + news.getNewsId()) && form.contains("like=1"));
    }

    @Test
    public void favouriteButtonSavesTheItemAndASecondTapRemovesIt() {
        View row = firstVideoRow();
        News news = content(main, VIDEO_TAB).getAdapter().getNewsAt(0);
        // In a video row the favourite toggle has the more_button id, and its selected state
        // follows whether the item is stored.
        View button = row.findViewById(R.id.more_button);

        button.performClick();
        assertTrue(button.isSelected());
        assertEquals(main.getString(R.string.add_to_favorite_title), ShadowToast.getTextOfLatestToast());
        // Favourites are read back from the database, so the tap is shown to write the item, not
        // only to change the button.
        List<News> saved = NewsDbManager.getInstance().queryFavorites(main);
        assertEquals(1, saved.size());
        assertEquals(news.getNewsId(), saved.get(0).getNewsId());

        button.performClick();
        assertFalse(button.isSelected());
        assertEquals(main.getString(R.string.remove_from_favorite_title), ShadowToast.getTextOfLatestToast());
        assertTrue(NewsDbManager.getInstance().queryFavorites(main).isEmpty());
    }

    /**
     * The more button of a row opens the dislike panel through NewsListAdapter.onClick.
     */
    @Test
    public void dislikeSendsTheChosenReasonsAndDropsTheRowFromListAndCache() throws Exception {
        NewsListAdapter adapter = content(main, 0).getAdapter();
        News disliked = adapter.getNewsAt(1);
        ListView list = list(main, 0);
        // Child views include the list's headers, so the second item's row is found by adding the
        // header count to 1.
        View more = list.getChildAt(1 + list.getHeaderViewsCount()).findViewById(R.id.more_button);

        more.performClick();
        Dialog panel = ShadowDialog.getLatestDialog();
        ViewGroup reasons = (ViewGroup) panel.findViewById(R.id.dislike_opt_items);
        for (int i = 0; i < reasons.getChildCount(); i++) {
            DislikeReasonTextView reason = (DislikeReasonTextView) reasons.getChildAt(i);
            // Only the reasons keyed source and k2 are clicked, so the request should carry
            // exactly those two.
            if (reason.getReasonKey().equals("source") || reason.getReasonKey().equals("k2")) {
                reason.performClick();
            }
        }
        panel.findViewById(R.id.dislike_opt_ok).performClick();
        idleUntil(() -> sentTo("/user.json").size() == 1);

        // The dislike goes to /user.json as a JSON body whose unitd object holds the item id and
        // the chosen reason keys.
        JSONObject unitd = new JSONObject(RequestRecorder.body(sentTo("/user.json").get(0))).getJSONObject("unitd");
        assertEquals(disliked.getNewsId(), unitd.getLong("id"));
        JSONArray sentReasons = unitd.getJSONArray("reason");
        assertEquals(2, sentReasons.length());
        assertTrue(sentReasons.toString(), sentReasons.toString().contains("source") && sentReasons.toString().contains("k2"));
        assertTrue(adapter.findNewsById(disliked.getNewsId()) == null);
        // Reads the cached list from the file ConfigProviderProxy returns for 1. After the
        // removal, that cache names the item that moved up into position 1 and no longer the
        // disliked one.
        String cache = new String(Files.readAllBytes(ConfigProviderProxy.getInstance().getFileDir(1).toPath()),
                StandardCharsets.UTF_8);
        assertTrue(cache.contains(String.valueOf(adapter.getNewsAt(1).getNewsId())));
        assertFalse(cache.contains(String.valueOf(disliked.getNewsId())));
    }

    /**
     * An index item leaves the list at once, even while the panel is open for a later row; OK
     * then acts on the panel's own item, found again by its id.
     */
    @Test
    public void anOpenPanelActsOnItsOwnItemAfterTheListMovedUnderIt() throws Exception {
        NewsListAdapter adapter = content(main, 0).getAdapter();
        int index = -1;
        // index stays -1 until the first index item is found, and finding it ends the loop.
        for (int i = 0; i < adapter.getCount() && index < 0; i++) {
            index = adapter.getNewsAt(i).isIndex() ? i : -1;
        }
        News indexItem = adapter.getNewsAt(index);
        News disliked = adapter.getNewsAt(index + 1);
        int before = adapter.getCount();
        // A bare ImageView with the more_button id lets the test call the adapter's onClick
        // directly; its tag carries the adapter position the click acts on.
        ImageView more = new ImageView(main);
        more.setId(R.id.more_button);

        more.setTag(index + 1);
        adapter.onClick(more);
        Dialog panel = ShadowDialog.getLatestDialog();
        // The panel is open for the row after the index item. A click at the index item's position
        // then removes that item at once, moving the panel's item one position earlier.
        more.setTag(index);
        adapter.onClick(more);
        // OK is pressed with no reason chosen, so the dislike request must name the panel's own
        // item with an empty reason array.
        panel.findViewById(R.id.dislike_opt_ok).performClick();
        idleUntil(() -> sentTo("/user.json").size() == 1);
        // settle lets any further request run, so a count of one shows that OK sent a single
        // dislike.
        FreshNewsApplication.settle();

        assertEquals(1, sentTo("/user.json").size());
        JSONObject unitd = new JSONObject(RequestRecorder.body(sentTo("/user.json").get(0))).getJSONObject("unitd");
        assertEquals(disliked.getNewsId(), unitd.getLong("id"));
        assertEquals(0, unitd.getJSONArray("reason").length());
        assertTrue(adapter.findNewsById(disliked.getNewsId()) == null);
        assertTrue(adapter.findNewsById(indexItem.getNewsId()) == null);
        // Two items fewer, the index item and the disliked one: 20 items would become 18.
        assertEquals(before - 2, adapter.getCount());
    }
}
