/*
 * A loading indicator that builds two RefreshCircleAnimator parts, each given this view and its
 * index, and draws them in order inside one saved canvas state. Stroke width and radius come from
 * dimension resources at construction, and applyColors resolves each part's color for the current
 * night mode; it can be called again after a theme change. Each onDraw schedules the next one, so
 * the animation keeps running as long as the view is drawn.
 */
package io.topstory.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import io.topstory.news.helpers.NightModeUtils;

import ru.drataren.now.R;

/**
 * Refresh animation view that redraws its parts every 20 ms.
 */
public class RefreshCircleView extends View {
    private RefreshCircleAnimator[] arcs = new RefreshCircleAnimator[2];
    float strokeWidth;
    /**
     * Package-visible; the stroke width keeps fractional pixels, while the radius is rounded to
     * whole pixels.
     */
    float radius;
    /**
     * Entry i colors arcs[i], so this array must be at least as long as arcs.
     */
    private int[] colors = new int[] { R.color.caribbean_red, R.color.caribbean_red };

    public RefreshCircleView(Context context) {
        this(context, null);
    }

    public RefreshCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshCircleView(Context context, AttributeSet paramAttributeSet, int defStyleAttr) {
        super(context, paramAttributeSet, defStyleAttr);
        setBackgroundColor(Color.TRANSPARENT);
        initSizes();
        applyColors();
    }

    private void initSizes() {
        strokeWidth = getResources().getDimension(R.dimen.caribbean_loading_stroke_width);
        radius = getResources().getDimensionPixelSize(R.dimen.caribbean_loading_radius);

        for (int i = 0; i < arcs.length; i++) {
            arcs[i] = new RefreshCircleAnimator(this, i);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Saving and restoring around the loop undoes any matrix or clip changes made while the
        // parts draw.
        canvas.save();
        for (RefreshCircleAnimator arc : arcs) {
            arc.draw(canvas);
        }
        canvas.restore();
        postInvalidateDelayed(20L);
    }

    public void applyColors() {
        for (int i = 0; i < arcs.length; i++) {
            arcs[i].setColor(NightModeUtils.getColor(getContext(), colors[i]));
        }
    }
}
