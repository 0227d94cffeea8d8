/*
 * A list footer whose inflated container grows and shrinks as the list drives load-more, capped at
 * 40 dp, and whose hint text and progress bar follow that height. setHeight resizes the container
 * and picks state 1 below the refreshing height or state 2 at or above it, and setState only
 * redraws when the state changes. onRefreshComplete swaps the hint for an error or empty message
 * and moves to state 4, so the next setHeight-driven state restores the loading text. Font and
 * theme color are applied at construction, and updateTheme can be called again later.
 */
package io.topstory.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caribbean.util.DisplayManager;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.util.FontHelper;

import ru.drataren.now.R;

public class NewsFooterView extends BaseFooterView {

    /**
     * -1 is also the initial state, and no caller passes -1, so the first setState call always
     * applies.
     */
    private static final int UNKNOWN_HEIGHT = -1;
    private static final int LOAD_MORE_HEIGHT_THRESHOLD = DisplayManager.dipToPixel(40);
    /**
     * Both limits are 40 dp, so a height clamped to the maximum always reaches the refreshing
     * threshold and selects state 2.
     */
    private static final int MAX_VISIBLE_HEIGHT = DisplayManager.dipToPixel(40);

    private int mCurrentState;
    private int mCurrentHeight;
    private LinearLayout mContainer;
    private ProgressBar mProgressBar;
    private TextView mHintView;


    public NewsFooterView(Context context) {
        this(context, null);
    }

    public NewsFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        updateTheme();
        deployTextStyle(context);
    }

    /**
     * deploy custom font style in footer view
     */
    private void deployTextStyle(Context context) {
        FontHelper.applyDefaultFont(context, mHintView);
    }

    private void initView(Context context) {
        mCurrentState = UNKNOWN_HEIGHT;
        mCurrentHeight = UNKNOWN_HEIGHT;
        super.setOrientation(LinearLayout.VERTICAL);

        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated against this view for its layout params but not attached, then added with
        // height 0 so the footer starts collapsed.
        mContainer = (LinearLayout) inflater.inflate(R.layout.cards_footer_view, this, false);
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.gravity = Gravity.CENTER;
        addView(mContainer, params);
        setGravity(Gravity.BOTTOM);

        mProgressBar = (ProgressBar) mContainer.findViewById(R.id.footer_progress);
        mHintView = (TextView) mContainer.findViewById(R.id.hint_text);
        mHintView.setTextSize(16);
    }

    /**
     * Returns early on an unchanged state, so repeated setHeight calls don't reset the text. Every
     * change restores the loading text; state 1 hides the progress bar, while states 2 and 0 show
     * both views.
     */
    public void setState(int state) {
        if (mCurrentState == state) {
            return;
        }

        mCurrentState = state;

        mHintView.setText(R.string.support_cards_list_loading_tips);
        if (state == 1) {
            mProgressBar.setVisibility(GONE);
            mHintView.setVisibility(VISIBLE);
        } else if (state == 2) {
            mProgressBar.setVisibility(VISIBLE);
            mHintView.setVisibility(VISIBLE);
        } else if (state == 0) {
            mHintView.setVisibility(VISIBLE);
            mProgressBar.setVisibility(VISIBLE);
        }
    }

    public void setHintText(int id) {
        // State 4 has no branch in setState, so any later setState(1) or setState(2) counts as a
        // change and brings back the loading text.
        mCurrentState = 4;
        mProgressBar.setVisibility(GONE);
        mHintView.setText(id);
    }

    public void updateTheme() {
        mHintView.setTextColor(NightModeUtils.getColor(getContext(), R.color.caribbean_text));
    }

    @Override
    public int getVisibleHeight() {
        // Before the first setHeight call, falls back to the container's laid-out height.
        if (mCurrentHeight == UNKNOWN_HEIGHT) {
            return mContainer.getHeight();
        }
        return mCurrentHeight;
    }

    @Override
    public int getHeightWhenRefreshing() {
        return LOAD_MORE_HEIGHT_THRESHOLD;
    }

    @Override
    public void setHeight(int pixel) {
        // Negative and unchanged heights are ignored. If 40 dp is 120 px, setHeight(200) is
        // clamped to 120, which is not below 120, so state 2; setHeight(50) gives state 1.
        if ((mCurrentHeight != pixel) && (pixel >= 0)) {
            if (pixel > MAX_VISIBLE_HEIGHT) {
                pixel = MAX_VISIBLE_HEIGHT;
            }
            LayoutParams params = (LayoutParams) mContainer.getLayoutParams();
            params.height = pixel;
            mContainer.setLayoutParams(params);
            mCurrentHeight = pixel;
            if (pixel < getHeightWhenRefreshing()) {
                setState(1);
            } else {
                setState(2);
            }
        }
    }

    @Override
    public void onRefreshComplete(int result) {
        // A positive result leaves the current hint untouched.
        if (result < 0) {
            setHintText(R.string.support_cards_footer_err_tips);
        } else if (result == 0) {
            setHintText(R.string.support_cards_footer_empty_tips);
        }
    }
}
