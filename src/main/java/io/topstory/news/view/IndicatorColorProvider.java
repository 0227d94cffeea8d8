/*
 * Supplies indicator and divider colors by tab position to the tab strip.
 */
package io.topstory.news.view;

public abstract interface IndicatorColorProvider {

	public abstract int getIndicatorColor(int position);

	public abstract int getDividerColor(int position);
}
