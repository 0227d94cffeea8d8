/*
 * A ScrollView whose height is capped at a fraction of the screen height, set by the
 * restrictedHeightScale attribute and defaulting to 0.7. onMeasure replaces the parent's height
 * constraint with a very large AT_MOST, so the content measures at its natural height, then clamps
 * the result to the cap.
 */
package io.topstory.news.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.caribbean.util.DisplayManager;

import ru.drataren.now.R;

/**
 * 有最大高度限制的ScrollView
 */
public class RestrictedHeightScrollView extends ScrollView {

    private final int maxHeight;

    public RestrictedHeightScrollView(Context context) {
        this(context, null);
    }

    public RestrictedHeightScrollView(Context paramContext, AttributeSet paramAttributeSet) {
        this(paramContext, paramAttributeSet, 0);
    }

    public RestrictedHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RestrictedHeightScrollView, defStyleAttr, 0);
        float percent = typedArray.getFloat(R.styleable.RestrictedHeightScrollView_restrictedHeightScale, 0.7f);
        // For example, 0.7 on a 1920 px tall screen gives a maximum of 1344 px.
        maxHeight = (int) (percent * DisplayManager.screenHeightPixel(context));
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 3 fits within MeasureSpec's 30-bit size field. The parent's own
        // height limit is discarded, so only maxHeight bounds the result.
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 3, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int height = getMeasuredHeight();
        // Shorter content keeps its own height: 800 px stays 800, while 2000 px becomes 1344 with
        // the default scale.
        if (height > maxHeight) {
            setMeasuredDimension(getMeasuredWidth(), maxHeight);
        }
    }

}
