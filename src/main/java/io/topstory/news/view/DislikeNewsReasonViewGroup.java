/*
 * Flow layout for the dislike reason chips. setReasons replaces the children, onMeasure works out
 * the rows they need and the group's size, and onLayout places them with the same wrapping rule.
 * Both passes skip GONE children and use the spacing read once from the dislike_margin dimension,
 * so the rows laid out match the rows measured.
 */
package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import ru.drataren.now.R;

/**
 * Lays the dislike reason chips out left to right, wrapping to a new row when the next chip does
 * not fit the width. Chips and rows are separated by the same spacing.
 */
public class DislikeNewsReasonViewGroup extends ViewGroup {

    private int spacing;

    public DislikeNewsReasonViewGroup(Context context) {
        this(context, null);
    }

    public DislikeNewsReasonViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        spacing = getResources().getDimensionPixelSize(R.dimen.dislike_margin);
    }

    /**
     * Replaces the chips shown.
     */
    public void setReasons(ArrayList<View> reasons) {
        removeAllViews();
        for (View reason : reasons) {
            addView(reason);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a width limit every chip goes in one row.
        int maxWidth = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? Integer.MAX_VALUE : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int usedWidth = 0;
        int rowWidth = 0;
        int rowHeight = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // The chip is measured against the group's own spec less padding, so under a width
            // limit it is capped at the group's inner width.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // The rowWidth > 0 test stops a chip wider than maxWidth from opening an empty row
            // first. Example with maxWidth 300, spacing 10 and chips of 120, 120 and 100: the
            // second chip gives a rowWidth of 250 and fits, the third would give 360, so it wraps,
            // usedWidth becomes 250 and the new row starts at 100.
            if (rowWidth > 0 && rowWidth + spacing + childWidth > maxWidth) {
                // The chip starts a new row.
                usedWidth = Math.max(usedWidth, rowWidth);
                height += rowHeight + spacing;
                rowWidth = childWidth;
                rowHeight = childHeight;
            } else {
                rowWidth += (rowWidth > 0 ? spacing : 0) + childWidth;
                rowHeight = Math.max(rowHeight, childHeight);
            }
        }
        usedWidth = Math.max(usedWidth, rowWidth);
        height += rowHeight;
        setMeasuredDimension(resolveSize(usedWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // x already includes the spacing after the previous chip, so this test equals the
            // measure pass's rowWidth + spacing + childWidth > maxWidth; the two must change
            // together, or the layout will wrap differently from the measured height.
            if (x > getPaddingLeft() && x + childWidth > maxRight) {
                x = getPaddingLeft();
                y += rowHeight + spacing;
                rowHeight = 0;
            }
            child.layout(x, y, x + childWidth, y + childHeight);
            x += childWidth + spacing;
            rowHeight = Math.max(rowHeight, childHeight);
        }
    }
}
