/*
 * Checks where the tab manager's list comes from. With no saved tabs file, a load gives the ru_RU
 * edition's list. Once saveTabs has written the file, a later load reads its order and enabled
 * flags back. The manager is a shared instance, so the test deletes the file, clears the listener
 * and empties the in-memory tabs itself before each load.
 */
package io.topstory.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import io.topstory.news.common.RequestRecorder;
import io.topstory.news.data.NewsTab;
import io.topstory.news.settings.SettingsManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The tab list comes from the edition's asset until the user saves his own, which a later start
 * reads back from its file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class NewsTabManagerTest {

    /**
     * Maps tabs to their ids in list order so whole orders can be compared in one assertion.
     */
    private static List<Integer> ids(List<NewsTab> tabs) {
        List<Integer> ids = new ArrayList<Integer>();
        for (NewsTab tab : tabs) {
            ids.add(tab.id);
        }
        return ids;
    }

    @Test
    public void tabsComeFromTheEditionsAssetUntilTheUserSavesHisOwn() {
        SettingsManager.getInstance().setEdition("ru_RU");
        File saved = AppInfo.getInstance().getTabsStoreFile();
        // Deleting the saved file first makes the load fall back to the edition's list, whatever
        // an earlier run left.
        saved.delete();
        NewsTabManager manager = NewsTabManager.getInstance();
        manager.setListener(null);
        // The server's tab list, asked for on each load, does not come.
        RequestRecorder recorder = RequestRecorder.install();

        manager.load();
        List<NewsTab> tabs = manager.getTabs();
        assertEquals(List.of(1, 2, 3, 4, 5, 7), ids(tabs));
        assertEquals("Top", tabs.get(0).name);

        tabs.get(0).enabled = false;
        // Disables the first tab and saves. After the reload the order 1, 2, 3, 4, 5, 7 becomes 2,
        // 3, 4, 5, 7, 1, with tab 1 last and disabled.
        manager.saveTabs(tabs);
        assertTrue(saved.exists());
        // Emptying the in-memory list makes the second load read the saved file rather than keep
        // the old tabs.
        manager.tabs.clear();
        manager.load();

        tabs = manager.getTabs();
        assertEquals(List.of(2, 3, 4, 5, 7, 1), ids(tabs));
        assertFalse(tabs.get(5).enabled);
        recorder.remove();
    }
}
