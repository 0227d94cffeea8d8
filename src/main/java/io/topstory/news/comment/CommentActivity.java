/*
 * Shows the comments of one news thread as a pull-up-to-load list, with a header of well-liked
 * comments above the newest ones, and lets a signed-in user post new comments. Loading is a chain
 * of callbacks: requestAllComments asks for the hottest posts, that listener then always asks for
 * the first page of latest posts, and that listener builds the header and the adapter. Later pages
 * are appended through the pull-up listener, using the cursor kept in mThreadPosts. Posting goes
 * through a login check, an AccountManager observer and CommentEditDialog, whose callbacks prepend
 * the new post to the same list the adapter shows. On exit the possibly updated ThreadDetail is
 * returned to the caller as the activity result.
 */
package io.topstory.news.comment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caribbean.util.DrawableUtils;
import com.caribbean.util.ToastHelper;

import io.topstory.news.BaseActionBarActivity;
import io.topstory.news.account.AccountActivity;
import io.topstory.news.account.AccountManager;
import io.topstory.news.account.LoginState;
import io.topstory.news.comment.data.Post;
import io.topstory.news.comment.data.ThreadDetail;
import io.topstory.news.comment.data.ThreadPosts;
import io.topstory.news.data.News;
import io.topstory.news.helpers.NightModeUtils;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.util.FontHelper;
import io.topstory.news.util.LegacyTracker;
import io.topstory.news.view.CommonEmptyView;
import io.topstory.news.view.OnRefreshStartListener;
import io.topstory.news.view.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * 第一次进入页面时，先请求最热评论，成功或失败后都请求最新评论
 * 默认显示是最新评论，如果当前篇文章没有最新评论，则显示缺省页
 * 如果请求最新评论失败，则显示加载失败，点击后重新加载
 * 在已经加载了新闻中的评论的基础上，发新评论成功后，将评论插入列表开头
 */
public class CommentActivity extends BaseActionBarActivity implements View.OnClickListener, Observer {

    public static final String INTENT_KEY_THREAD_DETAIL = "thread_detail";
    public static final String INTENT_KEY_POST = "post";
    public static final String INTENT_KEY_NEWS = "news";

    /**
     * Hottest request asks for at most 5 posts; each later-page request asks for 25; a hot post
     * needs at least 3 likes to be shown.
     */
    public static final int HOTTEST_COMMENT_COUNT_LIMIT = 5;
    public static final int LATEST_COMMENT_COUNT_LIMIT = 25;
    public static final int HOT_COMMENT_MIN_LIKES_COUNT = 3;

    private View mRootView;
    private View mTitleBar;
    private ImageView mBackView;
    private TextView mTitleView;
    private View mDividerTop;
    private View mDividerBottom;
    private View mNoResultView;
    private TextView mNoResultTipsView;
    private View mNoResultEditView;
    private ImageView mNoResultEditIconView;
    private TextView mNoResultEditTipsView;
    private View mCommentBarLayout;
    private CommentEditView mCommentEditView;
    private CommonEmptyView mListEmptyView;
    /**
     * True only while showLoadingView is current; onClick reads it so a tap on the empty view
     * cannot start a second load while one is running.
     */
    private boolean mLoading;
    PullToRefreshListView mListView;

    /**
     * Filled by the hottest listener and read by createHeaderView, so it must be complete before
     * the latest listener builds the header.
     */
    List<Post> mHottestComments = new ArrayList<>();
    /**
     * The adapter is built on this exact list, so later inserts and appends only need
     * notifyDataSetChanged to show up.
     */
    List<Post> mLatestComments = new ArrayList<>();
    CommentAdapter mAdapter;
    ThreadDetail mThreadDetail;
    /**
     * Last page received; its hasNext and getNextId drive loadMoreComments, and it stays null
     * until the first latest-comments page arrives.
     */
    ThreadPosts mThreadPosts;
    private News mNews;
    Post mPost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.layout.comment_activity);

        Intent intent = getIntent();
        Parcelable news = intent != null ? intent.getParcelableExtra(INTENT_KEY_NEWS) : null;
        Parcelable threadDetail = intent != null ? intent.getParcelableExtra(INTENT_KEY_THREAD_DETAIL) : null;
        Parcelable post = intent != null ? intent.getParcelableExtra(INTENT_KEY_POST) : null;
        // Either a thread or a news item is required; with only a news item the thread is created
        // later by the comment dialog through onCreateThread.
        if (threadDetail == null && news == null) {
            finish();
            return;
        }

        if (threadDetail != null) {
            mThreadDetail = (ThreadDetail) threadDetail;
        }
        if (news != null) {
            mNews = (News) news;
        }
        if (post != null) {
            mPost = (Post) post;
        }

        initView();
        // With no thread this ends in the no-result view, leaving only the post-comment entry
        // points usable.
        requestAllComments();
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        LegacyTracker.ignore("CommentPage");
    }

    private void initView() {
        mRootView = findViewById(ResourceIds.id.root_view);
        mRootView.setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.wypage_bg));

        mCommentBarLayout = findViewById(ResourceIds.id.comment_bar_layout);
        mCommentBarLayout.setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.titlebar_bg_new));
        mCommentEditView = (CommentEditView) findViewById(ResourceIds.id.comment_edit);
        mCommentEditView.setOnClickListener(this);

        initTitleBar();
        initNoResultView();
        initListView();
    }

    private void initTitleBar() {
        mTitleBar = findViewById(ResourceIds.id.news_detail_title_bar);
        mBackView = (ImageView) findViewById(ResourceIds.id.news_detail_titlebar_back);
        mBackView.setOnClickListener(this);
        mTitleView = (TextView) findViewById(ResourceIds.id.title_text);
        mTitleView.setText(ResourceIds.string.comment_list_title);
        FontHelper.applyDefaultFont(this, mTitleView);
        mTitleView.setTypeface(mTitleView.getTypeface(), Typeface.BOLD);

        mDividerTop = findViewById(ResourceIds.id.radio_divider);
        mDividerTop.setVisibility(View.VISIBLE);
        mDividerBottom = findViewById(ResourceIds.id.divider);

        mTitleBar.setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.titlebar_bg_new));
        mBackView.setImageDrawable(DrawableUtils.tint(NightModeUtils.getDrawable(this, ResourceIds.drawable.news_detail_titlebar_back), true));
        mTitleView.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.titlebar_text));
        mDividerTop.setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.divider_line_new));
        mDividerBottom.setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.divider_line_new));
    }

    private void initNoResultView() {
        mNoResultView = findViewById(ResourceIds.id.comment_no_result_relativeLayout);
        mNoResultTipsView = (TextView) findViewById(ResourceIds.id.comment_no_result_tips_imageview);
        mNoResultEditView = findViewById(ResourceIds.id.comment_no_result_edit_relativeLayout);
        mNoResultEditView.setOnClickListener(this);
        mNoResultEditIconView = (ImageView) findViewById(ResourceIds.id.comment_no_result_edit_icon_imageview);
        mNoResultEditTipsView = (TextView) findViewById(ResourceIds.id.comment_no_result_edit_text);

        mNoResultTipsView.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.comment_no_result_tips_text));
        mNoResultTipsView.setCompoundDrawablesWithIntrinsicBounds(null, NightModeUtils
                .getDrawable(this, ResourceIds.drawable.comment_no_result_tips), null, null);

        ToastHelper.setBackground(mNoResultEditView, NightModeUtils.getDrawable(this, ResourceIds.drawable.comment_select_gray));
        mNoResultEditIconView.setImageDrawable(NightModeUtils.getDrawable(this, ResourceIds.drawable.comment_no_result_edit_icon));
        mNoResultEditTipsView.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.comment_no_result_edit_text));
    }

    private void initListView() {
        mListEmptyView = (CommonEmptyView) findViewById(ResourceIds.id.comment_list_empty_view);
        mListEmptyView.setOnClickListener(this);

        mListView = (PullToRefreshListView) findViewById(ResourceIds.id.comment_list_view);
        // Pull-down refresh is off; only the pull-up load-more path via mOnPullUpListener is
        // active.
        mListView.setRefreshEnabled(false);
        mListView.setLoadMoreListener(mOnPullUpListener);
        mListView.setFooter(new CommentFooterView(this));
        mListView.setSelector(android.R.color.transparent);
        // The empty view stands in for the list until an adapter with items is set, and it carries
        // the loading and failed states.
        mListView.setEmptyView(mListEmptyView);
    }

    private OnRefreshStartListener mOnPullUpListener = new OnRefreshStartListener() {
        @Override
        public void onRefreshStart() {
            loadMoreComments();
        }
    };

    private CommentRequestWrapper.GetThreadPostsListener mRequestHottestCommentsListener = new CommentRequestWrapper.GetThreadPostsListener() {
        @Override
        public void onGetThreadPostsSuccess(ThreadPosts threadPosts) {
            // Keeps only posts of this thread with enough likes; for example, with the limit of 3,
            // a post with 2 likes is dropped and one with 3 is kept.
            for (Post comment : threadPosts.getPosts()) {
                if (TextUtils.equals(comment.getThreadId(), mThreadDetail.getThreadId()) && comment.getLikesCount() >= HOT_COMMENT_MIN_LIKES_COUNT) {
                    mHottestComments.add(comment);
                }
            }
            // The latest request is made after both success and failure, so a failed hottest
            // request only means the header has no hot section.
            CommentManager.getThreadPosts(false, mThreadDetail.getThreadId(), LATEST_COMMENT_COUNT_LIMIT, null, mRequestLatestCommentsListener);
        }

        @Override
        public void onGetThreadPostsFailed(String error) {
            CommentManager.getThreadPosts(false, mThreadDetail.getThreadId(), LATEST_COMMENT_COUNT_LIMIT, null, mRequestLatestCommentsListener);
        }
    };

    CommentRequestWrapper.GetThreadPostsListener mRequestLatestCommentsListener = new CommentRequestWrapper.GetThreadPostsListener() {
        @Override
        public void onGetThreadPostsSuccess(final ThreadPosts threadPosts) {
            // List and view changes are deferred through ToastHelper.post, unlike the hottest
            // listener, which only fills a list and issues a request.
            ToastHelper.post(new Runnable() {
                @Override
                public void run() {
                    mThreadPosts = threadPosts;
                    List<Post> comments = mThreadPosts.getPosts();
                    // The post passed in the intent is placed first unless the page already holds
                    // an equal post, so it is shown even when it is not on the first page.
                    if (mPost != null && !comments.contains(mPost)) {
                        comments.add(0, mPost);
                    }
                    // The no-result view appears only if the page is empty and no intent post was
                    // added.
                    if (isListEmpty(comments)) {
                        showNoResultView();
                    } else {
                        showResultView();
                        // The header is built here, after the hottest request has finished, so
                        // mHottestComments is final at this point.
                        View header = createHeaderView();
                        mListView.addHeaderView(header);
                        mLatestComments.clear();
                        mLatestComments.addAll(comments);
                        mAdapter = new CommentAdapter(CommentActivity.this, mLatestComments);
                        mListView.setAdapter(mAdapter);
                    }
                }
            });
        }

        @Override
        public void onGetThreadPostsFailed(String error) {
            ToastHelper.post(new Runnable() {
                @Override
                public void run() {
                    showLoadFailedView();
                }
            });
        }
    };

    private CommentRequestWrapper.GetThreadPostsListener mLoadMoreCommentsListener = new CommentRequestWrapper.GetThreadPostsListener() {
        @Override
        public void onGetThreadPostsSuccess(final ThreadPosts threadPosts) {
            ToastHelper.post(new Runnable() {
                @Override
                public void run() {
                    // An empty page leaves mThreadPosts unchanged, so the next pull-up reuses the
                    // old cursor.
                    if (isListEmpty(threadPosts.getPosts())) {
                        mListView.finishRefresh(0);
                    } else {
                        mThreadPosts = threadPosts;
                        mLatestComments.addAll(mThreadPosts.getPosts());
                        mAdapter.notifyDataSetChanged();
                        // finishRefresh gets the total count shown; for example, a first page of
                        // 25 plus a second of 25 passes 50, while an empty page or a failure
                        // passes 0.
                        int status = mLatestComments.size();
                        mListView.finishRefresh(status);
                    }
                }
            });
        }

        @Override
        public void onGetThreadPostsFailed(String error) {
            ToastHelper.post(new Runnable() {
                @Override
                public void run() {
                    mListView.finishRefresh(0);
                }
            });
        }
    };

    private void requestAllComments() {
        if (mThreadDetail == null) {
            showNoResultView();
        } else {
            showLoadingView();
            // a retry must not append the hottest comments a second time
            mHottestComments.clear();
            // The first argument is true only for this hottest request; a null cursor means the
            // first page.
            CommentManager.getThreadPosts(true, mThreadDetail.getThreadId(), HOTTEST_COMMENT_COUNT_LIMIT, null, mRequestHottestCommentsListener);
        }
    }

    final void loadMoreComments() {
        LegacyTracker.trackLoadMoreComments();
        // Ends the pull-up at once when no page has loaded yet or the last page reported no next
        // one, instead of sending a request.
        if (mThreadPosts == null || !mThreadPosts.hasNext()) {
            mListView.finishRefresh(0);
        } else {
            // mThreadDetail is non-null here, because mThreadPosts is only set by listeners of
            // requests made with its thread id.
            CommentManager.getThreadPosts(false, mThreadDetail.getThreadId(),
                    LATEST_COMMENT_COUNT_LIMIT, mThreadPosts.getNextId(), mLoadMoreCommentsListener);
        }
    }

    /**
     * Each of the four show methods sets the same three views and the loading flag, so exactly one
     * state is visible; the comment bar is hidden while loading or after a failure.
     */
    private void showLoadingView() {
        mListEmptyView.setVisibility(View.VISIBLE);
        mListEmptyView.showLoading();
        mLoading = true;
        mNoResultView.setVisibility(View.GONE);
        mCommentBarLayout.setVisibility(View.GONE);
    }

    final void showLoadFailedView() {
        mListEmptyView.setVisibility(View.VISIBLE);
        mListEmptyView.showLoadFailed();
        mLoading = false;
        mNoResultView.setVisibility(View.GONE);
        mCommentBarLayout.setVisibility(View.GONE);
    }

    final void showNoResultView() {
        mLoading = false;
        mListEmptyView.setVisibility(View.GONE);
        mNoResultView.setVisibility(View.VISIBLE);
        mCommentBarLayout.setVisibility(View.VISIBLE);
    }

    final void showResultView() {
        mLoading = false;
        mListEmptyView.setVisibility(View.GONE);
        mNoResultView.setVisibility(View.GONE);
        mCommentBarLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Children run: space, then if any hot posts exist a hot title, one item per hot post and
     * another space, then the latest title; two hot posts give six children, none give two.
     */
    final View createHeaderView() {
        LinearLayout headerView = new LinearLayout(this);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.addView(createSpaceView());
        if (!isListEmpty(mHottestComments)) {
            headerView.addView(createCommentTitleView(ResourceIds.string.comment_list_title_hot_comments));
            for (Post post : mHottestComments) {
                CommentItemView commentItemView = new CommentItemView(CommentActivity.this);
                commentItemView.bindView(post);
                headerView.addView(commentItemView);
            }
            headerView.addView(createSpaceView());
        }
        headerView.addView(createCommentTitleView(ResourceIds.string.comment_list_title_latest_comments));
        return headerView;
    }

    /**
     * Null-safe: a null list counts as empty, as does a list of size 0.
     */
    final <T> boolean isListEmpty(List<T> list) {
        return list == null || list.size() == 0;
    }

    private View createCommentTitleView(int title) {
        View commentTitleView = getLayoutInflater()
                .inflate(ResourceIds.layout.comment_title_item, null);
        commentTitleView.findViewById(ResourceIds.id.comment_title_line).setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.comment_no_result_edit_text));
        TextView textView = (TextView) commentTitleView.findViewById(ResourceIds.id.comment_title_text);
        FontHelper.applyFontType(this, textView, io.topstory.news.util.FontType.ROBOTO_MEDIUM);
        textView.setTextColor(NightModeUtils.getColor(this, ResourceIds.color.orange));
        textView.setText(title);
        return commentTitleView;
    }

    private View createSpaceView() {
        View spaceView = new View(this);
        spaceView.setBackgroundColor(NightModeUtils.getColor(this, ResourceIds.color.comment_space_bg));
        // Full-width strip whose height comes from a dimension resource.
        spaceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(ResourceIds.dimen.comment_space_height)));
        return spaceView;
    }

    @Override
    public void onClick(View v) {
        if (v == mBackView) {
            finishWithAnim();
        } else if (v == mListEmptyView) {
            // A tap on the empty view retries the full load only after failure, never during a
            // running load.
            if (!mLoading) {
                requestAllComments();
            }
        } else if (v == mNoResultEditView || v == mCommentEditView) {
            if (v == mNoResultEditView) {
                LegacyTracker.trackEnterComment("from_comment_list_center");
            } else if (v == mCommentEditView) {
                LegacyTracker.trackEnterComment("from_comment_list_bottom");
            }
            checkLogin();
        }
    }

    /**
     * Signed in opens the dialog at once; otherwise the account screen opens and this activity
     * observes AccountManager so the dialog opens after login.
     */
    public void checkLogin() {
        if (AccountManager.getInstance().getAccount() != null) {
            showCommentEditDialog();
        } else {
            LegacyTracker.trackAccount("sign_in", "from_comment");
            startActivity(new Intent(CommentActivity.this, AccountActivity.class));
            overridePendingTransition(ResourceIds.anim.menu_in, ResourceIds.anim.wynews_exit_anim);
            AccountManager.getInstance().addObserver(this);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if (observable instanceof AccountManager) {
            LoginState loginState = (LoginState) data;
            // Only a server-confirmed login opens the dialog and removes the observer; other
            // states keep it registered for a later success.
            if (loginState == LoginState.LOGIN_SERVER_SUCCESS) {
                showCommentEditDialog();
                AccountManager.getInstance().deleteObserver(this);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the observer so the AccountManager singleton stops calling back into a destroyed
        // activity.
        AccountManager.getInstance().deleteObserver(this);
    }

    private void showCommentEditDialog() {
        CommentEditDialog commentEditDialog = new CommentEditDialog(this, mNews, mThreadDetail, new CommentEditDialog.OnPostCommentListener() {
            @Override
            public void onCreateThread(ThreadDetail threadDetail) {
                // Replaces the thread when the dialog had to create one, such as when the page
                // opened with only a news item; later requests and the result use the new thread.
                mThreadDetail = threadDetail;
            }

            @Override
            public void onPostComment(final Post post) {
                // The raised post count travels back to the caller in the ThreadDetail result set
                // by finishWithAnim.
                mThreadDetail.setPostCount(mThreadDetail.getPostCount() + 1);
                ToastHelper.post(new Runnable() {
                    @Override
                    public void run() {
                        // No adapter means the page is still in the no-result state, so the header
                        // and adapter are built here with the new post as the only latest item.
                        if (mAdapter == null) {
                            showResultView();
                            View header = createHeaderView();
                            mListView.addHeaderView(header);
                            mLatestComments.add(0, post);
                            mAdapter = new CommentAdapter(CommentActivity.this, mLatestComments);
                            mListView.setAdapter(mAdapter);
                        } else {
                            // Otherwise the new post is put at the top of the existing list.
                            mLatestComments.add(0, post);
                            mAdapter.notifyDataSetChanged();
                            mListView.scheduleRefreshEnd(0);
                        }
                    }
                });
            }
        });
        commentEditDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LegacyTracker.ignore("CommentPage");
            }
        });
        commentEditDialog.show();
    }

    @Override
    public void onBackPressed() {
        finishWithAnim();
    }

    private void finishWithAnim() {
        Intent intent = new Intent();
        // The caller receives the thread with RESULT_OK on every exit through back or the back
        // button, including a thread created or updated here.
        intent.putExtra(INTENT_KEY_THREAD_DETAIL, mThreadDetail);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(ResourceIds.anim.menu_out, ResourceIds.anim.menu_out_exit);
    }

}
