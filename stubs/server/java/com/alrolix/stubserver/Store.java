// Stand-in replacement of the app's server, for tests and the start command: the in-memory data
// store. It is seeded from /stubserver/seed.json on the classpath and keeps changes while it runs.
package com.alrolix.stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Collections of JSON records keyed by path, single objects keyed by path, and the seed's config. */
final class Store {
    static final Gson GSON = new Gson();
    final Map<String, List<JsonObject>> colls = new LinkedHashMap<>();
    final Map<String, JsonElement> objects = new LinkedHashMap<>();
    final JsonObject config;
    private long nextId = 1000;

    Store(JsonObject seed) {
        config = seed.has("config") ? seed.getAsJsonObject("config") : new JsonObject();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("collections").entrySet()) {
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement r : e.getValue().getAsJsonArray()) list.add(r.getAsJsonObject());
            colls.put(e.getKey(), list);
        }
        if (seed.has("objects")) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("objects").entrySet()) objects.put(e.getKey(), e.getValue());
        }
    }

    static Store load() {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/seed.json is not on the classpath");
            return new Store(JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    List<JsonObject> coll(String name) {
        return colls.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** An option list among the single objects (e.g. rental/tags), as records; empty when there is none. */
    List<JsonObject> options(String key) {
        List<JsonObject> out = new ArrayList<>();
        if (objects.get(key) != null) for (JsonElement e : objects.get(key).getAsJsonArray()) out.add(e.getAsJsonObject());
        return out;
    }

    JsonObject find(String coll, String id) {
        List<JsonObject> list = colls.get(coll);
        if (list == null || id == null) return null;
        for (JsonObject r : list) if (id.equals(str(r, "id"))) return r;
        return null;
    }

    JsonObject findBy(String coll, String field, String value) {
        for (JsonObject r : coll(coll)) if (value != null && value.equalsIgnoreCase(str(r, field))) return r;
        return null;
    }

    /** Adds the record with a fresh numeric id (unless it has one) and a create time, in the form the collection keeps (text or epoch seconds),
     *  or while it is empty the form of its kind (feeds/{id}/comments: another post's comments). */
    JsonObject insert(String coll, JsonObject rec) {
        if (!rec.has("id")) rec.addProperty("id", newId());
        if (!rec.has("create_at")) {
            List<JsonObject> kind = coll(coll);
            for (Map.Entry<String, List<JsonObject>> e : colls.entrySet())
                if (kind.isEmpty() && e.getKey().replaceAll("/\\d+", "/#").equals(coll.replaceAll("/\\d+", "/#"))) kind = e.getValue();
            JsonElement first = kind.isEmpty() ? null : kind.get(0).get("create_at");
            if (first != null && first.isJsonPrimitive() && first.getAsJsonPrimitive().isNumber()) rec.addProperty("create_at", System.currentTimeMillis() / 1000);
            else rec.addProperty("create_at", now());
        }
        coll(coll).add(rec);
        return rec;
    }

    synchronized long newId() {
        for (List<JsonObject> l : colls.values())
            for (JsonObject r : l) {
                try { nextId = Math.max(nextId, Long.parseLong(str(r, "id")) + 1); } catch (NumberFormatException ignored) { }
            }
        return nextId++;
    }

    boolean remove(String coll, String id) {
        return coll(coll).removeIf(r -> id.equals(str(r, "id")));
    }

    JsonArray cfgArray(String key) {
        return config.has(key) ? config.getAsJsonArray(key) : new JsonArray();
    }

    String cfg(String key, String def) {
        return config.has(key) ? config.get(key).getAsString() : def;
    }

    // ---- small JSON helpers shared by the handlers ----

    static String str(JsonObject o, String k) {
        if (o == null || !o.has(k) || o.get(k).isJsonNull()) return null;
        JsonElement e = o.get(k);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static double num(JsonObject o, String k) {
        try { String s = str(o, k); return s == null ? 0 : Double.parseDouble(s.replaceAll("[^0-9.\\-]", "")); }
        catch (NumberFormatException e) { return 0; }
    }

    static String money(double d) {
        return String.format(java.util.Locale.ROOT, "%.2f", d);
    }

    static String now() {
        return at(LocalDateTime.now());
    }

    /** A time as the records keep it (create_at). */
    static String at(LocalDateTime time) {
        return time.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A record as sent out: a copy without the password field. */
    static JsonObject pub(JsonObject o) {
        JsonObject c = o.deepCopy();
        c.remove("password");
        return c;
    }

    /** Copies every field of src into dst except id and password. */
    static void merge(JsonObject dst, JsonObject src) {
        for (Map.Entry<String, JsonElement> e : src.entrySet()) {
            if (e.getKey().equals("id") || e.getKey().equals("password")) continue;
            dst.add(e.getKey(), e.getValue());
        }
        dst.addProperty("update_at", now());
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v == null) o.add((String) kv[i], com.google.gson.JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.add((String) kv[i], new JsonPrimitive((Number) v));
            else if (v instanceof Boolean) o.add((String) kv[i], new JsonPrimitive((Boolean) v));
            else o.addProperty((String) kv[i], v.toString());
        }
        return o;
    }

    static JsonArray arr(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) a.add(pub(o));
        return a;
    }
}
