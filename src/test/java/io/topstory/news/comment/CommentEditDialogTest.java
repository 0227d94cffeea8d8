/*
 * Drives CommentEditDialog while RequestRecorder captures every request and fails it as a network
 * error. The post button is enabled only for non-blank text. A send disables it and produces a
 * posts/create.json form carrying the thread id and the trimmed message. When the failure comes
 * back on the main looper, the dialog stays open with the text unchanged, the button enabled again
 * and a failure toast shown.
 */
package io.topstory.news.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.squareup.okhttp.Request;

import io.topstory.news.FreshNewsApplication;
import io.topstory.news.common.RequestRecorder;
import io.topstory.news.comment.data.Post;
import io.topstory.news.comment.data.ThreadDetail;
import io.topstory.news.data.News;
import io.topstory.news.resources.ResourceIds;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(application = FreshNewsApplication.class)
public class CommentEditDialogTest {
    private RequestRecorder recorder;

    @Before
    public void setUp() {
        // A new recorder for each test, removed in tearDown, so the shared client never keeps an
        // interceptor from an earlier test.
        recorder = RequestRecorder.install();
    }

    @After
    public void tearDown() {
        recorder.remove();
    }

    @Test
    public void aBlankCommentIsNeverSentAndAFailedOneStaysForAnotherTry() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A thread that already has id t1, so the comment is posted to it and the form must carry
        // thread=t1.
        ThreadDetail thread = ThreadDetail.parse(new JSONObject("{\"response\":{\"id\":\"t1\",\"posts\":0}}"));
        CommentEditDialog dialog = new CommentEditDialog(activity, new News(5, "ru-ru"), thread,
                new CommentEditDialog.OnPostCommentListener() {
                    @Override
                    public void onCreateThread(ThreadDetail threadDetail) {
                    }

                    @Override
                    public void onPostComment(Post post) {
                    }
                });
        dialog.show();
        EditText input = (EditText) dialog.findViewById(ResourceIds.id.comment_edit_dialog_input);
        TextView post = (TextView) dialog.findViewById(ResourceIds.id.comment_edit_dialog_post);
        assertFalse(post.isEnabled());

        // Whitespace-only input counts as blank, so the button stays disabled and the click below
        // must not send anything.
        input.setText("   ");
        assertFalse(post.isEnabled());
        post.performClick();
        input.setText("  Nice one  ");
        assertTrue(post.isEnabled());
        post.performClick();
        // The button is disabled while the request is in flight, which blocks a second send.
        assertFalse(post.isEnabled());

        Request sent = recorder.next("/posts/create.json");
        List<String> fields = Arrays.asList(RequestRecorder.body(sent).split("&"));
        // The message is trimmed before sending and the inner space is encoded as %20; the whole
        // field list is the assertion message when it fails.
        assertTrue(fields.toString(), fields.contains("thread=t1") && fields.contains("message=Nice%20one"));

        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // The failure is posted to the main looper from another thread, so this waits up to 500 ×
        // 10 ms = 5 s for a queued task before running it.
        for (int i = 0; i < 500 && main.isIdle(); i++) {
            Thread.sleep(10);
        }
        main.idle();
        assertTrue(post.isEnabled());
        // The field keeps the untrimmed text, so a retry sends the same comment.
        assertEquals("  Nice one  ", input.getText().toString());
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(ResourceIds.string.comment_post_failed), ShadowToast.getTextOfLatestToast());
    }
}
