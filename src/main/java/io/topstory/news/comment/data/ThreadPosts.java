/*
 * Wraps one page of a thread's posts together with the paging cursor from the JSON reply. parse
 * reads the optional "cursor" object and the required "response" array, and the result is not
 * changed after construction. A caller uses hasPrev/getPrevId and hasNext/getNextId to decide
 * whether to request an adjacent page and what id to send.
 */
package io.topstory.news.comment.data;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThreadPosts {

    private boolean hasPrev;

    private String prevId;

    private boolean hasNext;

    private String nextId;

    private List<Post> posts;

    public static ThreadPosts parse(JSONObject jsonObject) throws JSONException {
        // When "cursor" is absent, both flags are false and both ids are "", so the page looks
        // like the only one.
        JSONObject cursor = jsonObject.optJSONObject("cursor");
        boolean hasPrev = cursor == null ? false : cursor.optBoolean("hasPrev");
        String prevId = cursor == null ? "" : cursor.optString("prev");
        boolean hasNext = cursor == null ? false : cursor.optBoolean("hasNext");
        String nextId = cursor == null ? "" : cursor.optString("next");
        // "response" must be an array, otherwise getJSONArray throws JSONException. Post.parseList
        // turns its items into posts.
        List<Post> posts = Post.parseList(jsonObject.getJSONArray("response"));
        return new ThreadPosts(hasPrev, prevId, hasNext, nextId, posts);

    }

    private ThreadPosts(boolean hasPrev, String prevId, boolean hasNext, String nextId,
            List<Post> posts) {
        this.hasPrev = hasPrev;
        this.prevId = prevId;
        this.hasNext = hasNext;
        this.nextId = nextId;
        this.posts = posts;
    }

    public List<Post> getPosts() {
        return posts;
    }

    public boolean hasPrev() {
        return hasPrev;
    }

    public String getPrevId() {
        return prevId;
    }

    public boolean hasNext() {
        return hasNext;
    }

    public String getNextId() {
        return nextId;
    }
}
