// Stands in for the translator that translation/TranslatorClient calls: the token service at
// https://datamarket.accesscontrol.windows.net/v2/OAuth2-13 issues access tokens for client
// credentials, and http://api.microsofttranslator.com/V2/Ajax.svc/Translate answers a caller with
// a valid token. A plain stand-in: it translates nothing and gives the text back as it came, as
// the service's JSON string.
package io.topstory.stubserver;

import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

final class TranslatorServer extends StandInServer {
    static final String TOKEN_HOST = "datamarket.accesscontrol.windows.net";
    static final String API_HOST = "api.microsofttranslator.com";

    private static final long TOKEN_LIFETIME = 600 * 1000;

    /** Issued tokens and when they expire. */
    private final Map<String, Long> tokens = new HashMap<>();

    TranslatorServer() {
        listen(TOKEN_HOST, HTTPS);
        listen(API_HOST, HTTP);
    }

    @Override
    protected synchronized void serve(Request request) throws IOException {
        if (request.path.equals("/v2/OAuth2-13") && request.isPost()) {
            if (!"client_credentials".equals(request.field("grant_type")) || request.field("client_id") == null) {
                request.sendError(400, "grant_type client_credentials with a client_id is needed");
                return;
            }
            String token = UUID.randomUUID().toString();
            tokens.put(token, System.currentTimeMillis() + TOKEN_LIFETIME);
            Map<String, Object> result = new LinkedHashMap<>();
            result.put("token_type", "bearer");
            result.put("access_token", token);
            result.put("expires_in", String.valueOf(TOKEN_LIFETIME / 1000));
            result.put("scope", request.field("scope"));
            request.sendJson(200, result);
        } else if (request.path.equals("/V2/Ajax.svc/Translate")) {
            String authorization = String.valueOf(request.header("Authorization"));
            Long expires = tokens.get(authorization.replaceFirst("^Bearer ", ""));
            if (expires == null || expires < System.currentTimeMillis()) {
                request.sendError(401, "no valid access token");
            } else if (request.param("text") == null || request.param("to") == null) {
                request.sendError(400, "text and to are needed");
            } else {
                request.sendJson(200, request.param("text"));
            }
        } else {
            request.sendError(404, "no such path: " + request.method + " " + request.path);
        }
    }
}
