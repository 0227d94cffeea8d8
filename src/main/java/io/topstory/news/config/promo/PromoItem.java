/*
 * Holds one promotion read from JSON: title, description, link and launch threshold. fromJson
 * turns a JSON object into an item without checking it, and isValid decides afterwards whether the
 * item can be used. equals compares all four fields, so two items parsed from identical JSON are
 * equal.
 */
package io.topstory.news.config.promo;

import android.text.TextUtils;

import org.json.JSONObject;

public class PromoItem {

    private String mTitle;
    private String mDescription;
    private String mLink;
    private int mLaunchThreshold;

    public PromoItem(String title, String description, String link, int launchThreshold) {
        mTitle = title;
        mDescription = description;
        mLink = link;
        mLaunchThreshold = launchThreshold;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getLink() {
        return mLink;
    }

    public int getLaunchThreshold() {
        return mLaunchThreshold;
    }

    /**
     * Returns a {@link PromoItem} read from the json object, or null if the object is null.
     * @param object The json object
     */
    public static PromoItem fromJson(JSONObject object) {
        if (object == null) {
            return null;
        }

        // optString and optInt never throw on a missing key; they give an empty string and 0. An
        // object without "link" still yields an item, which isValid then rejects.
        String title = object.optString("title");
        String description = object.optString("description");
        String link = object.optString("link");
        int launchThreshold = object.optInt("launch_threshold");

        return new PromoItem(title, description, link, launchThreshold);
    }

    /**
     * Whether the promo item is valid.
     * @param promoItem The promo item
     */
    public static boolean isValid(PromoItem promoItem) {
        // Every text field must be non-empty and the threshold strictly positive. A parsed item
        // with launch_threshold 0, or with the key absent, fails here.
        return promoItem != null
                && !TextUtils.isEmpty(promoItem.mTitle)
                && !TextUtils.isEmpty(promoItem.mDescription)
                && !TextUtils.isEmpty(promoItem.mLink)
                && (promoItem.mLaunchThreshold > 0);
    }

    @Override
    public boolean equals(Object object) {
        // TextUtils.equals treats two null fields as equal, so items with the same null title
        // still match.
        if (object instanceof PromoItem) {
            PromoItem promoItem = (PromoItem) object;
            return TextUtils.equals(mTitle, promoItem.getTitle())
                    && TextUtils.equals(mDescription, promoItem.getDescription())
                    && TextUtils.equals(mLink, promoItem.getLink())
                    && mLaunchThreshold == promoItem.getLaunchThreshold();
        }

        return false;
    }

    @Override
    public String toString() {
        return "mTitle = " + mTitle
                + ", mDescription = " + mDescription
                + ", mLink = " + mLink
                + ", mLaunchThreshold = " + mLaunchThreshold;
    }
}
