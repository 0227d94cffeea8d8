/*
 * Keeps the install referrer in private preferences and exposes its utm, channel_id and other
 * query values. A single lazily created instance loads and parses any stored referrer when it is
 * constructed. saveReferrer stores a new referrer and parses it again. The string is URL-decoded
 * and then read as the query of a fixed URI, so pairs are split on & and =.
 */
package io.topstory.news.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.caribbean.util.ConfigStore;
import com.caribbean.util.URIUtil;

import io.topstory.news.PackageContextWrapper;

import java.net.URLDecoder;
import java.util.List;
import java.util.Map;

/**
 * Referrer parser.
 */
public final class ReferrerParser {
    private static ReferrerParser instance;

    private final SharedPreferences preferences;

    private String referrer;
    private String utmSource;
    private String utmCampaign;
    private String utmMedium;
    private String utmTerm;
    private String utmContent;
    private String channelId;

    public String getUtmCampaign()
    {
        return this.utmCampaign;
    }
    private Map<String, List<String>> queryParameters;

    /**
     * parseReferrer does not use the preferences field, so it can run before that field is
     * assigned.
     */
    private ReferrerParser(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("referrer_preferences", Context.MODE_PRIVATE);
        if (preferences.contains("referrer")) {
            referrer = preferences.getString("referrer", null);
            parseReferrer(referrer);
        }

        this.preferences = preferences;
    }

    /**
     * Takes the app-wide context from PackageContextWrapper, so callers need no context of their
     * own.
     */
    public static ReferrerParser getInstance() {
        if (instance == null) {
            instance = new ReferrerParser(PackageContextWrapper.getInstance());
        }

        return instance;
    }

    /**
     * The in-memory fields change at once. The preference write goes through ConfigStore.apply.
     */
    public void saveReferrer(String referrer) {
        this.referrer = referrer;
        ConfigStore.getInstance().apply(
                preferences.edit()
                        .putString("referrer", referrer)
        );
        parseReferrer(referrer);
    }

    private void parseReferrer(String referrer) {
        try {
            if (!TextUtils.isEmpty(referrer)) {
                // Example: "utm_source%3Dplay%26channel_id%3DX" decodes to
                // "utm_source=play&channel_id=X", which yields utm_source "play" and channel_id
                // "X".
                referrer = URLDecoder.decode(referrer, "UTF-8");

                // Prefixing a fixed URL lets Uri read the referrer as its query string.
                Uri uri = Uri.parse("http://example?" + referrer);
                utmSource = uri.getQueryParameter("utm_source");
                utmCampaign = uri.getQueryParameter("utm_campaign");
                utmMedium = uri.getQueryParameter("utm_medium");
                utmTerm = uri.getQueryParameter("utm_term");
                utmContent = uri.getQueryParameter("utm_content");
                channelId = uri.getQueryParameter("channel_id");
                queryParameters = URIUtil.getQueryParameters(uri);
            }
        } catch (Exception e) {
            // An empty referrer leaves earlier values in place. A failure clears all parsed values.
            utmSource = null;
            utmCampaign = null;
            utmMedium = null;
            utmTerm = null;
            utmContent = null;
            channelId = null;
            queryParameters = null;
            e.printStackTrace();
        }
    }

    public String getChannelId() {
        return channelId;
    }

    /**
     * Returns null when nothing has been parsed or the key is absent.
     */
    public String getQueryParameter(String key) {
        String value = null;
        if (queryParameters != null && queryParameters.containsKey(key)) {
            List<String> parameterList = queryParameters.get(key);
            assertCondition(parameterList.size() > 0, key + ": Empty parameter list in parameter map.");
            // the last value wins when a key repeats
            value = parameterList.get(parameterList.size() - 1);
        }
        return value;
    }

    /**
     * Throws AssertionError whether or not JVM assertions are enabled.
     */
    private static void assertCondition(boolean condition, String errorMessage) {
        if (!condition) {
            throw new AssertionError(errorMessage);
        }
    }
}
