// Stands in for the app's account server (the host in the tertiary_label string, https): a
// sign-in with a social platform's user id and token registers the user and issues a token of
// this server, sign-out drops it, and each user has an avatar picture. Kept in memory.
package io.topstory.stubserver;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

final class AccountServer extends StandInServer {
    /** The value of the tertiary_label string. */
    static final String HOST = "account.news.test";

    private static final Set<String> PLATFORMS = Set.of("facebook", "vk", "twitter");
    private static final long TOKEN_LIFETIME = 30L * 24 * 3600 * 1000;

    private final SecureRandom random = new SecureRandom();
    /** Users by "platform:platform user id". */
    private final Map<String, Map<String, Object>> users = new HashMap<>();
    /** Issued tokens: token to user id. */
    private final Map<String, String> tokens = new HashMap<>();

    AccountServer() {
        listen(HOST, HTTPS);
    }

    @Override
    protected void serve(Request request) throws IOException {
        String path = request.path;
        if (path.startsWith("/avatar/") && path.endsWith(".png") && isUser(path.substring(8, path.length() - 4))) {
            request.send(200, "image/png", Pictures.avatar(path, 96));
        } else if (path.startsWith("/api/2/user/sso_login/") && request.isPost()) {
            login(request, path.substring("/api/2/user/sso_login/".length()));
        } else if (path.equals("/api/2/user/logout") && request.isPost()) {
            logout(request);
        } else {
            request.sendError(404, "no such path: " + request.method + " " + path);
        }
    }

    private synchronized void login(Request request, String platform) throws IOException {
        String uid = request.field("uid");
        String platformToken = request.field("token");
        if (!PLATFORMS.contains(platform) || isEmpty(uid) || isEmpty(platformToken)) {
            request.sendError(400, "a known platform, uid and token are needed");
            return;
        }
        Map<String, Object> user = users.get(platform + ":" + uid);
        if (user == null) {
            user = new LinkedHashMap<>();
            String userId = String.valueOf(users.size() + 1001);
            user.put("user_id", userId);
            user.put("user_name", platform + "_" + uid);
            user.put("nick_name", uid);
            user.put("email", "");
            user.put("picture", "https://" + request.host() + "/avatar/" + userId + ".png");
            users.put(platform + ":" + uid, user);
        }
        String token = newToken();
        tokens.put(token, (String) user.get("user_id"));
        Map<String, Object> account = new LinkedHashMap<>(user);
        account.put("token", token);
        account.put("expire_time", System.currentTimeMillis() + TOKEN_LIFETIME);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("data", account);
        request.sendJson(200, result);
    }

    private synchronized void logout(Request request) throws IOException {
        String token = request.field("token");
        String userId = token == null ? null : tokens.get(token);
        if (userId == null || !userId.equals(request.field("uid"))) {
            request.sendError(401, "no such token for this user");
            return;
        }
        tokens.remove(token);
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("user_id", userId);
        result.put("logout", true);
        request.sendJson(200, result);
    }

    private synchronized boolean isUser(String userId) {
        return users.values().stream().anyMatch(user -> userId.equals(user.get("user_id")));
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
