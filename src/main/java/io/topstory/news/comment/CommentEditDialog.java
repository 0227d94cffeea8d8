/*
 * Takes comment text in a dialog docked at the bottom and sends it through CommentManager. A tap
 * on post runs postComment, which sets posting and keeps the trimmed text in message. If there is
 * no thread yet, it requests one first, and onCreateThreadSuccess stores that thread and then
 * posts the saved message. View changes and the reset of posting that follow a request are posted
 * through ToastHelper.runOnUiThread. On success the input is cleared and the dialog dismissed; on
 * failure the button is enabled again and a toast is shown.
 */
package io.topstory.news.comment;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.caribbean.util.ToastHelper;

import io.topstory.news.comment.data.Post;
import io.topstory.news.comment.data.ThreadDetail;
import io.topstory.news.data.News;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.resources.ResourceIds;

/**
 * Bottom input panel for writing a comment. Posting first creates the news item's thread when
 * there is none yet, then posts the comment to it. An empty or blank comment is never sent: the
 * post button stays disabled until there is text, and while a post is under way.
 */
public class CommentEditDialog extends Dialog implements View.OnClickListener, TextWatcher,
        CommentRequestWrapper.CreateThreadListener, CommentRequestWrapper.CreatePostListener {

    /**
     * Told on the network thread: first of a thread created for the comment, then of the posted
     * comment.
     */
    public interface OnPostCommentListener {
        void onCreateThread(ThreadDetail threadDetail);

        void onPostComment(Post post);
    }

    private News news;
    /**
     * Null until the news item has a thread; once onCreateThreadSuccess fills it, a later post
     * from this dialog skips creating another thread.
     */
    private ThreadDetail threadDetail;
    private OnPostCommentListener listener;

    private EditText inputView;
    private TextView postButton;

    /**
     * True from a post tap until that post's result arrives; it keeps the button disabled and
     * makes postComment ignore further taps.
     */
    private boolean posting;
    /**
     * The trimmed text of the post under way, kept so the post can follow thread creation even if
     * the input is edited in the meantime.
     */
    private String message;

    public CommentEditDialog(Context context, News news, ThreadDetail threadDetail, OnPostCommentListener listener) {
        super(context, ResourceIds.style.Dialog_Theme);
        this.news = news;
        this.threadDetail = threadDetail;
        this.listener = listener;

        setContentView(ResourceIds.layout.comment_edit_dialog);
        inputView = (EditText) findViewById(ResourceIds.id.comment_edit_dialog_input);
        postButton = (TextView) findViewById(ResourceIds.id.comment_edit_dialog_post);
        inputView.addTextChangedListener(this);
        postButton.setOnClickListener(this);

        applyTheme(context);
        // Run once here so the button starts disabled for the empty input.
        updatePostButton();
        setCanceledOnTouchOutside(true);

        // Full width at the bottom of the screen, with the keyboard up.
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    private void applyTheme(Context context) {
        findViewById(ResourceIds.id.comment_edit_dialog_root).setBackgroundColor(
                NightModeUtils.getColor(context, ResourceIds.color.titlebar_bg_new));
        ToastHelper.setBackground(inputView, NightModeUtils.getDrawable(context,
                ResourceIds.drawable.comment_edit_layout_bg));
        inputView.setTextColor(NightModeUtils.getColor(context, ResourceIds.color.comment_text));
        ToastHelper.setBackground(postButton, NightModeUtils.getDrawable(context,
                ResourceIds.drawable.bottom_bar_send_button));
    }

    /**
     * Like the report screen's submit button, a disabled post button is drawn in the faded color.
     */
    final void updatePostButton() {
        // Whitespace alone counts as empty: "   " trims to "" and leaves the button disabled.
        boolean enabled = !posting && !TextUtils.isEmpty(inputView.getText().toString().trim());
        postButton.setEnabled(enabled);
        postButton.setTextColor(NightModeUtils.getColor(getContext(), enabled
                ? ResourceIds.color.report_submit_text_color : ResourceIds.color.actionbar_unclickable_submit_text_color));
    }

    @Override
    public void onClick(View v) {
        if (v == postButton) {
            postComment();
        }
    }

    private void postComment() {
        String text = inputView.getText().toString().trim();
        // A second tap or a blank text is dropped here even if the button state has not caught up.
        if (posting || TextUtils.isEmpty(text)) {
            return;
        }
        posting = true;
        message = text;
        // Disables the button right away, before the request returns.
        updatePostButton();
        if (threadDetail == null) {
            CommentManager.createThread(news, this);
        } else {
            CommentManager.createPost(threadDetail.getThreadId(), message, this);
        }
    }

    @Override
    public void onCreateThreadSuccess(ThreadDetail threadDetail) {
        this.threadDetail = threadDetail;
        // The listener hears of the new thread before the comment is posted to it.
        listener.onCreateThread(threadDetail);
        CommentManager.createPost(threadDetail.getThreadId(), message, this);
    }

    @Override
    public void onCreateThreadFailed(String reason) {
        onPostFailed();
    }

    @Override
    public void onCreatePostSuccess(Post post) {
        // The listener is told directly on the callback's thread; only the view changes below go
        // through the UI thread.
        listener.onPostComment(post);
        ToastHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // posting is cleared before setText, so the afterTextChanged that setText fires
                // works out the button from an empty input and leaves it disabled.
                posting = false;
                inputView.setText("");
                ToastHelper.dismissDialog(CommentEditDialog.this);
            }
        });
    }

    @Override
    public void onCreatePostFailed(String reason) {
        onPostFailed();
    }

    /**
     * The text stays, so the user can send it again.
     */
    private void onPostFailed() {
        ToastHelper.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                posting = false;
                // Worked out from the kept input text, so the same comment can be posted again at
                // once.
                updatePostButton();
                ToastHelper.showToast(getContext(), ResourceIds.string.comment_post_failed);
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit checks again whether the trimmed text is empty.
        updatePostButton();
    }
}
