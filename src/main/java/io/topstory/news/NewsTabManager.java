/*
 * Keeps the ordered list of news tabs in one process-wide instance. load() reads the stored tabs
 * file, or falls back to a locale-specific asset, then parses, sorts and dedups the tabs and
 * notifies the listener before asking the server for tabs. ServerTabsResponseHandler handles the
 * server reply and calls back into saveTabs. saveTabs renumbers orders so enabled tabs come first,
 * sorts, writes the file and notifies the listener. The listener must be set before load() to
 * receive the local-tabs callback.
 */
package io.topstory.news;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.preference.PreferenceManager;

import com.caribbean.util.IOUtilities;
import com.caribbean.util.Log;
import com.caribbean.util.StringUtil;

import io.topstory.news.common.JsonArrayCallback;
import io.topstory.news.data.NewsRequestWrapper;
import io.topstory.news.data.NewsTab;
import io.topstory.news.data.TabOrderComparator;
import io.topstory.news.util.LocaleHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;

public class NewsTabManager {
	/**
	 * Must be volatile for the double-checked locking in getInstance, so that other threads never
	 * see a half-built instance.
	 */
	private static volatile NewsTabManager instance;
	private static Object lock = new Object();
	private boolean initialized = false;
	private TabsChangeListener listener;
	/**
	 * Package-private so ServerTabsResponseHandler can compare server tabs against it.
	 * loadLocalTabs and saveTabs replace its contents as a whole.
	 */
	List<NewsTab> tabs = new ArrayList<NewsTab>();
	private JsonArrayCallback serverHandler = new ServerTabsResponseHandler(this);

	private NewsTabManager() {
	}

	public void setListener(TabsChangeListener listener) {
		this.listener = listener;
	}

    /**
     * This will return a newly created NewsTabManager singleton instance. If one
     * already exists, that is returned instead.
     */
    public static NewsTabManager getInstance() {
        // The first check skips the lock once the instance exists. The second check, inside the
        // lock, stops two threads from each creating one.
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new NewsTabManager();
                }
            }
        }
        return instance;
    }

	public void load() {
		// Local tabs come first, so the listener gets a list before the server result is handled
		// by serverHandler.
		loadLocalTabs();
		requestServerTabs();
	}

	private void loadLocalTabs() {
		try {
			String json = readLocalTabsContent();
			Log.d("NewsTabManager", "fetchLocalNewsTabs success content=%s", json);
			// The list is cleared before the JSONArray is built, so malformed JSON leaves tabs
			// empty.
			tabs.clear();
			tabs.addAll(parseTabs(new JSONArray(json)));
			dedupTabs(tabs);
			if (listener != null) {
				List<NewsTab> enabledTabs = new ArrayList<NewsTab>();
				// Null for the disabled list means only enabled tabs are gathered, in their sorted
				// order.
				collectTabs(enabledTabs, null);
				listener.onTabsChanged(enabledTabs, true);
			}
		} catch (IOException ioe) {
			Log.e("NewsTabManager", "fetchLocalNewsTabs with IOException", ioe);
		} catch (JSONException jsone) {
			Log.e("NewsTabManager", "fetchLocalNewsTabs with JSONException", jsone);
		}
	}

	private void requestServerTabs() {
		NewsRequestWrapper.getInstance().requestTabs(serverHandler);
	}

	public List<NewsTab> getTabs() {
		int size = tabs.size();
		List<NewsTab> tabInfos = new ArrayList<NewsTab>(size);
		for (int i = 0; i < size; i++) {
			NewsTab tabInfo = tabs.get(i);
			// Each tab is copied into a new NewsTab, so callers can edit the returned list and its
			// tabs without changing the stored ones.
			tabInfos.add(new NewsTab(tabInfo.id, tabInfo.name, tabInfo.feature, tabInfo.order, tabInfo.enabled,
					tabInfo.type));
		}
		return tabInfos;
	}

	public void saveTabs(List<NewsTab> newTabs) {
		// first is true when nothing was loaded before, for example when reading the local tabs
		// failed.
		boolean first = tabs.isEmpty();
		tabs.clear();
		tabs.addAll(newTabs);

		List<NewsTab> enabledTabs = new ArrayList<NewsTab>();
		List<NewsTab> disabledTabs = new ArrayList<NewsTab>();
		collectTabs(enabledTabs, disabledTabs);

		int enabledSize = enabledTabs.size();
		int disabledSize = disabledTabs.size();
		// Enabled tabs are numbered first, then disabled ones. For example, A (enabled), B
		// (disabled), C (enabled) gives A=0, C=1, B=2, and sortTabs then arranges the list with
		// TabOrderComparator.
		for (int i = 0; i < enabledSize; i++) {
			enabledTabs.get(i).order = i;
		}
		for (int i = 0; i < disabledSize; i++) {
			disabledTabs.get(i).order = enabledSize + i;
		}
		sortTabs(tabs);
		try {
			// A write failure is only logged; the listener is still notified with the new tabs.
			writeTabsFile();
		} catch (IOException ioe) {
			Log.e("NewsTabManager", "save tabInfos with IOException", ioe);
		}
		if (listener != null) {
			listener.onTabsChanged(enabledTabs, first);
		}
	}

    private String readLocalTabsContent() throws IOException {
        File file = getTabsFile();
        return readTabsFile(file, "news_tabs_store");
    }

    private String readTabsFile(File file, String asset) throws IOException {
        String content = null;
        // A missing file, or one whose content is empty, falls back to the bundled asset.
        if (file != null && file.exists()) {
            content = IOUtilities.readFileContent(file.getAbsolutePath());
        }
        if (StringUtil.isEmpty(content)) {
            return readAssetTabs(asset);
        }
        return content;
    }

    private String readAssetTabs(String tabsfile) throws IOException {
        AssetManager am = PackageContextWrapper.getInstance().getAssets();
        // The asset name is the given base, an underscore and the current locale's string form,
        // for example tabinfo/news_tabs_store_en_US.
        String tabinfo = tabsfile + "_" + LocaleHelper.getCurrentLocale().toString();
        InputStream is = am.open("tabinfo/" + tabinfo);
        String content = IOUtilities.loadContent(is, "utf-8");
        return content;
    }

    private void writeTabsFile() throws IOException {
        File file = getTabsFile();
        writeTabsToFile(file, tabs);
    }

    private static void writeTabsToFile(File file, List<NewsTab> tabInfos) throws IOException {
        // A null file means nothing is written.
        if (file != null) {
            JSONArray jsonArray = new JSONArray();
            if (tabInfos != null) {
                for (NewsTab tabInfo : tabInfos) {
                    jsonArray.put(tabInfo.toJson());
                }
            }
            String content = jsonArray.toString();
            IOUtilities.saveToFile(file, content, "UTF-8");
        }
    }

    static List<NewsTab> parseTabs(JSONArray jsonArray) {
        return parseTabsList(jsonArray);
    }

    private static File getTabsFile() {
        return AppInfo.getInstance().getTabsStoreFile();
    }

    private static List<NewsTab> parseTabsList(JSONArray jsonArray) {
        List<NewsTab> tabInfos = new ArrayList<NewsTab>();
        if (jsonArray != null) {
            NewsTab tabInfo;
            // The try wraps the whole loop, so a JSONException on one element stops parsing and
            // keeps only the tabs read before it. Entries for which fromJson returns null are
            // skipped.
            try {
                int length = jsonArray.length();
                for (int i = 0; i < length; i++) {
                    tabInfo = NewsTab.fromJson(jsonArray.getJSONObject(i));
                    if (tabInfo != null) {
                        tabInfos.add(tabInfo);
                    }
                }
            } catch (JSONException jsone) {
                Log.e("NewsTabManager", "parseTabInfos with JSONException", jsone);
            }
            sortTabs(tabInfos);
        }
        return tabInfos;
    }

    /**
     * Either list may be null to skip that group of tabs.
     */
    private void collectTabs(List<NewsTab> enableds, List<NewsTab> disableds) {
        for (NewsTab tabInfo : tabs) {
            if (tabInfo.enabled && (enableds != null)) {
                enableds.add(tabInfo);
            }
            if (!tabInfo.enabled && disableds != null) {
                disableds.add(tabInfo);
            }
        }
    }

    private static void sortTabs(List<NewsTab> tabs) {
        Collections.sort(tabs, new TabOrderComparator());
    }

    /**
     * A match needs the same id, an equal name and the same feature. The index of the first match
     * is returned, or -1 when there is none or an argument is null.
     */
    public static int indexOfTab(List<NewsTab> tabs, NewsTab tab) {
        if (tabs == null || tab == null) {
            return -1;
        }
        for (int i = 0; i < tabs.size(); i++) {
            NewsTab temp = tabs.get(i);
            if (temp.id == tab.id) {
                if (StringUtil.isEqual(temp.name, tab.name)) {
                    if (temp.feature == tab.feature) {
                        return i;
                    }
                    continue;
                }
                continue;
            }
        }
        return -1;
    }

    final boolean isCategoryEdited() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(PackageContextWrapper.getInstance());
        // The "category_edited" flag defaults to false when it was never stored.
        return preferences.getBoolean("category_edited", false);
    }

    /**
     * 去除重复的栏目，并重新调整栏目的order
     *
     * @param tabs 从服务器或本地取到的栏目
     */
    final void dedupTabs(List<NewsTab> tabs) {
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        Set<Integer> tabIds = new HashSet<Integer>();
        // The index moves on only when a tab is kept, because remove shifts later items down. The
        // first tab with each id wins; for example, ids [1,2,1,3] become [1,2,3] with orders 0, 1,
        // 2.
        for (int i = 0; i < tabs.size();) {
            if (!tabIds.add(tabs.get(i).id)) {
                tabs.remove(i);
            } else {
                i++;
            }
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).order = i;
        }
    }
}
