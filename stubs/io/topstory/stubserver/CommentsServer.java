// Stands in for the Disqus comments API 3.0 at https://disqus.com/api/3.0/, the host that
// comment/CommentRequestWrapper names: thread details, create thread, list posts, popular posts,
// create post and vote. Threads, posts and votes are kept in memory; the applications (API key,
// secret key, forums) are read from comments-data.json beside it, and a signed-in user is the one
// that the remote_auth field names and signs with the application's secret key.
package io.topstory.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

final class CommentsServer extends StandInServer {
    static final String HOST = "disqus.com";

    private static final String API = "/api/3.0/";
    /** How far a remote_auth time stamp may be from now, in seconds. */
    private static final long AUTH_WINDOW = 2 * 3600;

    private final Path dataFile;
    private final Map<String, Map<String, Object>> applications = new HashMap<>();
    /**
     * Threads, posts and votes live only in these collections, so unlike on Disqus they are gone
     * when the server stops, and each start begins with none.
     */
    private final List<Map<String, Object>> threads = new ArrayList<>();
    private final List<Map<String, Object>> posts = new ArrayList<>();
    /** Votes by post id, then by user id. */
    private final Map<String, Map<String, Integer>> votes = new HashMap<>();

    CommentsServer(Path dataFile) {
        this.dataFile = dataFile;
        listen(HOST, HTTPS);
    }

    @Override
    protected void load() throws IOException {
        Map<String, Object> data = Json.object(Json.parse(new String(Files.readAllBytes(dataFile), StandardCharsets.UTF_8)));
        for (Object o : Json.array(data.get("applications"))) {
            applications.put(Json.string(Json.object(o), "api_key"), Json.object(o));
        }
    }

    @Override
    protected synchronized void serve(Request request) throws IOException {
        if (!request.path.startsWith(API)) {
            fail(request, 404, 1, "Resource not found");
            return;
        }
        String resource = request.path.substring(API.length());
        Map<String, Object> application = applications.get(request.isPost() ? request.field("api_key") : request.param("api_key"));
        if (application == null) {
            fail(request, 400, 5, "Invalid API key");
            return;
        }
        switch (resource) {
            case "threads/details.json":
                threadDetails(request);
                break;
            case "threads/create.json":
                createThread(request, application);
                break;
            case "threads/listPosts.json":
                listPosts(request, false);
                break;
            case "posts/listPopular.json":
                listPosts(request, true);
                break;
            case "posts/create.json":
                createPost(request, application);
                break;
            case "posts/vote.json":
                vote(request, application);
                break;
            default:
                fail(request, 404, 1, "Resource not found: " + resource);
        }
    }

    private void threadDetails(Request request) throws IOException {
        Map<String, Object> thread = null;
        String ident = request.param("thread:ident");
        for (Map<String, Object> t : threads) {
            boolean byIdent = ident != null && Json.array(t.get("identifiers")).contains(ident)
                    && t.get("forum").equals(request.param("forum"));
            if (byIdent || t.get("id").equals(request.param("thread"))) {
                thread = t;
            }
        }
        if (thread == null) {
            fail(request, 400, 2, "Invalid argument, 'thread': Unable to find thread");
            return;
        }
        ok(request, thread);
    }

    private void createThread(Request request, Map<String, Object> application) throws IOException {
        Map<String, Object> user = signedInUser(request, application);
        if (user == null) {
            return;
        }
        String forum = request.field("forum");
        String identifier = request.field("identifier");
        if (!Json.array(application.get("forums")).contains(forum) || identifier == null || identifier.isEmpty()) {
            fail(request, 400, 2, "Invalid argument, 'forum' or 'identifier'");
            return;
        }
        for (Map<String, Object> t : threads) {
            if (t.get("forum").equals(forum) && Json.array(t.get("identifiers")).contains(identifier)) {
                fail(request, 400, 2, "A thread already exists with the identifier " + identifier);
                return;
            }
        }
        Map<String, Object> thread = new LinkedHashMap<>();
        thread.put("id", String.valueOf(threads.size() + 1));
        thread.put("forum", forum);
        thread.put("identifiers", List.of(identifier));
        thread.put("title", request.field("title"));
        thread.put("link", request.field("url"));
        thread.put("message", request.field("message"));
        thread.put("raw_message", request.field("message"));
        thread.put("createdAt", now());
        thread.put("author", user.get("id"));
        thread.put("posts", 0);
        thread.put("likes", 0);
        thread.put("dislikes", 0);
        thread.put("isDeleted", false);
        thread.put("isClosed", false);
        threads.add(thread);
        ok(request, thread);
    }

    /**
     * The posts of a thread, newest first or (popular) most liked first, limit at a time; the
     * cursor is the offset of the next page.
     */
    private void listPosts(Request request, boolean popular) throws IOException {
        Map<String, Object> thread = thread(request.param("thread"));
        if (thread == null) {
            fail(request, 400, 2, "Invalid argument, 'thread'");
            return;
        }
        // The order parameter of Disqus's threads/listPosts is not read here: the list always
        // comes newest first, with each later post put at the front, or most liked first for the
        // popular list.
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : posts) {
            if (post.get("thread").equals(thread.get("id"))) {
                found.add(0, post);
            }
        }
        if (popular) {
            found.sort(Comparator.comparingLong((Map<String, Object> post) -> Json.number(post, "likes", 0)).reversed());
        }
        int limit = (int) Math.max(1, Math.min(100, request.longParam("limit", 25)));
        int offset = 0;
        String cursor = request.param("cursor");
        if (cursor != null && !cursor.isEmpty()) {
            try {
                offset = Integer.parseInt(cursor.split(":")[0]);
            } catch (NumberFormatException e) {
                fail(request, 400, 2, "Invalid argument, 'cursor'");
                return;
            }
        }
        List<Map<String, Object>> page = found.subList(Math.min(offset, found.size()), Math.min(offset + limit, found.size()));
        Map<String, Object> position = new LinkedHashMap<>();
        position.put("hasPrev", offset > 0);
        position.put("prev", offset > 0 ? Math.max(0, offset - limit) + ":0:1" : null);
        position.put("hasNext", offset + limit < found.size());
        position.put("next", offset + limit < found.size() ? (offset + limit) + ":0:0" : null);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("cursor", position);
        result.put("code", 0);
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> post : page) {
            shown.add(withUserScore(post, null));
        }
        result.put("response", shown);
        request.sendJson(200, result);
    }

    private void createPost(Request request, Map<String, Object> application) throws IOException {
        Map<String, Object> user = signedInUser(request, application);
        if (user == null) {
            return;
        }
        Map<String, Object> thread = thread(request.field("thread"));
        String message = request.field("message");
        if (thread == null || message == null || message.trim().isEmpty()) {
            fail(request, 400, 2, "Invalid argument, 'thread' or 'message'");
            return;
        }
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("id", String.valueOf(posts.size() + 1));
        post.put("thread", thread.get("id"));
        post.put("forum", thread.get("forum"));
        // Disqus's posts/create takes a parent post to make a reply; this stub ignores any such
        // field and makes every post top-level.
        post.put("parent", null);
        post.put("raw_message", message);
        post.put("message", "<p>" + message.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</p>");
        post.put("createdAt", now());
        post.put("likes", 0);
        post.put("dislikes", 0);
        post.put("isDeleted", false);
        post.put("author", user);
        posts.add(post);
        thread.put("posts", Json.number(thread, "posts", 0) + 1);
        ok(request, withUserScore(post, user));
    }

    /**
     * vote is 1, 0 or -1. The answer's vote is the change made: the vote itself, or 0 when the
     * user had already voted so.
     */
    private void vote(Request request, Map<String, Object> application) throws IOException {
        Map<String, Object> user = signedInUser(request, application);
        if (user == null) {
            return;
        }
        Map<String, Object> post = null;
        for (Map<String, Object> p : posts) {
            if (p.get("id").equals(request.field("post"))) {
                post = p;
            }
        }
        int value;
        try {
            value = Integer.parseInt(request.field("vote"));
        } catch (NumberFormatException e) {
            value = 2;
        }
        if (post == null || value < -1 || value > 1) {
            fail(request, 400, 2, "Invalid argument, 'post' or 'vote'");
            return;
        }
        Map<String, Integer> postVotes = votes.computeIfAbsent((String) post.get("id"), id -> new HashMap<>());
        Integer before = postVotes.put((String) user.get("id"), value);
        int likes = 0;
        int dislikes = 0;
        for (int v : postVotes.values()) {
            likes += v > 0 ? 1 : 0;
            dislikes += v < 0 ? 1 : 0;
        }
        post.put("likes", likes);
        post.put("dislikes", dislikes);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("vote", before != null && before == value ? 0 : value);
        result.put("post", withUserScore(post, user));
        ok(request, result);
    }

    /**
     * The post as the given user sees it: userScore is that user's vote on it, 0 for no user.
     */
    private Map<String, Object> withUserScore(Map<String, Object> post, Map<String, Object> user) {
        Map<String, Object> shown = new LinkedHashMap<>(post);
        Map<String, Integer> postVotes = votes.get(post.get("id"));
        Integer score = user == null || postVotes == null ? null : postVotes.get(user.get("id"));
        shown.put("userScore", score == null ? 0 : score);
        return shown;
    }

    private Map<String, Object> thread(String id) {
        for (Map<String, Object> t : threads) {
            if (t.get("id").equals(id)) {
                return t;
            }
        }
        return null;
    }

    /**
     * The author that remote_auth names: "base64(user JSON) hex(HMAC-SHA1(secret, base64 + ' ' +
     * time)) time". Answers the failure itself and gives null when it is missing or not valid.
     */
    private Map<String, Object> signedInUser(Request request, Map<String, Object> application) throws IOException {
        String[] parts = String.valueOf(request.field("remote_auth")).split(" ");
        try {
            if (parts.length == 3 && Math.abs(System.currentTimeMillis() / 1000 - Long.parseLong(parts[2])) < AUTH_WINDOW) {
                Mac mac = Mac.getInstance("HmacSHA1");
                mac.init(new SecretKeySpec(Json.string(application, "secret_key").getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
                StringBuilder hex = new StringBuilder();
                for (byte b : mac.doFinal((parts[0] + " " + parts[2]).getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                if (MessageDigest.isEqual(hex.toString().getBytes(StandardCharsets.UTF_8), parts[1].getBytes(StandardCharsets.UTF_8))) {
                    Map<String, Object> sso = Json.object(Json.parse(
                            new String(Base64.getMimeDecoder().decode(parts[0]), StandardCharsets.UTF_8)));
                    Map<String, Object> avatar = new LinkedHashMap<>();
                    avatar.put("permalink", Json.string(sso, "avatar"));
                    avatar.put("cache", Json.string(sso, "avatar"));
                    Map<String, Object> user = new LinkedHashMap<>();
                    user.put("id", "sso-" + Json.string(sso, "id"));
                    user.put("name", Json.string(sso, "username"));
                    user.put("username", Json.string(sso, "username"));
                    user.put("url", Json.string(sso, "url"));
                    user.put("isAnonymous", false);
                    user.put("avatar", avatar);
                    return user;
                }
            }
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            // Falls through to the failure below.
        }
        fail(request, 400, 12, "Authentication required: no valid remote_auth");
        return null;
    }

    private static String now() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }

    private static void ok(Request request, Object response) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 0);
        result.put("response", response);
        request.sendJson(200, result);
    }

    private static void fail(Request request, int status, int code, String message) throws IOException {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("response", message);
        request.sendJson(status, result);
    }
}
