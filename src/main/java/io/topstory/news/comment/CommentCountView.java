/*
 * Shows a comment-count badge: an icon beside a numeric label, both inflated from one layout and
 * painted from night-mode-aware resources. The constructor finds both child views and then calls
 * updateTheme, which re-resolves the icon, label colour, background and padding, so it can be
 * called again to repaint. setCountImageResId replaces the icon at once and stores it for later
 * repaints. setCommentCount hides the label unless the count is positive.
 */
package io.topstory.news.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.resources.ResourceIds;

public class CommentCountView extends RelativeLayout {

    private final static String TAG = CommentCountView.class.getSimpleName();

    protected final ImageView mCommentCountImageView;

    protected final TextView mCommentCountTextView;

    /**
     * The default icon, until setCountImageResId changes it; updateTheme reads this field so a
     * repaint keeps the caller's icon.
     */
    private int mCountImageResId = ResourceIds.drawable.comments_btn_boy;

    public CommentCountView(Context context) {
        this(context, null);
    }

    public CommentCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommentCountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        inflate(context, ResourceIds.layout.comment_count_layout, this);

        mCommentCountImageView = (ImageView) findViewById(ResourceIds.id.comment_count_imageview);

        mCommentCountTextView = (TextView) findViewById(ResourceIds.id.comment_count_textview);

        // Both child views must be assigned before this call, because updateTheme dereferences
        // them.
        updateTheme();
    }

    public void setCountImageResId(int countImageResId) {
        mCountImageResId = countImageResId;
        // Applied immediately rather than waiting for the next updateTheme call, so the new icon
        // appears right away.
        mCommentCountImageView.setImageDrawable(NightModeUtils.getDrawable(getContext(),
                mCountImageResId));
    }

    public void updateTheme() {
        mCommentCountImageView.setImageDrawable(NightModeUtils.getDrawable(getContext(),
                mCountImageResId));
        mCommentCountTextView.setTextColor(NightModeUtils.getColor(getContext(),
                ResourceIds.color.news_comment_count));
        ToastHelper.setBackground(mCommentCountTextView, NightModeUtils.getDrawable(
                getContext(), ResourceIds.drawable.comment_count_bg));
        // Padding is set after the background drawable so that this dimension value is the padding
        // left in effect; vertical padding is always zero.
        int paddingHorizontal = getResources()
                .getDimensionPixelSize(ResourceIds.dimen.comment_count_paddingHorizontal);
        mCommentCountTextView.setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
    }

    public void setCommentCount(int commentCount) {
        // Zero or negative counts remove the label with GONE, so it takes no space: 0 hides it, 3
        // shows "3".
        if (commentCount > 0) {
            mCommentCountTextView.setVisibility(VISIBLE);
            mCommentCountTextView.setText(String.valueOf(commentCount));
        } else {
            mCommentCountTextView.setVisibility(GONE);
        }
    }

}
