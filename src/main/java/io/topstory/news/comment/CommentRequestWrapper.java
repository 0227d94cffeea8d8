/*
 * Wraps the Disqus comment endpoints. Thread details and post lists are read with GET query
 * strings, while votes, new threads and new posts go out as form-encoded POST bodies. Each public
 * method builds an OkHttp Request, attaches an anonymous JsonObjectCallback and enqueues it on the
 * client from getHttpClient(), so it returns before any response arrives. Each callback parses the
 * JSON and reports to the caller's listener. A JSONException becomes that listener's failure
 * method. A null listener makes the outcome silent. The write calls need a remoteAuth string, such
 * as the one HmacSha1.hmacSha1 builds.
 */
package io.topstory.news.comment;

import android.net.Uri;

import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.FormEncodingBuilder;
import com.caribbean.util.Log;

import io.topstory.news.comment.data.Post;
import io.topstory.news.comment.data.ThreadDetail;
import io.topstory.news.comment.data.ThreadPosts;
import io.topstory.news.common.JsonObjectCallback;
import io.topstory.news.common.RequestWrapper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取评论的API
 */
public class CommentRequestWrapper extends RequestWrapper {
    private static final String TAG = "CommentRequestWrapper";

    /**
     * The failure reason is either the HTTP layer's failure message or the fixed text "parse
     * ThreadDetail failed" when the body can't be parsed.
     */
    public interface GetThreadDetailListener {
        void onGetThreadDetailSuccess(ThreadDetail threadDetail);

        void onGetThreadDetailFailed(String reason);
    }

    public interface GetThreadPostsListener {
        void onGetThreadPostsSuccess(ThreadPosts threadPosts);

        void onGetThreadPostsFailed(String reason);
    }

    public interface CreateThreadListener {
        void onCreateThreadSuccess(ThreadDetail threadDetail);

        void onCreateThreadFailed(String reason);
    }

    public interface CreatePostListener {
        void onCreatePostSuccess(Post post);

        void onCreatePostFailed(String reason);
    }

    /**
     * votePost has three outcomes. Success means the server's recorded vote equals the requested
     * one. Already-exists means it differs. Failed covers both network errors and parse errors,
     * and no reason string is passed.
     */
    public interface VotePostListener {
        void onVotePostSuccess();

        void onVoteAlreadyExists();

        void onVotePostFailed();
    }

    /**
     * The first three endpoints are fetched with GET and query parameters; the last three receive
     * POST form bodies built with FormEncodingBuilder.
     */
    private static final String THREAD_DETAIL = "https://disqus.com/api/3.0/threads/details.json";
    private static final String LIST_POSTS = "https://disqus.com/api/3.0/threads/listPosts.json";
    private static final String LIST_POPULAR_POSTS = "https://disqus.com/api/3.0/posts/listPopular.json";
    private static final String VOTE_POSTS = "https://disqus.com/api/3.0/posts/vote.json";
    private static final String CREATE_THREAD = "https://disqus.com/api/3.0/threads/create.json";
    private static final String CREATE_POST = "https://disqus.com/api/3.0/posts/create.json";

    /**
     * Looks a thread up by the caller's own identifier within a forum, using the thread:ident
     * parameter rather than a numeric thread id.
     */
    public void getThreadDetail(String apiKey, String forum, String threadIdent, final GetThreadDetailListener listener) {
        // appendQueryParameter percent-encodes each value, so an identifier containing spaces, '&'
        // or ':' reaches the server intact.
        Uri.Builder builder = Uri.parse(THREAD_DETAIL).buildUpon();
        builder.appendQueryParameter("api_key", apiKey);
        builder.appendQueryParameter("forum", forum);
        builder.appendQueryParameter("thread:ident", threadIdent);
        String url = builder.build().toString();
        Log.d(TAG, "getThreadDetail url=%s", url);
        Request request = new Request.Builder().url(url).build();
        JsonObjectCallback requestListener = new JsonObjectCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                Log.d(TAG, "getThreadDetail onSuccess jsonObject=%s", jsonObject);
                try {
                    // ThreadDetail.parse receives the whole response body, not an inner member;
                    // createThread relies on the same shape.
                    ThreadDetail threadDetail = ThreadDetail.parse(jsonObject);
                    if (listener != null) {
                        listener.onGetThreadDetailSuccess(threadDetail);
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onGetThreadDetailFailed("parse ThreadDetail failed");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String failureMessage) {
                Log.d(TAG, "getThreadDetail onFailure failureMessage=%s", failureMessage);
                if (listener != null) {
                    listener.onGetThreadDetailFailed(failureMessage);
                }
            }
        };
        // enqueue only schedules the call, so this method returns at once; the listener fires
        // later from requestListener.
        getHttpClient().newCall(request).enqueue(requestListener);
    }

    /**
     * 获取评论列表
     *
     * @param popular true获取最热评论列表
     */
    public void getThreadPosts(boolean popular, String apiKey, String threadIdent, int limit, String cursor,
                               final GetThreadPostsListener listener) {
        // popular selects the listPopular endpoint and adds order=best; otherwise the plain thread
        // list is requested without an order parameter.
        Uri.Builder builder = Uri.parse(popular ? LIST_POPULAR_POSTS : LIST_POSTS).buildUpon();
        builder.appendQueryParameter("api_key", apiKey);
        // Whatever threadIdent holds is sent as the thread parameter here, unlike getThreadDetail
        // which uses thread:ident.
        builder.appendQueryParameter("thread", threadIdent);
        builder.appendQueryParameter("limit", String.valueOf(limit));
        if (popular) {
            builder.appendQueryParameter("order", "best");
        }
        // The cursor is sent only when it is non-null, so a first call can pass null. An empty
        // string is still sent as cursor=.
        if (cursor != null) {
            builder.appendQueryParameter("cursor", cursor);
        }
        String url = builder.build().toString();
        Log.d(TAG, "getThreadPosts url=%s", url);
        Request request = new Request.Builder().url(url).build();
        JsonObjectCallback requestListener = new JsonObjectCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                Log.d(TAG, "getThreadPosts onSuccess jsonObject=%s", jsonObject);
                try {
                    // Any JSONException from ThreadPosts.parse reaches the listener only as the
                    // fixed text "parse ThreadPosts failed"; the server body is only logged.
                    ThreadPosts threadPosts = ThreadPosts.parse(jsonObject);
                    if (listener != null) {
                        listener.onGetThreadPostsSuccess(threadPosts);
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onGetThreadPostsFailed("parse ThreadPosts failed");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String failureMessage) {
                Log.d(TAG, "getThreadPosts onFailure failureMessage=%s", failureMessage);
                if (listener != null) {
                    listener.onGetThreadPostsFailed(failureMessage);
                }
            }
        };
        getHttpClient().newCall(request).enqueue(requestListener);
    }

    /**
     * vote on a post; the server's vote is compared with the requested one
     */
    public void votePost(String apiKey, String remoteAuth, String post, final int vote, final VotePostListener listener) {
        // vote is final so the callback can compare it with the server's answer; it is sent as its
        // decimal string, e.g. 1 becomes "1".
        RequestBody body = new FormEncodingBuilder()
                .add("api_key", apiKey)
                .add("remote_auth", remoteAuth)
                .add("post", post)
                .add("vote", String.valueOf(vote))
                .build();
        Log.d(TAG, "votePost api=%s, api_key=%s, post=%s, vote=%s",
                VOTE_POSTS, apiKey, post, vote);
        Request request = new Request.Builder()
                .url(VOTE_POSTS)
                .post(body)
                .build();

        JsonObjectCallback requestListener = new JsonObjectCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                Log.d(TAG, "votePost onSuccess jsonObject=%s", jsonObject);
                try {
                    // Reads response.vote from the body. A missing "response" object or "vote" key
                    // throws JSONException and ends in onVotePostFailed.
                    int voteInServer = jsonObject.getJSONObject("response").getInt("vote");
                    if (listener != null) {
                        // With a requested vote of 1, a returned 1 gives onVotePostSuccess, while
                        // a returned 0 or -1 gives onVoteAlreadyExists.
                        if (voteInServer == vote) {
                            listener.onVotePostSuccess();
                        } else {
                            listener.onVoteAlreadyExists();
                        }
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onVotePostFailed();
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String failureMessage) {
                Log.d(TAG, "votePost onFailure failureMessage=%s", failureMessage);
                // Network failures are reported with no message, the same as parse failures above.
                if (listener != null) {
                    listener.onVotePostFailed();
                }
            }
        };
        getHttpClient().newCall(request).enqueue(requestListener);
    }

    /**
     * create a new thread according to forum, identifier, title, url
     */
    public void createThread(String apiKey, String remoteAuth, String forum, String identifier,
                             String title, String url, String message, final CreateThreadListener listener) {
        // Every field is always added to the form, so the caller supplies all seven values,
        // including message.
        RequestBody body = new FormEncodingBuilder()
                .add("api_key", apiKey)
                .add("remote_auth", remoteAuth)
                .add("forum", forum)
                .add("identifier", identifier)
                .add("title", title)
                .add("url", url)
                .add("message", message)
                .build();
        Log.d(TAG, "createThread api=%s, api_key=%s, forum=%s, identifier=%s, title=%s, url=%s, message=%s",
                CREATE_THREAD, apiKey, forum, identifier, title, url, message);
        Request request = new Request.Builder()
                .url(CREATE_THREAD)
                .post(body)
                .build();

        JsonObjectCallback requestListener = new JsonObjectCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                Log.d(TAG, "createThread onSuccess jsonObject=%s", jsonObject);
                try {
                    // The full body is parsed here, matching getThreadDetail. createPost, by
                    // contrast, unwraps "response" before parsing.
                    ThreadDetail threadDetail = ThreadDetail.parse(jsonObject);
                    if (listener != null) {
                        listener.onCreateThreadSuccess(threadDetail);
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        // Parse errors surface with the fixed text, while network failures below
                        // pass the HTTP layer's message through.
                        listener.onCreateThreadFailed("parse ThreadDetail failed");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String failureMessage) {
                Log.d(TAG, "createThread onFailure failureMessage=%s", failureMessage);
                if (listener != null) {
                    listener.onCreateThreadFailed(failureMessage);
                }
            }
        };
        getHttpClient().newCall(request).enqueue(requestListener);
    }

    /**
     * create a new comment according to thread, message
     */
    public void createPost(String apiKey, String remoteAuth, String thread,
                           String message, final CreatePostListener listener) {
        RequestBody body = new FormEncodingBuilder()
                .add("api_key", apiKey)
                .add("remote_auth", remoteAuth)
                .add("thread", thread)
                .add("message", message)
                .build();
        Log.d(TAG, "createPost api=%s, api_key=%s, thread=%s, message=%s",
                CREATE_POST, apiKey, thread, message);
        Request request = new Request.Builder()
                .url(CREATE_POST)
                .post(body)
                .build();

        JsonObjectCallback requestListener = new JsonObjectCallback() {
            @Override
            public void onSuccess(int statusCode, JSONObject jsonObject) {
                Log.d(TAG, "createPost onSuccess jsonObject=%s", jsonObject);
                try {
                    // Post.parse gets only the inner "response" object. A body without it throws
                    // JSONException and reports "parse Post failed".
                    Post post = Post.parse(jsonObject.getJSONObject("response"));
                    if (listener != null) {
                        listener.onCreatePostSuccess(post);
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onCreatePostFailed("parse Post failed");
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String failureMessage) {
                Log.d(TAG, "createPost onFailure failureMessage=%s", failureMessage);
                if (listener != null) {
                    if (listener != null) {
                        listener.onCreatePostFailed(failureMessage);
                    }
                }
            }
        };
        getHttpClient().newCall(request).enqueue(requestListener);
    }
}
