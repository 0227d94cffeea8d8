// Part of the stand-in servers (see StandInServers): what every stand-in server shares. Each one
// listens on the loopback address that its host name has in the JVM's hosts file
// (-Djdk.net.hosts.file), on the default port of http or https.
package io.topstory.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

/**
 * Binds one HttpServer or HttpsServer for each distinct loopback address and port declared through
 * listen. They all share one daemon thread pool and send every path to serve. load runs before
 * binding, and a failed bind stops whatever had already started.
 */
abstract class StandInServer implements HttpHandler {
    static final int HTTP = 80;
    static final int HTTPS = 443;

    private final List<String> hosts = new ArrayList<>();
    private final List<Integer> ports = new ArrayList<>();
    private final List<HttpServer> servers = new ArrayList<>();
    private ExecutorService executor;

    /**
     * Declares a host name and port to answer on; https when the port is HTTPS.
     */
    protected final void listen(String host, int port) {
        hosts.add(host);
        ports.add(port);
    }

    final List<String> secureHosts() {
        List<String> secure = new ArrayList<>();
        for (int i = 0; i < hosts.size(); i++) {
            if (ports.get(i) == HTTPS) {
                secure.add(hosts.get(i));
            }
        }
        return secure;
    }

    final String describe() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < hosts.size(); i++) {
            sb.append(i == 0 ? "" : ", ").append(ports.get(i) == HTTPS ? "https://" : "http://").append(hosts.get(i));
        }
        return sb.toString();
    }

    /**
     * Loads the server's data; called once before it starts listening.
     */
    protected void load() throws IOException {
    }

    final void start(SSLContext sslContext) throws IOException {
        load();
        executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, getClass().getSimpleName());
            thread.setDaemon(true);
            return thread;
        });
        List<InetSocketAddress> bound = new ArrayList<>();
        try {
            for (int i = 0; i < hosts.size(); i++) {
                InetAddress address = InetAddress.getByName(hosts.get(i));
                // Only this machine: a name that the hosts file does not send to loopback is refused.
                if (!address.isLoopbackAddress()) {
                    throw new IOException(hosts.get(i) + " resolves to " + address.getHostAddress()
                            + ", not to this machine; start the JVM with -Djdk.net.hosts.file=<stand-in hosts file>");
                }
                HttpServer server;
                InetSocketAddress socketAddress = new InetSocketAddress(address, ports.get(i));
                if (bound.contains(socketAddress)) {
                    // Another of its host names has the same address: the same listener answers.
                    continue;
                }
                if (ports.get(i) == HTTPS) {
                    HttpsServer httpsServer = HttpsServer.create(socketAddress, 0);
                    httpsServer.setHttpsConfigurator(new HttpsConfigurator(sslContext));
                    server = httpsServer;
                } else {
                    server = HttpServer.create(socketAddress, 0);
                }
                server.createContext("/", this);
                server.setExecutor(executor);
                server.start();
                servers.add(server);
                bound.add(socketAddress);
            }
        } catch (IOException e) {
            // Stops the listeners that already started, so a partial start holds no port.
            stop();
            throw e;
        }
    }

    final void stop() {
        for (HttpServer server : servers) {
            server.stop(0);
        }
        servers.clear();
        if (executor != null) {
            executor.shutdownNow();
            executor = null;
        }
    }

    @Override
    public final void handle(HttpExchange exchange) {
        try {
            Request request = new Request(exchange);
            try {
                serve(request);
            } catch (RuntimeException e) {
                // A runtime fault in serve becomes a 500 answer with a JSON error. If headers were
                // already sent, this throws an IOException, which the outer catch drops.
                request.sendError(500, String.valueOf(e));
            }
        } catch (IOException e) {
            // The client went away; nothing is left to answer.
        } finally {
            exchange.close();
        }
    }

    /**
     * Answers one request; each path not served answers 404.
     */
    protected abstract void serve(Request request) throws IOException;

    static final class Request {
        final HttpExchange exchange;
        final String method;
        final String path;
        final Map<String, String> query;
        final byte[] bytes;
        final String body;
        private Map<String, String> form;

        Request(HttpExchange exchange) throws IOException {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = exchange.getRequestURI().getPath();
            this.query = decodePairs(exchange.getRequestURI().getRawQuery());
            try (InputStream in = exchange.getRequestBody()) {
                this.bytes = in.readAllBytes();
            }
            this.body = new String(bytes, StandardCharsets.UTF_8);
        }

        /**
         * The host name and port the client asked for, to build links back to this server.
         */
        String host() {
            return exchange.getRequestHeaders().getFirst("Host");
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        boolean isPost() {
            return "POST".equals(method);
        }

        String param(String name) {
            return query.get(name);
        }

        long longParam(String name, long fallback) {
            try {
                // A missing parameter throws a NullPointerException and a non-number throws a
                // NumberFormatException. Both give the fallback.
                return Long.parseLong(query.get(name).trim());
            } catch (RuntimeException e) {
                return fallback;
            }
        }

        /**
         * A field of an application/x-www-form-urlencoded body.
         */
        String field(String name) {
            if (form == null) {
                form = decodePairs(body);
            }
            return form.get(name);
        }

        void sendJson(int status, Object value) throws IOException {
            send(status, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
        }

        void sendText(int status, String contentType, String text) throws IOException {
            send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
        }

        void sendError(int status, String message) throws IOException {
            Map<String, Object> error = new LinkedHashMap<>();
            error.put("error", message);
            sendJson(status, error);
        }

        void redirect(String location) throws IOException {
            exchange.getResponseHeaders().set("Location", location);
            send(301, "text/plain; charset=utf-8", location.getBytes(StandardCharsets.UTF_8));
        }

        void send(int status, String contentType, byte[] bytes) throws IOException {
            exchange.getResponseHeaders().set("Content-Type", contentType);
            // A length of -1 tells HttpExchange that no body follows, so an empty answer is sent
            // without a body.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }

        private static Map<String, String> decodePairs(String raw) {
            Map<String, String> pairs = new LinkedHashMap<>();
            if (raw == null || raw.isEmpty()) {
                return pairs;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                // The first value wins: topic.json carries the client parameters twice.
                pairs.putIfAbsent(key, value);
            }
            return pairs;
        }
    }
}
