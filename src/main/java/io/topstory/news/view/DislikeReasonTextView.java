package io.topstory.news.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.helpers.NightModeUtils;

import ru.drataren.now.R;

/**
 * One dislike reason chip. A tap toggles its selected state; the key is what is sent for a
 * selected reason, the text what the user sees.
 */
public class DislikeReasonTextView extends TextView implements View.OnClickListener {

    private String reasonKey;

    public DislikeReasonTextView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        int padding = getResources().getDimensionPixelSize(R.dimen.dislike_padding);
        setPadding(padding, 0, padding, 0);
        setOnClickListener(this);
        updateState();
    }

    public void setReasonKey(String reasonKey) {
        this.reasonKey = reasonKey;
    }

    public String getReasonKey() {
        return reasonKey;
    }

    @Override
    public void onClick(View v) {
        setSelected(!isSelected());
        updateState();
    }

    /**
     * A selected chip looks like the panel's OK button, an unselected one like its cancel button.
     */
    private void updateState() {
        boolean selected = isSelected();
        ToastHelper.setBackground(this, NightModeUtils.getDrawable(getContext(),
                selected ? R.drawable.select_news_dislike_ok : R.drawable.select_news_dislike_cancel));
        setTextColor(NightModeUtils.getColor(getContext(),
                selected ? R.color.news_dislike_bottom_ok : R.color.news_dislike_bottom_cancel));
    }
}
