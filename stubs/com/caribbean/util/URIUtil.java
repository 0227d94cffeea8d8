// Stands in for the app maker's utility library (com.caribbean.util), written from the app's callers.
package com.caribbean.util;

import android.net.Uri;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * URI parts.
 */
public final class URIUtil {

    private URIUtil() {
    }

    /**
     * Host of the URL, or null when the URL is null or has no host.
     */
    public static String getHostName(String url) {
        return url == null ? null : Uri.parse(url).getHost();
    }

    /**
     * Every query name, in order of first appearance, with all its decoded values in order.
     */
    public static Map<String, List<String>> getQueryParameters(Uri uri) {
        Map<String, List<String>> parameters = new LinkedHashMap<String, List<String>>();
        for (String name : uri.getQueryParameterNames()) {
            parameters.put(name, uri.getQueryParameters(name));
        }
        return parameters;
    }
}
