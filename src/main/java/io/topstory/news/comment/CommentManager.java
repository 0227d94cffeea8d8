/*
 * A static facade over the comment service: each method builds a new CommentRequestWrapper and
 * passes it the API key read from string resources. Thread creation and thread detail also pass
 * the forum name from resources. Voting, creating threads and posting also pass a remote-auth
 * value computed from the signed-in account and the secret key, or an empty string when nobody is
 * signed in. Fetching posts and thread details sends no auth. No state is kept between calls.
 */
package io.topstory.news.comment;

import android.text.TextUtils;

import io.topstory.news.PackageContextWrapper;
import io.topstory.news.account.AccountInfo;
import io.topstory.news.account.AccountManager;
import io.topstory.news.data.News;
import io.topstory.news.resources.ResourceIds;
import io.topstory.news.share.ShareHelper;

public class CommentManager {

    private static String getApiKey() {
        return PackageContextWrapper.getInstance().getString(
                ResourceIds.string.dragonfly_comment_api_key);
    }

    private static String getSecretKey() {
        return PackageContextWrapper.getInstance().getString(
                ResourceIds.string.dragonfly_comment_secret_key);
    }

    private static String getForum() {
        return PackageContextWrapper.getInstance()
                .getString(ResourceIds.string.dragonfly_comment_foum);
    }

    /**
     * Signed-out users get an empty auth string, so the request is still sent; nothing here blocks
     * it.
     */
    private static String getRemoteAuth() {
        AccountInfo accountInfo = AccountManager.getInstance().getAccount();
        return accountInfo != null ? HmacSha1.hmacSha1(getSecretKey(), accountInfo) : "";
    }

    public static void getThreadDetail(String postId,
            CommentRequestWrapper.GetThreadDetailListener listener) {
        // A fresh wrapper for each request means concurrent calls share no wrapper state.
        CommentRequestWrapper wrapper = new CommentRequestWrapper();
        wrapper.getThreadDetail(getApiKey(), getForum(), postId, listener);
    }

    public static void getThreadPosts(boolean refresh, String postId, int count, String cursor,
            CommentRequestWrapper.GetThreadPostsListener listener) {
        CommentRequestWrapper wrapper = new CommentRequestWrapper();
        wrapper.getThreadPosts(refresh, getApiKey(), postId, count, cursor, listener);
    }

    public static void votePost(String postId, int vote,
            CommentRequestWrapper.VotePostListener listener) {
        CommentRequestWrapper wrapper = new CommentRequestWrapper();
        wrapper.votePost(getApiKey(), getRemoteAuth(), postId, vote, listener);
    }

    public static void createThread(News news,
            CommentRequestWrapper.CreateThreadListener listener) {
        String newsId = String.valueOf(news.getNewsId());
        // An empty or null title falls back to the id, so a titleless news item with id 42 gets
        // the title "42".
        String title = TextUtils.isEmpty(news.getTitle()) ? newsId : news.getTitle();
        String link = ShareHelper.buildShareUrl(news);
        // TextUtils.isEmpty treats null as empty, so a missing cover image is sent as an empty
        // string rather than null.
        String image = TextUtils.isEmpty(news.getCoverImage()) ? "" : news.getCoverImage();

        CommentRequestWrapper wrapper = new CommentRequestWrapper();
        wrapper.createThread(getApiKey(), getRemoteAuth(), getForum(), newsId, title, link, image,
                listener);
    }

    public static void createPost(String postId, String message,
            CommentRequestWrapper.CreatePostListener listener) {
        CommentRequestWrapper wrapper = new CommentRequestWrapper();
        wrapper.createPost(getApiKey(), getRemoteAuth(), postId, message, listener);
    }

}
