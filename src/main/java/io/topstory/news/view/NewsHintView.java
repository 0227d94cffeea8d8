/*
 * A refresh header made only of a text hint: pulling shows the default tip, showLoading shows the
 * loading tip, and hide marks the header idle and makes it invisible. Every text change goes
 * through setState, which acts only when the state differs and then makes the view visible.
 */
package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;

import ru.drataren.now.R;

/**
 * Refresh header that shows a hint text.
 */
public class NewsHintView extends LinearLayout implements RefreshHeader {

    private int state;
    private TextView hintText;//提示文本

    public NewsHintView(Context context) {
        this(context, null);
    }

    public NewsHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        updateTheme();
    }

    private void initView(Context context) {
        // Starting at -1 guarantees the setState(0) below applies and sets the text; hide() then
        // leaves it idle and invisible.
        state = -1;

        super.setOrientation(LinearLayout.VERTICAL);
        inflate(getContext(), R.layout.news_tips_view, this);
        hintText = (TextView) findViewById(R.id.hint_text);
        applyTextStyle(context);
        setState(0);
        hide();
    }

    /**
     * apply custom font style to the hint text
     */
    private void applyTextStyle(Context context) {
        FontHelper.applyDefaultFont(context, hintText);
    }

    private void setState(int state) {
        // Repeated onPull calls are ignored; because hide() sets state 4, the first onPull after a
        // hide changes the state again and shows the view.
        if (this.state != state) {
            this.state = state;

            final String str = (state == 3) ? getContext().getString(R.string.support_cards_list_loading_tips) :
                    getContext().getString(R.string.support_cards_list_default_tips);
            hintText.setText(str);

            showView();
        }
    }

    private void setIdleState() {
        state = 4;
    }

    private void hideView() {
        if (getVisibility() != INVISIBLE) {
            // INVISIBLE keeps the view's layout space, so getHeaderHeight still reports its full
            // height while hidden.
            setVisibility(INVISIBLE);
        }
    }

    private void showView() {
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
    }

    @Override
    public int getHeaderHeight() {
        // The laid-out height, which is 0 before the first layout pass.
        return super.getHeight();
    }

    @Override
    public void onPull(int pixel) {
        setState(0);
    }

    @Override
    public void showLoading() {
        setState(3);
    }

    @Override
    public void hide() {
        setIdleState();
        hideView();
    }

    /**
     * update the hint text color for the current theme
     */
    public void updateTheme() {
        hintText.setTextColor(NightModeUtils.getColor(getContext(), R.color.caribbean_text));
    }
}
