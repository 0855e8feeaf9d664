// Stand-in replacement of the app's server, for tests and the start command: the groceries cart,
// orders, wallet and the merchant's order reports, with totals computed from the stored records.
package com.alrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.alrolix.stubserver.Http.*;
import static com.alrolix.stubserver.Store.money;
import static com.alrolix.stubserver.Store.num;
import static com.alrolix.stubserver.Store.str;

final class Shop {
    static final String GOODS = "shopping/listings", STORES = "shopping/stores", CARTS = "shopping/carts",
            ORDERS = "shopping/orders", COMMENTS = "shopping/order-comments", JOURNALS = "wallet/journals", WITHDRAWS = "business/payments/withdraws";
    private final StubServer s;

    Shop(StubServer s) { this.s = s; }

    Resp handle(Req r) {
        String p = r.path;
        Map<String, String> v;
        if (r.user != null && r.p("lastUuid") != null) adopt(r, r.p("lastUuid"));
        if (r.is("POST") && p.startsWith(CARTS + "/")) {
            switch (p.substring(CARTS.length() + 1)) {
                case "add": return changeLine(r, +1, false);
                case "sub": return changeLine(r, -1, false);
                case "update": return changeLine(r, 0, true);
                case "del": return delCart(r);
                case "select": return select(r);
                default: return null;
            }
        }
        if (r.is("GET") && p.equals(CARTS + "/count")) {
            double n = 0;
            for (JsonObject c : carts(r)) n += num(c, "quantity");
            return ok(Store.obj("count", (long) n));
        }
        if (r.is("GET") && (v = match(CARTS + "/{dealer}", p)) != null) {   // my one cart of that store (empty when none)
            for (JsonObject c : carts(r)) if (v.get("dealer").equals(StubServer.storeOf(c))) return ok(Store.pub(c));
            return ok(new JsonObject());
        }
        if (r.is("GET") && (v = match("shopping/store/{id}", p)) != null && s.store.find(STORES, v.get("id")) != null) {   // a store with my relation to it ("f": I follow it)
            JsonObject store = Store.pub(s.store.find(STORES, v.get("id")));
            for (JsonObject f : s.store.coll("user/shopping/my-fav-store"))
                if (s.mine(r, "user/shopping/my-fav-store", f) && v.get("id").equals(str(f, "dealerId"))) store.addProperty("relation", "f");
            return ok(store);
        }
        if (r.is("GET") && (v = match("shopping/store/pickup/times/{id}", p)) != null) {   // a store's pickup days with their periods (FreshDeliveryTimeBean)
            JsonObject store = s.store.find(STORES, v.get("id"));
            return store == null ? notFound() : ok(store.has("pickupTimes") ? store.get("pickupTimes") : new JsonArray());
        }
        if (r.is("GET") && p.equals("user/shopping/my-fav-store")) {   // the stores I follow (a follow keeps the posted dealerId)
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : s.store.coll("user/shopping/my-fav-store"))
                if (s.mine(r, "user/shopping/my-fav-store", f) && s.store.find(STORES, str(f, "dealerId")) != null) out.add(Store.pub(s.store.find(STORES, str(f, "dealerId"))));
            return page(out, r.query);
        }
        if (r.is("GET") && p.equals("shopping/sub-category")) {   // the home's categories: those under a top one (a top category's parentId is 0), then the 全部分类 tile (id -1: FreshMainHome.categoryClick opens FreshCategory)
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.store.coll("shopping/category-root")) if (!"0".equals(str(c, "parentId"))) out.add(c);
            out.add(Store.obj("id", "-1", "name", "全部分类"));
            return page(out, r.query);
        }
        if (r.is("GET") && p.equals("shopping/orders/estimate-delivery-charges")) {   // a store's delivery charge
            JsonObject store = s.store.find(STORES, r.p("dealerId"));
            return store == null ? notFound() : ok(new com.google.gson.JsonPrimitive(freight(store)));
        }
        if (r.is("GET") && (v = match("shopping/listing/{id}/coupons", p)) != null && s.store.find(GOODS, v.get("id")) != null) {   // a goods' coupons: its store's
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : s.store.coll("shopping/coupons")) if (StubServer.storeOf(s.store.find(GOODS, v.get("id"))).equals(str(c, "storeId"))) out.add(c);
            return page(out, r.query);
        }
        if (r.is("GET") && p.equals("user/shopping/my-order-commenteds")) {   // my orders' reviews, newest first
            List<JsonObject> mine = orders(r), out = new ArrayList<>();
            for (JsonObject c : s.store.coll(COMMENTS)) if (mine.contains(s.store.find(ORDERS, str(c, "orderId")))) out.add(0, c);
            return page(out, r.query);
        }
        if (r.is("GET") && p.equals("shopping/tips")) {   // per store: what my cart there still lacks of its minimum delivery order
            JsonArray out = new JsonArray();
            for (String id : java.util.Objects.toString(r.p("dealerIds"), "").split(",")) {
                JsonObject store = s.store.find(STORES, id);
                if (store == null) continue;
                double lack = num(store, "minDeliverPrice");
                for (JsonObject c : carts(r)) if (id.equals(StubServer.storeOf(c))) lack -= num(c, "subtotal");
                out.add(Store.obj("dealerId", id, "shippingDiff", lack > 0 ? "还差$" + money(lack) + "起送" : ""));
            }
            return ok(out);
        }
        if (r.is("POST") && p.equals(GOODS + "/by-ids")) {   // a recipe's linked goods (RecipeDetails' 相关食材): the listings named in Base64 of their JSON (listingId)
            List<JsonObject> out = new ArrayList<>();
            for (JsonElement l : com.google.gson.JsonParser.parseString(new String(java.util.Base64.getMimeDecoder().decode(str(r.body, "listings")))).getAsJsonArray())
                if (s.store.find(GOODS, str(l.getAsJsonObject(), "listingId")) != null) out.add(s.store.find(GOODS, str(l.getAsJsonObject(), "listingId")));
            return ok(Store.arr(out));
        }
        if (r.is("GET") && (v = match("shopping/voucher/{id}", p)) != null) {   // a voucher with its store's details (VoucherDetails' store row: address, phone, place)
            JsonObject g = s.store.find(GOODS, v.get("id"));
            if (g == null) return notFound();
            JsonObject store = s.store.find(STORES, StubServer.storeOf(g));
            JsonObject out = Store.pub(g);
            if (store != null) out.add("store", Store.pub(store));
            return ok(out);
        }
        if (r.is("GET") && p.equals("shopping/autocomplate")) return ok(autocomplete(r));
        if (r.is("GET") && (v = match("shopping/{dealer}/home", p)) != null) return ok(storeHome(v.get("dealer")));
        if (r.is("POST") && p.equals(ORDERS + "/create")) return createFromCart(r);
        if (r.is("POST") && (p.equals("shopping/orders-buy-now/create") || p.equals("shopping/orders-group/create") || p.equals("shopping/orders-virtual/create"))) return buyNow(r);
        if (r.is("POST") && (v = match("shopping/{kind}/{action}", p)) != null && v.get("kind").startsWith("orders-")
                && (v.get("action").equals("add") || v.get("action").equals("sub"))) return changeQuantity(r, v.get("action").equals("add") ? 1 : -1);
        if (r.is("POST") && p.equals(ORDERS + "/group-payment")) return pay(r);
        if (r.is("GET") && p.equals("shopping/payment/group-methods")) {   // FreshPaymentBean: the orders' total, the wallet with its balance, a card
            double total = 0;
            for (String id : java.util.Objects.toString(r.p("orderIds"), "").split(",")) {
                JsonObject o = s.store.find(ORDERS, id);
                if (o != null && s.mine(r, ORDERS, o)) total += num(o, "total");
            }
            JsonArray methods = new JsonArray();
            methods.add(Store.obj("method", "wallet", "name", "钱包余额支付", "balance", money(r.user == null ? 0 : num(r.user, "balance")), "require_create_password", false));
            methods.add(Store.obj("method", "stripe", "name", "信用卡支付", "require_create_password", false));
            return ok(Store.obj("total", money(total), "methods", methods));
        }
        if (r.is("GET") && p.equals(ORDERS)) {   // my orders, newest first
            List<JsonObject> mine = s.filter(r, ORDERS, s.store.coll(ORDERS));
            mine.sort(java.util.Comparator.comparing((JsonObject o) -> java.util.Objects.toString(str(o, "placedDate"), "")).reversed());
            return page(mine, r.query);
        }
        if (r.is("GET") && p.equals(ORDERS + "/counts")) {
            JsonObject c = Store.obj("placed", 0, "delivered", 0, "done", 0, "unused", 0);
            for (JsonObject o : orders(r)) if (c.has(str(o, "status"))) c.addProperty(str(o, "status"), c.get(str(o, "status")).getAsInt() + 1);
            return ok(c);
        }
        if (r.is("GET") && p.equals(ORDERS + "/unpaid-count")) {
            return ok(Store.obj("count", orders(r).stream().filter(o -> "placed".equals(str(o, "status"))).count()));
        }
        if (p.equals("shopping/after-sales-services")) return r.is("POST") ? afterSaleApply(r) : r.is("GET") ? afterSales(r) : null;
        if (r.is("POST") && (v = match(ORDERS + "/{action}", p)) != null && (r.p("orderId") != null || r.p("orderIds") != null)) return orderAction(r, v.get("action"));
        if (r.is("GET") && p.equals("shopping/addresses/place")) {   // a searched street's details by its placeId
            for (JsonObject x : s.store.coll("shopping/places")) if (String.valueOf(r.p("placeId")).equals(str(x, "placeId"))) return ok(Store.pub(x));
            return notFound();
        }
        if (r.is("GET") && p.equals("property-search")) {   // the street search's second try: the properties whose address has the words (none: an empty list)
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject x : s.store.coll("properties")) if (str(x, "address").toLowerCase().contains(String.valueOf(r.p("address")).toLowerCase())) found.add(x);
            return page(found, r.query);
        }
        if (r.is("GET") && p.equals("shopping/addresses/coordinates")) {   // the streets at a point (lat, lng), nearest first: a guest's groceries location
            List<JsonObject> near = new ArrayList<>(s.store.coll("shopping/places"));
            near.sort(java.util.Comparator.comparingDouble(x -> Math.hypot(num(x, "lat") - Double.parseDouble(r.p("lat")), num(x, "lng") - Double.parseDouble(r.p("lng")))));
            return ok(Store.arr(near));
        }
        if ((r.is("POST") || r.is("GET")) && (v = match("shopping/order-comments/{order}", p)) != null) return review(r, v.get("order"));
        if (r.is("GET") && p.equals("wallet/balance")) {
            return ok(Store.obj("balance", money(num(r.user, "balance")), "last_update", str(r.user, "update_at"),
                    "require_create_password", !r.user.has("wallet_password")));
        }
        if (r.is("POST") && p.equals("wallet/top-up")) {
            double amount = num(r.body, "amount");
            if (amount <= 0) return err(400, 400, "the amount must be more than 0");
            journal(r.user, amount, "top-up " + (r.p("method") == null ? "" : r.p("method")));
            return ok(Store.obj("balance", money(num(r.user, "balance"))));
        }
        if (r.is("POST") && p.equals("wallet/reset-password")) {
            r.user.addProperty("wallet_password", r.p("password"));
            return ok(Store.obj("result", "ok"));
        }
        if (r.is("GET") && p.equals("business/orders/report/order-counts")) {
            JsonObject c = Store.obj("paid", 0, "picking", 0, "delivered", 0, "done", 0);
            for (JsonObject o : storeOrders(r)) if (c.has(str(o, "status"))) c.addProperty(str(o, "status"), c.get(str(o, "status")).getAsInt() + 1);
            return ok(c);
        }
        if (r.is("GET") && p.equals("business/orders/report/overview")) {
            double total = 0;
            int delivery = 0, pickup = 0, n = 0;
            for (JsonObject o : storeOrders(r)) {
                if ("placed".equals(str(o, "status")) || "cancel".equals(str(o, "status"))) continue;
                n++;
                total += num(o, "total");
                if ("pickup".equals(str(o, "type"))) pickup++; else delivery++;
            }
            return ok(Store.obj("orderCount", n, "deliveryCount", delivery, "pickupCount", pickup,
                    "totalAmount", money(total), "averageSalesValue", money(n == 0 ? 0 : total / n)));
        }
        if (r.is("POST") && (v = match("shopping/addresses/{id}/default", p)) != null) {   // one default address (isDefault) per user
            JsonObject a = s.store.find("shopping/addresses", v.get("id"));
            if (a == null || !s.mine(r, "shopping/addresses", a)) return notFound();
            for (JsonObject x : s.store.coll("shopping/addresses")) if (s.mine(r, "shopping/addresses", x)) x.addProperty("isDefault", x == a);
            return ok(Store.pub(a));
        }
        if (r.is("GET") && (p.equals("claimed-coupons") || p.equals("claimed-coupons-types"))) couponStates();
        if (r.is("GET") && p.equals("claimed-coupons-types")) {   // my coupons of a tab ("" the redeemable ones, expired, redeemed) counted by their coupon type
            String tab = r.p("type") == null || r.p("type").isEmpty() ? "redeemable" : r.p("type");
            Map<String, JsonObject> types = new java.util.LinkedHashMap<>();
            for (JsonObject x : s.store.coll("claimed-coupons")) {
                if (!s.mine(r, "claimed-coupons", x) || !(x.has(tab) && x.get(tab).getAsBoolean())) continue;
                JsonObject t = types.computeIfAbsent(str(x, "couponType"), k -> Store.obj("couponType", k, "label", str(x, "couponTypeLabel"), "total", 0));
                t.addProperty("total", t.get("total").getAsInt() + 1);
            }
            return ok(Store.arr(new ArrayList<>(types.values())));
        }
        if (r.is("GET") && p.equals("claimed-coupons")) {   // a tab lists the coupons with its flag: "" the redeemable ones, expired, redeemed
            String tab = r.query.remove("type");
            r.query.put(tab == null || tab.isEmpty() ? "redeemable" : tab, "1");
        }
        if (r.is("GET") && (v = match(ORDERS + "/{ids}/coupons", p)) != null) {   // per order id: my claimed coupons it may use, with what each takes off
            couponStates();
            JsonObject out = new JsonObject();
            for (String id : v.get("ids").split(",")) {
                JsonObject o = s.store.find(ORDERS, id);
                if (o == null || !s.mine(r, ORDERS, o)) continue;
                JsonArray usable = new JsonArray();
                for (JsonObject x : usable(r, o)) {
                    JsonObject c = Store.pub(x);
                    c.addProperty("deductValue", money(deduct(x, num(o, "subtotal"))));
                    usable.add(c);
                }
                out.add(id, usable);
            }
            return ok(out);
        }
        if (r.is("POST") && (v = match("shopping/coupons/{id}", p)) != null) {
            JsonObject c = s.store.find("shopping/coupons", v.get("id"));
            if (c == null) return err(404, 404, "no such coupon");
            for (JsonObject x : s.store.coll("claimed-coupons"))
                if (s.mine(r, "claimed-coupons", x) && v.get("id").equals(str(x, "coupon_id"))) return err(409, 409, "already claimed");
            JsonObject mine = Store.pub(c);
            mine.remove("id");
            mine.addProperty("coupon_id", v.get("id"));
            mine.addProperty("user_id", str(r.user, "id"));
            mine.addProperty("claimed", true);
            return ok(Store.pub(s.store.insert("claimed-coupons", mine)));
        }
        if (r.is("POST") && (p.equals("business/virtual/redeem-code") || p.equals("business/virtual/redeem-qrcode"))) {
            String code = r.p("code") != null ? r.p("code") : r.p("qrcode");
            JsonObject vc = s.store.findBy("business/virtual/voucher", "code", code);
            if (vc == null || !StubServer.storeOf(vc).equals(str(r.merchant, "dealer_id"))) return err(404, 404, "no such voucher");
            return ok(Store.pub(vc));
        }
        if (r.is("POST") && (v = match("business/virtual/redeem-confirm/{id}", p)) != null) {
            JsonObject vc = s.store.find("business/virtual/voucher", v.get("id"));
            if (vc == null || !StubServer.storeOf(vc).equals(str(r.merchant, "dealer_id"))) return err(404, 404, "no such voucher");
            if ("used".equals(str(vc, "status"))) return err(409, 409, "the voucher was already used");
            vc.addProperty("status", "used");
            vc.addProperty("used_at", Store.now());
            return ok(Store.pub(vc));
        }
        // The group buys' first tab ("全部") asks for status 0: the buys of every status
        if (r.is("GET") && p.equals("business/groupbuyings") && "0".equals(r.query.get("status"))) r.query.remove("status");
        if (r.is("POST") && (v = match("business/after-sales-services/{id}/{action}", p)) != null) return afterSale(r, v.get("id"), v.get("action"));
        if (r.is("POST") && p.equals(WITHDRAWS)) {
            double amount = num(r.body, "amount"), bal = num(r.merchant, "balance");
            if (amount <= 0 || amount > bal) return err(400, 400, "the amount must be more than 0 and at most the balance");
            r.merchant.addProperty("balance", money(bal - amount));
            return ok(Store.pub(s.store.insert(WITHDRAWS, Store.obj("store", str(r.merchant, "dealer_id"),
                    "amount", money(amount), "status", "pending", "balance", money(bal - amount)))));
        }
        return null;
    }

    // ---- cart ----

    private List<JsonObject> carts(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.store.coll(CARTS)) if (s.mine(r, CARTS, c)) out.add(c);
        return out;
    }

    /** add (+1), sub (-1) or update (set quantity) the product's line in the user's cart for that store. */
    private Resp changeLine(Req r, int delta, boolean set) {
        JsonObject goods = s.store.find(GOODS, r.p("product"));
        if (goods == null) return err(404, 404, "no such product");
        String dealer = r.p("dealer") != null ? r.p("dealer") : StubServer.storeOf(goods);
        JsonObject cart = null;
        for (JsonObject c : carts(r)) if (dealer.equals(StubServer.storeOf(c))) cart = c;
        if (cart == null) {
            if (delta < 0) return err(404, 404, "the product is not in the cart");
            JsonObject store = s.store.find(STORES, dealer);
            cart = s.store.insert(CARTS, Store.obj("user_id", str(r.user, "id"), "uuid", r.user == null ? r.uuid : java.util.UUID.randomUUID().toString(),
                    "store", store == null ? Store.obj("id", dealer) : Store.pub(store), "lines", new JsonArray(), "unavailable", new JsonArray(), "hasCoupon", false));
        }
        JsonArray lines = cart.getAsJsonArray("lines");
        JsonObject line = null;
        for (JsonElement e : lines) {
            JsonObject l = e.getAsJsonObject();
            boolean byLine = r.p("line") != null && r.p("line").equals(str(l, "id"));
            if (byLine || (r.p("line") == null && r.p("product").equals(str(l.getAsJsonObject("product"), "id")) && eqSku(l, r.p("sku")))) line = l;
        }
        if (line == null) {
            if (delta < 0) return err(404, 404, "the product is not in the cart");
            line = Store.obj("id", s.store.newId(), "product", Store.pub(goods), "price", str(goods, "price"), "quantity", "0",
                    "status", "normal", "selected", true, "onSale", false, "saved", "0.00");
            if (r.p("sku") != null) line.add("sku", Goods.cartSku(goods, r.p("sku")));   // the SKU's own price
            if (r.p("sku") != null && line.getAsJsonObject("sku").has("price")) line.addProperty("price", str(line.getAsJsonObject("sku"), "price"));
            lines.add(line);
        }
        int q = set ? intOf(r.p("quantity"), 1) : (int) num(line, "quantity") + delta * Math.max(1, intOf(r.p("quantity"), 1));
        if (q <= 0) lines.remove(line); else line.addProperty("quantity", String.valueOf(q));
        total(cart);
        return ok(Store.pub(cart));
    }

    /** On login the cart list names the guest's cart (lastUuid): its lines join my cart of that store, or it becomes mine. */
    private void adopt(Req r, String uuid) {
        for (JsonObject g : new ArrayList<>(s.store.coll(CARTS))) {
            if (str(g, "user_id") != null || !uuid.equals(str(g, "uuid"))) continue;
            JsonObject mine = null;
            for (JsonObject c : carts(r)) if (StubServer.storeOf(c).equals(StubServer.storeOf(g))) mine = c;
            if (mine == null) { g.addProperty("user_id", str(r.user, "id")); continue; }
            for (JsonElement e : g.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject(), same = null;
                for (JsonElement m : mine.getAsJsonArray("lines"))
                    if (str(l.getAsJsonObject("product"), "id").equals(str(m.getAsJsonObject().getAsJsonObject("product"), "id"))
                            && eqSku(m.getAsJsonObject(), l.has("sku") ? str(l.getAsJsonObject("sku"), "id") : null)) same = m.getAsJsonObject();
                if (same == null) mine.getAsJsonArray("lines").add(l);
                else same.addProperty("quantity", String.valueOf((long) (num(same, "quantity") + num(l, "quantity"))));
            }
            total(mine);
            s.store.remove(CARTS, str(g, "id"));
        }
    }

    private static boolean eqSku(JsonObject line, String sku) {
        String have = line.has("sku") && line.get("sku").isJsonObject() ? str(line.getAsJsonObject("sku"), "id") : null;
        return sku == null ? have == null : sku.equals(have);
    }

    private Resp delCart(Req r) {
        String id = r.p("cartId");
        for (JsonObject c : carts(r)) if (id == null || id.equals(str(c, "id"))) s.store.remove(CARTS, str(c, "id"));
        return ok(Store.arr(carts(r)));
    }

    /** Ticks lines: lineIds (comma-joined, or lineId) with selected=1/0/true/false; none named means all lines. */
    private Resp select(Req r) {
        String ids = r.p("lineIds") != null ? r.p("lineIds") : r.p("lineId");
        boolean sel = !("0".equals(r.p("selected")) || "false".equals(r.p("selected")));
        // the cart screens' form: selectedIds are ticked and unselectedIds unticked, the other lines kept
        List<String> on = Arrays.asList(String.valueOf(r.p("selectedIds")).split(",")), off = Arrays.asList(String.valueOf(r.p("unselectedIds")).split(","));
        boolean both = r.p("selectedIds") != null || r.p("unselectedIds") != null;
        List<String> named = ids == null ? null : Arrays.asList(ids.split(","));
        for (JsonObject c : carts(r)) {
            for (JsonElement e : c.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                if (both) { if (on.contains(str(l, "id")) || off.contains(str(l, "id"))) l.addProperty("selected", on.contains(str(l, "id"))); }
                else if (named == null || named.contains(str(l, "id"))) l.addProperty("selected", sel);
            }
            total(c);
        }
        return ok(Store.arr(carts(r)));
    }

    /** Line subtotal = price * quantity; cart subtotal and total = sum over the ticked lines, less an order's coupons (saved). */
    static void total(JsonObject cart) {
        double sum = 0, off = 0;
        long qty = 0;
        for (JsonElement e : cart.getAsJsonArray("lines")) {
            JsonObject l = e.getAsJsonObject();
            double sub = num(l, "price") * num(l, "quantity");
            l.addProperty("subtotal", money(sub));
            if (!l.has("selected") || l.get("selected").getAsBoolean()) { sum += sub; qty += (long) num(l, "quantity"); }
        }
        if (cart.has("coupons")) {
            for (JsonElement e : cart.getAsJsonArray("coupons")) {
                double d = deduct(e.getAsJsonObject(), sum);
                e.getAsJsonObject().addProperty("deductValue", money(d));
                off += d;
            }
            cart.addProperty("saved", money(off));
            cart.addProperty("savedDisplay", money(off));
        }
        cart.addProperty("quantity", String.valueOf(qty));
        cart.addProperty("subtotal", money(sum));
        cart.addProperty("total", money(sum + num(cart, "shipping") - off));
        cart.addProperty("totalDisplay", str(cart, "total"));   // the total the checkout shows
    }

    /** What a coupon takes off an amount: its deduct, or that share of the amount for a percentage ("10%"). */
    private static double deduct(JsonObject coupon, double amount) {
        return String.valueOf(str(coupon, "deduct")).endsWith("%") ? Math.round(amount * num(coupon, "deduct")) / 100.0 : num(coupon, "deduct");
    }

    /** A claimed coupon's state as of today: expired after its expiry date, redeemed once an order past payment carries it, else redeemable. */
    private void couponStates() {
        String today = java.time.LocalDate.now().toString();
        for (JsonObject x : s.store.coll("claimed-coupons")) {
            boolean expired = str(x, "expiry") != null && str(x, "expiry").compareTo(today) < 0, redeemed = false;
            for (JsonObject o : s.store.coll(ORDERS))
                if (o.has("coupons") && !"placed".equals(str(o, "status")) && !"cancel".equals(str(o, "status")))
                    for (JsonElement c : o.getAsJsonArray("coupons")) redeemed |= str(x, "id").equals(str(c.getAsJsonObject(), "id"));
            x.addProperty("expired", expired);
            x.addProperty("redeemed", redeemed);
            x.addProperty("redeemable", !expired && !redeemed);
        }
    }

    /** My redeemable claimed coupons of the order's store whose base its goods reach (couponStates first). */
    private List<JsonObject> usable(Req r, JsonObject order) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : s.store.coll("claimed-coupons"))
            if (s.mine(r, "claimed-coupons", x) && x.get("redeemable").getAsBoolean() && StubServer.storeOf(order).equals(str(x, "storeId"))
                    && num(order, "subtotal") >= num(x, "base")) out.add(x);
        return out;
    }

    // ---- orders ----

    private List<JsonObject> orders(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.store.coll(ORDERS)) if (s.mine(r, ORDERS, o)) out.add(o);
        return out;
    }

    private List<JsonObject> storeOrders(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.store.coll(ORDERS)) if (StubServer.storeOf(o).equals(str(r.merchant, "dealer_id"))) out.add(o);
        return out;
    }

    /** Turns each named cart (cartId, comma-joined: a store's cart each) into its store's order, the orders paid together:
     *  the cart's named lines (lineIds, else the ticked ones) make the order and are taken out of the cart. */
    private Resp createFromCart(Req r) {
        List<JsonObject> carts = new ArrayList<>(), orders = new ArrayList<>();
        for (String id : String.valueOf(r.p("cartId")).split(",")) {
            JsonObject cart = s.store.find(CARTS, id);
            if (cart == null || !s.mine(r, CARTS, cart)) return err(404, 404, "no such cart");
            carts.add(cart);
        }
        List<String> ids = r.p("lineIds") == null || r.p("lineIds").isEmpty() ? null : Arrays.asList(r.p("lineIds").split(","));
        for (JsonObject cart : carts) {
            JsonArray taken = new JsonArray(), kept = new JsonArray();
            for (JsonElement e : cart.getAsJsonArray("lines")) {
                JsonObject l = e.getAsJsonObject();
                boolean take = ids != null ? ids.contains(str(l, "id")) : (!l.has("selected") || l.get("selected").getAsBoolean());
                (take ? taken : kept).add(l);
            }
            if (taken.size() == 0) return err(400, 400, "no products chosen");
            cart.add("lines", kept);
            total(cart);
            if (kept.size() == 0) s.store.remove(CARTS, str(cart, "id"));
            orders.add(newOrder(r, cart.get("store"), taken));
        }
        return ok(group(orders.toArray(new JsonObject[0])));
    }

    private Resp buyNow(Req r) {
        JsonObject goods = s.store.find(GOODS, r.p("product"));
        if (goods == null) return err(404, 404, "no such product");
        JsonObject store = s.store.find(STORES, StubServer.storeOf(goods));
        int q = Math.max(1, intOf(r.p("quantity"), 1));
        if (goods.has("stock") && q > num(goods, "stock")) return err(409, 409, "only " + str(goods, "stock") + " left in stock");
        String price = str(goods, "price");
        if (r.p("groupId") != null && goods.has("groupBuying"))   // joining the goods' group buy pays the group's price
            for (JsonElement g : goods.getAsJsonArray("groupBuying"))
                if (r.p("groupId").equals(str(g.getAsJsonObject(), "groupId"))) price = str(g.getAsJsonObject(), "purePrice");
        JsonArray lines = new JsonArray();
        lines.add(Store.obj("id", s.store.newId(), "product", Store.pub(goods), "price", price,
                "quantity", String.valueOf(q), "selected", true, "status", "1"));
        JsonObject o = newOrder(r, store == null ? goods.get("store") : Store.pub(store), lines);
        if (r.p("groupId") != null) {   // a group-buy order joins that group, and is delivered once the group is made
            o.addProperty("groupId", r.p("groupId"));
            o.addProperty("orderType", "groupbuying");
        }
        if (r.path.equals("shopping/orders-virtual/create")) {   // a voucher's order: nothing is delivered; paid, it gives a code to use at its store
            o.addProperty("orderType", "virtual");
            ship(o);
            total(o);
        }
        return ok(group(o));
    }

    /** orders-group|orders-virtual add/sub: one more or one less of the unpaid order's product, within the stock. */
    private Resp changeQuantity(Req r, int delta) {
        JsonObject o = s.store.find(ORDERS, r.p("orderId"));
        if (o == null || !s.mine(r, ORDERS, o)) return err(404, 404, "no such order");
        if (!"placed".equals(str(o, "status"))) return err(409, 409, "the order is no longer waiting for payment");
        JsonObject line = o.getAsJsonArray("lines").get(0).getAsJsonObject();
        int q = (int) num(line, "quantity") + delta * Math.max(1, intOf(r.p("quantity"), 1));
        JsonObject goods = s.store.find(GOODS, str(line.getAsJsonObject("product"), "id"));
        if (q < 1) return err(400, 400, "the quantity must be at least 1");
        if (goods != null && goods.has("stock") && q > num(goods, "stock")) return err(409, 409, "only " + str(goods, "stock") + " left in stock");
        line.addProperty("quantity", String.valueOf(q));
        total(o);
        return ok(group(o));
    }

    private JsonObject newOrder(Req r, JsonElement store, JsonArray lines) {
        JsonObject o = Store.obj("user_id", str(r.user, "id"), "reference", "R" + s.store.newId(), "status", "placed",
                "store", store, "lines", lines, "type", "delivery", "placedDate", String.valueOf(System.currentTimeMillis() / 1000),
                "contactName", r.p("name") != null ? r.p("name") : str(r.user, "nickname"),
                "contactPhone", r.p("phone") != null ? r.p("phone") : str(r.user, "mobile_number"),
                "user", Store.obj("id", str(r.user, "id"), "name", str(r.user, "nickname")));
        for (JsonObject a : s.store.coll("shopping/addresses"))   // delivered to the buyer's default address
            if (s.mine(r, "shopping/addresses", a) && a.has("isDefault") && a.get("isDefault").getAsBoolean()) {
                o.add("address", Store.pub(a));
                o.addProperty("deliverable", true);
            }
        JsonObject seller = s.store.find(STORES, StubServer.storeOf(o));   // FreshOrderVerify offers 自提 when the store does
        if (seller != null && seller.has("pickupAvailable")) o.add("pickupAvailable", seller.get("pickupAvailable"));
        if (seller != null) o.addProperty("pickupAddress", str(seller, "address"));   // a 自提 is picked up at its store
        ship(o);
        total(o);
        return s.store.insert(ORDERS, o);
    }

    /** A store's delivery charge (estimate-delivery-charges): its base freight. */
    static String freight(JsonObject store) { return str(store, "defaultFreight"); }

    /** An order's shipping: its store's delivery charge when delivered, none for a pickup. */
    private void ship(JsonObject o) {
        JsonObject store = s.store.find(STORES, StubServer.storeOf(o));
        o.addProperty("shipping", store == null || "pickup".equals(str(o, "type")) || "virtual".equals(str(o, "orderType")) ? "0.00" : freight(store));
    }

    private static JsonObject group(JsonObject... orders) {
        JsonArray a = new JsonArray();
        for (JsonObject o : orders) a.add(Store.pub(o));
        JsonObject o = orders.length == 0 ? new JsonObject() : orders[0];   // a code or cash voucher is kept on each order of the checkout
        return Store.obj("orders", a, "commanderCode", str(o, "commanderCode"), "codeType", str(o, "codeType"), "commanderSaved", 0,
                "cashQuanId", str(o, "cashQuanId"), "cashQuanSaved", o.has("cashQuanSaved") ? num(o, "cashQuanSaved") : 0);
    }

    /** The actions answered as the checkout's group (FreshOrderGroupBean), as FreshOrderVerify and VoucherOrderVerify read them. */
    private static final List<String> GROUPED = Arrays.asList("confirm", "address", "invoice-info", "commanderCode", "cash-quan");

    /** The action on each order named (orderId, comma-joined: a checkout's orders of several stores); confirm and address answer them together. */
    private Resp orderAction(Req r, String action) {
        List<JsonObject> orders = new ArrayList<>();
        Resp last = null;
        for (String id : (r.p("orderId") != null ? r.p("orderId") : r.p("orderIds")).split(",")) {   // cash-quan names them orderIds
            last = orderAction(r, action, id);
            if (last.status != 200) return last;
            orders.add(s.store.find(ORDERS, id));
        }
        return GROUPED.contains(action) ? ok(group(orders.toArray(new JsonObject[0]))) : last;
    }

    /** cancel / delete / complete change the status or remove the order; the other actions keep the posted fields. */
    private Resp orderAction(Req r, String action, String id) {
        JsonObject o = s.store.find(ORDERS, id);
        if (o == null || !s.mine(r, ORDERS, o)) return err(404, 404, "no such order");
        JsonObject b = r.body.deepCopy();
        b.remove("orderId");
        b.remove("orderIds");
        switch (action) {
            case "cancel":
                if (!"placed".equals(str(o, "status")) && !"paid".equals(str(o, "status"))) return err(409, 409, "the order can no longer be cancelled");
                if ("paid".equals(str(o, "status")) && "wallet".equals(str(o, "payMethod"))) journal(r.user, num(o, "total"), "refund " + str(o, "reference"));
                o.addProperty("status", "cancel");
                break;
            case "delete": s.store.remove(ORDERS, str(o, "id")); return ok(Store.pub(o));
            case "complete": o.addProperty("status", "done"); o.addProperty("doneDate", Store.now()); break;
            case "address":   // the buyer's address record (FreshLocationBean) goes on the order
                JsonObject a = s.store.find("shopping/addresses", r.p("addressId"));
                if (a == null || !s.mine(r, "shopping/addresses", a)) return err(404, 404, "no such address");
                o.add("address", Store.pub(a));
                o.addProperty("deliverable", true);
                break;
            case "coupon":   // the chosen claimed coupon (claimId; empty: none) goes on the order, and total() takes it off
                JsonArray chosen = new JsonArray();
                couponStates();
                for (JsonObject x : usable(r, o)) if (str(x, "id").equals(r.p("claimId"))) chosen.add(Store.pub(x));
                if (chosen.size() == 0 && r.p("claimId") != null && !r.p("claimId").isEmpty()) return err(400, 400, "the coupon cannot be used on this order");
                o.add("coupons", chosen);
                total(o);
                break;
            case "delivery-time":   // the chosen period, under the names the order is read with
                o.addProperty("estimateDeliveryStartTime", r.p("deliveryStartTime"));
                o.addProperty("estimateDeliveryEndTime", r.p("deliveryEndTime"));
                break;
            case "contact":   // 自提联系人, under the names the order is read with
                o.addProperty("contactName", r.p("name"));
                o.addProperty("contactPhone", r.p("phone"));
                break;
            case "commanderCode":   // 优惠码: a commander's code (a user's commander_code) is kept on the order; delete takes it off
                boolean known = false;
                for (JsonObject u : s.store.coll("users")) known |= r.p("commanderCode").equals(str(u, "commander_code"));
                if (!"delete".equals(r.p("action")) && !known) return err(400, 400, "优惠码无效");
                o.addProperty("commanderCode", "delete".equals(r.p("action")) ? "" : r.p("commanderCode"));
                o.addProperty("codeType", "delete".equals(r.p("action")) ? "" : "团长码");
                break;
            case "invoice-info":   // 发票 需要 (1) or 不需要 (0), kept as the flag the order is read with, and the e-mail
                o.addProperty("invoiceNeed", "1".equals(r.p("invoiceNeed")));
                if (r.p("invoiceEmail") != null) o.addProperty("invoiceEmail", r.p("invoiceEmail"));
                break;
            case "type":   // 自提's chosen period (start, end), under the names the order is read with; then kept as the others
                if (b.has("start")) b.add("pickupStartTime", b.remove("start"));
                if (b.has("end")) b.add("pickupEndTime", b.remove("end"));
            default: Store.merge(o, b); ship(o); total(o);
        }
        return ok(GROUPED.contains(action) ? group(o) : Store.pub(o));
    }

    /** My review of an order as the review page reads it (FreshOrderEvaluateBean): posting it marks the order reviewed,
     *  and each goods' comment carries the order line's product. */
    private Resp review(Req r, String orderId) {
        JsonObject o = s.store.find(ORDERS, orderId);
        if (o == null || !s.mine(r, ORDERS, o)) return notFound();
        if (r.is("GET")) {
            for (JsonObject c : s.store.coll(COMMENTS)) if (orderId.equals(str(c, "orderId"))) return ok(Store.pub(c));
            return notFound();
        }
        String at = String.valueOf(System.currentTimeMillis() / 1000);
        JsonArray goods = new JsonArray();
        if (r.body.has("comments")) for (JsonElement e : r.body.getAsJsonArray("comments")) {
            JsonObject posted = e.getAsJsonObject();
            JsonElement product = null;
            for (JsonElement line : o.getAsJsonArray("lines")) {
                JsonObject item = line.getAsJsonObject().getAsJsonObject("product");
                if (java.util.Objects.equals(str(item, "id"), str(posted, "listingId"))) product = item;
            }
            goods.add(Store.obj("score", str(posted, "score"), "content", str(posted, "content"), "anonymous", posted.get("anonymous"),
                    "images", images(str(posted, "images")), "listing", product, "store", o.get("store"), "postAt", at));
        }
        JsonObject c = Store.obj("orderId", orderId, "score", r.p("score"), "content", r.p("content"), "anonymous", r.body.get("anonymous"), "images", images(r.p("images")),
                "store", o.get("store"), "commentAt", at, "postAt", at, "listingComments", goods);
        o.addProperty("isCommented", true);
        return ok(Store.pub(s.store.insert(COMMENTS, c)));
    }

    /** The picture names the app posts comma-joined, as a list. */
    private static JsonArray images(String names) {
        JsonArray a = new JsonArray();
        if (names != null) for (String n : names.split(",")) if (!n.isBlank()) a.add(n.trim());
        return a;
    }

    /** Pays the orders (orderIds, comma-joined); the wallet method takes the sum from the balance. */
    private Resp pay(Req r) {
        List<JsonObject> list = new ArrayList<>();
        double sum = 0;
        for (String id : String.valueOf(r.p("orderIds")).split(",")) {
            JsonObject o = s.store.find(ORDERS, id.trim());
            if (o == null || !s.mine(r, ORDERS, o)) return err(404, 404, "no such order " + id);
            if (!"placed".equals(str(o, "status"))) return err(409, 409, "order " + id + " is not waiting for payment");
            list.add(o);
            sum += num(o, "total");
        }
        String method = r.p("method") == null ? "wallet" : r.p("method");
        if (method.equals("wallet")) {
            if (r.user.has("wallet_password") && !Accounts.eq(str(r.user, "wallet_password"), r.p("password"))) return err(400, 400, "wrong wallet password");
            if (num(r.user, "balance") < sum) return err(400, 25, "not enough balance");
            journal(r.user, -sum, "order payment");
        }
        for (JsonObject o : list) {
            boolean voucher = "virtual".equals(str(o, "orderType"));   // a paid voucher is unused, with its code (shopping/vouchercode, read by the order's id)
            o.addProperty("status", voucher ? "unused" : "paid");
            o.addProperty("payMethod", method);
            o.addProperty("paidDate", String.valueOf(System.currentTimeMillis() / 1000));   // dates of an order are read as seconds
            if (voucher) voucherCode(o);
        }
        return ok(Store.obj("method", method, "status", "paid", "total", money(sum), "balance", money(num(r.user, "balance"))));
    }

    /** A paid voucher order's code: the voucher's title and period, the order's time paid (seconds), a short code to show at the store. */
    private void voucherCode(JsonObject o) {
        JsonObject voucher = o.getAsJsonArray("lines").get(0).getAsJsonObject().getAsJsonObject("product");
        s.store.insert("shopping/vouchercode", Store.obj("user_id", str(o, "user_id"), "orderId", str(o, "id"), "title", str(voucher, "title"),
                "periodStart", str(voucher, "periodStart"), "periodEnd", str(voucher, "periodEnd"), "paidDate", str(o, "paidDate"),
                "simpleCode", "V" + str(o, "id"), "status", "unused"));
    }

    /** 申请售后: my order open to after-sale (afterSalesServiceAvailable) gets its request, which its store sees among its after-sale requests. */
    private Resp afterSaleApply(Req r) {
        JsonObject o = s.store.find(ORDERS, r.p("orderId"));
        if (o == null || !s.mine(r, ORDERS, o)) return err(404, 404, "no such order");
        if (!"true".equals(str(o, "afterSalesServiceAvailable")) || "true".equals(str(o, "hasAfterSale"))) return err(409, 409, "the order is not open to after-sale");
        JsonObject a = Store.obj("store", StubServer.storeOf(o), "saleOrderRef", str(o, "reference"), "saleOrderTotal", str(o, "total"), "refundAmount", num(o, "total"),
                "applicant", r.p("contact"), "applicationDate", Store.now(), "contact", r.p("contact"), "mobile", r.p("mobile"), "email", r.p("email"),
                "reason", r.p("reason"), "description", r.p("description"), "images", images(r.p("images")), "needReturn", false, "status", "pending");
        o.addProperty("hasAfterSale", true);
        return ok(Store.pub(s.store.insert("business/after-sales-services", a)));
    }

    /** 退款/售后: the after-sale requests of my orders, newest first, each with its order (saleOrder). */
    private Resp afterSales(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : s.store.coll("business/after-sales-services")) {
            JsonObject o = s.store.findBy(ORDERS, "reference", str(a, "saleOrderRef"));
            if (o == null || !s.mine(r, ORDERS, o) || (r.p("orderId") != null && !r.p("orderId").equals(str(o, "id")))) continue;
            JsonObject x = Store.pub(a);
            x.add("saleOrder", Store.pub(o));
            out.add(0, x);
        }
        return page(out, r.query);
    }

    /** A step of the store's after-sale request: approve (needReturn 1 or 0) or reject it, goods received, complete (refunds the buyer's wallet). */
    private Resp afterSale(Req r, String id, String action) {
        JsonObject a = s.store.find("business/after-sales-services", id);
        if (a == null || !StubServer.storeOf(a).equals(str(r.merchant, "dealer_id"))) return err(404, 404, "no such after-sale request");
        String status = str(a, "status");
        if (action.equals("approve") || action.equals("reject")) {
            if (!"pending".equals(status)) return err(409, 409, "the request was already handled");
            a.addProperty("status", action.equals("approve") ? "approved" : "rejected");
            if (action.equals("approve")) a.addProperty("needReturn", "1".equals(r.p("needReturn")));
            a.addProperty("approvalDate", Store.now());
            a.add("approver", Store.obj("id", r.merchant.get("id"), "nickname", str(r.merchant, "business_name"), "contactName", str(r.merchant, "contact_name")));
        } else if (action.equals("received") || action.equals("complete")) {
            boolean back = !"true".equals(str(a, "needReturn")) || "true".equals(str(a, "received"));
            if (!"approved".equals(status) || (action.equals("complete") && !back)) return err(409, 409, "the request is not approved, or the goods are not back yet");
            if (action.equals("received")) a.addProperty("received", true);
            else {
                JsonObject order = s.store.findBy(ORDERS, "reference", str(a, "saleOrderRef"));
                JsonObject buyer = order == null ? null : s.store.find("users", str(order, "user_id"));
                if (buyer != null) journal(buyer, num(a, "refundAmount"), "refund " + str(a, "saleOrderRef"));
                a.addProperty("status", "done");
                a.addProperty("doneDate", Store.now());
            }
        } else return null;
        return ok(Store.pub(a));
    }

    /** The merchant reads an order's address as its text (MerchantFreshOrderBean), the buyer as the address object. */
    static void addressText(JsonElement body) {
        if (body != null && body.isJsonArray()) body.getAsJsonArray().forEach(Shop::addressText);
        if (body == null || !body.isJsonObject() || !body.getAsJsonObject().has("address") || !body.getAsJsonObject().get("address").isJsonObject()) return;
        JsonObject o = body.getAsJsonObject(), a = o.getAsJsonObject("address");
        o.addProperty("address", str(a, "address"));
        if (a.has("unitNumber")) o.add("unitNumber", a.get("unitNumber"));
        if (a.has("note")) o.add("addressNote", a.get("note"));
    }

    /** An address comes back with its region's name (the edit form shows regionName), looked up by its regionId in the regions. */
    void regionName(JsonElement body) {
        if (body != null && body.isJsonArray()) body.getAsJsonArray().forEach(this::regionName);
        if (body == null || !body.isJsonObject()) return;
        JsonObject region = s.store.find("regions", str(body.getAsJsonObject(), "regionId"));
        if (region != null) body.getAsJsonObject().addProperty("regionName", str(region, "name"));
    }

    private void journal(JsonObject user, double amount, String title) {
        double bal = num(user, "balance") + amount;
        user.addProperty("balance", money(bal));
        user.addProperty("update_at", Store.now());
        s.store.insert(JOURNALS, Store.obj("user_id", str(user, "id"), "amount", money(amount), "balance", money(bal), "title", title,
                "type", amount >= 0 ? "in" : "out", "timestamp", Store.now(), "serial", "S" + s.store.newId()));
    }
    /** FreshSearchArrayBean: the goods titles with the keyword (as keywords with their count), the stores named with it
     *  or selling such goods, and those goods; dealerId keeps to one store. */
    private JsonObject autocomplete(Req r) {
        String kw = java.util.Objects.toString(r.query.get("keyword"), "").trim().toLowerCase(), dealer = r.query.get("dealerId");
        List<JsonObject> goods = new ArrayList<>(), stores = new ArrayList<>();
        Map<String, Integer> titles = new java.util.LinkedHashMap<>();
        for (JsonObject g : s.store.coll(GOODS)) {
            String title = java.util.Objects.toString(str(g, "title"), "");
            if (kw.isEmpty() || !title.toLowerCase().contains(kw) || (dealer != null && !dealer.equals(StubServer.storeOf(g)))) continue;
            goods.add(Store.pub(g));
            titles.merge(title, 1, Integer::sum);
        }
        for (JsonObject st : s.store.coll(STORES)) {
            boolean sells = goods.stream().anyMatch(g -> str(st, "id").equals(StubServer.storeOf(g)));
            if (dealer == null && !kw.isEmpty() && (sells || java.util.Objects.toString(str(st, "name"), "").toLowerCase().contains(kw))) stores.add(Store.pub(st));
        }
        JsonArray keywords = new JsonArray();
        titles.forEach((title, n) -> keywords.add(Store.obj("keyword", title, "highlight", mark(title, kw), "count", String.valueOf(n))));
        JsonObject out = new JsonObject();
        out.add("keywords", keywords);
        out.add("stores", Store.arr(stores));
        out.add("listings", Store.arr(goods));
        return out;
    }

    /** A store's goods by sub-category (FreshCategoryBean with its listings); categories it sells nothing in are left out. */
    private JsonArray storeHome(String dealer) {
        JsonArray out = new JsonArray();
        for (JsonObject c : s.store.coll("shopping/category-root")) {
            List<JsonObject> goods = new ArrayList<>();
            for (JsonObject g : s.store.coll(GOODS))
                if (dealer.equals(StubServer.storeOf(g)) && str(c, "id").equals(str(g, "sub_category_id"))) goods.add(Store.pub(g));
            if (goods.isEmpty()) continue;
            JsonObject cat = Store.pub(c);
            cat.add("listings", Store.arr(goods));
            out.add(cat);
        }
        return out;
    }
}
