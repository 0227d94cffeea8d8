// Stands in for the URL shortener API at https://www.googleapis.com/urlshortener/v1/url, which
// share/ShareDialog calls: it stores each long URL and answers a short one on goo.gl, and a
// short URL opened over http redirects to its long URL. Kept in memory.
package io.topstory.stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class UrlShortenerServer extends StandInServer {
    static final String API_HOST = "www.googleapis.com";
    static final String SHORT_HOST = "goo.gl";

    private static final String DIGITS = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    /** The long URLs; a short code is the base-62 form of the index. */
    private final List<String> longUrls = new ArrayList<>();

    UrlShortenerServer() {
        listen(API_HOST, HTTPS);
        listen(SHORT_HOST, HTTP);
    }

    @Override
    protected synchronized void serve(Request request) throws IOException {
        if (request.path.equals("/urlshortener/v1/url") && request.isPost()) {
            String longUrl;
            try {
                longUrl = Json.string(Json.object(Json.parse(request.body)), "longUrl");
            } catch (IllegalArgumentException e) {
                longUrl = "";
            }
            if (!longUrl.startsWith("http://") && !longUrl.startsWith("https://")) {
                request.sendError(400, "longUrl must be an http or https URL");
                return;
            }
            int index = longUrls.indexOf(longUrl);
            if (index < 0) {
                longUrls.add(longUrl);
                index = longUrls.size() - 1;
            }
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("kind", "urlshortener#url");
            result.put("id", "http://" + SHORT_HOST + "/" + encode(index));
            result.put("longUrl", longUrl);
            request.sendJson(200, result);
        } else if (SHORT_HOST.equals(request.host()) && decode(request.path.substring(1)) >= 0) {
            request.redirect(longUrls.get(decode(request.path.substring(1))));
        } else {
            request.sendError(404, "no such path: " + request.method + " " + request.path);
        }
    }

    private static String encode(int index) {
        StringBuilder sb = new StringBuilder();
        do {
            sb.insert(0, DIGITS.charAt(index % DIGITS.length()));
            index /= DIGITS.length();
        } while (index > 0);
        return sb.toString();
    }

    /**
     * The index of a short code, or -1 when it names no stored URL.
     */
    private int decode(String code) {
        long index = 0;
        for (char c : code.toCharArray()) {
            int digit = DIGITS.indexOf(c);
            if (digit < 0 || index > longUrls.size()) {
                return -1;
            }
            index = index * DIGITS.length() + digit;
        }
        return code.isEmpty() || index >= longUrls.size() ? -1 : (int) index;
    }
}
