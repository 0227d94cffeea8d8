package io.topstory.news.scene;

/**
 * Callbacks from the bell view. StartAnimationListener calls onShow after an overscroll.
 */
public interface WindbellListener {
	
	/**
	 * when the bell starts showing.
	 */
	void onShow();
	
	void onVisibilityChange(boolean isOn);
}
