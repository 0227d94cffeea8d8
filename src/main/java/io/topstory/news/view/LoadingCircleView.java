/*
 * Draws a looping loading animation of six dots, each drawn by a LoadingDot. The constructor fills
 * the per-index width and offset tables from dimension resources, then builds the dots and colors
 * them. onDraw asks every dot to draw and schedules the next frame itself, so the animation runs
 * as long as the view keeps being drawn.
 */
package io.topstory.news.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import io.topstory.news.helpers.NightModeUtils;

import ru.drataren.now.R;

public class LoadingCircleView extends View {
    final float[] dotWidths = new float[6];
    final float[] dotOffsets = new float[6];
    final LoadingDot[] dots = new LoadingDot[6];
    /**
     * One color resource per dot index; index 5 uses transparent, so that dot is drawn invisible.
     */
    private int[] dotColors = {R.color.background_error, R.color.background_error, R.color.background_error, R.color.background_error, R.color.background_error, android.R.color.transparent};
    float dotRadius;
    float dotSpacing;

    public LoadingCircleView(Context context) {
        this(context, null);
    }

    public LoadingCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingCircleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // A color of 0 gives a transparent background, so only the dots show.
        setBackgroundColor(0);
        initDots();
        // Must follow initDots, because updateColors reads the dots array that initDots fills.
        updateColors();
    }    private void initDots() {
        Resources resources = getResources();
        dotRadius = resources.getDimensionPixelSize(R.dimen.loading_dot_radius);
        dotSpacing = resources.getDimensionPixelSize(R.dimen.loading_dot_spacing);

        // Both tables are filled before any LoadingDot is built from this view, so they are
        // complete when the dots are created.
        for (int i = 0; i < dots.length; i++) {
            dotWidths[i] = dotWidth(i);
            dotOffsets[i] = dotOffset(i);
        }

        for (int i = 0; i < dots.length; i++) {
            dots[i] = new LoadingDot(this, i);
        }

        // Only the first dot starts with moving set.
        dots[0].moving = true;
    }

    /**
     * Indexes 0, 1 and 5 get three radii and 2 to 4 get one radius; with a 4 px radius that is 12
     * px or 4 px, and any index outside 0 to 5 gives 0.
     */
    private float dotWidth(int index) {
        switch (index) {
            case 0:
            case 5:
            case 1:
                return dotRadius * 3;
            case 2:
            case 3:
            case 4:
                return dotRadius;
        }
        return 0;
    }

    /**
     * Indexes 0 and 3 map to 3r, 1 and 2 to 5r, and 4 and 5 to r; with r = 4 px that is 12, 20 and
     * 4 px.
     */
    private float dotOffset(int index) {
        switch (index) {
            case 0:
            case 3:
                return 3 * dotRadius;
            case 1:
            case 2:
                return 5 * dotRadius;
            case 4:
            case 5:
                return dotRadius;
        }
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // save and restore keep any canvas changes a dot makes from reaching later drawing.
        canvas.save();

        for (LoadingDot dot : dots) {
            dot.draw(canvas);
        }

        canvas.restore();

        // Requests another draw 30 ms later, which keeps the animation going.
        postInvalidateDelayed(30);
    }

    /**
     * Public so callers can recolor the dots after a theme change; each resource is resolved
     * through NightModeUtils.
     */
    public void updateColors() {
        for (int i = 0; i < dots.length; i++) {
            LoadingDot dot = dots[i];
            int color = NightModeUtils.getColor(getContext(), dotColors[i]);
            dot.setColor(color);
        }
    }
}
