/*
 * Callback that is handed the SlideMenu whenever that menu changes.
 */
package io.topstory.news.slidemenu;

public interface SlideMenuListener {

    void onSlideMenuChanged(SlideMenu menu);
}
