package io.topstory.news.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import io.topstory.news.helpers.NightModeUtils;

import ru.drataren.now.R;

/**
 * Edit box that shows a clean button at its end while it holds text; tapping the button clears
 * the text.
 */
public class EditTextWithCleanButton extends EditText {

    OnTextChangedListener textChangedListener;
    private Drawable cleanDrawable;

    public EditTextWithCleanButton(Context context) {
        this(context, null);
    }

    public EditTextWithCleanButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        cleanDrawable = NightModeUtils.getDrawable(context, R.drawable.notice_day_close);
        addTextChangedListener(new CleanButtonTextWatcher(this));
        updateCleanButton();
    }

    final void updateCleanButton() {
        setCompoundDrawablesWithIntrinsicBounds(null, null, length() > 0 ? cleanDrawable : null, null);
    }

    /**
     * A touch released over the clean button clears the text instead of moving the cursor.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && length() > 0 && cleanDrawable != null
                && event.getX() >= getWidth() - getPaddingRight() - cleanDrawable.getIntrinsicWidth()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
