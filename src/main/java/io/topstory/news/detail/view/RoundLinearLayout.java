/*
 * Paints a solid background with rounded corners behind the children of a vertical or horizontal
 * linear layout. The color and radius come from XML attributes. Each layout pass recomputes three
 * rectangles: rounded strips 2r tall at the top and bottom, and a plain rectangle between them.
 * Because the fill is drawn in onDraw, before the children, they appear on top of it.
 */
package io.topstory.news.detail.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import ru.drataren.now.R;

public class RoundLinearLayout extends LinearLayout {

    private float cornerRadius;
    private int fillColor;

    private RectF topRect, middleRect, bottomRect;
    private Paint paint;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundLinearLayout, defStyle, 0);
        fillColor = a.getColor(R.styleable.RoundLinearLayout_fillColor, 0);
        // Both attributes default to 0, giving a transparent fill with square corners.
        cornerRadius = a.getDimensionPixelSize(R.styleable.RoundLinearLayout_cornerRadius, 0);
        a.recycle();
        initPaint();
    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        topRect = new RectF();
        bottomRect = new RectF();
        middleRect = new RectF();

        paint.setColor(fillColor);
        paint.setStyle(Paint.Style.FILL);
        // LinearLayout skips onDraw by default, so without this call the fill would never be
        // painted.
        setWillNotDraw(false);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int width = r - l;
        int height = b - t;
        // For example, a layout 200 wide and 100 tall with radius 10 gives top (0,0,200,20),
        // bottom (0,80,200,100) and middle (0,10,200,90). The middle rectangle covers the inner,
        // square corners of both rounded strips.
        topRect.set(0, 0, width, cornerRadius * 2);
        bottomRect.set(0, height - cornerRadius * 2, width, height);
        middleRect.set(0, cornerRadius, width, height - cornerRadius);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRoundRect(topRect, cornerRadius, cornerRadius, paint);
        canvas.drawRoundRect(bottomRect, cornerRadius, cornerRadius, paint);
        canvas.drawRect(middleRect, paint);
    }
}
