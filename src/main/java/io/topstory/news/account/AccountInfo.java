/*
 * Immutable value holder for a signed-in account, built from JSON and written back with the same
 * snake_case keys, so a record saved by toJson reloads through fromJson unchanged. Only the token
 * and user name are required on input; every other field falls back to an empty string or zero.
 */
package io.topstory.news.account;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountInfo {
    private long expireTime;
    private String token;
    private String userId;
    private String picture;
    private String email;
    private String nickName;
    private String userName;

    /**
     * Private, so instances come only from fromJson.
     */
    private AccountInfo(long expireTime, String token, String userId, String userName, String picture,
                        String email, String nickName) {
        this.expireTime = expireTime;
        this.token = token;
        this.userId = userId;
        this.userName = userName;
        this.picture = picture;
        this.email = email;
        this.nickName = nickName;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getPicture() {
        return picture;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * getString throws JSONException when "token" or "user_name" is absent, and callers treat that
     * as a failed login or an unreadable file; optLong yields 0 and optString yields "" for the
     * other missing keys.
     */
    public static AccountInfo fromJson(JSONObject jsonObject) throws JSONException {
        long expireTime = jsonObject.optLong("expire_time");
        String token = jsonObject.getString("token");
        String userId = jsonObject.optString("user_id");
        String userName = jsonObject.getString("user_name");
        String picture = jsonObject.optString("picture");
        String email = jsonObject.optString("email");
        String nickName = jsonObject.optString("nick_name");

        return new AccountInfo(expireTime, token, userId, userName, picture, email, nickName);
    }

    public JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("expire_time", expireTime);
        jsonObject.put("token", token);
        jsonObject.put("user_id", userId);
        jsonObject.put("user_name", userName);
        jsonObject.put("picture", picture);
        jsonObject.put("email", email);
        jsonObject.put("nick_name", nickName);

        return jsonObject;
    }

    /**
     * Returns the JSON text, or Object's default string if building the JSON throws.
     */
    @Override
    public String toString() {
        String jsonString = null;
        try {
            jsonString = toJson().toString();
        } catch (JSONException e) {
            jsonString = super.toString();
        }
        return jsonString;
    }
}
