/*
 * Image view that, when detached from the window, resets any animation held in its package-visible
 * field and drops the reference.
 */
package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.widget.ImageView;

public class VideoLoadingView extends ImageView {

    public VideoLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Set by other code in the package; it is null when no animation is held.
     */
    Animation animation;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animation != null) {
            animation.reset();
            animation = null;
        }
    }
}
