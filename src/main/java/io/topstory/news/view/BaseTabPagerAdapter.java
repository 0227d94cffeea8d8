package io.topstory.news.view;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter that keeps only live fragments plus the saved states of removed ones, both keyed
 * by getItemId(position), so a key that comes back is rebuilt from its saved state.
 */
public abstract class BaseTabPagerAdapter extends PagerAdapter {

    private final android.support.v4.app.FragmentManager fragmentManager;
    private android.support.v4.app.FragmentTransaction mCurTransaction = null;

    private SparseArray<Fragment.SavedState> mSavedStates = new SparseArray<>();
    private SparseArray<Fragment> mFragments = new SparseArray<>();
    private Fragment mCurrentPrimaryItem = null;

    public BaseTabPagerAdapter(android.support.v4.app.FragmentManager fm) {
        fragmentManager = fm;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);

    // Start of an update of the pager's children; nothing to prepare here.
    @Override
    public void startUpdate(ViewGroup container) {
    }

    // Returns the fragment for a position, creating and adding it if it is not there yet.
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Both arrays are indexed by this key rather than the raw position; by default the two are
        // equal.
        final int itemId = getItemId(position);

        Fragment fragment = mFragments.get(itemId);
        if (fragment == null) {
            // The field is created lazily and reused by every add and remove until
            // finishUpdate(ViewGroup) sets it back to null.
            if (mCurTransaction == null) {
                mCurTransaction = fragmentManager.beginTransaction();
            }
            fragment = getItem(position);
            // A state saved when this key was removed earlier is applied before the fragment is
            // added; it stays in mSavedStates afterwards.
            final Fragment.SavedState savedState = mSavedStates.get(itemId);
            if (savedState != null) {
                fragment.setInitialSavedState(savedState);
            }
            // New fragments start with menu and hint off; only setPrimaryItem(container, position,
            // object) turns them on, for the primary item.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);

            mFragments.put(itemId, fragment);
            mCurTransaction.add(container.getId(), fragment);
        }

        return fragment;
    }

    // Saves the fragment's state and removes it from the pager.
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (mCurTransaction == null) {
            mCurTransaction = fragmentManager.beginTransaction();
        }

        // The key is found by fragment identity, not from the position argument.
        int keyAt = mFragments.keyAt(mFragments.indexOfValue(fragment));
        // The state is stored before the entry is deleted, so a later
        // instantiateItem(container, position) for this key can reapply it.
        mSavedStates.put(keyAt, fragmentManager.saveFragmentInstanceState(fragment));
        mFragments.delete(keyAt);
        mCurTransaction.remove(fragment);
    }

    // Marks the given fragment as the one currently shown.
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    // Commits the pending transaction at the end of an update.
    @Override
    public void finishUpdate(ViewGroup container) {
        // With no pending changes nothing runs; resetting the field makes the next update start a
        // new one.
        if (mCurTransaction != null) {
            mCurTransaction.commitAllowingStateLoss();
            mCurTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    // Saves the fragment states and the current fragments into a bundle.
    @Override
    public Parcelable saveState() {
        // Returns null when there is neither a saved state nor a live fragment.
        Bundle state = null;
        if (mSavedStates.size() > 0) {
            state = new Bundle();
            state.putSparseParcelableArray("states", mSavedStates);
        }
        for (int i = 0; i < mFragments.size(); i++) {
            Fragment f = mFragments.valueAt(i);
            if (f != null) {
                if (state == null) {
                    state = new Bundle();
                }
                // The key is "f" plus the item key, e.g. 3 becomes "f3"; the restore loop parses
                // the digits after "f" back.
                String key = "f" + mFragments.keyAt(i);
                fragmentManager.putFragment(state, key, f);
            }
        }
        return state;
    }

    // Restores what the method above saved.
    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        if (state != null) {
            Bundle bundle = (Bundle) state;
            bundle.setClassLoader(loader);
            // Both arrays are cleared only when a bundle is given; a null state leaves the current
            // contents as they are.
            mSavedStates.clear();
            SparseArray<Fragment.SavedState> savedStates = bundle.getSparseParcelableArray("states");
            if (savedStates != null) {
                for (int i = 0; i < savedStates.size(); i++) {
                    mSavedStates.put(savedStates.keyAt(i), savedStates.valueAt(i));
                }
            }
            mFragments.clear();
            Iterable<String> keys = bundle.keySet();
            for (String key : keys) {
                if (key.startsWith("f")) {
                    // "f12" gives key 12; restored fragments keep menu visibility off until made
                    // primary again.
                    int position = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    if (f != null) {
                        f.setMenuVisibility(false);
                        mFragments.put(position, f);
                    } else {
                        Log.w("SmartFragmentStatePagerAdapter", "Bad fragment at key " + key);
                    }
                }
            }
        }
    }

    /**
     * Key under which the fragment and the saved state of a position are kept.
     */
    public int getItemId(int position) {
        return position;
    }

}
