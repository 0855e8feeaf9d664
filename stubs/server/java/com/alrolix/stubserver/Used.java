// Stand-in replacement of the app's server, for tests and the start command: the second-hand market's
// search (used/search, used/search-menu: by category and keyword; used/more, the recommendations: by category, without the
// items already shown), wants (used/i-want-it/{id}: the caller's, once, in the item's like_count), saved items (listing/fav: the caller's saved used items, each marked
// is_favorite, as on the item's own page), a seller's page (feeds/users/{id}: the profile with its follow counts
// and the caller's relation to them) and questions (questions/{id} lists an item's questions;
// POST question stores one with the asker's name and picture; questions-to-me lists those on the caller's items, POST reply
// adds an answer to one), computed from the stored used items; a publish's
// pictures (used/upload-image, a feed post's: feeds/image, a grocery review's: listing/upload-image) get an address; a published or edited item (POST used,
// PUT used/{id}) is stored in the shape its readers take, its category, area and options named from the seed.
package com.alrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static com.alrolix.stubserver.Http.*;
import static com.alrolix.stubserver.Store.str;

final class Used {
    static final String USED = "used", FAV = "listing/fav", WANT = "used/i-want-it", QUESTIONS = "questions";
    private final StubServer s;

    Used(StubServer s) { this.s = s; }

    Resp handle(Req r) {
        String p = r.path;
        Map<String, String> v;
        if (p.equals(FAV) && r.is("POST")) {   // the app reads code "200" as saved
            if (s.store.find(USED, r.p("listingId")) == null) return err(404, 404, "no such item");
            if (!kept(r, FAV).contains(r.p("listingId"))) s.store.insert(FAV, Store.obj("user_id", str(r.user, "id"), "listingId", r.p("listingId")));
            return ok(Store.obj("id", r.p("listingId"), "code", "200"));
        }
        if (p.equals(FAV) && r.is("GET")) {
            List<JsonObject> items = new ArrayList<>();
            for (String id : kept(r, FAV)) items.add(favorite(s.store.find(USED, id), true));
            return page(items, r.query);
        }
        if (r.is("DELETE") && (v = match(FAV + "/{ids}", p)) != null) {
            List<String> ids = Arrays.asList(v.get("ids").split(","));
            s.store.coll(FAV).removeIf(x -> s.mine(r, FAV, x) && ids.contains(str(x, "listingId")));
            return ok(Store.obj("code", "200"));
        }
        if (r.is("POST") && (p.equals("used/upload-image") || p.equals("feeds/image") || p.equals("listing/upload-image"))) {   // a picture sent as Base64 under "src": its address on the server
            String name = s.newPicture(r, "src");
            return ok(Store.obj("src", s.pictureUrl(name), "name", name));
        }
        if ((r.is("POST") && p.equals(USED)) || (r.is("PUT") && match("used/{id}", p) != null)) {
            item(r);   // then stored as any record is
            return null;
        }
        if (r.is("GET") && (p.equals("used/search") || p.equals("used/search-menu") || p.equals("used/more"))) {
            Map<String, String> q = new HashMap<>(r.query);   // the search's categoryIds name the items' category_id
            if (q.containsKey("categoryIds")) q.put("category_id", q.remove("categoryIds"));
            if (p.equals("used/more")) q.remove("keyword");   // 猜你喜欢: the recommendations are not held to the searched words
            if (q.containsKey("isNew")) q.put("is_new", String.valueOf("1".equals(q.remove("isNew"))));   // 筛选's 全新 sends 1, 二手 0; an item keeps is_new as a flag
            List<JsonObject> out = s.filter(new Req("GET", USED, q, new JsonObject()), USED, s.store.coll(USED));
            List<String> shown = Arrays.asList(r.query.getOrDefault("existsIds", "").split(","));   // used/more leaves out the items shown
            out.removeIf(x -> shown.contains(str(x, "id")));
            return page(s.sorted(USED, out, r.query.get("order")), r.query);   // 排序 (config.order.used): 3 price low to high, 2 high to low, 1 newest first
        }
        if (r.is("GET") && (v = match(WANT + "/{id}", p)) != null) {   // 我想要: the caller's want, kept once, counted in the item's like_count (想要)
            String id = v.get("id");
            JsonObject item = s.store.find(USED, id);
            if (r.user == null || item == null) return r.user == null ? forbidden() : notFound();
            if (!kept(r, WANT).contains(id)) {
                s.store.insert(WANT, Store.obj("user_id", str(r.user, "id"), "listingId", id));
                item.addProperty("like_count", (long) Store.num(item, "like_count") + 1);
            }
            return ok(new JsonObject());
        }
        if (r.is("GET") && (v = match("used/{id}", p)) != null && s.store.find(USED, v.get("id")) != null)
            return ok(favorite(s.store.find(USED, v.get("id")), kept(r, FAV).contains(v.get("id"))));
        if (r.is("GET") && (v = match("feeds/users/{id}", p)) != null && s.store.find("users", v.get("id")) != null) {
            String id = v.get("id"), me = r.user == null ? "" : str(r.user, "id");   // a seller's page: the profile, its counts and my relation to them
            int follows = 0, followers = 0;
            for (JsonObject x : s.store.coll(Accounts.FOLLOWS)) {
                if (id.equals(str(x, "user_id"))) follows++;
                if (id.equals(str(x, "follow_id"))) followers++;
            }
            int saved = 0;
            for (JsonObject x : s.store.coll(FAV)) if (id.equals(str(x, "user_id"))) saved++;
            JsonObject u = Accounts.publicUser(s.store.find("users", id));
            u.addProperty("user_id", id);
            u.addProperty("f_count", String.valueOf(follows));
            u.addProperty("fed_count", String.valueOf(followers));
            u.addProperty("collection_count", String.valueOf(saved));
            u.addProperty("relation", Accounts.relation(s.store, me, id));
            return ok(u);
        }
        if (r.is("GET") && (v = match("questions/{id}", p)) != null) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : s.store.coll(QUESTIONS)) if (v.get("id").equals(str(q, "object_id"))) out.add(q);
            return page(out, r.query);
        }
        if (r.is("GET") && p.equals("questions-to-me")) {   // the questions on my items, each with its item as "object"
            if (r.user == null) return forbidden();
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : s.store.coll(QUESTIONS)) {
                JsonObject item = s.store.find(USED, str(q, "object_id")), one = Store.pub(q);
                if (item == null || !str(r.user, "id").equals(str(item, "user_id"))) continue;
                one.add("object", Store.pub(item));
                out.add(0, one);   // newest first
            }
            return page(out, r.query);
        }
        if (r.is("POST") && p.equals("reply")) {   // an answer to a question (replyId), kept among its replies
            JsonObject q = s.store.find(QUESTIONS, r.p("replyId"));
            if (r.user == null || q == null) return r.user == null ? forbidden() : notFound();
            JsonObject a = Store.obj("id", s.store.newId(), "user_id", str(r.user, "id"), "user_nick_name", str(r.user, "nickname"), "body", r.p("body"));
            q.getAsJsonArray("replies").add(a);
            return ok(a);
        }
        if (r.is("POST") && p.equals("question")) {
            if (r.user == null) return forbidden();
            JsonObject q = Store.obj("object_id", r.p("objectId"), "type", r.p("type"), "to_user", r.p("toUser"), "body", r.p("body"),
                    "user_id", str(r.user, "id"), "user_nick_name", str(r.user, "nickname"), "avatar", str(r.user, "avatar"),
                    "publish_at", System.currentTimeMillis() / 1000, "publish_at_label", "刚刚", "replies", new JsonArray(), "visible", true);
            return ok(Store.pub(s.store.insert(QUESTIONS, q)));
        }
        return null;
    }

    /**
     * A publish form (camelCase fields, chosen ids comma-joined) turned into the item's record as the list and the item
     * page read it: category, area, cover (the first picture), prices, delivery and payment by name, and on a new item its seller
     * (its label and zero counts come from the seed's config.fresh, as for any new record).
     */
    private void item(Req r) {
        JsonObject b = r.body;
        Map<String, String> names = Map.of("categoryId", "category_id", "listingNum", "listing_num", "postFees", "pure_post_fees", "freePostFees", "free_post_fees");
        for (Map.Entry<String, String> e : names.entrySet()) if (b.has(e.getKey())) b.add(e.getValue(), b.remove(e.getKey()));
        if (b.has("isNew")) b.addProperty("is_new", "0".equals(str(b, "isNew")));   // the form sends 0 for 全新
        b.remove("isNew");
        for (String f : new String[]{"price", "pure_post_fees"}) if (b.has(f)) b.addProperty(f, plain(str(b, f)));
        if (b.has("price")) b.addProperty("pure_price", str(b, "price"));
        if (b.has("pure_post_fees")) b.addProperty("post_fees", "$" + str(b, "pure_post_fees"));
        if (b.has("images")) b.addProperty("cover", str(b, "images").split(",")[0]);
        for (JsonObject c : s.store.options("used/category"))
            if (str(c, "id").equals(str(b, "category_id"))) b.add("category", Store.arr(List.of(Store.obj("id", str(c, "id"), "name", str(c, "label")))));
        for (JsonObject a : s.store.coll("area-for-listing/areas")) {
            if (!str(a, "area_id").equals(str(b, "areaId"))) continue;
            b.add("area", Store.obj("id", str(a, "area_id"), "name", str(a, "area_name"), "slug", str(a, "parent")));
            for (JsonObject top : s.store.coll("area-for-listing"))
                if (str(top, "slug").equals(str(a, "parent"))) b.add("parent_area", Store.obj("id", str(top, "area_id"), "area_name", str(top, "area_name"), "slug", str(top, "slug")));
        }
        for (String f : new String[]{"delivery", "payment"}) {
            if (!b.has(f)) continue;
            List<JsonObject> chosen = new ArrayList<>();
            List<String> ids = Arrays.asList(str(b, f).split(","));
            for (JsonObject o : s.store.options("used/options/" + f + "-types")) if (ids.contains(str(o, "id"))) chosen.add(o);
            b.add(f, Store.arr(chosen));
        }
        if (r.is("POST") && r.user != null) {
            String id = str(r.user, "id");
            b.add("dealer", Store.obj("id", id, "user_id", id, "label", str(r.user, "nickname"), "logo", str(r.user, "avatar"), "gender", str(r.user, "gender")));
        }
    }

    /** A number as the seed writes it: 120.0 as 120. */
    private static String plain(String n) {
        try { return new java.math.BigDecimal(n).stripTrailingZeros().toPlainString(); } catch (NumberFormatException e) { return n; }
    }

    private JsonObject favorite(JsonObject item, boolean saved) {
        JsonObject o = Store.pub(item);
        o.addProperty("is_favorite", saved);
        return o;
    }

    /** The ids of the used items the caller keeps in coll: saved (FAV) or wanted (WANT). */
    private List<String> kept(Req r, String coll) {
        List<String> ids = new ArrayList<>();
        for (JsonObject x : s.store.coll(coll))
            if (r.user != null && s.mine(r, coll, x) && s.store.find(USED, str(x, "listingId")) != null) ids.add(str(x, "listingId"));
        return ids;
    }
}
