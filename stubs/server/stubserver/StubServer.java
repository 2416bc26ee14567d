/*
 * Stand-in for the app's REST backend, which cannot be had here: a small in-memory HTTP server on a free loopback
 * port, run in-process by the tests and the start. Envelope {"error":0,"msg":"ok","data":...}; a failure is HTTP 200
 * with a non-zero error and a msg. The logged-in user is kept in a session cookie. Paths outside /v10/ are plain
 * files: what the OSS SDK uploads (PUT /BUCKET/KEY) is served back raw on GET.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class StubServer {
    /** A failure answered as HTTP 200 with a non-zero error. */
    public static class ApiError extends RuntimeException {
        final int code;

        public ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    /** One request: verb, path, the query and form parameters, the session's user and the raw body. */
    public static class Call {
        public String method;
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public String userId;
        public String sessionId;
        public byte[] body;

        public String param(String name) {
            String value = params.get(name);
            if (value == null) {
                throw new ApiError(1, "缺少参数" + name);
            }
            return value;
        }

        public String param(String name, String fallback) {
            String value = params.get(name);
            return value == null || value.isEmpty() ? fallback : value;
        }

        /** The logged-in user, or the error the app treats as an expired login. */
        public String me() {
            if (userId == null) {
                throw new ApiError(100006, "请先登录");
            }
            return userId;
        }
    }

    public interface Handler {
        Object handle(Call call) throws IOException;
    }

    public final Gson gson = new Gson();
    private final HttpServer http;
    private final Map<String, Handler> routes = new LinkedHashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    /** Every stored record, by table and id. */
    private final Map<String, Map<String, JsonObject>> tables = new HashMap<>();
    /** Uploaded (and seeded) files by path, with their content types. */
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> fileTypes = new HashMap<>();
    private int nextId = 1;
    private final Api api;

    public StubServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        api = new Api(this);
        api.register();
        api.seed();
    }

    public StubServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    /** Forgets every record and session, and puts back any route a test replaced. */
    public synchronized void reset() {
        routes.clear();
        api.register();
        tables.clear();
        sessions.clear();
        files.clear();
        fileTypes.clear();
        nextId = 1;
        api.seed();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** Routes "VERB /path"; a path part "*" matches one segment, handed on as the param "*". */
    public void route(String verbAndPath, Handler handler) {
        routes.put(verbAndPath, handler);
    }

    // ---- state ----

    public synchronized String newId() {
        return String.valueOf(nextId++);
    }

    public synchronized Map<String, JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new LinkedHashMap<>());
    }

    public synchronized JsonObject get(String table, String id) {
        return table(table).get(id);
    }

    /** Stores a record under its id (a new one when it has none) and returns it. */
    public synchronized JsonObject put(String table, JsonObject record, String idField) {
        if (!record.has(idField)) {
            record.addProperty(idField, newId());
        }
        table(table).put(record.get(idField).getAsString(), record);
        return record;
    }

    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    public JsonObject json(String text) {
        return gson.fromJson(text, JsonObject.class);
    }

    public synchronized void putFile(String path, String contentType, byte[] bytes) {
        files.put(path, bytes);
        fileTypes.put(path, contentType);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ---- test hooks: seed and read what the app's flows would have stored ----

    /** The last SMS code sent to the phone (what the SMS gateway delivered), or null. */
    public synchronized String smsCode(String phone) {
        JsonObject sms = get("sms", phone);
        return sms == null ? null : sms.get("code").getAsString();
    }

    /** A user as a first phone login creates it. */
    public synchronized JsonObject addUser(String phone, String nickName) {
        return api.newUser(phone, nickName);
    }

    /** A public place "打点" by the user, as POST /v10/tourRecord stores it (type "1".."5", star 1..5). */
    public synchronized JsonObject addPlace(String userId, String name, String type, double lat, double lon, int star) {
        return api.content.addPlace(userId, name, type, lat, lon, star);
    }

    /** A shop owned by the user, as POST /v10/shop stores it (types: resource type ids, e.g. "12"). */
    public synchronized JsonObject addShop(String ownerId, String name, String types, double lat, double lon) {
        return api.shop.addShop(ownerId, name, types, lat, lon);
    }

    /** An on-sale goods item of the shop, as POST /v10/shop/goods stores it (normalPrice in yuan). */
    public synchronized JsonObject addGoods(String shopId, String goodsType, String name, String normalPrice) {
        return api.shop.addGoods(shopId, goodsType, name, normalPrice);
    }

    /** Credits (or with a negative amount debits) a wallet in fen, with a history row. */
    public synchronized void addMoney(String userId, int fen, String reason) {
        api.shop.moveMoney(userId, fen, reason);
    }

    /** The payment gateway's notice that an order was paid through WeChat or Alipay. */
    public synchronized void confirmPayment(String orderId) {
        api.shop.paid(api.shop.order(orderId), "gateway");
    }

    // ---- http ----

    private void serve(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod();
        call.path = exchange.getRequestURI().getRawPath();
        parse(exchange.getRequestURI().getRawQuery(), call.params);
        call.body = readAll(exchange.getRequestBody());
        if (!call.path.startsWith("/v10/")) {
            serveFile(exchange, call);
            return;
        }
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(new String(call.body, StandardCharsets.UTF_8), call.params);
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        if (cookie != null) {
            for (String part : cookie.split(";")) {
                String[] pair = part.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("SESSION")) {
                    call.sessionId = pair[1];
                }
            }
        }
        synchronized (this) {
            call.userId = call.sessionId == null ? null : sessions.get(call.sessionId);
        }
        JsonObject envelope = new JsonObject();
        try {
            Handler handler = find(call);
            if (handler == null) {
                throw new ApiError(404, "接口不存在: " + call.method + " " + call.path);
            }
            Object data;
            synchronized (this) {
                data = handler.handle(call);
                if (data instanceof JsonElement) {
                    data = ((JsonElement) data).deepCopy();
                }
            }
            envelope.addProperty("error", 0);
            envelope.addProperty("msg", "ok");
            if (data != null) {
                envelope.add("data", data instanceof JsonElement ? (JsonElement) data : gson.toJsonTree(data));
            }
        } catch (ApiError e) {
            envelope.addProperty("error", e.code);
            envelope.addProperty("msg", e.getMessage());
        }
        if (call.sessionId != null && call.userId != null) {
            exchange.getResponseHeaders().add("Set-Cookie", "SESSION=" + call.sessionId + "; Path=/");
        }
        byte[] out = envelope.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    /** PUT stores the body under the path (an OSS upload); GET answers the stored bytes or 404. */
    private void serveFile(HttpExchange exchange, Call call) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (call.method.equals("PUT")) {
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            putFile(path, type == null ? "application/octet-stream" : type, call.body);
            // This stub answers the upload without an ETag header, unlike OSS, which returns the
            // object's ETag on PUT.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
            return;
        }
        byte[] bytes;
        String type;
        synchronized (this) {
            bytes = files.get(path);
            type = fileTypes.get(path);
        }
        // Any verb but GET, HEAD included, gets a 404 with no body in this stub. OSS instead
        // answers HEAD on a stored object with its metadata, and answers a missing object with a
        // NoSuchKey XML error body.
        if (bytes == null || !call.method.equals("GET")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** Starts a session for the user: the answer sets the cookie. */
    public synchronized void login(Call call, String userId) {
        call.sessionId = UUID.randomUUID().toString();
        call.userId = userId;
        sessions.put(call.sessionId, userId);
    }

    private Handler find(Call call) {
        String[] parts = call.path.split("/");
        for (Map.Entry<String, Handler> route : routes.entrySet()) {
            String[] verbPath = route.getKey().split(" ", 2);
            String[] pattern = verbPath[1].split("/");
            if (!verbPath[0].equals(call.method) || pattern.length != parts.length) {
                continue;
            }
            boolean match = true;
            for (int i = 0; i < parts.length && match; i++) {
                match = pattern[i].equals("*") || pattern[i].equals(parts[i]);
            }
            if (match) {
                for (int i = 0; i < parts.length; i++) {
                    if (pattern[i].equals("*")) {
                        call.params.put("*", decode(parts[i]));
                    }
                }
                return route.getValue();
            }
        }
        return null;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            String[] kv = pair.split("=", 2);
            into.put(decode(kv[0]), kv.length > 1 ? decode(kv[1]) : "");
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
