// Stand-in replacement of the app's server, for tests and the start command. It serves
// {baseHost}/api/v4.4.0/... (and /api/v4.1.1/...) on 127.0.0.1 from an in-memory store seeded from
// /stubserver/seed.json, plus a websocket server for the chat pushes.
package com.alrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import static com.alrolix.stubserver.Http.*;

public final class StubServer {
    static final String[] PREFIXES = {"/api/v4.4.0/", "/api/v4.1.1/"};

    final Store store = Store.load();
    final Map<String, String> userTokens = new HashMap<>();      // token -> user id
    final Map<String, String> merchantTokens = new HashMap<>();  // token -> merchant account id
    private final Accounts accounts = new Accounts(this);
    private final Shop shop = new Shop(this);
    private final Estimates estimates = new Estimates(this);
    private final Home home = new Home(this);
    private final Motors motors = new Motors(this);
    private final Used used = new Used(this);
    private final Agents agents = new Agents(this);
    private final Rentals rentals = new Rentals(this);
    private final Places places = new Places(this);
    private final Goods goods = new Goods(this);
    final Chat chat;
    private HttpServer http;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newFixedThreadPool(4));
        chat = new Chat(this);
    }

    /** The port of the last server started: the app reads its host once per process (RetrofitHelper), so later starts keep it. */
    private static int lastPort;

    /** Starts the HTTP server on port (0 = the last server's port while free, else any free port) and the websocket server on its own free port. */
    public static StubServer start(int port) {
        try {
            StubServer s;
            try {
                s = new StubServer(port == 0 ? lastPort : port);
            } catch (java.net.BindException e) {
                if (port != 0 || lastPort == 0) throw e;
                s = new StubServer(0);
            }
            lastPort = s.port();
            s.http.start();
            s.chat.startSocket();
            return s;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("stub server did not start", e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public int wsPort() { return chat.socketPort(); }

    public String baseHost() { return "http://127.0.0.1:" + port(); }

    public String webSocketHost() { return "ws://127.0.0.1:" + wsPort(); }

    /** The uploaded files by name, served at their pictureUrl. */
    private final Map<String, byte[]> files = new HashMap<>();

    /** An uploaded picture's (or any file's) new name on the server, its kind's ending; the content is kept to be served. */
    String newPicture(byte[] content, String fileName) {
        String type = content == null ? null : fileType(content, fileName);
        String ext = fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.') + 1)
                : type == null || type.equals("image/jpeg") ? "jpg" : type.substring(type.indexOf('/') + 1);
        String name = store.newId() + "." + ext;
        if (content != null) synchronized (files) { files.put(name, content); }
        return name;
    }

    /** The picture a request uploads (its file part, else the Base64 of the field): its new name. */
    String newPicture(Req r, String field) { return newPicture(r.upload(field), r.fileName); }

    /** A file's content type, read from its first bytes, else from its name. */
    private static String fileType(byte[] content, String name) {
        String t = null;
        try { t = java.net.URLConnection.guessContentTypeFromStream(new java.io.ByteArrayInputStream(content)); } catch (IOException ignored) { }
        if (t == null && name != null) t = java.net.URLConnection.guessContentTypeFromName(name);
        return t != null ? t : "application/octet-stream";
    }

    /** The address a stored picture or track's audio (the seed's "/files/NAME") is served at. */
    String pictureUrl(String name) { return baseHost() + "/files/" + name; }

    public void stop() {
        http.stop(0);
        chat.stopSocket();
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("baseHost=" + s.baseHost());
        System.out.println("webSocketHost=" + s.webSocketHost());
    }

    // ---- HTTP plumbing ----

    private void exchange(HttpExchange ex) throws IOException {
        if (ex.getRequestURI().getPath().startsWith("/files/")) { file(ex); return; }
        Resp resp;
        try {
            String raw = ex.getRequestURI().getPath();
            String path = null;
            for (String p : PREFIXES) if (raw.startsWith(p)) path = raw.substring(p.length());
            if (raw.startsWith("/maps/api/")) path = raw.substring(1);   // Google's map services
            if (path == null) {
                resp = notFound();
            } else {
                while (path.endsWith("/")) path = path.substring(0, path.length() - 1);
                byte[] sent = ex.getRequestBody().readAllBytes();
                String body = new String(sent, StandardCharsets.UTF_8);
                Req r = new Req(ex.getRequestMethod(), path, parseQuery(ex.getRequestURI().getRawQuery()),
                        parseBody(ex.getRequestHeaders().getFirst("Content-Type"), body));
                if (ex.getRequestHeaders().getFirst("Content-Type") != null
                        && ex.getRequestHeaders().getFirst("Content-Type").contains("multipart")) {
                    r.body.addProperty("upload", true);
                    Object[] part = filePart(ex.getRequestHeaders().getFirst("Content-Type"), sent);
                    if (part != null) { r.file = (byte[]) part[0]; r.fileName = (String) part[1]; }
                }
                String auth = ex.getRequestHeaders().getFirst("Authorization"), authCp = ex.getRequestHeaders().getFirst("Authorization-Cp");
                r.uuid = ex.getRequestHeaders().getFirst("User-uuid");
                if (r.uuid != null && r.uuid.isBlank()) r.uuid = null;
                synchronized (store) {
                    identify(r, auth, authCp);
                    resp = route(r);
                }
                // a request that carries no login is refused 401: a 403 is a login that has ended, which the app's
                // AlroLixApiInterceptor answers with a forced logout (and, for a guest, by handing on the read response)
                if (resp.status == 403 && (auth == null || auth.isBlank()) && (authCp == null || authCp.isBlank())) resp = err(401, 401, "please log in first");
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            resp = err(500, 500, "server error: " + e.getMessage());
        }
        byte[] out = resp.body == null ? new byte[0] : resp.body.toString().replace("\"/files/", "\"" + pictureUrl("")).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        resp.headers.forEach((k, v) -> ex.getResponseHeaders().set(k, v));
        ex.sendResponseHeaders(resp.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(out); }
    }

    /** An uploaded file as it was sent, with its content type; else a seed picture (resources /stubserver/files/NAME); else a held track's audio. */
    private void file(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length());
        byte[] content;
        synchronized (files) { content = files.get(name); }
        if (content == null) try (java.io.InputStream in = StubServer.class.getResourceAsStream("/stubserver/files/" + name)) { if (in != null) content = in.readAllBytes(); }
        if (content == null) { audio(ex); return; }
        ex.getResponseHeaders().set("Content-Type", fileType(content, name));
        ex.sendResponseHeaders(200, content.length);
        try (OutputStream os = ex.getResponseBody()) { os.write(content); }
    }

    /** A held track's audio (an fm/audios or knowledge/news audio): one second of silence as a WAV (8 kHz, 8-bit mono); any other file is not found. */
    private void audio(HttpExchange ex) throws IOException {
        boolean held;
        synchronized (store) { held = store.findBy("fm/audios", "audio", ex.getRequestURI().getPath()) != null
                || store.findBy("knowledge/news", "audio", ex.getRequestURI().getPath()) != null; }
        java.nio.ByteBuffer wav = java.nio.ByteBuffer.allocate(44 + 8000).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes()).putInt(36 + 8000).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8).put("data".getBytes()).putInt(8000);
        while (wav.hasRemaining()) wav.put((byte) 128);   // 8-bit silence
        ex.getResponseHeaders().set("Content-Type", "audio/wav");
        ex.sendResponseHeaders(held ? 200 : 404, held ? wav.capacity() : -1);
        try (OutputStream os = ex.getResponseBody()) { if (held) os.write(wav.array()); }
    }

    /** Reads "Bearer <token>" or "<token>" from Authorization (app user) and Authorization-Cp (merchant). */
    private void identify(Req r, String auth, String authCp) {
        for (String h : new String[]{auth, authCp}) {
            if (h == null || h.isBlank()) continue;
            String t = h.trim();
            if (t.regionMatches(true, 0, "Bearer ", 0, 7)) t = t.substring(7).trim();
            if (r.user == null && userTokens.containsKey(t)) { r.user = store.find("users", userTokens.get(t)); r.token = t; }
            if (r.merchant == null && merchantTokens.containsKey(t)) r.merchant = store.find("business/accounts", merchantTokens.get(t));
        }
    }

    // ---- routing: aliases, login checks, the specific handlers, then the generic store ----

    Resp route(Req r) {
        if (r.path.startsWith("business/") && !r.path.equals("business/token") && r.merchant == null) return forbidden();
        if (r.user == null && needsLogin(r)) return forbidden();
        Resp s = accounts.handle(r);
        if (s == null) s = shop.handle(r);
        if (s == null) s = chat.handle(r);
        if (s == null) s = estimates.handle(r);
        if (s == null) s = home.handle(r);
        if (s == null) s = motors.handle(r);
        if (s == null) s = used.handle(r);
        if (s == null) s = agents.handle(r);
        if (s == null) s = rentals.handle(r);
        if (s == null) s = places.handle(r);
        if (s == null) s = goods.handle(r);
        if (s != null) return s;
        String asked = r.asked = r.path;
        alias(r);
        Resp g = generic(r);
        if (asked.startsWith("business/orders")) Shop.addressText(g.body);
        if (g.status == 200 && r.path.matches("shopping/addresses(/\\d+)?")) shop.regionName(g.body);
        if (g.status == 200) motors.join(r.path, g.body);
        if (g.status == 200 && r.is("GET") && r.path.equals(Motors.MOTORS)) motors.flags(r, g.body);   // the used-car list's rows as the caller keeps them
        if (g.status == 200 && r.is("GET") && r.path.matches("feeds(/\\d+)?")) accounts.thumbed(r, g.body);   // a post as the caller sees it: thumbed when liked
        if (g.status == 200 && r.is("GET") && r.path.matches("feeds/\\d+/comments")) accounts.replies(g.body);   // each comment with its replies
        if (g.status == 200 && r.is("GET") && r.path.matches("news/comment|topic-comments")) home.replies(r.path, g.body);
        if (g.status == 200 && (r.path.equals("houses") || r.path.equals("user/history"))) home.listed(g.body);
        if (g.status == 200 && r.path.matches("suburbs(/.*)?")) home.suburbStats(g.body);
        if (g.status == 200 && r.is("GET") && r.path.matches("user/criteria(/\\d+)?")) home.newSince(r, g.body);
        return wrap(asked, r, g);
    }

    /** A list the app reads inside an object: config wrap "pattern" -> "listKey[,countKey]" (the count is the total);
     *  "[]" answers a record as a one-element list (feeds/{id}). */
    private Resp wrap(String asked, Req r, Resp resp) {
        if (!r.is("GET") || resp.body == null || !store.config.has("wrap")) return resp;
        for (Map.Entry<String, JsonElement> e : store.config.getAsJsonObject("wrap").entrySet()) {
            if (match(e.getKey(), asked) == null) continue;
            String spec = e.getValue().getAsString();
            if (spec.equals("[]")) {
                if (resp.status != 200 || !resp.body.isJsonObject()) return resp;
                JsonArray one = new JsonArray();
                one.add(resp.body);
                return ok(one);
            }
            if (!resp.body.isJsonArray()) return resp;
            String[] k = spec.split(",");
            Resp w = ok(Store.obj(k[0], resp.body));
            if (k.length > 1) w.body.getAsJsonObject().addProperty(k[1], resp.headers.get("X-Total-Count"));
            w.headers.putAll(resp.headers);
            return w;
        }
        return resp;
    }

    /** Rewrites the path by the seed's aliases ("[VERB ]pattern" -> "target[?field=value]"; {me} is the caller's id). */
    private void alias(Req r) {
        JsonObject aliases = store.config.has("aliases") ? store.config.getAsJsonObject("aliases") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : aliases.entrySet()) {
            String pattern = e.getKey();
            if (pattern.contains(" ")) {
                if (!r.is(pattern.substring(0, pattern.indexOf(' ')))) continue;
                pattern = pattern.substring(pattern.indexOf(' ') + 1);
            }
            Map<String, String> v = match(pattern, r.path);
            if (v == null) continue;
            String target = e.getValue().getAsString().replace("{me}", r.user == null ? "-" : Store.str(r.user, "id"));
            for (Map.Entry<String, String> x : v.entrySet()) target = target.replace("{" + x.getKey() + "}", x.getValue());
            int q = target.indexOf('?');
            if (q >= 0) {   // the target's fields: a filter on GET, stored with the record on writes
                for (Map.Entry<String, String> x : parseQuery(target.substring(q + 1)).entrySet()) {
                    if (r.is("GET") && x.getValue().equals("-1")) continue;   // an id of -1 asks for all (the groceries' 全部/推荐: tag-listings/-1)
                    r.query.put(x.getKey(), x.getValue());
                    if (!r.is("GET")) r.body.addProperty(x.getKey(), x.getValue());
                }
                target = target.substring(0, q);
            }
            r.path = target;
            return;
        }
    }

    private boolean needsLogin(Req r) {
        if (r.path.startsWith("business/")) return false;
        for (JsonElement e : store.cfgArray("public")) if (r.path.equals(e.getAsString())) return false;
        for (JsonElement e : store.cfgArray("login")) if (under(r.path, e.getAsString())) return true;
        if (!r.is("GET")) for (JsonElement e : store.cfgArray("owned")) if (under(r.path, e.getAsString())) return r.uuid == null || !guests(r.path);
        return false;
    }

    /** A collection that a guest keeps too, by its device's id (config.guest: the cart). */
    boolean guests(String coll) {
        for (JsonElement e : store.cfgArray("guest")) if (under(coll, e.getAsString())) return true;
        return false;
    }

    /** A request's camelCase name as the records' field: userId -> user_id. */
    static String snake(String name) {
        return name.replaceAll("([a-z])([A-Z])", "$1_$2").toLowerCase();
    }

    static boolean under(String path, String prefix) {
        return path.equals(prefix) || path.startsWith(prefix + "/");
    }

    boolean owned(String coll) {
        for (JsonElement e : store.cfgArray("owned")) if (under(coll, e.getAsString())) return true;
        return false;
    }

    /** May this caller see or change the record? Owned records belong to one user, or to a merchant's store. */
    boolean mine(Req r, String coll, JsonObject rec) {
        if (!owned(coll)) return true;
        if (r.merchant != null && rec.has("store")) return storeOf(rec).equals(Store.str(r.merchant, "dealer_id"));
        if (r.user == null && guests(coll)) return r.uuid != null && Store.str(rec, "user_id") == null && r.uuid.equals(Store.str(rec, "uuid"));
        return r.user != null && Store.str(r.user, "id").equals(Store.str(rec, "user_id"));
    }

    static String storeOf(JsonObject rec) {
        JsonElement s = rec.get("store");
        return s != null && s.isJsonObject() ? String.valueOf(Store.str(s.getAsJsonObject(), "id")) : String.valueOf(Store.str(rec, "store"));
    }

    Resp generic(Req r) {
        String p = r.path;
        if (store.objects.containsKey(p)) {
            JsonElement o = store.objects.get(p);
            if (!r.is("GET") && o.isJsonObject()) Store.merge(o.getAsJsonObject(), r.body);
            return ok(o);
        }
        String[] seg = p.split("/");
        for (int k = seg.length; k >= 1; k--) {
            String key = String.join("/", java.util.Arrays.copyOfRange(seg, 0, k));
            if (!store.colls.containsKey(key) || key.startsWith("_")) continue;
            int rest = seg.length - k;
            if (key.equals("users")) return users(r, rest == 0 ? null : seg[k]);
            if (rest == 0) return collection(r, key);
            if (rest == 1) return record(r, key, seg[k]);
            if (rest == 2 && !r.is("GET") && actions().has(seg[k + 1])) return action(r, key, seg[k], seg[k + 1]);
            break;
        }
        if (r.is("POST") || r.is("PUT")) return collection(r, p); // a new collection, e.g. feeds/5/thumbs
        if (r.is("DELETE")) return ok(new JsonObject());           // nothing stored there yet
        if (r.is("GET") && seg.length > 1 && hasParent(seg)) return page(new ArrayList<>(), r.query);
        return notFound();
    }

    private boolean hasParent(String[] seg) {
        for (int k = seg.length - 1; k >= 1; k--) {
            String key = String.join("/", java.util.Arrays.copyOfRange(seg, 0, k));
            if (store.colls.containsKey(key) || store.objects.containsKey(key)) return true;
        }
        return false;
    }

    /** Users are only read, and only their public profile; a search (搜索用户昵称) looks at their nicknames. */
    private Resp users(Req r, String id) {
        if (!r.is("GET")) return err(405, 405, "method not allowed");
        List<JsonObject> list = new ArrayList<>();
        String kw = first(r.query, "keyword");
        for (JsonObject u : store.coll("users"))
            if ((id == null || id.equals(Store.str(u, "id"))) && (kw == null || String.valueOf(Store.str(u, "nickname")).toLowerCase().contains(kw.toLowerCase()))) list.add(Accounts.publicUser(u));
        list = filter(r, "users", list);
        if (id != null) return list.isEmpty() ? notFound() : ok(list.get(0));
        return page(list, r.query);
    }

    JsonObject actions() {
        return store.config.has("actions") ? store.config.getAsJsonObject("actions") : new JsonObject();
    }

    /** GET filters by the query params that name record fields, then pages; POST adds; DELETE drops the caller's records. */
    Resp collection(Req r, String key) {
        List<JsonObject> list = store.coll(key);
        if (r.is("GET")) return page(sorted(key, filter(r, key, list), r.query.get("order")), r.query);
        if (r.is("POST") || r.is("PUT")) {
            JsonObject rec = r.body.deepCopy();
            rec.remove("id");
            if (rec.has("upload")) { rec.remove("upload"); rec.addProperty("url", pictureUrl(newPicture(r, null))); }
            if (r.user != null) rec.addProperty("user_id", Store.str(r.user, "id"));
            if (r.user != null && store.config.has("author"))   // the record names its author as the screens read it (a feed's user, a comment's from)
                for (Map.Entry<String, JsonElement> e : store.config.getAsJsonObject("author").entrySet())
                    if (match(e.getKey(), key) != null && !rec.has(e.getValue().getAsString())) {
                        JsonObject author = Accounts.publicUser(r.user);
                        author.addProperty("user_id", Store.str(r.user, "id"));   // a feed's user is read by its user_id (the author's page)
                        rec.add(e.getValue().getAsString(), author);
                    }
            if (!rec.has("status") && r.user != null) rec.addProperty("status", "1");
            if (r.is("POST") && store.config.has("fresh") && store.config.getAsJsonObject("fresh").has(key))   // a new record's counts and fields (a post has no comments, pictures or rating yet)
                for (Map.Entry<String, JsonElement> e : store.config.getAsJsonObject("fresh").getAsJsonObject(key).entrySet()) if (!rec.has(e.getKey())) rec.add(e.getKey(), e.getValue());
            asLists(list, rec);
            return ok(Store.pub(store.insert(key, rec)));
        }
        if (r.is("DELETE")) {
            String me = r.user == null ? null : Store.str(r.user, "id");
            List<JsonObject> named = filter(r, key, list);   // the caller's records, narrowed by the query
            list.removeIf(x -> me != null && me.equals(Store.str(x, "user_id")) && named.contains(x));
            return ok(new JsonObject());
        }
        return err(405, 405, "method not allowed");
    }

    /** The records in the order asked for: config.order maps a collection's order values to a field ("-" first: descending). */
    List<JsonObject> sorted(String key, List<JsonObject> list, String order) {
        JsonObject orders = store.config.has("order") ? store.config.getAsJsonObject("order") : new JsonObject();
        if (order == null || !orders.has(key) || !orders.getAsJsonObject(key).has(order)) return list;
        String field = orders.getAsJsonObject(key).get(order).getAsString();
        java.util.Comparator<JsonObject> by = java.util.Comparator.comparingDouble(x -> Store.num(x, field.replace("-", "")));
        list.sort(field.startsWith("-") ? by.reversed() : by);
        return list;
    }

    List<JsonObject> filter(Req r, String key, List<JsonObject> list) {
        List<JsonObject> out = new ArrayList<>();
        String kw = first(r.query, "keyword", "keywords", "q", "search", "key");
        java.util.Set<String> fields = new java.util.HashSet<>();   // a param naming a field of some record filters all records
        for (JsonObject rec : list) fields.addAll(rec.keySet());
        if (fields.contains("suburb_id")) fields.addAll(List.of("district_id", "region_id"));   // a suburb lies in a district and a region
        for (JsonObject rec : list) {
            if (!mine(r, key, rec)) continue;
            if ("deleted".equals(Store.str(rec, "status")) && !r.query.containsKey("status")) continue;   // a deleted record is listed only when asked for
            if (key.equals("houses") && "4".equals(Store.str(rec, "status")) && !r.query.containsKey("user_id")) continue;   // a draft listing only among its owner's
            if (key.equals("houses") && rec.has("project_id")) continue;   // a project's lot is listed by its project (houses_of_project), not on its own
            if (key.equals("houses") && "houses".equals(r.asked) && r.query.getOrDefault("typeId", "").isEmpty() && "-99".equals(Store.str(rec, "type_id"))) continue;   // the houses list asked for no kind (a suburb's 新上市房源) holds no sold house (typeId -99: 最近成交)
            if (key.equals("houses") && !Home.inRect(r, rec)) continue;   // a list of the map's view (地图范围) holds the houses in it
            if (key.equals("houses") && !Home.inFilter(r, rec)) continue;   // the list filter the app builds (户型, 价格...)
            if (key.equals(Motors.MOTORS) && !motors.inFilter(r, rec)) continue;   // the car list's 筛选 choices (filter)
            if (key.equals("suburbs") && !r.query.getOrDefault("soldAvm", "").isEmpty() && !inRange(String.valueOf(Store.str(rec, "median_price")), r.query.get("soldAvm"))) continue;   // 中位价: the suburbs whose median lies in the band chosen (suburb-sold-avm-options)
            boolean keep = true, placeAsked = false, inPlace = false;   // the places asked for together (suburbs, districts, regions) are one choice: a record in any of them
            for (Map.Entry<String, String> q : r.query.entrySet()) {
                String f = fields.contains(q.getKey()) ? q.getKey() : snake(q.getKey());
                if (!fields.contains(f) && f.endsWith("_ids")) f = f.substring(0, f.length() - 1);   // makeIds -> make_id
                if (!fields.contains(f) || q.getValue().isEmpty() || f.equals("password")) continue;
                boolean place = f.equals("suburb_id") || f.equals("district_id") || f.equals("region_id");
                placeAsked |= place;
                JsonElement v = rec.has(f) ? rec.get(f) : place ? placeOf(rec, f) : null;
                if (v == null) { keep &= place; continue; }
                boolean hit;
                if (v.isJsonArray()) hit = v.toString().contains("\"" + q.getValue() + "\"") || v.toString().contains(q.getValue());
                else if (v.isJsonPrimitive()) hit = v.getAsString().equalsIgnoreCase(q.getValue())   // or one of comma-joined values, or a flag asked for as 1
                        || (v.getAsJsonPrimitive().isBoolean() && v.getAsBoolean() && q.getValue().equals("1"))
                        || (q.getValue().contains(",") && java.util.Arrays.asList(q.getValue().split(",")).contains(v.getAsString()))
                        || inRange(v.getAsString(), q.getValue());
                else continue;
                if (place) inPlace |= hit;
                else keep &= hit;
            }
            if (key.equals("houses") && !r.query.getOrDefault("schoolId", "").isEmpty()) { placeAsked = true; inPlace |= home.inZone(r, rec); }   // a school's zone is a place too
            keep &= !placeAsked || inPlace;
            if (kw != null && !kw.isEmpty()) keep &= values(Store.pub(rec)).toLowerCase().contains(kw.toLowerCase());
            if (keep) out.add(rec);
        }
        return out;
    }

    /** A record's values as text, one a line, its field names left out: what a keyword is looked for in. */
    static String values(JsonElement e) {
        StringBuilder out = new StringBuilder();
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> x : e.getAsJsonObject().entrySet()) out.append(values(x.getValue())).append('\n');
        else if (e.isJsonArray()) for (JsonElement x : e.getAsJsonArray()) out.append(values(x)).append('\n');
        else if (e.isJsonPrimitive()) out.append(e.getAsString());
        return out.toString();
    }

    /** The district or region of a record that names only its suburb: its suburb's (the suburbs carry theirs). */
    JsonElement placeOf(JsonObject rec, String f) {
        JsonObject suburb = store.find("suburbs", Store.str(rec, "suburb_id"));
        return suburb == null ? null : suburb.get(f);
    }

    /** A number within a band "min-max" or "min+" (a price or year filter). */
    static boolean inRange(String value, String band) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("(\\d+)(?:-(\\d+)|\\+)").matcher(band);
        if (!m.matches() || !value.matches("-?[0-9.]+")) return false;
        double x = Double.parseDouble(value);
        return x >= Double.parseDouble(m.group(1)) && (m.group(2) == null || x <= Double.parseDouble(m.group(2)));
    }

    /** One record (or several for comma-joined ids): GET it, PUT/POST change it, DELETE remove it. */
    Resp record(Req r, String key, String id) {
        if (id.contains(",")) {
            List<JsonObject> found = new ArrayList<>();
            for (String one : id.split(",")) {
                JsonObject rec = findRef(r, key, one.trim());
                if (rec != null && mine(r, key, rec)) found.add(rec);
            }
            if (r.is("DELETE")) found.forEach(x -> store.remove(key, Store.str(x, "id")));
            return r.is("DELETE") ? ok(new JsonObject()) : ok(Store.arr(found));
        }
        if (r.is("DELETE") && id.equals("all")) return collection(r, key);   // DELETE <coll>/all: all of the caller's (全部删除)
        JsonObject rec = findRef(r, key, id);
        if (rec == null || !mine(r, key, rec)) return notFound();
        if (r.is("GET")) return ok(Store.pub(rec));
        if (r.is("DELETE")) { store.remove(key, Store.str(rec, "id")); return ok(Store.obj("id", rec.get("id"), "status", "deleted")); }
        asLists(store.coll(key), r.body);   // an edit as a new record (a market item's images)
        Store.merge(rec, r.body);
        return ok(Store.pub(rec));
    }

    /** Comma-joined values of a field that the records keep as a list (a post's images) are stored as a list. */
    private static void asLists(List<JsonObject> list, JsonObject rec) {
        for (String f : new ArrayList<>(rec.keySet()))
            if (rec.get(f).isJsonPrimitive() && list.stream().anyMatch(x -> x.has(f) && x.get(f).isJsonArray()))
                rec.add(f, new com.google.gson.Gson().toJsonTree(rec.get(f).getAsString().split(",")));
    }

    /** By id; in a user's own collection also by a field that refers to the thing (e.g. DELETE user/favourite/{houseId}). */
    JsonObject findRef(Req r, String key, String id) {
        JsonObject rec = store.find(key, id);
        if (rec != null || !owned(key)) return rec;
        for (JsonObject x : store.coll(key)) {
            if (!mine(r, key, x)) continue;
            for (Map.Entry<String, JsonElement> e : x.entrySet())
                if (!e.getKey().equals("user_id") && e.getValue().isJsonPrimitive() && e.getValue().getAsString().equals(id)) return x;
        }
        return null;
    }

    /** POST <coll>/{id}/<action>: sets the status the seed maps the action to, and keeps the posted fields. */
    Resp action(Req r, String key, String id, String action) {
        JsonObject rec = store.find(key, id);
        if (rec == null || !mine(r, key, rec)) return notFound();
        Store.merge(rec, r.body);
        String status = actions().get(action).getAsString();
        if (!status.isEmpty()) rec.addProperty("status", status);
        return ok(Store.pub(rec));
    }
}
