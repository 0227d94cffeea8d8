/*
 * Holds the metadata of one comment thread read from a JSON reply and lets it travel between
 * Android components as a Parcelable. parse reads the "response" object once and builds an
 * instance through the private constructor. After that, postCount is the only field that can
 * change, through setPostCount. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them, and CREATOR connects the Parcelable framework to that constructor.
 */
package io.topstory.news.comment.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThreadDetail implements Parcelable {

    private String threadId;

    private int postCount;

    private String identifier;

    private String forum;

    private String title;

    private String link;

    private String message;

    private String rawMessage;

    private String createTime;

    private int likesCount;

    private int dislikesCount;

    private boolean isDeleted;

    private boolean isClosed;

    private ThreadDetail(String threadId, int postCount, String identifier, String forum,
            String title, String link, String message, String rawMessage, String createTime,
            int likesCount, int dislikesCount, boolean isDeleted, boolean isClosed) {
        this.threadId = threadId;
        this.postCount = postCount;
        this.identifier = identifier;
        this.forum = forum;
        this.title = title;
        this.link = link;
        this.message = message;
        this.rawMessage = rawMessage;
        this.createTime = createTime;
        this.likesCount = likesCount;
        this.dislikesCount = dislikesCount;
        this.isDeleted = isDeleted;
        this.isClosed = isClosed;
    }

    /**
     * Needs a top-level "response" object holding "id" and "posts". getJSONObject, getString and
     * getInt throw JSONException if any of these is missing. Every other key falls back to the
     * optX defaults: empty string, 0 or false.
     */
    public static ThreadDetail parse(JSONObject jsonObject) throws JSONException {
        JSONObject response = jsonObject.getJSONObject("response");
        String threadId = response.getString("id");
        int postCount = response.getInt("posts");
        JSONArray identifierTempArray = response.optJSONArray("identifiers");
        String identifier = "";
        // Keeps only the first entry of "identifiers", so ["a","b"] gives "a". A missing or empty
        // array leaves identifier as "".
        if (identifierTempArray != null && identifierTempArray.length() != 0) {
            // The cast assumes the first element is a JSON string. Any other type raises
            // ClassCastException rather than JSONException.
            identifier = (String) identifierTempArray.get(0);
        }
        String forum = response.optString("forum");
        String title = response.optString("title");
        String link = response.optString("link");
        String message = response.optString("message");
        String rawMessage = response.optString("raw_message");
        String createTime = response.optString("createdAt");
        int likesCount = response.optInt("likes");
        int dislikesCount = response.optInt("dislikes");
        boolean isDeleted = response.optBoolean("isDeleted");
        boolean isClosed = response.optBoolean("isClosed");
        return new ThreadDetail(threadId, postCount, identifier, forum, title, link, message,
                rawMessage, createTime, likesCount, dislikesCount, isDeleted, isClosed);
    }

    public String getThreadId() {
        return threadId;
    }

    public int getPostCount() {
        return postCount;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getForum() {
        return forum;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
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

    public int getDislikesCount() {
        return dislikesCount;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public boolean isClosed() {
        return isClosed;
    }

    /**
     * Lets a holder update the count, for example after posting, without parsing the thread again.
     */
    public void setPostCount(int postCount) {
        this.postCount = postCount;
    }

    /**
     * Reads fields in the same order writeToParcel writes them. Changing the order on only one
     * side shifts every later field into the wrong slot.
     */
    ThreadDetail(Parcel in) {
        threadId = in.readString();
        postCount = in.readInt();
        identifier = in.readString();
        forum = in.readString();
        title = in.readString();
        link = in.readString();
        message = in.readString();
        rawMessage = in.readString();
        createTime = in.readString();
        likesCount = in.readInt();
        dislikesCount = in.readInt();
        // Booleans travel as ints, 1 for true and 0 for false, so any nonzero value reads back as
        // true.
        isDeleted = in.readInt() != 0;
        isClosed = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(threadId);
        dest.writeInt(postCount);
        dest.writeString(identifier);
        dest.writeString(forum);
        dest.writeString(title);
        dest.writeString(link);
        dest.writeString(message);
        dest.writeString(rawMessage);
        dest.writeString(createTime);
        dest.writeInt(likesCount);
        dest.writeInt(dislikesCount);
        dest.writeInt(isDeleted ? 1 : 0);
        dest.writeInt(isClosed ? 1 : 0);
    }

    /**
     * The Parcelable framework looks up this public static field to rebuild instances. newArray
     * returns an array filled with nulls.
     */
    public static final Creator<ThreadDetail> CREATOR = new Creator<ThreadDetail>() {
        @Override
        public ThreadDetail createFromParcel(Parcel in) {
            return new ThreadDetail(in);
        }

        @Override
        public ThreadDetail[] newArray(int size) {
            return new ThreadDetail[size];
        }
    };
}
