/*
 * An in-memory HTTP server on a loopback port that the app can be pointed at. The constructor
 * loads the seed into a Store, lets RestApi, MemberApi, ChatOrigin and MediaHost add their routes,
 * and then serves requests on daemon threads from a pool that grows as needed. Each request is
 * matched against the routes in the order they were added, by method and by path pattern, with
 * {name} segments captured; the first match answers. A path known under another method gets 405
 * and anything else gets 404. ApiError turns into its own status and error body, any other
 * exception into 500, and a single byte range on a 200 answer is cut out as a 206.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the app's REST backend, its search service, the PubNub chat origin and the media
 * host, all on one loopback port. Every answer is computed from seed.json and from what earlier
 * requests stored in memory.
 *
 * Run: java stubs.backend.BackendServer [port] (default 8080, bound to 127.0.0.1).
 * Tests: BackendServer.start(0) returns the base URL, e.g. "http://127.0.0.1:41234".
 */
public final class BackendServer {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final List<Route> routes = new ArrayList<>();
    final Store store;
    final String baseUrl;

    private BackendServer(int port, JsonObject seed) throws IOException {
        store = new Store(seed);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 64);
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        RestApi rest = new RestApi(store);
        rest.register(this);
        new MemberApi(store, rest).register(this);
        new ChatOrigin(store).register(this);
        new MediaHost(store).register(this);
        // Long-polls (chat subscribe) each hold a thread, so the pool grows as needed.
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-stub");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1 (port 0 picks a free one) and returns its base URL. */
    public static String start(int port) {
        return startServer(port).baseUrl;
    }

    public static String start() {
        return start(0);
    }

    /** Like start, but returns the server so a caller can stop it. */
    public static BackendServer startServer(int port) {
        try {
            return new BackendServer(port, loadSeed());
        } catch (IOException e) {
            throw new IllegalStateException("backend stub failed to start", e);
        }
    }

    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String url = start(port);
        System.out.println("Backend stub listening on " + url);
        System.out.println("Point the app at it with -Dcytero.backend=" + url);
    }

    /**
     * The seed is read from -Dcytero.backend.seed, else stubs/backend/seed.json under the working
     * directory or one of its parents, else from the class path as /stubs/backend/seed.json.
     */
    static JsonObject loadSeed() throws IOException {
        String explicit = System.getProperty("cytero.backend.seed");
        if (explicit != null) {
            return parse(Files.readAllBytes(Paths.get(explicit)));
        }
        for (Path dir = Paths.get("").toAbsolutePath(); dir != null; dir = dir.getParent()) {
            Path candidate = dir.resolve("stubs/backend/seed.json");
            if (Files.isRegularFile(candidate)) {
                return parse(Files.readAllBytes(candidate));
            }
        }
        try (InputStream in = BackendServer.class.getResourceAsStream("/stubs/backend/seed.json")) {
            if (in == null) {
                throw new IOException("seed.json not found (set -Dcytero.backend.seed)");
            }
            return parse(readAll(in));
        }
    }

    private static JsonObject parse(byte[] bytes) {
        return JsonParser.parseString(new String(bytes, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    // ---------------------------------------------------------------------------------------------
    // Routing

    interface Handler {
        Response handle(Request request) throws Exception;
    }

    private static final class Route {
        final String method;
        final String[] parts;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.parts = split(pattern);
            this.handler = handler;
        }

        Map<String, String> match(String method, String[] segments) {
            if (!this.method.equals(method) || parts.length != segments.length) return null;
            Map<String, String> params = new HashMap<>();
            for (int i = 0; i < parts.length; i++) {
                String p = parts[i];
                if (p.startsWith("{") && p.endsWith("}")) {
                    params.put(p.substring(1, p.length() - 1), segments[i]);
                } else if (!p.equals(segments[i])) {
                    return null;
                }
            }
            return params;
        }
    }

    void route(String method, String pattern, Handler handler) {
        routes.add(new Route(method, pattern, handler));
    }

    private static String[] split(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }

    private void handle(HttpExchange exchange) throws IOException {
        Response response;
        try {
            String[] raw = split(exchange.getRequestURI().getRawPath());
            String[] segments = new String[raw.length];
            for (int i = 0; i < raw.length; i++) segments[i] = decode(raw[i].replace("+", "%2B"));
            String method = exchange.getRequestMethod().toUpperCase();
            response = null;
            boolean pathKnown = false;
            for (Route route : routes) {
                Map<String, String> params = route.match(method, segments);
                if (params == null) {
                    if (route.match(route.method, segments) != null) pathKnown = true;
                    continue;
                }
                Request request = new Request(this, exchange, params);
                response = route.handler.handle(request);
                break;
            }
            if (response == null) {
                response = pathKnown
                        ? Response.error(405, "MethodNotAllowed", "method not allowed")
                        : Response.error(404, "NotFound", "no such route: " + exchange.getRequestURI().getPath());
            }
        } catch (ApiError e) {
            response = Response.error(e.status, e.name, e.getMessage());
            if (e.code != null) {
                JsonObject body = JsonParser.parseString(new String(response.body, StandardCharsets.UTF_8)).getAsJsonObject();
                body.addProperty("code", e.code);
                response = Response.json(e.status, body);
            }
        } catch (Exception e) {
            response = Response.error(500, "ServerError", String.valueOf(e));
        }
        response = ranged(exchange.getRequestHeaders().getFirst("Range"), response);
        try {
            for (Map.Entry<String, List<String>> h : response.headers.entrySet()) {
                for (String v : h.getValue()) exchange.getResponseHeaders().add(h.getKey(), v);
            }
            exchange.getResponseHeaders().set("Content-Type", response.contentType);
            boolean head = "HEAD".equalsIgnoreCase(exchange.getRequestMethod());
            exchange.sendResponseHeaders(response.status, head || response.body.length == 0 ? -1 : response.body.length);
            if (!head && response.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(response.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    /** Answers "Range: bytes=a-b" on a 200 reply with 206 and that slice (players resume segments so). */
    private static Response ranged(String range, Response full) {
        if (range == null || full.status != 200 || !range.startsWith("bytes=") || range.contains(",")) return full;
        String[] ends = range.substring(6).split("-", -1);
        int length = full.body.length;
        try {
            int from, to;
            if (ends[0].isEmpty()) {
                from = Math.max(0, length - Integer.parseInt(ends[1]));
                to = length - 1;
            } else {
                from = Integer.parseInt(ends[0]);
                to = ends[1].isEmpty() ? length - 1 : Math.min(length - 1, Integer.parseInt(ends[1]));
            }
            if (from >= length || from > to) {
                return new Response(416, new byte[0], full.contentType).header("Content-Range", "bytes */" + length);
            }
            Response part = new Response(206, java.util.Arrays.copyOfRange(full.body, from, to + 1), full.contentType);
            part.headers.putAll(full.headers);
            return part.header("Content-Range", "bytes " + from + "-" + to + "/" + length);
        } catch (NumberFormatException e) {
            return full;
        }
    }

    static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------------------------------------
    // Request / response

    static final class Request {
        final BackendServer server;
        final HttpExchange exchange;
        final Map<String, String> params;
        final Map<String, List<String>> query = new LinkedHashMap<>();
        private byte[] body;

        Request(BackendServer server, HttpExchange exchange, Map<String, String> params) {
            this.server = server;
            this.exchange = exchange;
            this.params = params;
            String raw = exchange.getRequestURI().getRawQuery();
            if (raw != null) {
                for (String pair : raw.split("&")) {
                    if (pair.isEmpty()) continue;
                    int eq = pair.indexOf('=');
                    String k = decode(eq < 0 ? pair : pair.substring(0, eq));
                    String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
                    query.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
                }
            }
        }

        String path(String name) {
            return params.get(name);
        }

        String query(String name) {
            List<String> v = query.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        int intQuery(String name, int def) {
            String v = query(name);
            if (v == null || v.isEmpty()) return def;
            try {
                return Integer.parseInt(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "ValidationError", "\"" + name + "\" must be a number");
            }
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        String cookie(String name) {
            List<String> headers = exchange.getRequestHeaders().get("Cookie");
            if (headers == null) return null;
            for (String header : headers) {
                for (String part : header.split(";")) {
                    String p = part.trim();
                    if (p.startsWith(name + "=")) return p.substring(name.length() + 1);
                }
            }
            return null;
        }

        byte[] bytes() throws IOException {
            if (body == null) {
                try (InputStream in = exchange.getRequestBody()) {
                    body = readAll(in);
                }
            }
            return body;
        }

        /** The body as a JSON object; an empty body reads as {}. */
        JsonObject json() throws IOException {
            String text = new String(bytes(), StandardCharsets.UTF_8).trim();
            if (text.isEmpty()) return new JsonObject();
            try {
                JsonElement e = JsonParser.parseString(text);
                if (!e.isJsonObject()) throw new ApiError(400, "ValidationError", "body must be a JSON object");
                return e.getAsJsonObject();
            } catch (RuntimeException e) {
                if (e instanceof ApiError) throw e;
                throw new ApiError(400, "ValidationError", "body is not valid JSON");
            }
        }

        /** Base URL as the client addressed this server, so returned links work for it. */
        String origin() {
            String host = header("Host");
            return host == null ? server.baseUrl : "http://" + host;
        }

        String remoteIp() {
            return exchange.getRemoteAddress().getAddress().getHostAddress();
        }
    }

    static final class Response {
        final int status;
        final byte[] body;
        final String contentType;
        final Map<String, List<String>> headers = new LinkedHashMap<>();

        Response(int status, byte[] body, String contentType) {
            this.status = status;
            this.body = body;
            this.contentType = contentType;
        }

        static Response json(Object body) {
            return json(200, body);
        }

        static Response json(int status, Object body) {
            String text = body instanceof JsonElement ? GSON.toJson((JsonElement) body) : GSON.toJson(body);
            return new Response(status, text.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8");
        }

        static Response bytes(byte[] body, String contentType) {
            return new Response(200, body, contentType);
        }

        static Response text(String body, String contentType) {
            return new Response(200, body.getBytes(StandardCharsets.UTF_8), contentType);
        }

        /** Error body in the {name, message, msg} form the app reads (co.cytero.common.data.ErrorResponse). */
        static Response error(int status, String name, String message) {
            JsonObject o = new JsonObject();
            o.addProperty("name", name);
            o.addProperty("message", message);
            o.addProperty("msg", message);
            o.addProperty("success", false);
            return json(status, o);
        }

        Response header(String name, String value) {
            headers.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
            return this;
        }
    }

    /** Thrown by handlers to answer with an error status. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final String name;
        /** Error code for the body, as CyteroError{code} reads it; null for none. */
        Integer code;

        ApiError(int status, String name, String message) {
            super(message);
            this.status = status;
            this.name = name;
        }

        ApiError(int status, String name, String message, int code) {
            this(status, name, message);
            this.code = code;
        }
    }
}
