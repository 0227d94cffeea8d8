/*
 * Lays out tab views in a horizontal row and draws a full-width bottom border, an indicator bar
 * under the selected tab, and vertical dividers between neighbors. setScrollPosition stores a tab
 * index and a fractional offset, and onDraw slides and color-blends the bar toward the next tab by
 * that offset, mirrored for right-to-left layouts. Colors come from customColorProvider when it is
 * set, or else from a default ColorPalette derived from the theme foreground. Each setter stores
 * its value and invalidates the view so the next draw uses it.
 */
package io.topstory.news.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

class SlidingTabStrip extends LinearLayout {

    private final ColorPalette defaultColorProvider;

    private final Paint dividerPaint;
    /**
     * Fraction of the strip height used for divider lines, clamped to the range 0..1 in onDraw.
     */
    private final float dividerHeightRatio;
    private final Paint bottomBorderPaint;
    private final Paint indicatorPaint;

    private int bottomBorderHeight;
    private int indicatorHeight;
    private int indicatorOffset;

    private int selectedPosition;
    /**
     * How far, from 0 to 1, the indicator has moved toward the next tab.
     */
    private float selectionOffset;
    private final int bottomBorderColor;
    private IndicatorColorProvider customColorProvider;
    private boolean showDividers;
    private boolean showBottomBorder;

    SlidingTabStrip(Context context) {
        this(context, null);
    }

    SlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw by default, so without this call the strip would draw nothing
        // of its own.
        setWillNotDraw(false);
        setOrientation(LinearLayout.HORIZONTAL);
        // The sizes below are dp scaled to pixels: at density 3, the border is 6 px, the indicator
        // 24 px and the divider stroke 3 px.
        float density = getResources().getDisplayMetrics().density;
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorForeground, outValue, true);
        int themeForegroundColor = outValue.data;
        // 0x26 is 38 of 255, a faint version of the theme foreground.
        bottomBorderColor = withAlpha(themeForegroundColor, (byte) 0x26);
        defaultColorProvider = new ColorPalette();
        defaultColorProvider.setColors(0xFF33b5e5);
        defaultColorProvider.setDividerColors(withAlpha(themeForegroundColor, (byte) 0x20));
        // Bottom border
        bottomBorderHeight = (int) (2 * density);
        bottomBorderPaint = new Paint();
        bottomBorderPaint.setColor(bottomBorderColor);
        showBottomBorder = true;
        // Indicator
        indicatorHeight = (int) (8 * density);
        indicatorPaint = new Paint();
        // Divider
        dividerHeightRatio = 0.5f;
        dividerPaint = new Paint();
        dividerPaint.setStrokeWidth((int) (1 * density));
        showDividers = true;
    }

    void setIndicatorColors(int... colors) {
        // Clearing the custom provider lets the default palette, with these colors, take effect.
        customColorProvider = null;
        defaultColorProvider.setColors(colors);
        invalidate();
    }

    void setIndicatorHeight(int indicatorLineHeightPx) {
        indicatorHeight = indicatorLineHeightPx;
        invalidate();
    }

    void setIndicatorOffset(int indicatorBottomPx) {
        indicatorOffset = indicatorBottomPx;
        invalidate();
    }

    void setShowDividers(boolean showDividers) {
        this.showDividers = showDividers;
        invalidate();
    }

    void setShowBottomBorder(boolean showBottomBorder) {
        this.showBottomBorder = showBottomBorder;
        invalidate();
    }

    void setBottomBorderHeight(int horizontalLineHeightPx) {
        bottomBorderHeight = horizontalLineHeightPx;
        invalidate();
    }

    void setBottomBorderColor(int color) {
        bottomBorderPaint.setColor(color);
        invalidate();
    }

    void setScrollPosition(int position, float positionOffset) {
        // Fed from page scroll and selection events; onDraw reads both values.
        this.selectedPosition = position;
        this.selectionOffset = positionOffset;
        invalidate();
    }

    void setSelectedChild(int position) {
        int childCount = getChildCount();
        // Only the child at position is selected, and an out-of-range position deselects them all.
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.setSelected(i == position);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int height = getHeight();
        final int childCount = getChildCount();
        // A ratio of 0.5 on a 48 px strip gives 24 px dividers.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
        final IndicatorColorProvider indicatorColorProvider =
                customColorProvider != null ? customColorProvider : defaultColorProvider;

        // Bottom border across the whole strip
        if (showBottomBorder) {
            canvas.drawRect(0, height - bottomBorderHeight, getWidth(), height, bottomBorderPaint);
        }

        // No indicator is drawn when the stored position is outside the children.
        if (childCount > 0 && selectedPosition < childCount && selectedPosition >= 0) {
            View selectedTitle = getChildAt(selectedPosition);
            int left = selectedTitle.getLeft();
            int right = selectedTitle.getRight();
            int color = indicatorColorProvider.getIndicatorColor(selectedPosition);
            boolean isRtl = isRtl();
            // The next tab is at +1 in left-to-right and -1 in right-to-left layouts, so these
            // bounds (0..count-2 or 1..count-1) guarantee that it exists.
            int firstChildIndex = isRtl ? 1 : 0;
            int lastChildIndex = isRtl ? getChildCount() - 1 : getChildCount() - 2;
            if (selectionOffset > 0f && selectedPosition >= firstChildIndex && selectedPosition <= lastChildIndex) {
                int nextColor = isRtl
                        ? indicatorColorProvider.getIndicatorColor(selectedPosition - 1)
                        : indicatorColorProvider.getIndicatorColor(selectedPosition + 1);
                if (color != nextColor) {
                    // Weights nextColor by the offset, so at 0.25 the bar is a quarter of the way
                    // toward the next tab's color.
                    color = blendColors(nextColor, color, selectionOffset);
                }
                // Draw the selection partway between the tabs
                View nextTitle = isRtl ? getChildAt(selectedPosition - 1) : getChildAt(selectedPosition + 1);
                // For example, offset 0.25 from a tab spanning 0..100 toward one spanning 100..220
                // gives 25..130.
                left = (int) (selectionOffset * nextTitle.getLeft() + (1.0f - selectionOffset) * left);
                right = (int) (selectionOffset * nextTitle.getRight() + (1.0f - selectionOffset) * right);
            }

            indicatorPaint.setColor(color);
            // The bar sits indicatorOffset above the bottom: height 48, indicator 24 and offset 0
            // give rows 24 to 48.
            canvas.drawRect(left, height - indicatorHeight - indicatorOffset, right, height - indicatorOffset, indicatorPaint);
        }

        // Vertical separators between the titles
        if (showDividers) {
            // Centers the dividers vertically, so (48 - 24) / 2 puts them at 12 px.
            int separatorTop = (height - dividerHeightPx) / 2;
            // Draws one line at each tab's right edge except the last tab's, colored by that tab's
            // index.
            for (int i = 0; i < childCount - 1; i++) {
                View child = getChildAt(i);
                dividerPaint.setColor(indicatorColorProvider.getDividerColor(i));
                canvas.drawLine(
                        child.getRight(),
                        separatorTop,
                        child.getRight(),
                        separatorTop + dividerHeightPx,
                        dividerPaint
                );
            }
        }
    }

    private static int withAlpha(int color, byte alpha) {
        // Keeps the RGB channels and replaces the alpha.
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Blends {@code color1} and {@code color2} by the given {@code ratio} of {@code color1}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        // Alpha is dropped, so the result is always opaque.
        return Color.rgb((int) r, (int) g, (int) b);
    }

    @TargetApi(17)
    private boolean isRtl() {
        // Below API 17 the layout direction is not read, so the strip is treated as left-to-right.
        if (Build.VERSION.SDK_INT >= 17)
            return getResources().getConfiguration().getLayoutDirection() == LAYOUT_DIRECTION_RTL;
        return false;
    }

}
