/*
 * Renders one comment row and handles liking it. bindView fills in the name, text, local time and
 * like count from a Post, then updateTheme paints the avatar, colours, dividers and like icon.
 * Tapping the like count toasts if the comment is already liked, votes if an account exists, and
 * otherwise opens the account screen and registers this view as an AccountManager observer so that
 * a later successful server login casts the vote. Vote results come back through
 * mLikeCommentListener. The observer is removed on detach, on rebinding to another Post, or after
 * the login succeeds.
 */
package io.topstory.news.comment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.DislikeNewsManager;
import io.topstory.news.account.AccountActivity;
import io.topstory.news.account.AccountInfo;
import io.topstory.news.account.AccountManager;
import io.topstory.news.account.AvatarLoader;
import io.topstory.news.account.LoginState;
import io.topstory.news.comment.data.Post;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.util.LegacyTracker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;
import java.util.TimeZone;

public class CommentItemView extends LinearLayout implements View.OnClickListener, Observer {

    private ImageView mUserPhotoView;

    private TextView mUserNameView;

    private TextView mCommentView;

    private TextView mTimeView;

    TextView mLikeView;

    private View mTopDivider;

    private View mBottomDivider;

    /**
     * Must be bound through bindView before updateTheme, updateLikeState or a click runs, because
     * all of them dereference it.
     */
    Post mComment;

    /**
     * Callbacks may arrive off the UI thread, so success work is posted with runOnUiThread and
     * failures go through showToast, which posts as well.
     */
    private CommentRequestWrapper.VotePostListener mLikeCommentListener = new CommentRequestWrapper.VotePostListener() {
        @Override
        public void onVotePostSuccess() {
            ToastHelper.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LegacyTracker.trackLikeComment();
                    mComment.setIsLiked(true);
                    // The count is incremented locally and not fetched again: 4 likes become 5 on
                    // screen after a successful vote.
                    mComment.setLikesCount(mComment.getLikesCount() + 1);
                    mLikeView.setText(String.valueOf(mComment.getLikesCount()));
                    updateLikeState();
                    DislikeNewsManager.showPlusOneToast(getContext(), true, mLikeView, mLikeView);
                }
            });
        }

        @Override
        public void onVoteAlreadyExists() {
            showToast(ResourceIds.string.can_not_like_comment);
        }

        @Override
        public void onVotePostFailed() {
            showToast(ResourceIds.string.like_send_failed);
        }
    };

    public CommentItemView(Context context) {
        this(context, null);
    }

    public CommentItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public CommentItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.layout.comment_item_view, this);

        mUserPhotoView = (ImageView) findViewById(ResourceIds.id.userIcon);
        mUserNameView = (TextView) findViewById(ResourceIds.id.userName);
        mCommentView = (TextView) findViewById(ResourceIds.id.comment);
        mTimeView = (TextView) findViewById(ResourceIds.id.time);
        mLikeView = (TextView) findViewById(ResourceIds.id.likeCount);
        mLikeView.setOnClickListener(this);

        mTopDivider = findViewById(ResourceIds.id.top_divider);
        mBottomDivider = findViewById(ResourceIds.id.bottom_divider);
    }

    public void bindView(Post comment) {
        // A recycled row bound to a different Post drops any pending login observer, so a later
        // login cannot like a comment the user never tapped.
        if (mComment != comment) {
            AccountManager.getInstance().deleteObserver(this);
        }
        mComment = comment;
        mUserNameView.setText(mComment.getAuthor().getNickName());
        mCommentView.setText(mComment.getRawMessage());

        // Creation time separates date and time with 'T'
        String timeString = mComment.getCreateTime().replace("T", " ");

        // The same formatter parses in UTC and then formats in the device zone, so the displayed
        // text keeps the pattern but shifts by the local offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Parse as UTC
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date date = sdf.parse(timeString);

            // UTC to local zone
            sdf.setTimeZone(TimeZone.getDefault());
            String initTime = sdf.format(date);
            mTimeView.setText(initTime);
        } catch (ParseException exception) {
            // If parsing fails, the text with the 'T' replaced is shown unchanged.
            mTimeView.setText(timeString);
        }

        mLikeView.setText(String.valueOf(mComment.getLikesCount()));

        // Repainting here makes the avatar and like icon follow the newly bound Post.
        updateTheme();
    }

    public void updateTheme() {
        AvatarLoader.load(getContext(), mUserPhotoView, mComment.getAuthor().getPictureUrl(),
                ResourceIds.drawable.default_user_icon);
        mUserNameView.setTextColor(NightModeUtils.getColor(getContext(),
                ResourceIds.color.comment_user_name));
        mCommentView.setTextColor(NightModeUtils.getColor(getContext(),
                ResourceIds.color.comment_text));
        mTimeView.setTextColor(NightModeUtils.getColor(getContext(),
                ResourceIds.color.comment_user_name));

        updateLikeState();

        mTopDivider.setBackgroundColor(NightModeUtils.getColor(getContext(),
                ResourceIds.color.split_line));
        mBottomDivider.setBackgroundColor(NightModeUtils.getColor(getContext(),
                ResourceIds.color.split_line));
    }

    /**
     * Selected and unselected states each pick a matching icon and text colour, chosen only from
     * mComment.isLiked().
     */
    final void updateLikeState() {
        int iconResId;
        int textColorResId;
        if (mComment.isLiked()) {
            iconResId = ResourceIds.drawable.comment_like_selected;
            textColorResId = ResourceIds.color.comment_like_selected;
        } else {
            iconResId = ResourceIds.drawable.comment_like_not_selected;
            textColorResId = ResourceIds.color.comment_like_not_selected;
        }

        Drawable icon = NightModeUtils.getDrawable(getContext(), iconResId);
        int iconSize = getResources().getDimensionPixelSize(
                ResourceIds.dimen.comment_likecount_icon_size);
        // setCompoundDrawables uses the drawable's existing bounds, so without this call the icon
        // would have no size.
        icon.setBounds(0, 0, iconSize, iconSize);
        mLikeView.setCompoundDrawables(icon, null, null, null);

        mLikeView.setTextColor(NightModeUtils.getColor(getContext(), textColorResId));
    }

    public void setBottomDividerVisible(boolean visible) {
        mBottomDivider.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops a login that finishes after the row leaves the screen from voting through a
        // detached view.
        AccountManager.getInstance().deleteObserver(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onClick(View v) {
        if (v == mLikeView) {
            // An already-liked comment gets the same toast as the server's "vote already exists"
            // reply, and no request is sent.
            if (mComment.isLiked()) {
                showToast(ResourceIds.string.can_not_like_comment);
            } else {
                checkLogin();
            }
        }
    }

    private void checkLogin() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccount();
        if (accountInfo != null) {
            likeComment();
        } else {
            LegacyTracker.trackAccount("sign_in", "from_comment");
            // Requires the view's context to be an Activity, since the account screen is started
            // from it.
            Activity activity = (Activity) getContext();
            Intent intent = new Intent(activity, AccountActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(ResourceIds.anim.anim_zoom_enter,
                    ResourceIds.anim.anim_zoom_exit);
            // Registered after the login screen opens; it stays registered through other login
            // states until a server login succeeds.
            AccountManager.getInstance().addObserver(this);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof AccountManager) {
            // AccountManager notifications are expected to carry a LoginState as their data.
            LoginState state = (LoginState) data;
            // Apart from detach or binding another comment, the observer is removed only after a
            // successful server login. Other states keep it registered, so a later success still
            // likes the comment.
            if (state == LoginState.LOGIN_SERVER_SUCCESS) {
                likeComment();
                AccountManager.getInstance().deleteObserver(this);
            }
        }
    }

    private void likeComment() {
        // Sends a vote value of 1 for the bound comment; the result arrives in
        // mLikeCommentListener.
        CommentManager.votePost(mComment.getId(), 1, mLikeCommentListener);
    }

    /**
     * Posting to the UI thread lets network callbacks call this directly.
     */
    final void showToast(final int resId) {
        ToastHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showToast(getContext(), resId);
            }
        });
    }

}
