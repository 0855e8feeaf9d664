// Stand-in replacement of the app's server, for tests and the start command: the request and
// response types that the handlers share.
package com.alrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {
    private Http() { }

    /** One request: verb, path below /api/v4.4.0/, query, body params (form or JSON) and who sent it. */
    static final class Req {
        final String method;
        String path;
        String asked;         // the path as it was asked, before the seed's aliases rewrote it
        final Map<String, String> query;
        final JsonObject body;
        JsonObject user;      // logged-in app user, or null
        JsonObject merchant;  // logged-in merchant account, or null
        String token;
        String uuid;          // the device's id (User-uuid, from get-uuid or the user's), by which a guest keeps its cart
        byte[] file;          // a multipart request's file part
        String fileName;      // and its file name

        Req(String method, String path, Map<String, String> query, JsonObject body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.body = body;
        }

        boolean is(String m) { return method.equalsIgnoreCase(m); }

        /** The uploaded file: the multipart file part, else the Base64 of the form field (null when neither holds one). */
        byte[] upload(String field) {
            if (file != null || field == null || p(field) == null) return file;
            try { return java.util.Base64.getMimeDecoder().decode(p(field)); } catch (IllegalArgumentException e) { return null; }
        }

        /** A parameter from the body, else from the query. */
        String p(String k) {
            String v = Store.str(body, k);
            return v != null ? v : query.get(k);
        }
    }

    static final class Resp {
        final int status;
        final JsonElement body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Resp(int status, JsonElement body) { this.status = status; this.body = body; }

        Resp header(String k, Object v) { headers.put(k, String.valueOf(v)); return this; }
    }

    static Resp ok(JsonElement body) { return new Resp(200, body); }

    static Resp err(int status, Object code, String message) {
        JsonObject o = new JsonObject();
        if (code instanceof Number) o.addProperty("code", (Number) code); else o.addProperty("code", String.valueOf(code));
        o.addProperty("message", message);
        return new Resp(status, o);
    }

    static Resp forbidden() { return err(403, 403, "unauthorised"); }

    static Resp notFound() { return err(404, 404, "not found"); }

    /** A page of the list: offset/limit, or page (1-based) with limit/per-page/pageSize/size; sets the total headers. */
    static Resp page(List<JsonObject> all, Map<String, String> q) {
        int total = all.size();
        int limit = intOf(first(q, "limit", "per-page", "pageSize", "page_size", "size"), 20);
        if (limit <= 0) limit = 20;
        int offset;
        if (q.containsKey("offset")) offset = intOf(q.get("offset"), 0);
        else offset = Math.max(0, intOf(q.get("page"), 1) - 1) * limit;
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < total && i < (long) offset + limit; i++) out.add(Store.pub(all.get(i)));
        return ok(out).header("X-Total-Count", total).header("X-Total-Page", (total + limit - 1) / limit);
    }

    static String first(Map<String, String> q, String... keys) {
        for (String k : keys) if (q.get(k) != null) return q.get(k);
        return null;
    }

    /** The text with each match of the keyword (any case) wrapped in <mark>, as the app's search rows show labels. */
    static String mark(String text, String kw) {
        return text.replaceAll("(?i)(" + java.util.regex.Pattern.quote(kw) + ")", "<mark>$1</mark>");
    }

    static int intOf(String s, int def) {
        try { return s == null ? def : Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return def; }
    }

    static Map<String, String> parseQuery(String raw) {
        Map<String, String> m = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) return m;
        for (String part : raw.split("&")) {
            if (part.isEmpty()) continue;
            int i = part.indexOf('=');
            String k = dec(i < 0 ? part : part.substring(0, i));
            m.put(k, i < 0 ? "" : dec(part.substring(i + 1)));
        }
        return m;
    }

    /** A multipart body's first file part as {content, file name} (bytes kept as sent), or null. */
    static Object[] filePart(String contentType, byte[] body) {
        java.util.regex.Matcher b = java.util.regex.Pattern.compile("boundary=\"?([^\";]+)").matcher(String.valueOf(contentType));
        if (!b.find()) return null;
        String text = new String(body, StandardCharsets.ISO_8859_1);   // one char a byte
        for (String part : text.split("--" + java.util.regex.Pattern.quote(b.group(1)))) {
            int end = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(end < 0 ? "" : part.substring(0, end));
            if (name.find()) return new Object[]{part.substring(end + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1), name.group(1)};
        }
        return null;
    }

    /** Body params: JSON object, url-encoded form, or (multipart, unread) nothing. */
    static JsonObject parseBody(String contentType, String text) {
        JsonObject o = new JsonObject();
        if (text == null || text.isBlank()) return o;
        String ct = contentType == null ? "" : contentType.toLowerCase();
        if (ct.contains("multipart")) return o;
        String t = text.trim();
        if (ct.contains("json") || t.startsWith("{")) {
            try {
                JsonElement e = JsonParser.parseString(t);
                if (e.isJsonObject()) return e.getAsJsonObject();
                o.add("items", e);
                return o;
            } catch (RuntimeException ignored) { /* fall back to form */ }
        }
        for (Map.Entry<String, String> e : parseQuery(t).entrySet()) o.addProperty(e.getKey(), e.getValue());
        return o;
    }

    private static String dec(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    /** Matches a path against a pattern with {name} segments; returns the captured values or null. */
    static Map<String, String> match(String pattern, String path) {
        String[] ps = pattern.split("/"), xs = path.split("/");
        if (ps.length != xs.length) return null;
        Map<String, String> vars = new LinkedHashMap<>();
        for (int i = 0; i < ps.length; i++) {
            if (ps[i].startsWith("{") && ps[i].endsWith("}")) vars.put(ps[i].substring(1, ps[i].length() - 1), xs[i]);
            else if (!ps[i].equals(xs[i])) return null;
        }
        return vars;
    }
}
