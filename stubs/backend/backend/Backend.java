package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's backend, which can't be had: the JDK's HTTP server on 127.0.0.1. Data
 * comes from the seed file it ships (stubs/backend/seed.json); state (users and tokens, codes,
 * favourites, orders, coupons) is kept in memory. Each endpoint computes its answer from the
 * request, in the app's form: {"result":int,"msg":..,"data":{..}}, result > 0 success, -1 for a
 * lapsed login. Run: see README.
 */
public class Backend {

    /** One request: its path, fields (query and form), files and headers. */
    public static class Req {
        public final String path;
        public final Map<String, String> form = new HashMap<>();
        public final Map<String, List<byte[]>> files = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();

        Req(String path) {
            this.path = path;
        }

        public String get(String key) {
            String v = form.get(key);
            return v == null ? "" : v;
        }

        public int getInt(String key, int fallback) {
            try {
                return Integer.parseInt(get(key).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    /** An answer: a content type and its bytes. */
    public static class Reply {
        final String type;
        final byte[] body;

        public Reply(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }
    }

    /** One endpoint: the answer to a request, a JSON object or a Reply; null for no such page. */
    public interface Route {
        Object apply(Req req) throws Exception;
    }

    /** Thrown by user() when the request has no valid token: answered with result -1. */
    static class Relogin extends RuntimeException {
    }

    public final JSONObject seed;
    public final Map<String, JSONObject> users = new ConcurrentHashMap<>();
    public final Map<String, String> tokens = new ConcurrentHashMap<>();
    public final Map<String, String> pictureCodes = new ConcurrentHashMap<>();
    public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** Per user: "objectType:objectId" of each favourite. */
    public final Map<String, Set<String>> favourites = new ConcurrentHashMap<>();
    /** Orders by number; coupons (the users' tickets) by number. */
    public final Map<String, JSONObject> orders = new ConcurrentHashMap<>();
    public final Map<String, JSONObject> tickets = new ConcurrentHashMap<>();
    public final List<JSONObject> comments = new java.util.concurrent.CopyOnWriteArrayList<>();
    final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    final java.util.concurrent.atomic.AtomicInteger counter = new java.util.concurrent.atomic.AtomicInteger();
    final Map<String, Route> routes = new HashMap<>();
    private final HttpServer server;

    public Backend(int port) throws Exception {
        String seedPath = System.getProperty("backend.seed", "stubs/backend/seed.json");
        seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        LoginApi.register(this);
        MyInfoApi.register(this);
        HomeApi.register(this);
        OrderApi.register(this);
        TicketApi.register(this);
        UpdateApi.register(this);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws Exception {
        Backend backend = new Backend(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("backend stand-in on " + backend.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/", "");
        Req req = new Req(path);
        parseFields(req.form, exchange.getRequestURI().getRawQuery());
        exchange.getRequestHeaders().forEach((k, v) -> req.headers.put(k.toLowerCase(), v.get(0)));
        byte[] body = readAll(exchange.getRequestBody());
        String contentType = req.headers.getOrDefault("content-type", "");
        if (contentType.startsWith("multipart/form-data")) {
            parseMultipart(req, body, contentType.substring(contentType.indexOf("boundary=") + 9));
        } else {
            parseFields(req.form, new String(body, StandardCharsets.UTF_8));
        }
        Object answer;
        Route route = path.startsWith("img/") ? r -> HomeApi.picture(path)
                : path.startsWith("upload/") ? r -> MyInfoApi.upload(this, path) : routes.get(path);
        int status = 200;
        try {
            answer = route == null ? null : route.apply(req);
        } catch (Relogin e) {
            answer = "{\"result\":-1,\"msg\":\"登录已失效，请重新登录\"}";
        } catch (Exception e) {
            status = 500;
            answer = new Reply("text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        if (answer == null) {
            status = 404;
            answer = new Reply("text/plain", ("no such path: " + path).getBytes(StandardCharsets.UTF_8));
        }
        Reply reply = answer instanceof Reply ? (Reply) answer
                : new Reply("application/json;charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(status, reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseFields(Map<String, String> into, String encoded) throws IOException {
        if (encoded == null || encoded.isEmpty()) {
            return;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static void parseMultipart(Req req, byte[] body, String boundary) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + boundary)) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4, Math.max(split + 4, part.length() - 2));
            String name = head.replaceAll("(?s).*?\\bname=\"([^\"]*)\".*", "$1");
            if (head.contains("filename=")) {
                req.files.computeIfAbsent(name, k -> new ArrayList<>()).add(content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                req.form.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    // ---- helpers for the endpoints ----

    static JSONObject ok(Object data) throws JSONException {
        return new JSONObject().put("result", 1).put("msg", "").put("data", data == null ? new JSONObject() : data);
    }

    static JSONObject fail(String msg) throws JSONException {
        return new JSONObject().put("result", 0).put("msg", msg);
    }

    /** The mobile of the request's user; a missing or unknown token answers -1. */
    String user(Req req) {
        String mobile = tokens.get(req.headers.getOrDefault("token", ""));
        if (mobile == null) {
            throw new Relogin();
        }
        return mobile;
    }

    /** Logs a phone in, making the user on first login; returns the login's token. */
    public String login(String mobile) throws JSONException {
        if (!users.containsKey(mobile)) {
            users.put(mobile, new JSONObject().put("mobile", mobile).put("nickName", "用户" + mobile.substring(Math.max(0, mobile.length() - 4)))
                    .put("balance", seed.optJSONObject("newUser").optDouble("balance", 0)));
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, mobile);
        return token;
    }

    /** One page of a list: pageNo from 1, pageSize (default 10); rows, pageNo and pageCount. */
    static JSONObject page(JSONArray all, Req req) throws JSONException {
        int pageNo = Math.max(1, req.getInt("pageNo", 1));
        int pageSize = Math.max(1, req.getInt("pageSize", 10));
        JSONArray list = new JSONArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(all.length(), pageNo * pageSize); i++) {
            list.put(all.get(i));
        }
        int totalPage = (all.length() + pageSize - 1) / pageSize;
        return new JSONObject().put("rows", list).put("pageNo", pageNo).put("pageCount", totalPage).put("totalCount", all.length());
    }

    List<JSONObject> commentsOf(String goodsId) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject c : comments) {
            if (c.getString("goodsId").equals(goodsId)) {
                found.add(c);
            }
        }
        return found;
    }

    /** The objects of a seed array. */
    static List<JSONObject> list(JSONObject from, String key) throws JSONException {
        List<JSONObject> items = new ArrayList<>();
        JSONArray array = from.getJSONArray(key);
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    static boolean contains(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++) {
            if (value.equals(array.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** A seed path made absolute on this server; absolute ones stay. */
    String url(String path) {
        return path.startsWith("http") ? path : baseUrl() + path;
    }

    static Reply html(String title, String body) {
        String page = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title
                + "</h3>" + body + "</body></html>";
        return new Reply("text/html;charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
