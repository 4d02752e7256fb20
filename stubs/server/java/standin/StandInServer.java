/*
 * Stand-in for the servers the app calls and can't reach here: the content API (services/v2/...),
 * the push endpoint (services/spock/...) and the collect endpoint (api/collector/...). The members'
 * API and the cart API are served the same way under their own path prefix. It serves, on
 * 127.0.0.1 only, what a JSON data file holds:
 *
 * {
 *   "collections": { "NAME": [ {item}, ... ] },  lists of items that queries read
 *   "routes": { "PATH": template },              GET answers
 *   "posts":  { "PATH": template }               POST answers; every POST's fields are recorded
 * }
 * PATH has no leading slash; a segment "{x}" matches any segment and binds path parameter x.
 * A template is served as it stands, except that every object holding "$from" is a query and is
 * replaced by its result. Items are served the same way, so they may hold queries too.
 *   "$from": "NAME"           the collection to read
 *   "where":  {field: value}  keeps items whose field equals value
 *   "search": {field: value}  keeps items whose field holds value, ignoring (Turkish) case
 *             a value "{x}" is path parameter x, "{?x}" query parameter x (no test when absent),
 *             "{.x}" field x of the item being served (the one holding this query)
 *   "select": [field, ...]    keeps only these fields of each item
 *   "limit": n                at most n items
 *   "one": true               the first item instead of a list (a route answers 404 when none)
 *   "set":   {field: template}   serves each item with these fields replaced (e.g. a full program)
 *   "page": {"param": "page", "size": n, "first": 0 or 1}
 *             the page the query parameter names, as {"count": all items, "data": [page items]}
 * An unknown path answers 404. Two kinds of template act on what is posted, reading the posted
 * fields and the in-memory collections (e.g. "users") that data holds:
 *   {"$members": ACTION, "users": "NAME"}  the members' API on the users of collection NAME, from
 *             the posted fields: "register" (first_name, last_name, email, password, tckn,
 *             com_perm) stores a user; "login" (email, password) hands out a token; "me", "update"
 *             (com_perm, com_email_perm, com_sms_perm), "password" (old_password, password: a new
 *             token), "logout" and "cancel" (marks the membership to end) act for the user of a
 *             held token; "forgotPassword" answers.
 *             Answers {"code": 200, ...}, or another code (me, cancel: 404) when the details don't match.
 *   {"$cart": "NAME"}  the cart API: keeps the posted "Items" as a new cart in collection NAME and
 *             answers {"correlationId": the cart's new id}.
 * "pages": { "PATH": "html" } are GET answers served as text/html (web pages the app shows or reads),
 * or as an HLS playlist when PATH ends in .m3u8; in them and in templates, "{host}" stands for this
 * server's base URL.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class StandInServer {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final int MAX_DEPTH = 16;
    /** Searches fold case as Turkish does: I to ı, İ to i. */
    private static final Locale TR = Locale.forLanguageTag("tr");

    private final JsonObject data;
    private final HttpServer http;
    private final Map<String, List<Map<String, String>>> posts = new HashMap<>();
    /** The members' tokens handed out, and the e-mail of the user each stands for. */
    private final Map<String, String> tokens = new HashMap<>();

    /** Path and query parameters of one request. */
    private static final class Request {
        final Map<String, String> path = new HashMap<>();
        Map<String, String> query;
        /** The item being served, whose fields "{.x}" reads. */
        JsonObject item;
        Map<String, String> fields = Map.of();
    }

    private StandInServer(JsonObject data, int port) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.start();
    }

    public static StandInServer start(File dataFile) {
        return start(dataFile, 0);
    }

    public static StandInServer start(String json) {
        return start(json, 0);
    }

    private static StandInServer start(File dataFile, int port) {
        try {
            return start(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static StandInServer start(String json, int port) {
        try {
            return new StandInServer(JsonParser.parseString(json).getAsJsonObject(), port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Serves the file args[0] on port args[1] (any free port when absent) until killed. */
    public static void main(String[] args) {
        System.out.println(start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0).baseUrl());
    }

    public String baseUrl() {
        InetSocketAddress a = http.getAddress();
        return "http://" + a.getAddress().getHostAddress() + ":" + a.getPort() + "/";
    }

    /** The fields of every POST to path (no leading slash), in the order they came. */
    public List<Map<String, String>> posted(String path) {
        synchronized (posts) {
            return new ArrayList<>(posts.getOrDefault(path, List.of()));
        }
    }

    public void stop() {
        http.stop(0);
    }

    private void exchange(HttpExchange ex) throws IOException {
        int status = 200;
        String body;
        try {
            String path = trim(ex.getRequestURI().getPath());
            Request r = new Request();
            r.query = form(ex.getRequestURI().getRawQuery());
            boolean post = ex.getRequestMethod().equals("POST");
            JsonObject pages = data.getAsJsonObject("pages");
            if (!post && pages != null && pages.has(path)) {
                byte[] page = pages.get(path).getAsString().replace("{host}", baseUrl()).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".m3u8") ? "application/vnd.apple.mpegurl" : "text/html; charset=utf-8");
                ex.sendResponseHeaders(200, page.length);
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(page);
                }
                return;
            }
            JsonElement answer = handle(path, r, post ? "posts" : "routes", post ? fields(ex) : null);
            if (answer == null || answer.isJsonNull()) {
                status = 404;
                body = "{\"code\":404}";
            } else {
                body = GSON.toJson(answer);
            }
        } catch (RuntimeException e) {
            status = 500;
            body = GSON.toJson(e.toString());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Records the posted fields, if any, then serves the template of the best matching route. */
    private JsonElement handle(String path, Request r, String table, Map<String, String> posted) {
        if (posted != null) {
            r.fields = posted;
            synchronized (posts) {
                posts.computeIfAbsent(path, k -> new ArrayList<>()).add(posted);
            }
        }
        JsonObject routes = data.getAsJsonObject(table);
        if (routes == null) return null;
        String[] segs = path.split("/", -1);
        String best = null;
        int bestLiterals = -1;
        for (String pattern : routes.keySet()) {
            String[] p = trim(pattern).split("/", -1);
            if (p.length != segs.length) continue;
            int literals = 0;
            boolean ok = true;
            for (int i = 0; i < p.length && ok; i++) {
                if (isParam(p[i])) continue;
                ok = p[i].equals(segs[i]);
                literals++;
            }
            if (ok && literals > bestLiterals) {
                best = pattern;
                bestLiterals = literals;
            }
        }
        if (best == null) return null;
        String[] p = trim(best).split("/", -1);
        for (int i = 0; i < p.length; i++) {
            if (isParam(p[i])) r.path.put(p[i].substring(1, p[i].length() - 1), segs[i]);
        }
        return expand(routes.get(best), r, 0);
    }

    /** The cart API: a new cart of the posted items in the collection; the answer holds its id. */
    private JsonElement cart(String collection, Map<String, String> posted) {
        JsonArray carts = data.getAsJsonObject("collections").getAsJsonArray(collection);
        if (carts == null) throw new IllegalStateException("no collection " + collection);
        JsonObject cart = new JsonObject();
        cart.addProperty("correlationId", java.util.UUID.randomUUID().toString());
        cart.add("Items", JsonParser.parseString(posted.getOrDefault("Items", "[]")));
        carts.add(cart);
        JsonObject answer = new JsonObject();
        answer.add("correlationId", cart.get("correlationId"));
        return answer;
    }

    private JsonElement expand(JsonElement t, Request r, int depth) {
        if (depth > MAX_DEPTH) throw new IllegalStateException("queries nest too deep: " + t);
        if (t.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement e : t.getAsJsonArray()) out.add(expand(e, r, depth + 1));
            return out;
        }
        if (t.isJsonPrimitive() && t.getAsJsonPrimitive().isString() && t.getAsString().contains("{host}")) {
            return new JsonPrimitive(t.getAsString().replace("{host}", baseUrl()));
        }
        if (!t.isJsonObject()) return t;
        JsonObject o = t.getAsJsonObject();
        if (o.has("$from")) return query(o, r, depth);
        if (o.has("$members")) return members(o.get("$members").getAsString(), o.get("users").getAsString(), r.fields);
        if (o.has("$cart")) return cart(o.get("$cart").getAsString(), r.fields);
        JsonObject out = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) out.add(e.getKey(), expand(e.getValue(), r, depth + 1));
        return out;
    }

    private JsonElement query(JsonObject q, Request r, int depth) {
        String name = q.get("$from").getAsString();
        JsonArray items = data.getAsJsonObject("collections").getAsJsonArray(name);
        if (items == null) throw new IllegalStateException("no collection " + name);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            if (matches(item, q.getAsJsonObject("where"), false, r) && matches(item, q.getAsJsonObject("search"), true, r)) {
                hits.add(item);
            }
        }
        if (q.has("limit")) hits = hits.subList(0, Math.min(q.get("limit").getAsInt(), hits.size()));
        if (q.has("one") && q.get("one").getAsBoolean()) {
            return hits.isEmpty() ? JsonNull.INSTANCE : item(hits.get(0), q, r, depth);
        }
        List<JsonObject> shown = hits;
        JsonObject page = q.getAsJsonObject("page");
        if (page != null) {
            int size = page.get("size").getAsInt();
            int first = page.has("first") ? page.get("first").getAsInt() : 0;
            String asked = r.query.get(page.has("param") ? page.get("param").getAsString() : "page");
            int from = ((asked == null ? first : Integer.parseInt(asked.trim())) - first) * size;
            shown = from < 0 || from >= hits.size() ? List.of() : hits.subList(from, Math.min(from + size, hits.size()));
        }
        JsonArray list = new JsonArray();
        for (JsonObject item : shown) list.add(item(item, q, r, depth));
        if (page == null) return list;
        JsonObject wrapped = new JsonObject();
        wrapped.addProperty("count", hits.size());
        wrapped.add("data", list);
        return wrapped;
    }

    private JsonElement item(JsonObject item, JsonObject q, Request r, int depth) {
        JsonObject out = item;
        if (q.has("select")) {
            out = new JsonObject();
            for (JsonElement f : q.getAsJsonArray("select")) {
                if (item.has(f.getAsString())) out.add(f.getAsString(), item.get(f.getAsString()));
            }
        }
        if (q.has("set")) {
            out = out.deepCopy();
            for (Map.Entry<String, JsonElement> e : q.getAsJsonObject("set").entrySet()) out.add(e.getKey(), e.getValue());
        }
        JsonObject outer = r.item;
        r.item = item;
        try {
            return expand(out, r, depth + 1);
        } finally {
            r.item = outer;
        }
    }

    /** The members' API: sign-up, log-in and the acts of a held token's user (see the top). */
    private JsonElement members(String action, String collection, Map<String, String> f) {
        JsonArray users = data.getAsJsonObject("collections").getAsJsonArray(collection);
        if (users == null) throw new IllegalStateException("no collection " + collection);
        synchronized (tokens) {
            if (action.equals("register")) {
                String email = f.getOrDefault("email", "");
                if (email.isEmpty() || user(users, email) != null) return code(409);
                JsonObject u = new JsonObject();
                u.addProperty("id", String.valueOf(users.size() + 1));
                u.addProperty("first_name", f.getOrDefault("first_name", ""));
                u.addProperty("last_name", f.getOrDefault("last_name", ""));
                u.addProperty("name", f.getOrDefault("first_name", "") + " " + f.getOrDefault("last_name", ""));
                u.addProperty("email", email);
                u.addProperty("password", f.getOrDefault("password", ""));
                u.addProperty("tckn", f.getOrDefault("tckn", ""));
                u.addProperty("phone", "");
                for (String perm : new String[] {"com_perm", "com_email_perm", "com_sms_perm"}) {
                    u.addProperty(perm, Integer.parseInt(f.getOrDefault("com_perm", "0")));
                }
                u.add("membership", JsonNull.INSTANCE);
                users.add(u);
                return code(200);
            }
            if (action.equals("login")) {
                JsonObject u = user(users, f.getOrDefault("email", ""));
                if (u == null || !u.get("password").getAsString().equals(f.get("password"))) return code(401);
                return token(u);
            }
            if (action.equals("forgotPassword")) return code(200);
            String email = tokens.get(f.getOrDefault("token", ""));
            JsonObject u = email == null ? null : user(users, email);
            if (u == null) return action.equals("me") ? null : code(401);
            switch (action) {
                case "me":
                    JsonObject shown = u.deepCopy();
                    shown.remove("password");
                    return shown;
                case "update":
                    for (String perm : new String[] {"com_perm", "com_email_perm", "com_sms_perm"}) {
                        if (f.containsKey(perm)) u.addProperty(perm, Integer.parseInt(f.get(perm)));
                    }
                    return code(200);
                case "password":
                    if (!u.get("password").getAsString().equals(f.get("old_password"))) return code(401);
                    u.addProperty("password", f.getOrDefault("password", ""));
                    tokens.remove(f.get("token"));
                    return token(u);
                case "logout":
                    tokens.remove(f.get("token"));
                    return code(200);
                case "cancel":
                    // payment/vpos/cancel and payment/mobile/cancel: the user's membership is marked to end
                    if (!(u.get("membership") instanceof JsonObject)) return code(404);
                    u.getAsJsonObject("membership").addProperty("will_be_canceled", 1);
                    return code(200);
                default:
                    throw new IllegalStateException("no members' action " + action);
            }
        }
    }

    private static JsonObject user(JsonArray users, String email) {
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("email").getAsString().equalsIgnoreCase(email)) return e.getAsJsonObject();
        }
        return null;
    }

    private JsonObject token(JsonObject user) {
        String token = java.util.UUID.randomUUID().toString();
        tokens.put(token, user.get("email").getAsString());
        JsonObject o = code(200);
        o.addProperty("access_token", token);
        return o;
    }

    private static JsonObject code(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        return o;
    }

    private static boolean matches(JsonObject item, JsonObject tests, boolean contains, Request r) {
        if (tests == null) return true;
        for (Map.Entry<String, JsonElement> t : tests.entrySet()) {
            String want = value(t.getValue(), r);
            if (want == null) continue;
            JsonElement field = item.get(t.getKey());
            if (field == null || !field.isJsonPrimitive()) return false;
            String have = field.getAsString();
            boolean ok = contains ? have.toLowerCase(TR).contains(want.toLowerCase(TR)) : have.equals(want);
            if (!ok) return false;
        }
        return true;
    }

    /** The value a test asks for: "{x}" a path parameter, "{?x}" a query parameter, "{.x}" a field of the item served, else itself. */
    private static String value(JsonElement v, Request r) {
        String s = v.getAsString();
        if (!isParam(s)) return s;
        if (s.startsWith("{.")) {
            JsonElement f = r.item == null ? null : r.item.get(s.substring(2, s.length() - 1));
            return f == null || f.isJsonNull() ? null : f.getAsString();
        }
        return s.startsWith("{?") ? r.query.get(s.substring(2, s.length() - 1)) : r.path.get(s.substring(1, s.length() - 1));
    }

    private static boolean isParam(String s) {
        return s.length() > 2 && s.startsWith("{") && s.endsWith("}");
    }

    private static String trim(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        return p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
    }

    /** The fields of a POST body: a form, or a JSON object whose non-text values stay as JSON. */
    private static Map<String, String> fields(HttpExchange ex) throws IOException {
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.toLowerCase(Locale.ROOT).contains("json")) return form(body);
        Map<String, String> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(body).getAsJsonObject().entrySet()) {
            JsonElement v = e.getValue();
            out.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : GSON.toJson(v));
        }
        return out;
    }

    private static Map<String, String> form(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }
}
