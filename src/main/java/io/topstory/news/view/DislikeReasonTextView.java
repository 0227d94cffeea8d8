package io.topstory.news.view;

import android.content.Context;
import android.util.TypedValue;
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
        int padding = getResources().getDimensionPixelSize(R.dimen.dislike_news_choice_margin_left_right);
        setPadding(padding, 0, padding, 0);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.dislike_news_dialog_text_size));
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

    private void updateState() {
        boolean selected = isSelected();
        ToastHelper.setBackground(this, NightModeUtils.getDrawable2(getContext(),
                selected ? R.drawable.dislike_news_reason_text_selected : R.drawable.dislike_news_reason_text_normal));
        setTextColor(NightModeUtils.getColor2(getContext(),
                selected ? R.color.news_dislike_reason_selected : R.color.news_dislike_reason_normal));
    }
}
