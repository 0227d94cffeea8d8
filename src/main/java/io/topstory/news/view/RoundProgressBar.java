/*
 * Draws progress as a ring arc or a pie slice that starts at twelve o'clock and sweeps clockwise,
 * sized from the view's width. setProgress clamps the value and requests a redraw, which may be
 * done from any thread. The handler's messages with what 0 are dropped whenever the view stops
 * being visible.
 */
package io.topstory.news.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class RoundProgressBar extends View {
    // 0: stroked arc, 1: filled sector
    private int style = 1;
    private Paint paint = new Paint();
    private int color = Color.WHITE;
    private float strokeWidth = 2F;
    int max = 100;
    int progress;
    private Handler handler = new ProgressHandler(this);

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The centre uses the width for both axes, so the circle fills a width-sized square at the
        // top-left. Width 41 gives centre 20 through integer division and radius 19 with the 2px
        // stroke, which keeps the stroke inside the edge.
        float centre = getWidth() / 2;
        int radius = (int) (centre - strokeWidth / 2);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(color);
        paint.setAntiAlias(true); // 抗锯齿

        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius);
        switch (style) {
            case 0:
                paint.setStyle(Paint.Style.STROKE);
                // The sweep uses integer math: progress 25 of max 100 gives 9000/100 = 90 degrees,
                // and -90 starts the arc at the top.
                canvas.drawArc(oval, -90, progress * 360 / max, false, paint);
                break;
            case 1:
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                if (progress != 0) {
                    canvas.drawArc(oval, -90, progress * 360 / max, true, paint);
                }
                break;
        }
    }

    public synchronized int getMax() {
        return max;
    }

    /**
     * Negative values throw and values above max are stored as max; postInvalidate lets callers
     * off the UI thread update the bar.
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            postInvalidate();
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility != View.VISIBLE && handler != null) {
            handler.removeMessages(0);
        }
    }
}
