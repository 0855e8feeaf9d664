// Stand-in replacement of the app's server, for tests and the start command: a goods page's comments
// (shopping/listing-comments: the seeded ones and the goods' comments of the order reviews) and its reviews
// (feeds/listings/{id}/reviews: the posts that link the goods; feeds/stores/{id}/reviews: those that link a goods of the store), a goods' SKU (shopping/listing/sku), and the
// 关联 search (live/search-relates) over the goods, stores, houses, cars and news the server holds.
package com.alrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.alrolix.stubserver.Http.*;
import static com.alrolix.stubserver.Store.str;

final class Goods {
    private final StubServer s;

    Goods(StubServer s) { this.s = s; }

    Resp handle(Req r) {
        Map<String, String> v;
        if (!r.is("GET")) return null;
        if ((v = match("shopping/listing/{id}", r.path)) != null && s.store.find(Shop.GOODS, v.get("id")) != null) {   // a goods with its count of comments and the newest two
            JsonObject goods = Store.pub(s.store.find(Shop.GOODS, v.get("id")));
            List<JsonObject> comments = comments(v.get("id"));
            goods.addProperty("commentCount", String.valueOf(comments.size()));
            goods.add("comments", Store.arr(comments.subList(0, Math.min(2, comments.size()))));
            return ok(goods);
        }
        if ((v = match("shopping/listing-comments/{id}", r.path)) != null) return page(comments(v.get("id")), r.query);
        if ((v = match("shopping/listing/sku/{id}", r.path)) != null) return sku(s.store.find(Shop.GOODS, v.get("id")), r.p("skuIndex"));
        if ((v = match("feeds/{of}/{id}/reviews", r.path)) != null && v.get("of").matches("listings|stores")) {   // the posts (not recipes, not drafts) that link the goods, or a goods of the store (a store's 动态), newest first
            String key = v.get("of").equals("listings") ? "listingId" : "dealerId";
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.store.coll("feeds")) {
                if ("recipe".equals(str(f, "type")) || "4".equals(str(f, "status")) || !f.has("listings") || !f.get("listings").isJsonArray()) continue;
                for (JsonElement l : f.getAsJsonArray("listings"))
                    if (v.get("id").equals(str(l.getAsJsonObject(), key))) { out.add(0, f); break; }
            }
            return page(out, r.query);
        }
        if (r.path.equals("live/search-relates")) return relates(r);
        return null;
    }

    /** A goods' comments, newest first: the seeded ones (listing_id) and those of the order reviews (listingComments), each with its buyer. */
    private List<JsonObject> comments(String goodsId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.store.coll("shopping/listing-comments")) if (goodsId.equals(str(c, "listing_id"))) out.add(0, c);
        for (JsonObject review : s.store.coll(Shop.COMMENTS)) {
            JsonObject order = s.store.find(Shop.ORDERS, str(review, "orderId"));
            JsonObject user = order == null ? null : s.store.find("users", str(order, "user_id"));
            if (review.has("listingComments")) for (JsonElement e : review.getAsJsonArray("listingComments")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                if (!c.get("listing").isJsonObject() || !goodsId.equals(str(c.getAsJsonObject("listing"), "id"))) continue;
                if (user != null) c.add("buyer", Store.obj("id", str(user, "id"), "name", str(user, "nickname"), "avatar", str(user, "avatar")));
                out.add(0, c);
            }
        }
        return out;
    }

    /** The SKU of the chosen specs (skuIndex: specId_valueId pairs joined by "_"), with each SKU's stock by its index (FreshSkuInfoBean). */
    private static Resp sku(JsonObject goods, String index) {
        if (goods == null) return notFound();
        JsonObject out = Store.obj("price", str(goods, "price"), "purePrice", str(goods, "purePrice"), "stock", str(goods, "stock"));
        JsonObject detail = new JsonObject();
        if (goods.has("skus")) for (JsonElement e : goods.getAsJsonArray("skus")) {
            JsonObject k = e.getAsJsonObject();
            detail.add(str(k, "specIndex"), Store.obj("skuId", str(k, "id"), "stock", str(k, "stock"), "skuIndex", str(k, "specIndex")));
            if (str(k, "specIndex").equals(index))
                out = Store.obj("skuId", str(k, "id"), "price", str(k, "price"), "purePrice", str(k, "price"), "stock", str(k, "stock"), "images", str(k, "image"));
        }
        out.add("skuDetail", detail);
        return ok(out);
    }

    /** A cart line's SKU as the cart reads it (id, title, price, specIndex and the goods' specs). */
    static JsonObject cartSku(JsonObject goods, String skuId) {
        if (goods.has("skus")) for (JsonElement e : goods.getAsJsonArray("skus"))
            if (skuId.equals(str(e.getAsJsonObject(), "id"))) {
                JsonObject k = Store.pub(e.getAsJsonObject());
                k.add("specStructure", goods.get("sku"));
                return k;
            }
        return Store.obj("id", skuId);
    }

    /** Each kind the search names (EventLinkSearchBean) whose title holds the keyword, paged alike (offset, limit). */
    private Resp relates(Req r) {
        String kw = java.util.Objects.toString(r.p("keyword"), "").toLowerCase();
        JsonObject out = new JsonObject();
        for (JsonObject x : s.store.coll(Shop.GOODS)) hit(out, "listings", kw, x, "title", "cover", "storeId", str(x, "dealer_id"), "storeName",
                str(x.getAsJsonObject("store"), "name"), "price", str(x, "price"), "prevPrice", str(x, "prevPrice"));
        for (JsonObject x : s.store.coll(Shop.STORES)) hit(out, "stores", kw, x, "name", "logo", "brief", String.valueOf(str(x, "description")).replaceAll("<[^>]+>", ""));
        for (JsonObject x : s.store.coll("houses")) hit(out, "houses", kw, x, "street_address", "pic", "bedrooms", str(x, "bedrooms"), "bathrooms", str(x, "bathrooms"), "carspaces", str(x, "carspaces"));
        for (JsonObject x : s.store.coll(Motors.MOTORS)) {
            JsonObject dealer = s.store.find("motors/dealer-list", str(x, "dealer_id"));
            hit(out, "motors", kw, x, "title", "cover", "storeName", dealer == null ? null : str(dealer, "label"));
        }
        for (JsonObject x : s.store.coll("motors/brand-new")) hit(out, "bnMotors", kw, x, "title", "cover");
        for (JsonObject x : s.store.coll("motors/dealer-list")) hit(out, "dealers", kw, x, "label", "logo", "address", str(x, "address"));
        for (JsonObject x : s.store.coll("news")) hit(out, "news", kw, x, "subject", "cover_img", "ownerName", str(x, "author"));
        for (Map.Entry<String, JsonElement> e : out.entrySet()) {
            List<JsonObject> all = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(x -> all.add(x.getAsJsonObject()));
            e.setValue(page(all, r.query).body);
        }
        return ok(out);
    }

    private static void hit(JsonObject out, String kind, String kw, JsonObject x, String title, String cover, String... more) {
        String t = str(x, title);
        if (t == null || kw.isEmpty() || !t.toLowerCase().contains(kw)) return;
        JsonObject row = Store.obj("type", kind, "id", str(x, "id"), "label", mark(t, kw), "pureLabel", t, "title", t, "cover", str(x, cover), "relatedIndex", kind + "_" + str(x, "id"));
        for (int i = 0; i < more.length; i += 2) if (more[i + 1] != null) row.addProperty(more[i], more[i + 1]);
        if (!out.has(kind)) out.add(kind, new JsonArray());
        out.getAsJsonArray(kind).add(row);
    }
}
