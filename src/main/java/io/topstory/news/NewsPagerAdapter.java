/*
 * Tab pager adapter for NewsFragment that gives the fragment's gestureListener to each
 * ContentFragment page the base adapter returns.
 */
package io.topstory.news;

import android.support.v4.app.Fragment;

class NewsPagerAdapter extends NewsTabPagerAdapter {
	final NewsFragment fragment;

	public NewsPagerAdapter(NewsFragment newsFragment, android.support.v4.app.FragmentManager manager) {
		super(manager);
		this.fragment = newsFragment;
	}

	@Override
	public Fragment getItem(int position) {
		Fragment fragment = super.getItem(position);
		if (fragment instanceof ContentFragment)
			((ContentFragment) fragment).setGestureListener(this.fragment.gestureListener);
		return fragment;
	}
}
