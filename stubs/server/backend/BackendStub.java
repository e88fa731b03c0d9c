// Stand-in for the app's backend server (the *.example hosts): a small HTTP server on a loopback port that the
// app reaches through the JVM's proxy setting. Data lives in memory, seeded from stubs/server/seed.json; uploaded files
// are kept and served at the addresses the uploads return.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BackendStub {

    public static final String SEED_FILE = "stubs/server/seed.json";

    /** One request as a handler sees it: the `json` params, the k/v pairs of the route path, uploaded files. */
    public static class Request {
        public JSONObject params = new JSONObject();
        public final Map<String, String> path = new HashMap<>();
        public final List<byte[]> files = new ArrayList<>();

        public String param(String key) {
            return params.optString(key, "");
        }
    }

    interface Handler {
        JSONObject handle(Request request) throws Exception;
    }

    private static final String[] LOGIN_FIELDS = {"user_id", "user_status", "user_name", "water_meter_num",
            "electric_meter_num", "gas_meter_num", "building_name", "unit_name", "room_name", "owner_tel",
            "owner_name", "city_id", "city_name", "image", "user_real_name", "village_id", "village_name",
            "building_id", "unit_id", "room_id", "user_tel", "user_sex", "utility_bills_end_time", "token",
            "property_tel", "complain_tel", "security_staff_tel", "repair_tel", "user_relation"};

    private final Map<String, Handler> routes = new HashMap<>();
    private JSONObject db;
    private HttpServer server;
    private int tlsPort;
    private final java.util.concurrent.atomic.AtomicInteger busy = new java.util.concurrent.atomic.AtomicInteger();
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    private BackendStub() {
        routes.put("Register/login", this::login);
        routes.put("Register/register", this::register);
        routes.put("Register/resetPassword", this::resetPassword);
        routes.put("ShippingAddress/lists", this::shippingAddressLists);
        // each area's endpoints live in a file of their own (backend/<Area>Endpoints.java)
        new ProfileEndpoints(this);
        new AccountEndpoints(this);
        new DevicesEndpoints(this);
        new DoorEndpoints(this);
        new FindEndpoints(this);
        new GoodsEndpoints(this);
        new MineEndpoints(this);
        new PropertyEndpoints(this);
        new ReleaseEndpoints(this);
        new SupermarketEndpoints(this);
        new HomeEndpoints(this);
    }

    /** Registers an endpoint: the area files call this from their constructors. */
    void on(String route, Handler handler) {
        routes.put(route, handler);
    }

    /** The endpoint registered so far for a route, or null (for an action that two areas share). */
    Handler handler(String route) {
        return routes.get(route);
    }

    public static BackendStub start() throws IOException, JSONException {
        BackendStub stub = new BackendStub();
        stub.db = new JSONObject(new String(Files.readAllBytes(Paths.get(SEED_FILE)), StandardCharsets.UTF_8));
        stub.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        stub.server.createContext("/", stub::serve);
        stub.server.start();
        stub.tlsPort = TlsTunnel.start(stub.port());
        return stub;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(tlsPort));
        TlsTunnel.trust();
    }

    // ---- stored data, for handlers and tests ----

    /** The stored rows of a seed table ("users", "villages", "shipping_addresses", ...); created empty if absent. */
    public synchronized JSONArray table(String name) {
        JSONArray rows = db.optJSONArray(name);
        if (rows == null) {
            rows = new JSONArray();
            try {
                db.put(name, rows);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return rows;
    }

    /** The first stored row of the table whose field equals value, or null. */
    public synchronized JSONObject find(String table, String field, String value) {
        List<JSONObject> rows = findAll(table, field, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public synchronized List<JSONObject> findAll(String table, String field, String value) {
        List<JSONObject> result = new ArrayList<>();
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.optJSONObject(i);
            if (row != null && value != null && value.equals(row.optString(field, null))) {
                result.add(row);
            }
        }
        return result;
    }

    /** By login account: a user who changed his nickname (user_name) keeps the old name as "account". */
    public JSONObject user(String userName) {
        JSONObject user = find("users", "account", userName);
        return user != null ? user : find("users", "user_name", userName);
    }

    /** Keeps an uploaded file, served from now on at the address returned (the one given + a number + ".jpg"). */
    String keep(String address, byte[] file) {
        String url = address + (uploads.size() + 1) + ".jpg";
        uploads.put(URI.create(url).getPath(), file);
        return url;
    }

    // ---- endpoints ----

    private JSONObject login(Request r) throws Exception {
        JSONObject user = user(r.param("user_name"));
        if (user == null) {
            return fail("用户不存在");
        }
        if (!passwordHash(user).equalsIgnoreCase(r.param("user_password"))) {
            return fail("用户名或密码错误");
        }
        return ok("登录成功", loginData(user));
    }

    /** New user: the app sends the name (phone) and the MD5 of the password, which is stored as it came. */
    private JSONObject register(Request r) throws Exception {
        String name = r.param("user_name");
        if (user(name) != null) {
            return fail("该用户已注册");
        }
        int id = 0;
        JSONArray users = table("users");
        for (int i = 0; i < users.length(); i++) {
            id = Math.max(id, toInt(users.getJSONObject(i).optString("user_id"), 0));
        }
        JSONObject user = new JSONObject();
        for (String key : LOGIN_FIELDS) {
            user.put(key, "");
        }
        user.put("user_id", String.valueOf(id + 1)).put("user_name", name).put("user_tel", name)
                .put("user_status", "1").put("user_password_md5", r.param("user_password"));
        users.put(user);
        return ok("注册成功", loginData(user));
    }

    private JSONObject resetPassword(Request r) throws Exception {
        JSONObject user = user(r.param("user_name"));
        if (user == null) {
            return fail("用户不存在");
        }
        user.put("user_password_md5", r.param("user_password"));
        return ok("密码重置成功", "");
    }

    /** The MD5 the app sends for the user's password: seed users keep it plain, registered/reset ones hashed. */
    static String passwordHash(JSONObject user) throws Exception {
        return user.has("user_password_md5") ? user.getString("user_password_md5") : md5(user.getString("user_password"));
    }

    private JSONObject loginData(JSONObject user) throws Exception {
        JSONObject data = new JSONObject();
        for (String key : LOGIN_FIELDS) {
            data.put(key, user.optString(key, ""));
        }
        data.put("is_orvibo", user.optInt("is_orvibo", 0));
        JSONArray locks = user.optJSONArray("car_lock_lists");
        data.put("car_lock_lists", locks == null ? new JSONArray() : new JSONArray(locks.toString()));
        return data;
    }

    private JSONObject shippingAddressLists(Request r) throws Exception {
        List<JSONObject> rows = findAll("shipping_addresses", "user_uid", r.param("user_uid"));
        int page = Math.max(1, toInt(r.param("page"), 1));
        JSONArray data = new JSONArray();
        for (int i = (page - 1) * 10; i < Math.min(rows.size(), page * 10); i++) {
            data.put(new JSONObject(rows.get(i).toString()));
        }
        return ok("", data);
    }

    // ---- replies ----

    static JSONObject ok(String info, Object data) throws JSONException {
        return new JSONObject().put("status", "1").put("info", info).put("data", data);
    }

    static JSONObject fail(String info) throws JSONException {
        return new JSONObject().put("status", "0").put("info", info).put("data", "");
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    static int toInt(String text, int fallback) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    // ---- HTTP ----

    private void serve(HttpExchange exchange) throws IOException {
        byte[] upload = uploads.get(exchange.getRequestURI().getPath());
        if (upload != null) {
            exchange.sendResponseHeaders(200, upload.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(upload);
            }
            return;
        }
        busy.incrementAndGet();
        int code = 200;
        String reply;
        try {
            Request request = new Request();
            String route = route(exchange.getRequestURI(), request.path);
            Handler handler = route == null ? null : routes.get(route);
            if (handler == null) {
                code = 404;
                reply = fail("no such endpoint: " + route).toString();
            } else {
                readBody(exchange, request);
                synchronized (this) {
                    reply = handler.handle(request).toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            reply = "{\"status\":\"0\",\"info\":\"server error\",\"data\":\"\"}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        busy.decrementAndGet();
    }

    /** Waits (at most five seconds) until no request is being answered. */
    public void awaitIdle() throws InterruptedException {
        for (int i = 0; i < 500 && busy.get() > 0; i++) {
            Thread.sleep(10);
        }
    }

    /**
     * "Controller/action" from `s=/Module/Controller/action/k/v...` in the query, or from a path
     * `.../Jmobile/Controller/action/k/v...`; the k/v pairs go into path.
     */
    static String route(URI uri, Map<String, String> path) {
        String s = null;
        Map<String, String> query = decodeForm(uri.getRawQuery());
        if (query.containsKey("s")) {
            s = query.get("s");
        } else {
            String p = uri.getPath() == null ? "" : uri.getPath();
            int at = Math.max(p.indexOf("/Jmobile/"), p.indexOf("/Mobile/"));
            if (at >= 0) {
                s = p.substring(at);
            }
        }
        if (s == null) {
            return null;
        }
        List<String> parts = new ArrayList<>();
        for (String part : s.split("/")) {
            if (!part.isEmpty()) {
                parts.add(part);
            }
        }
        if (parts.size() < 3) {
            return null;
        }
        for (int i = 3; i + 1 < parts.size(); i += 2) {
            path.put(parts.get(i), parts.get(i + 1));
        }
        return parts.get(1) + "/" + parts.get(2);
    }

    private static void readBody(HttpExchange exchange, Request request) throws IOException, JSONException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        String json = null;
        if (type != null && type.startsWith("multipart/")) {
            String boundary = type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            int semi = boundary.indexOf(';');
            if (semi >= 0) {
                boundary = boundary.substring(0, semi);
            }
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int headEnd = part.indexOf("\r\n\r\n");
                if (headEnd < 0) {
                    continue;
                }
                String head = part.substring(0, headEnd);
                String content = part.substring(headEnd + 4);
                if (content.endsWith("\r\n")) {
                    content = content.substring(0, content.length() - 2);
                }
                if (head.contains("filename=")) {
                    request.files.add(content.getBytes(StandardCharsets.ISO_8859_1));
                } else if (head.contains("name=\"json\"")) {
                    json = URLDecoder.decode(new String(content.getBytes(StandardCharsets.ISO_8859_1),
                            StandardCharsets.UTF_8), "UTF-8");
                }
            }
        } else {
            json = decodeForm(new String(body, StandardCharsets.UTF_8)).get("json");
        }
        if (json != null && !json.trim().isEmpty()) {
            request.params = new JSONObject(json);
        }
    }

    static Map<String, String> decodeForm(String form) {
        Map<String, String> fields = new HashMap<>();
        if (form == null) {
            return fields;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            try {
                fields.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
        return fields;
    }
}
