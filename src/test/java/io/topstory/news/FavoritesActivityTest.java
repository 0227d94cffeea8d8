/*
 * Saves three favourites, opens FavoritesActivity and runs its edit mode. Tapping rows toggles
 * their selection. The count label and the delete bar follow what is selected. Deleting removes
 * the selected rows from the database and from the list.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.topstory.news.data.News;
import io.topstory.news.data.NewsType;
import io.topstory.news.data.TabKind;
import io.topstory.news.database.NewsDbManager;
import io.topstory.news.util.LocaleHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import ru.drataren.now.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class FavoritesActivityTest {

    /**
     * Imitates a tap with a freshly built row view and the adapter's own id for that position.
     */
    private static void click(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        list.performItemClick(adapter.getView(position, null, list), position, adapter.getItemId(position));
    }

    @Test
    public void editModeDeletesTheSelectedRowsAndTheListFollows() {
        Context context = RuntimeEnvironment.getApplication();
        // Ids 1 to 3 are saved in that order in the current locale.
        for (long id = 1; id <= 3; id++) {
            News news = new News(id, "Source", "Title " + id, "Summary", 0, 0, 0, new String[]{"http://img.test/" + id + ".jpg"},
                    null, NewsType.NORMAL.getValue(), LocaleHelper.getCurrentLocaleTag(), "http://news.test/" + id, true,
                    TabKind.DEFAULT, null, null);
            assertTrue(NewsDbManager.getInstance().addFavorite(context, news));
        }
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.list);
        TextView selectedCount = (TextView) activity.findViewById(R.id.selected_count);
        View deleteBar = activity.findViewById(R.id.delete_bar);
        assertEquals(3, list.getAdapter().getCount());
        // The newest favourite is listed first, so row 0 holds id 3.
        assertEquals(3, list.getAdapter().getItemId(0));

        activity.findViewById(R.id.edit).performClick();
        // Tapping row 1 twice selects and then deselects it, so nothing is selected: the bar is
        // disabled and the count is empty.
        click(list, 1);
        click(list, 1);
        assertFalse(deleteBar.isEnabled());
        assertEquals("", selectedCount.getText().toString());
        // Rows 0 and 2 hold ids 3 and 1, so two rows are selected.
        click(list, 0);
        click(list, 2);
        assertEquals("2 selected", selectedCount.getText().toString());
        deleteBar.performClick();
        // Idling runs the work posted by the delete before the database and the list are checked.
        shadowOf(Looper.getMainLooper()).idle();

        List<News> left = NewsDbManager.getInstance().queryFavorites(context);
        assertEquals(1, left.size());
        // Only id 2 remains; edit mode has ended, the bar is gone and the deleted hint was shown.
        assertEquals(2, left.get(0).getNewsId());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(2, list.getAdapter().getItemId(0));
        assertFalse(activity.editMode);
        assertEquals(View.GONE, deleteBar.getVisibility());
        assertEquals(activity.getString(R.string.favorites_deleted_hint), ShadowToast.getTextOfLatestToast());
    }
}
