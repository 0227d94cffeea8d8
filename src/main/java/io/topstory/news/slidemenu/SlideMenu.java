package io.topstory.news.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The sliding menu container that SlideMenuListener reports on. Nothing in the app places one on
 * screen, so it holds its children like a plain frame.
 */
public class SlideMenu extends FrameLayout {

    public SlideMenu(Context context) {
        super(context);
    }

    public SlideMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
