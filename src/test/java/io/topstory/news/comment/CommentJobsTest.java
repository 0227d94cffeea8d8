/*
 * Runs the comment screens against local servers that StandInServers starts once for the class,
 * with a user signed in before each test and signed out after it. Tests open CommentActivity from
 * a news item, a thread detail or an article footer, then read the visible rows through the
 * adapter. They check the results against the comments API, calling it directly with
 * HttpURLConnection. Helpers seed threads and likes over that API with form posts signed for named
 * users. FreshNewsApplication.settle is called after each action so that network answers reach the
 * UI before assertions.
 */
package io.topstory.news.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import io.topstory.news.FreshNewsApplication;
import io.topstory.news.JobTestSupport;
import io.topstory.news.account.AccountActivity;
import io.topstory.news.account.AccountInfo;
import io.topstory.news.account.AccountManager;
import io.topstory.news.comment.data.ThreadDetail;
import io.topstory.news.data.News;
import io.topstory.news.detail.view.NewsDetailView;
import io.topstory.news.view.PullToRefreshListView;
import io.topstory.stubserver.StandInServers;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.drataren.now.R;

/**
 * Read, write and like comments on the comments stand-in, signed in on the account
 * stand-in as a user of the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class CommentJobsTest {
    /**
     * Sent as api_key on every direct API call; SECRET signs the remote_auth value that disqusPost
     * builds for a user.
     */
    private static final String API_KEY = "local-comment-api-key";
    private static final String SECRET = "local-comment-secret-key";

    /**
     * Ids of the posts seedThread created, in creation order; JUnit makes a new instance for each
     * test, so indexes start at 0 in every test.
     */
    private final List<String> posts = new ArrayList<>();

    @BeforeClass
    public static void startServers() throws Exception {
        StandInServers.start();
    }

    @AfterClass
    public static void stopServers() {
        StandInServers.stop();
    }

    @Before
    public void signIn() throws Exception {
        // Signs in through the server and settles so the account is in place before any activity
        // is built.
        AccountManager.getInstance().loginServer("facebook", "ann", "fb-token");
        FreshNewsApplication.settle();
    }

    @After
    public void signOut() {
        // Signs out after each test so the next @Before starts from a signed-out state.
        AccountManager.getInstance().signOut(RuntimeEnvironment.getApplication());
    }

    @Test
    public void firstCommentCreatesTheThreadAndShowsOnTop() throws Exception {
        News news = new News(7001, "A story nobody commented on");
        // Opened with only the news, so no thread exists for id 7001 yet and the no-result layout
        // shows.
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra(CommentActivity.INTENT_KEY_NEWS, news)).setup().get();
        View noResult = activity.findViewById(R.id.comment_no_result_relativeLayout);
        assertEquals(View.VISIBLE, noResult.getVisibility());

        activity.findViewById(R.id.comment_no_result_edit_relativeLayout).performClick();
        CommentEditDialog dialog = (CommentEditDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_edit_dialog_input)).setText("  First!  ");
        dialog.findViewById(R.id.comment_edit_dialog_post).performClick();
        // Lets the thread create and the post requests finish before the list is checked.
        FreshNewsApplication.settle();

        // Once the first post exists the no-result layout is hidden, and the single row shows the
        // trimmed text.
        assertEquals(View.GONE, noResult.getVisibility());
        assertEquals(List.of("First!"), rowTexts(activity.mListView, R.id.comment));
        // Going back hands the created thread to the caller, with the new post counted.
        activity.onBackPressed();
        ThreadDetail returned = shadowOf(activity).getResultIntent()
                .getParcelableExtra(CommentActivity.INTENT_KEY_THREAD_DETAIL);
        assertEquals(1, returned.getPostCount());
        // the server holds the thread under the news id and the post under the signed-in user
        JSONObject thread = disqus("threads/details.json", "forum", "topstory", "thread:ident", "7001")
                .getJSONObject("response");
        assertEquals(returned.getThreadId(), thread.getString("id"));
        JSONObject post = disqus("threads/listPosts.json", "thread", returned.getThreadId()).getJSONArray("response")
                .getJSONObject(0);
        assertEquals("First!", post.getString("raw_message"));
        assertEquals("ann", post.getJSONObject("author").getString("name"));
    }

    @Test
    public void aSignedOutWriterSignsInFirstAndThenGetsTheEditor() throws Exception {
        // Undoes the sign-in from @Before, so the edit click has to go through sign-in first.
        AccountManager.getInstance().signOut(RuntimeEnvironment.getApplication());
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra(CommentActivity.INTENT_KEY_NEWS, new News(7006, "Story"))).setup().get();
        activity.findViewById(R.id.comment_edit).performClick();

        // Builds the sign-in screen from the intent the edit click started.
        Activity signIn = Robolectric.buildActivity(AccountActivity.class, shadowOf(activity).getNextStartedActivity())
                .setup().get();
        signIn.findViewById(R.id.login).performClick();
        // the sign-in stand-in answers from a thread of its own
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof CommentEditDialog); i++) {
            // Settles up to 100 times until the editor dialog appears, because the sign-in answer
            // arrives from another thread.
            FreshNewsApplication.settle();
        }
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommentEditDialog);
    }

    @Test
    public void theCommentsLineOfAnArticleOpensItsCommentsHotOnesFirst() throws Exception {
        // Four posts in creation order; posts holds their ids at indexes 0 to 3.
        seedThread(7002, "Plain", "Liked once", "Liked twice", "Liked thrice");
        for (int i = 1; i < 4; i++) {
            // Post i gets i likes from i different voters: Liked once 1, Liked twice 2, Liked
            // thrice 3, Plain none.
            like(posts.get(i), i);
        }
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        NewsDetailView article = new NewsDetailView(page);
        page.setContentView(article);
        // The article is bound to news 7002, so the footer click opens the comments of the thread
        // seeded above.
        article.bindNews(new News(7002, "en-sa"), null, 0, 0);
        article.findViewById(R.id.news_detail_footer_view).performClick();
        FreshNewsApplication.settle();
        Intent opened = shadowOf(page).getNextStartedActivity();
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, opened).setup().get();
        // a tap on the loading view while the first load runs starts no second one
        activity.findViewById(R.id.comment_list_empty_view).performClick();
        // Settles after the extra tap so any second load it started would also show up in the rows
        // below.
        FreshNewsApplication.settle();

        assertEquals(7002, ((News) opened.getParcelableExtra(CommentActivity.INTENT_KEY_NEWS)).getNewsId());

        List<String> hot = new ArrayList<>();
        // Header views hold the hot comments; each CommentItemView found among their children adds
        // its text to hot.
        for (int i = 0; i < activity.mListView.getHeaderViewsCount(); i++) {
            View header = activity.mListView.getAdapter().getView(i, null, activity.mListView);
            for (int j = 0; header instanceof ViewGroup && j < ((ViewGroup) header).getChildCount(); j++) {
                if (((ViewGroup) header).getChildAt(j) instanceof CommentItemView) {
                    hot.add(((TextView) ((ViewGroup) header).getChildAt(j).findViewById(R.id.comment)).getText().toString());
                }
            }
        }
        // Only the most-liked post is shown as hot.
        assertEquals(List.of("Liked thrice"), hot);
        // The list below the headers holds all four posts, the last created first.
        assertEquals(List.of("Liked thrice", "Liked twice", "Liked once", "Plain"), rowTexts(activity.mListView, R.id.comment));
    }

    @Test
    public void likingACommentCountsOnceOnTheServer() throws Exception {
        ThreadDetail thread = seedThread(7003, "Nice one");
        ListView list = open(thread).mListView;
        // The first position after the headers is the single seeded post.
        CommentItemView row = (CommentItemView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);

        row.mLikeView.performClick();
        FreshNewsApplication.settle();
        // The count shows 1 only after the server answers the vote, hence the settle.
        assertEquals("1", row.mLikeView.getText().toString());
        // liked on this page: turned down here; on a page opened again: turned down by the server
        row.mLikeView.performClick();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.can_not_like_comment),
                ShadowToast.getTextOfLatestToast());
        // Cleared so the next toast check can only pass on a new toast from the reopened page.
        ShadowToast.reset();
        // A fresh activity with no local like record, so only the server can refuse this second
        // like.
        list = open(thread).mListView;
        CommentItemView again = (CommentItemView) list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        again.mLikeView.performClick();
        FreshNewsApplication.settle();

        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.can_not_like_comment),
                ShadowToast.getTextOfLatestToast());
        assertEquals("1", again.mLikeView.getText().toString());
        JSONObject post = disqus("threads/listPosts.json", "thread", thread.getThreadId()).getJSONArray("response")
                .getJSONObject(0);
        // The server holds one like although the button was pressed three times.
        assertEquals(1, post.getInt("likes"));
    }

    @Test
    public void aDragUpAtTheEndOfTheListLoadsOlderCommentsByCursorUntilItEnds() throws Exception {
        // Thirty posts, seeded oldest first; newestFirst is built by inserting each at the front,
        // so it ends with Comment 0.
        String[] seeded = new String[30];
        List<String> newestFirst = new ArrayList<>();
        for (int i = 0; i < seeded.length; i++) {
            seeded[i] = "Comment " + i;
            newestFirst.add(0, seeded[i]);
        }
        CommentActivity activity = open(seedThread(7004, seeded));
        PullToRefreshListView list = activity.mListView;
        // The first page shows only the newest LATEST_COMMENT_COUNT_LIMIT posts.
        assertEquals(newestFirst.subList(0, CommentActivity.LATEST_COMMENT_COUNT_LIMIT), rowTexts(list, R.id.comment));
        // Set up after the first page is loaded, so sentTo below lists only requests caused by the
        // drags.
        JobTestSupport.setUp();
        // Selecting the last row puts the list at its end, where an upward drag asks for older
        // comments.
        list.setSelection(list.getCount() - 1);
        FreshNewsApplication.settle();
        // An upward drag from 80% to 20% of the list height.
        JobTestSupport.drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.2f);
        FreshNewsApplication.settle();
        // The first older page is asked for by cursor, with the value the test expects.
        assertEquals("25:0:0", JobTestSupport.sentTo("/listPosts.json").get(0).httpUrl().queryParameter("cursor"));
        // After that page all 30 posts are shown, newest first.
        assertEquals(newestFirst, rowTexts(list, R.id.comment));
        // the cursor has ended: the next drag at the end asks for nothing and says all are in
        list.setSelection(list.getCount() - 1);
        FreshNewsApplication.settle();
        JobTestSupport.drag(list, list.getHeight() * 0.8f, list.getHeight() * 0.2f);
        FreshNewsApplication.settle();
        // Still one listPosts request in total, so the second drag sent nothing.
        assertEquals(1, JobTestSupport.sentTo("/listPosts.json").size());
        assertEquals(newestFirst, rowTexts(list, R.id.comment));
        // The footer hint now says everything is loaded.
        assertEquals(activity.getString(R.string.comment_loaded_all),
                ((TextView) list.getFooter().findViewById(R.id.hint_text)).getText().toString());
    }

    /**
     * A thread for the news id with the given posts, oldest first; their ids go to posts.
     */
    private ThreadDetail seedThread(long newsId, String... messages) throws Exception {
        // The thread is created by bob under forum topstory with the news id as identifier, which
        // is how the app later finds it from the news.
        JSONObject thread = disqusPost("threads/create.json", "bob", "forum", "topstory", "identifier",
                String.valueOf(newsId), "title", "Story", "url", "http://share.news.test/", "message", "");
        for (String message : messages) {
            // Posts are created one by one as bob, so their order on the server follows messages.
            posts.add(disqusPost("posts/create.json", "bob", "thread", thread.getString("id"), "message", message)
                    .getString("id"));
        }
        // Read back through threads/details.json so the returned detail reflects the posts just
        // added.
        return ThreadDetail.parse(disqus("threads/details.json", "thread", thread.getString("id")));
    }

    /**
     * Likes of the post by as many other users.
     */
    private static void like(String postId, int users) throws Exception {
        for (int user = 0; user < users; user++) {
            // Each vote comes from a different user name, voter0, voter1 and so on, so every vote
            // counts as a separate like.
            disqusPost("posts/vote.json", "voter" + user, "post", postId, "vote", "1");
        }
    }

    private static CommentActivity open(ThreadDetail thread) {
        // Opened with an existing thread; the settle lets the first page of posts load before the
        // caller reads rows.
        CommentActivity activity = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra(CommentActivity.INTENT_KEY_THREAD_DETAIL, thread)).setup().get();
        FreshNewsApplication.settle();
        return activity;
    }

    private static List<String> rowTexts(ListView list, int textId) {
        List<String> texts = new ArrayList<>();
        // Skips header and footer views and inflates each row with a null convertView, so every
        // row is a new view.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            texts.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static JSONObject disqus(String resource, String... query) throws Exception {
        // A GET request; query holds name and value pairs, and an odd length would throw
        // ArrayIndexOutOfBoundsException at query[i + 1].
        StringBuilder url = new StringBuilder("https://disqus.com/api/3.0/" + resource + "?api_key=" + API_KEY);
        for (int i = 0; i < query.length; i += 2) {
            // Only the values are URL-encoded; names are appended as given.
            url.append('&').append(query[i]).append('=').append(URLEncoder.encode(query[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
        // Returns the whole JSON body, so callers pick response themselves, unlike disqusPost.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
    }

    /**
     * A form post signed, as the app signs it, for a user of the given name.
     */
    private static JSONObject disqusPost(String resource, String user, String... fields) throws Exception {
        // The user name also serves as id and nick name, and the token is a fixed t.
        AccountInfo account = AccountInfo.fromJson(new JSONObject().put("token", "t").put("user_name", user)
                .put("user_id", user).put("nick_name", user));
        StringBuilder body = new StringBuilder("api_key=" + API_KEY + "&remote_auth="
                + URLEncoder.encode(HmacSha1.hmacSha1(SECRET, account), "UTF-8"));
        for (int i = 0; i < fields.length; i += 2) {
            body.append('&').append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL("https://disqus.com/api/3.0/" + resource).openConnection();
        // Enabling output turns the connection into a POST carrying the form body.
        connection.setDoOutput(true);
        // The stream is closed before the response is read, which completes the request body.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        // Returns only the response member of the answer.
        return new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8))
                .getJSONObject("response");
    }

}
