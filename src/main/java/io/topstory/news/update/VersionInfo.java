/*
 * Holds the update check's result, built only through fromJson from the server's JSON object; the
 * getters return the parsed values unchanged.
 */
package io.topstory.news.update;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The latest version as the update check reports it. The version code and download URL are
 * required; the what's-new title and HTML content default to "".
 */
public class VersionInfo {

    private int versionCode;

    private String downloadUrl;

    private String whatsNewTitle;

    private String whatsNewContent;

    /**
     * Private so that every instance goes through the key checks in fromJson.
     */
    private VersionInfo(int versionCode, String downloadUrl, String whatsNewTitle, String whatsNewContent) {
        this.versionCode = versionCode;
        this.downloadUrl = downloadUrl;
        this.whatsNewTitle = whatsNewTitle;
        this.whatsNewContent = whatsNewContent;
    }

    /**
     * A missing versionCode or downloadUrl makes getInt or getString throw JSONException, so the
     * caller gets no VersionInfo rather than one with a zero code or a null URL.
     */
    public static VersionInfo fromJson(JSONObject jsonObject) throws JSONException {
        int versionCode = jsonObject.getInt("versionCode");
        String downloadUrl = jsonObject.getString("downloadUrl");
        String whatsNewTitle = jsonObject.optString("whatsNewTitle");
        String whatsNewContent = jsonObject.optString("whatsNewContent");
        return new VersionInfo(versionCode, downloadUrl, whatsNewTitle, whatsNewContent);
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getWhatsNewTitle() {
        return whatsNewTitle;
    }

    public String getWhatsNewContent() {
        return whatsNewContent;
    }
}
