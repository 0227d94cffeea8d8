/*
 * Feeds a tab pager with one ContentFragment per news tab and keeps its own position-to-fragment
 * map beside the base fragment adapter. setTabs compares the new list with the old one position by
 * position, and getItemPosition uses that result so the pager keeps fragments whose tab is
 * unchanged and rebuilds the rest. The map is filled in getItem, pruned in destroyItem, and saved
 * and restored under keys of the form cf<position>.
 */
package io.topstory.news;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.caribbean.util.Log;

import io.topstory.news.data.NewsTab;
import io.topstory.news.view.BaseTabPagerAdapter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NewsTabPagerAdapter extends BaseTabPagerAdapter {
    private List<NewsTab> tabs;
    private final FragmentManager fragmentManager;
    /**
     * Holds only fragments currently alive in the pager, keyed by position; other positions look
     * up as null.
     */
    private SparseArray<Fragment> fragments;
    /**
     * Indexed by old position; holds POSITION_UNCHANGED or POSITION_NONE as computed by the last
     * setTabs call.
     */
    private List<Integer> positionChanges;

    public NewsTabPagerAdapter(FragmentManager fm) {
        super(fm);
        fragmentManager = fm;
        fragments = new SparseArray<>();
        positionChanges = new ArrayList<>();
    }

    public void setTabs(List<NewsTab> tabs) {
        // Must run before the field is replaced, since it needs the old list.
        updatePositionChanges(this.tabs, tabs);
        this.tabs = tabs;
    }

    /**
     * Returns null when the tab id is unknown (position -1) or its fragment is not currently
     * alive.
     */
    public Fragment getFragmentById(int tabId) {
        int position = getPositionForTabId(tabId);
        return getFragmentAtPosition(position);
    }

    public Fragment getFragmentAtPosition(int position) {
        return fragments.get(position);
    }

    public NewsTab getTab(int position) {
        if (tabs == null || position < 0 || position >= tabs.size()) {
            return null;
        }
        return tabs.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (tabs == null || position < 0 || position >= tabs.size()) {
            return "";
        }
        return tabs.get(position).name;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object fragmentObj = super.instantiateItem(container, position);
        try {
            // Reads the fragment's saved-state bundle by reflection and gives it the Fragment
            // class loader so parcelled values in it can be unmarshalled; if the field cannot be
            // read, the fragment is returned unchanged.
            Field mSavedFragmentState = Fragment.class.getDeclaredField("mSavedFragmentState");
            mSavedFragmentState.setAccessible(true);
            Bundle mSavedBundle = (Bundle) mSavedFragmentState.get(fragmentObj);
            if (mSavedBundle != null) {
                mSavedBundle.setClassLoader(Fragment.class.getClassLoader());
            }
        } catch (NoSuchFieldException | IllegalAccessException | IllegalArgumentException e) {
            // will not crash the app
        }
        return fragmentObj;
    }

    @Override
    public Fragment getItem(int position) {
        ContentFragment fragment = null;
        // Out-of-range positions yield null and are not recorded in the map.
        if (position >= 0 && position < tabs.size()) {
            Log.d("ListContentFragmentPagerAdapter", "getItem: the tab name is %s, " +
                    "the position is %d", tabs.get(position).name, position);
            fragment = ContentFragment.newInstance(tabs.get(position));
            fragments.put(position, fragment);
        }
        return fragment;
    }

    public NewsTab findTab(int tabPosition) {
        if (tabs != null && tabPosition >= 0 && tabPosition < tabs.size()) {
            return tabs.get(tabPosition);
        }
        return null;
    }

    @Override
    public int getCount() {
        return tabs != null ? tabs.size() : 0;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.delete(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getItemId(int position) {
        // The position must lie within the tab list.
        return tabs.get(position).id;
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment missing from the map is reported as gone.
        int indexInFragments = fragments.indexOfValue((Fragment) object);
        if (indexInFragments < 0) {
            return PagerAdapter.POSITION_NONE;
        }
        int position = fragments.keyAt(indexInFragments);
        // 在这里进行缓存fragments的step的判断
        int positionChangeType = position < positionChanges.size()
                ? positionChanges.get(position) : PagerAdapter.POSITION_NONE;
        return positionChangeType;
    }

    @Override
    public Parcelable saveState() {
        // 在这里进行缓存fragments的save操作
        Bundle bundle = (Bundle) super.saveState();
        if (bundle == null) {
            bundle = new Bundle();
        }
        for (int i = 0; i < fragments.size(); ++i) {
            Fragment f = fragments.valueAt(i);
            if (f != null) {
                // A fragment at position 3 is stored under key cf3; restoreState parses the number
                // after the two-letter prefix.
                String key = "cf" + fragments.keyAt(i);
                fragmentManager.putFragment(bundle, key, f);
            }
        }
        return bundle;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        // 在这里进行缓存fragments的restore操作
        super.restoreState(state, loader);
        if (state != null) {
            Bundle bundle = (Bundle) state;
            // The class loader is set before fragments are read back out of the bundle.
            bundle.setClassLoader(loader);
            // The map is rebuilt only from cf keys; keys whose fragment the manager can no longer
            // find are logged and skipped.
            fragments.clear();
            Iterator<String> keys = bundle.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                if (key.startsWith("cf")) {
                    final int pos = Integer.parseInt(key.substring(2));
                    final Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        fragments.put(pos, f);
                    } else {
                        Log.w("ListContentFragmentPagerAdapter", "Bad fragment at key %s", key);
                    }
                }
            }
        }
    }

    public int getPositionForTabId(int tabId) {
        if (tabs != null) {
            int tabCount = tabs.size();
            for (int i = 0; i < tabCount; i++) {
                if (tabId == tabs.get(i).id) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    private void updatePositionChanges(List<NewsTab> oldList, List<NewsTab> newList) {
        /* Records what getItemPosition() returns for each old position:
           1. If an item is the same as the old one, it keeps its position (POSITION_UNCHANGED).
           2. If an item is different from the old one or was removed, return POSITION_NONE for it.
         */
        positionChanges.clear();
        // A null list counts as empty. With no old list nothing is recorded; when the new list is
        // shorter, every old position past its end gets POSITION_NONE. Tabs are compared with
        // equals.
        int oldCount = (oldList != null) ? oldList.size() : 0;
        int newCount = (newList != null) ? newList.size() : 0;
        for (int i = 0; i < oldCount; ++i) {
            if (i < newCount) {
                if (oldList.get(i).equals(newList.get(i))) {
                    positionChanges.add(i, PagerAdapter.POSITION_UNCHANGED);
                } else {
                    positionChanges.add(i, PagerAdapter.POSITION_NONE);
                }
            } else {
                positionChanges.add(i, PagerAdapter.POSITION_NONE);
            }
        }
    }
}
