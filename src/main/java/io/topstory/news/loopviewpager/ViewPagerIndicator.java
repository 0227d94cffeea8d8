/*
 * A LinearLayout container for page indicators whose shorter constructors chain to the
 * three-argument form; selectedPosition starts at -1, below any valid page index.
 */
package io.topstory.news.loopviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ViewPagerIndicator extends LinearLayout {
    private int selectedPosition = -1;

    public ViewPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ViewPagerIndicator(Context context) {
        this(context, null);
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }
}
