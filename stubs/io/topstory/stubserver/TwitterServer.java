// Stands in for the Twitter API that twitter4j 4.0.4 calls from account/TwitterHelper and its tasks,
// at https://api.twitter.test, the host that twitter4j's own configuration (twitter4j.properties
// beside this file, on the class path) names: OAuth 1.0a request token, the authorize page,
// access token, and status update with or without a picture. Each call must carry a valid
// HMAC-SHA1 signature made with the consumer secret of the one app registered here (the app's
// twitter_consumer_key and twitter_consumer_secret strings) and the secret of the token it uses.
// The authorize page stands for the local user of this machine, signed in, granting access: it
// sends the browser on to the app's callback URL with the verifier. Kept in memory.
package io.topstory.stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * All OAuth and status state lives in this instance's maps under the lock that serve holds, so
 * tokens and posts are gone once the server stops, unlike Twitter, where an access token stays
 * valid until it is revoked.
 */
final class TwitterServer extends StandInServer {
    static final String HOST = "api.twitter.test";

    /** The registered app: consumer key to consumer secret. */
    private static final Map<String, String> APPS = Map.of("local-twitter-key", "local-twitter-secret");
    private static final long USER_ID = 1001;
    private static final String SCREEN_NAME = System.getProperty("user.name", "local");

    private final SecureRandom random = new SecureRandom();
    /** Request tokens: token to {secret, callback, verifier once authorized}. */
    private final Map<String, String[]> requestTokens = new HashMap<>();
    /** Access tokens: token to secret. */
    private final Map<String, String> accessTokens = new HashMap<>();
    /** Posted statuses, in order; a status's id is its index plus one. */
    private final List<Map<String, Object>> statuses = new ArrayList<>();
    /** The pictures of posted statuses, by status id. */
    private final Map<Long, byte[]> media = new HashMap<>();

    TwitterServer() {
        listen(HOST, HTTPS);
    }

    @Override
    protected synchronized void serve(Request request) throws IOException {
        String path = request.path;
        if (path.equals("/oauth/request_token") && request.isPost()) {
            requestToken(request);
        } else if (path.equals("/oauth/authenticate") || path.equals("/oauth/authorize")) {
            authorize(request);
        } else if (path.equals("/oauth/access_token") && request.isPost()) {
            accessToken(request);
        } else if ((path.equals("/1.1/statuses/update.json") || path.equals("/1.1/statuses/update_with_media.json"))
                && request.isPost()) {
            updateStatus(request, path.endsWith("_with_media.json"));
        } else if (path.startsWith("/media/") && media.containsKey(idIn(path))) {
            byte[] picture = media.get(idIn(path));
            request.send(200, picture.length > 0 && picture[0] == (byte) 0x89 ? "image/png" : "image/jpeg", picture);
        } else {
            request.sendError(404, "no such path: " + request.method + " " + path);
        }
    }

    private void requestToken(Request request) throws IOException {
        Map<String, String> oauth = verify(request, null, false);
        if (oauth == null) {
            return;
        }
        String callback = oauth.get("oauth_callback");
        if (callback == null || callback.isEmpty()) {
            request.sendError(400, "oauth_callback is needed");
            return;
        }
        String token = newSecret();
        String secret = newSecret();
        requestTokens.put(token, new String[] {secret, callback, null});
        request.sendText(200, "application/x-www-form-urlencoded", "oauth_token=" + token + "&oauth_token_secret="
                + secret + "&oauth_callback_confirmed=true");
    }

    private void authorize(Request request) throws IOException {
        String[] pending = requestTokens.get(request.param("oauth_token"));
        if (pending == null) {
            request.sendText(404, "text/html; charset=utf-8", "<p>This sign-in link is not valid any more.</p>");
            return;
        }
        pending[2] = newSecret();
        if (pending[1].equals("oob")) {
            request.sendText(200, "text/html; charset=utf-8", "<p>Your PIN: " + pending[2] + "</p>");
            return;
        }
        request.redirect(pending[1] + (pending[1].contains("?") ? "&" : "?") + "oauth_token="
                + request.param("oauth_token") + "&oauth_verifier=" + pending[2]);
    }

    private void accessToken(Request request) throws IOException {
        Map<String, String> oauth = verify(request, requestTokens, false);
        if (oauth == null) {
            return;
        }
        String[] pending = requestTokens.get(oauth.get("oauth_token"));
        if (pending[2] == null || !pending[2].equals(oauth.get("oauth_verifier"))) {
            request.sendError(401, "the verifier does not match the request token");
            return;
        }
        requestTokens.remove(oauth.get("oauth_token"));
        String token = USER_ID + "-" + newSecret();
        String secret = newSecret();
        accessTokens.put(token, secret);
        request.sendText(200, "application/x-www-form-urlencoded", "oauth_token=" + token + "&oauth_token_secret="
                + secret + "&user_id=" + USER_ID + "&screen_name=" + SCREEN_NAME);
    }

    private void updateStatus(Request request, boolean withMedia) throws IOException {
        Map<String, byte[]> parts = withMedia ? multipart(request) : null;
        if (verify(request, accessTokens, withMedia) == null) {
            return;
        }
        String text = withMedia ? (parts.containsKey("status") ? new String(parts.get("status"), StandardCharsets.UTF_8) : null)
                : request.field("status");
        // Besides the status being present, nothing about the text is checked: no length limit and
        // no refusal of a repeated status, unlike Twitter, which rejects over-long and duplicate
        // statuses.
        if (text == null || text.isEmpty() || (withMedia && !parts.containsKey("media[]"))) {
            request.sendError(400, withMedia ? "status and media[] are needed" : "status is needed");
            return;
        }
        // Ids count from 1 on each run of this server, so a restart hands out the same ids again,
        // unlike Twitter's large ids that are unique for all time.
        long id = statuses.size() + 1;
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", USER_ID);
        user.put("name", SCREEN_NAME);
        user.put("screen_name", SCREEN_NAME);
        // The status has only these few fields, and entities appear only for a picture, while
        // Twitter's statuses carry many more fields and always include entities.
        Map<String, Object> status = new LinkedHashMap<>();
        SimpleDateFormat format = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        status.put("created_at", format.format(new Date()));
        status.put("id", id);
        status.put("id_str", String.valueOf(id));
        status.put("text", text);
        status.put("user", user);
        if (withMedia) {
            media.put(id, parts.get("media[]"));
            // The picture is served back from this same host under /media/ and its id, unlike
            // Twitter, which serves pictures from a separate media host.
            String url = "https://" + HOST + "/media/" + id;
            Map<String, Object> picture = new LinkedHashMap<>();
            picture.put("id", id);
            picture.put("indices", List.of(text.length(), text.length()));
            picture.put("media_url", url);
            picture.put("media_url_https", url);
            picture.put("url", url);
            picture.put("display_url", url);
            picture.put("expanded_url", url);
            picture.put("type", "photo");
            picture.put("sizes", new LinkedHashMap<>());
            status.put("entities", Map.of("media", List.of(picture)));
        }
        statuses.add(status);
        request.sendJson(200, status);
    }

    /**
     * Checks the request's OAuth signature; the token it names must be one of tokens (none when
     * tokens is null). The parameters of a multipart body are not signed. Answers 401 and returns
     * null when the check fails, else returns the signed parameters: those of OAuth, the query and
     * a form body.
     */
    private Map<String, String> verify(Request request, Map<String, ?> tokens, boolean multipart) throws IOException {
        Map<String, String> oauth = new HashMap<>();
        String header = request.header("Authorization");
        if (header != null && header.startsWith("OAuth ")) {
            for (String pair : header.substring(6).split(",")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    String value = pair.substring(eq + 1).trim().replaceAll("^\"|\"$", "");
                    oauth.put(pair.substring(0, eq).trim(), URLDecoder.decode(value, StandardCharsets.UTF_8));
                }
            }
        }
        String consumerSecret = APPS.get(oauth.get("oauth_consumer_key"));
        String token = oauth.get("oauth_token");
        String tokenSecret = "";
        if (tokens != null) {
            Object entry = token == null ? null : tokens.get(token);
            tokenSecret = entry instanceof String[] ? ((String[]) entry)[0] : (String) entry;
        }
        if (consumerSecret == null || tokenSecret == null || oauth.get("oauth_signature") == null
                || !"HMAC-SHA1".equals(oauth.get("oauth_signature_method"))) {
            request.sendError(401, "unknown consumer or token, or no HMAC-SHA1 signature");
            return null;
        }
        // oauth_timestamp and oauth_nonce go into the signature but are never checked for age or
        // reuse, unlike Twitter, which refuses a timestamp too far from its own clock.
        List<String[]> params = new ArrayList<>();
        for (Map.Entry<String, String> entry : oauth.entrySet()) {
            if (!entry.getKey().equals("oauth_signature") && !entry.getKey().equals("realm")) {
                params.add(new String[] {encode(entry.getKey()), encode(entry.getValue())});
            }
        }
        addPairs(params, oauth, request.exchange.getRequestURI().getRawQuery());
        if (!multipart) {
            addPairs(params, oauth, request.body);
        }
        // Sorted by name, then by value.
        params.sort((a, b) -> a[0].equals(b[0]) ? a[1].compareTo(b[1]) : a[0].compareTo(b[0]));
        StringBuilder normalized = new StringBuilder();
        for (String[] param : params) {
            normalized.append(normalized.length() == 0 ? "" : "&").append(param[0]).append('=').append(param[1]);
        }
        String base = request.method + "&" + encode("https://" + request.host().toLowerCase(Locale.ROOT)
                .replaceFirst(":443$", "") + request.path) + "&" + encode(normalized.toString());
        String signature;
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec((encode(consumerSecret) + "&" + encode(tokenSecret))
                    .getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            signature = Base64.getEncoder().encodeToString(mac.doFinal(base.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        if (!MessageDigest.isEqual(signature.getBytes(StandardCharsets.UTF_8),
                oauth.get("oauth_signature").getBytes(StandardCharsets.UTF_8))) {
            request.sendError(401, "the signature does not match");
            return null;
        }
        return oauth;
    }

    private static void addPairs(List<String[]> params, Map<String, String> signed, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            params.add(new String[] {encode(key), encode(value)});
            signed.putIfAbsent(key, value);
        }
    }

    /**
     * Percent-encoding as OAuth 1.0a (RFC 3986) has it.
     */
    private static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
    }

    /**
     * The parts of a multipart/form-data body by name.
     */
    private static Map<String, byte[]> multipart(Request request) {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(request.header("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("\r\n--" + type.substring(at + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        // The first delimiter has no line break before it.
        byte[] body = new byte[request.bytes.length + 2];
        body[0] = '\r';
        body[1] = '\n';
        System.arraycopy(request.bytes, 0, body, 2, request.bytes.length);
        int start = indexOf(body, delimiter, 0);
        while (start >= 0) {
            int headersStart = start + delimiter.length + 2;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            int next = indexOf(body, delimiter, headersStart);
            if (headersEnd < 0 || next < 0 || headersEnd > next) {
                break;
            }
            String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
            int name = headers.indexOf("name=\"");
            if (name >= 0) {
                ByteArrayOutputStream content = new ByteArrayOutputStream();
                content.write(body, headersEnd + 4, next - headersEnd - 4);
                parts.put(headers.substring(name + 6, headers.indexOf('"', name + 6)), content.toByteArray());
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static long idIn(String path) {
        try {
            return Long.parseLong(path.substring("/media/".length()));
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private String newSecret() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
