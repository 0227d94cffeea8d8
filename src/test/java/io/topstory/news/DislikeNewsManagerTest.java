/*
 * Drives DislikeNewsManager against a fresh adapter that holds one or two items. The test reads
 * the panel it shows through ShadowDialog and the request it sends through RequestRecorder. Each
 * test builds its own activity, tab, session and adapter. The recorder is installed in setUp and
 * removed in tearDown, so no test sees another's requests. A normal item goes through the reason
 * panel, while an index item is removed directly.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import io.topstory.news.common.RequestRecorder;
import io.topstory.news.data.Keyword;
import io.topstory.news.data.News;
import io.topstory.news.data.NewsTab;
import io.topstory.news.data.NewsType;
import io.topstory.news.data.TabKind;
import io.topstory.news.session.NewsSession;
import io.topstory.news.view.DislikeReasonTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.drataren.now.R;

/**
 * The dislike panel offers the fixed reasons, the source and the first two keywords; the reasons
 * chosen are sent for the item, which leaves the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class DislikeNewsManagerTest {
    private Activity activity;
    private NewsListAdapter adapter;
    private DislikeNewsManager manager;
    private RequestRecorder recorder;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        NewsTab tab = new NewsTab(1, "Top", 0, 0, true, 0);
        NewsSession session = new NewsSession(activity, tab);
        adapter = new NewsListAdapter(session, tab, null);
        manager = new DislikeNewsManager(activity, session, adapter);
        // Installed after the manager is built but before any action, so only requests from the
        // test body are captured.
        recorder = RequestRecorder.install();
    }

    @After
    public void tearDown() {
        // Runs even when a test fails, so a recorder left behind cannot affect later tests.
        recorder.remove();
    }

    private News news(long id, int type) {
        // Three keywords, the second of them blank; the panel checked below holds a single keyword
        // row, k1.
        List<Keyword> keywords = Arrays.asList(new Keyword("Football", "c1"), new Keyword(" ", "c2"), new Keyword("Cup", "c3"));
        // The type argument decides between the reason panel (NORMAL) and direct removal (INDEX).
        return new News(id, "Daily Star", "Title", "Summary", 0, 0, 0, new String[]{"http://img.test/1.jpg"}, null,
                type, "ru-ru", "http://news.test/" + id, true, TabKind.DEFAULT, keywords, null);
    }

    @Test
    public void theChosenReasonsAreSentAndTheItemLeavesTheList() throws Exception {
        adapter.getNews().add(news(11, NewsType.NORMAL.getValue()));
        // Position 0 is the only item; a bare View is enough as the anchor.
        manager.dislikeNews(new View(activity), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ViewGroup reasons = (ViewGroup) dialog.findViewById(R.id.dislike_opt_items);
        List<String> keys = new ArrayList<String>();
        for (int i = 0; i < reasons.getChildCount(); i++) {
            keys.add(((DislikeReasonTextView) reasons.getChildAt(i)).getReasonKey());
        }
        // The four fixed reasons come first, then the source row at index 4, which is labelled
        // with the item's source name, then the keyword row.
        assertEquals(Arrays.asList("uninterested", "low_quality", "duplicate", "misleading_title", "source", "k1"), keys);
        assertEquals("Daily Star", ((TextView) reasons.getChildAt(4)).getText().toString());

        // Rows 1 and 5 pick low_quality and k1; row 2 is clicked twice, which toggles duplicate on
        // and off again.
        reasons.getChildAt(1).performClick();
        reasons.getChildAt(5).performClick();
        reasons.getChildAt(2).performClick();
        reasons.getChildAt(2).performClick();
        dialog.findViewById(R.id.dislike_opt_ok).performClick();

        Request sent = recorder.next("/api/infostream/user.json");
        // The body holds a unitd object with the item id and the array of chosen reason keys.
        JSONObject unit = new JSONObject(RequestRecorder.body(sent)).getJSONObject("unitd");
        assertEquals(11, unit.getLong("id"));
        JSONArray sentReasons = unit.getJSONArray("reason");
        // The reasons are compared as a set because the test does not fix their order.
        Set<String> chosen = new HashSet<String>();
        for (int i = 0; i < sentReasons.length(); i++) {
            chosen.add(sentReasons.getString(i));
        }
        assertEquals(new HashSet<String>(Arrays.asList("low_quality", "k1")), chosen);
        assertFalse(dialog.isShowing());
        // After OK, the dialog closes, the item leaves the adapter and the reported tip is shown.
        assertEquals(0, adapter.getCount());
        assertEquals(activity.getString(R.string.news_reported_tip), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelKeepsTheItem() {
        adapter.getNews().add(news(12, NewsType.NORMAL.getValue()));
        manager.dislikeNews(new View(activity), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Cancel only closes the panel; the single item stays in the list.
        dialog.findViewById(R.id.dislike_opt_cancel).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void anIndexItemLeavesAtOnceWithoutThePanel() {
        // The index item sits at position 0 and the normal item 14 after it.
        adapter.getNews().add(news(13, NewsType.INDEX.getValue()));
        adapter.getNews().add(news(14, NewsType.NORMAL.getValue()));

        manager.dislikeNews(new View(activity), 0);

        // No panel is shown; the index item goes at once, so item 14 moves up to position 0.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, adapter.getCount());
        assertEquals(14, adapter.getItemId(0));
        assertTrue(ShadowToast.shownToastCount() > 0);
    }
}
