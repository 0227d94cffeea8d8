/*
 * Checks how ThreadPosts and Post read the comments API JSON. A page of posts is read into
 * threads, messages, times, like counts, liked flags and authors, with defaults where author
 * fields are missing. A post just created must match the same post in a page. A post without an id
 * makes either parser throw JSONException.
 */
package io.topstory.news.comment.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;

public class PostParsingTest {

    @Test
    public void threadPageGivesWhatTheCommentListShows() throws Exception {
        // org.json accepts the single-quoted keys and strings used here.
        ThreadPosts page = ThreadPosts.parse(new JSONObject("{'cursor':{'hasNext':true,'next':'2:0:0'},'response':["
                + "{'id':'p1','thread':'t1','raw_message':'Hi','createdAt':'2015-03-01T08:30:00','likes':3,'userScore':1,"
                + "'author':{'name':'Ann','avatar':{'cache':'http://a/1.jpg'}}},"
                + "{'id':'p2','thread':'t1','likes':0,'userScore':-1}]}"));
        List<Post> posts = page.getPosts();

        Post first = posts.get(0);
        assertEquals("t1", first.getThreadId());
        assertEquals("Hi", first.getRawMessage());
        assertEquals("2015-03-01T08:30:00", first.getCreateTime());
        assertEquals(3, first.getLikesCount());
        // A userScore of 1 marks the post as liked by the reader; -1 on the second post reads as
        // not liked.
        assertTrue(first.isLiked());
        assertEquals("Ann", first.getAuthor().getNickName());
        assertEquals("http://a/1.jpg", first.getAuthor().getPictureUrl());
        assertFalse(posts.get(1).isLiked());
        // The second post has no author at all, yet getAuthor returns an object whose nick name is
        // empty.
        assertEquals("", posts.get(1).getAuthor().getNickName());

        // the comment just posted is not listed again when the page already holds it
        Post created = Post.parse(new JSONObject("{'response':{'id':'p1','thread':'t1','raw_message':'Hi'}}")
                .getJSONObject("response"));
        // contains uses equals: the created post, with only id, thread and message, must equal the
        // listed post with the same id.
        assertTrue(posts.contains(created));
    }

    @Test
    public void postWithoutIdRejectsThePageAndTheCreatedPost() {
        // the callers report the parse failure to their listeners
        assertThrows(JSONException.class, () -> ThreadPosts.parse(
                new JSONObject("{'response':[{'id':'p1'},{'thread':'t1','raw_message':'no id'}]}")));
        // A single post without id is rejected as well.
        assertThrows(JSONException.class, () -> Post.parse(new JSONObject("{'thread':'t1'}")));
    }
}
