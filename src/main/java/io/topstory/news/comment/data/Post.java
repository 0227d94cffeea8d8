/*
 * Turns a comment from the comment server's JSON into an object that can travel between Android
 * components in a Parcel. parse reads one post, and parseList maps an array to posts in the same
 * order. Only the like count and the liked flag can change after parsing. writeToParcel and the
 * Parcel constructor must use the same field order. The author is flattened into two strings on
 * the way through a Parcel.
 */
package io.topstory.news.comment.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A comment in a thread, as the comment server returns it. Two posts are equal when their ids
 * are.
 */
public class Post implements Parcelable {

    /**
     * parse throws JSONException when the id is absent, so equals and hashCode can call methods on
     * it for parsed posts.
     */
    private String id;

    private String threadId;

    private String rawMessage;

    private String createTime;

    private int likesCount;

    private boolean isLiked;

    private Author author;

    private Post(String id, String threadId, String rawMessage, String createTime, int likesCount,
            boolean isLiked, Author author) {
        this.id = id;
        this.threadId = threadId;
        this.rawMessage = rawMessage;
        this.createTime = createTime;
        this.likesCount = likesCount;
        this.isLiked = isLiked;
        this.author = author;
    }

    /**
     * Only the id is required. The post counts as liked when the signed-in user's vote
     * ("userScore") is positive.
     */
    public static Post parse(JSONObject jsonObject) throws JSONException {
        String id = jsonObject.getString("id");
        String threadId = jsonObject.optString("thread");
        String rawMessage = jsonObject.optString("raw_message");
        String createTime = jsonObject.optString("createdAt");
        int likesCount = jsonObject.optInt("likes");
        // optInt gives 0 for a missing key, so userScore 1 means liked, while 0, -1 or no key
        // means not liked.
        boolean isLiked = jsonObject.optInt("userScore") > 0;
        // optJSONObject gives null for a missing or non-object author, and Author.parse then
        // returns an author with empty strings, so author is never null after parse.
        Author author = Author.parse(jsonObject.optJSONObject("author"));
        return new Post(id, threadId, rawMessage, createTime, likesCount, isLiked, author);
    }

    /**
     * One malformed element throws, and the whole list is lost rather than skipping that post.
     */
    public static List<Post> parseList(JSONArray jsonArray) throws JSONException {
        List<Post> posts = new ArrayList<>(jsonArray.length());
        for (int i = 0; i < jsonArray.length(); i++) {
            posts.add(parse(jsonArray.getJSONObject(i)));
        }
        return posts;
    }

    public String getId() {
        return id;
    }

    public String getThreadId() {
        return threadId;
    }

    public String getRawMessage() {
        return rawMessage;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public boolean isLiked() {
        return isLiked;
    }

    public void setIsLiked(boolean isLiked) {
        this.isLiked = isLiked;
    }

    public Author getAuthor() {
        return author;
    }

    @Override
    public boolean equals(Object o) {
        // Only ids are compared, so two copies of one comment with different like counts are still
        // equal; hashCode uses the same id to stay consistent.
        return o instanceof Post && id.equals(((Post) o).id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    /**
     * Reads in exactly the order writeToParcel writes; reordering either side shifts every later
     * field.
     */
    Post(Parcel in) {
        id = in.readString();
        threadId = in.readString();
        rawMessage = in.readString();
        createTime = in.readString();
        likesCount = in.readInt();
        isLiked = in.readInt() != 0;
        // Java evaluates arguments left to right, so the nickname is read before the picture URL,
        // matching the write order.
        author = new Author(in.readString(), in.readString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(threadId);
        dest.writeString(rawMessage);
        dest.writeString(createTime);
        dest.writeInt(likesCount);
        dest.writeInt(isLiked ? 1 : 0);
        // Dereferences author, which parse always supplies.
        dest.writeString(author.nickName);
        dest.writeString(author.pictureUrl);
    }

    public static final Creator<Post> CREATOR = new Creator<Post>() {
        @Override
        public Post createFromParcel(Parcel in) {
            return new Post(in);
        }

        @Override
        public Post[] newArray(int size) {
            return new Post[size];
        }
    };

    /**
     * Who wrote a post: the name shown and the avatar URL ("" when absent).
     */
    public static class Author {

        private String nickName;

        private String pictureUrl;

        private Author(String nickName, String pictureUrl) {
            this.nickName = nickName;
            this.pictureUrl = pictureUrl;
        }

        /**
         * Missing fields become "", for example an author without "avatar" gets pictureUrl "".
         */
        static Author parse(JSONObject jsonObject) {
            if (jsonObject == null) {
                return new Author("", "");
            }
            JSONObject avatar = jsonObject.optJSONObject("avatar");
            return new Author(jsonObject.optString("name"), avatar == null ? "" : avatar.optString("cache"));
        }

        public String getNickName() {
            return nickName;
        }

        public String getPictureUrl() {
            return pictureUrl;
        }
    }
}
