package io.topstory.news.slidemenu;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The sliding menu container that SlideMenuListener reports on: the main screen's content with
 * the left menu that a swipe from the left edge slides over it.
 */
public class SlideMenu extends DrawerLayout {

    public SlideMenu(Context context) {
        super(context);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
