/*
 * Receives the clicked tab view and its index among the tab strip's children.
 */
package io.topstory.news.view;

import android.view.View;

public abstract interface OnTabClickListener {

    public abstract void onTabClick(View view, int position);
}
