// Stand-in replacement of the app's server, for tests and the start command: app user accounts
// (login, SMS codes, register, profile, passwords) and merchant login for the business/ paths.
package com.alrolix.stubserver;

import com.google.gson.JsonObject;

import java.util.UUID;

import static com.alrolix.stubserver.Http.*;
import static com.alrolix.stubserver.Store.str;

final class Accounts {
    static final String FOLLOWS = "feeds/follows";
    private final StubServer s;

    Accounts(StubServer s) { this.s = s; }

    Resp handle(Req r) {
        String p = r.path;
        boolean get = r.is("GET"), post = r.is("POST"), put = r.is("PUT");
        if (post && p.equals("login")) return login(r);
        if (post && p.equals("login/sms")) return codeLogin(r);
        if ((post || get) && (p.equals("login/sms/pre") || p.equals("sms") || p.equals("email")
                || p.equals("pre-register") || p.equals("pre-register-email"))) return codes(r);
        if (post && (p.equals("users") || p.equals("users-email"))) return register(r);
        if (p.equals("user/info") && get) return ok(counts(session(r.user, r.token), str(r.user, "id")));
        if (post && p.equals("thirdLogin")) return thirdLogin(r);
        if (p.equals("user/info") && (put || post)) {
            JsonObject b = r.body.deepCopy();
            b.remove("token");
            b.remove("user_id");
            for (String f : new String[]{"mobileShowed", "emailShowed"}) {   // the app's names of the visibility flags
                if (b.has(f)) b.addProperty(f.replace("Showed", "_showed"), "1".equals(str(b, f)) || "true".equals(str(b, f)));
                b.remove(f);
            }
            String[] genders = {"1", "Male", "2", "Female", "3", ""};   // the profile sends 1/2/3 and reads Male/Female
            for (int i = 0; i < genders.length; i += 2) if (genders[i].equals(str(b, "gender"))) b.addProperty("gender", genders[i + 1]);
            JsonObject mate = r.user.has("flatmate_info") ? r.user.getAsJsonObject("flatmate_info") : new JsonObject();   // 行业, 兴趣, 个人标签: the chosen options
            for (String[] k : new String[][]{{"industryIds", "industry", "flatmates/industries"}, {"interestIds", "interests", "flatmates/interests"}, {"tagIds", "user_tags", "flatmates/user/tags"}}) {
                if (!b.has(k[0])) continue;
                com.google.gson.JsonArray chosen = new com.google.gson.JsonArray();
                java.util.List<String> ids = java.util.Arrays.asList(str(b, k[0]).split(","));
                for (JsonObject o : s.store.options(k[2])) if (ids.contains(str(o, "id"))) chosen.add(o);
                mate.add(k[1], chosen);
                b.remove(k[0]);
            }
            b.add("flatmate_info", mate);
            Store.merge(r.user, b);
            return ok(session(r.user, r.token));
        }
        if (post && p.equals("user/avatar")) {   // the picture sent as Base64 under "image" becomes my avatar
            r.user.addProperty("avatar", "/files/" + s.newPicture(r, "image"));
            return ok(session(r.user, r.token));
        }
        if (get && match("user/{id}/info", p) != null) {
            JsonObject u = s.store.find("users", match("user/{id}/info", p).get("id"));
            return u == null ? notFound() : ok(publicUser(u));
        }
        if (put && p.equals("user/password")) {
            if (!eq(str(r.user, "password"), r.p("oldPassword"))) return err(400, 400, "the old password is wrong");
            r.user.addProperty("password", r.p("newPassword"));
            return ok(session(r.user, r.token));
        }
        if (put && (p.equals("user/password/mobile") || p.equals("user/password/email"))) {
            if (!codeOk(r)) return err(400, 400, "the verification code is wrong");
            JsonObject u = p.endsWith("mobile") ? s.store.findBy("users", "mobile_number", r.p("mobileNumber"))
                    : s.store.findBy("users", "email", r.p("email"));
            if (u == null) return err(404, 404, "no such user");
            u.addProperty("password", r.p("newPassword"));
            return ok(publicUser(u));
        }
        if (put && (p.equals("user/mobile") || p.equals("user/email") || p.equals("user/third-party-password"))) {
            if (!p.endsWith("password") && !codeOk(r)) return err(400, 400, "the verification code is wrong");
            if (p.equals("user/mobile")) { r.user.addProperty("mobile_number", r.p("mobileNumber")); r.user.addProperty("is_mobile_verified", true); }
            if (p.equals("user/email")) { r.user.addProperty("email", r.p("email")); r.user.addProperty("is_email_verified", true); }
            if (r.p("password") != null) { r.user.addProperty("password", r.p("password")); r.user.addProperty("is_set_password", true); }
            return ok(session(r.user, r.token));
        }
        java.util.Map<String, String> v = match("feeds/users/{id}/f", p);
        if (v != null && (post || r.is("DELETE"))) {   // follow / unfollow user {id}
            if (r.user == null) return forbidden();
            String me = str(r.user, "id"), id = v.get("id");
            s.store.coll(FOLLOWS).removeIf(x -> me.equals(str(x, "user_id")) && id.equals(str(x, "follow_id")));
            if (post) s.store.insert(FOLLOWS, Store.obj("user_id", me, "follow_id", id));
            return ok(Store.obj("followed", post));
        }
        if (v == null) v = match("feeds/users/{id}/fed", p);
        if (get && v != null) {   // f: whom {id} follows; fed: who follows {id}
            boolean following = p.endsWith("/f");
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject x : s.store.coll(FOLLOWS)) {
                JsonObject u = v.get("id").equals(str(x, following ? "user_id" : "follow_id")) ? s.store.find("users", str(x, following ? "follow_id" : "user_id")) : null;
                if (u != null) out.add(publicUser(u));
            }
            return page(out, r.query);
        }
        if (get && (p.equals("feeds/ats") || p.equals("feeds/comments/received") || p.equals("feeds/thumbs/received"))) return received(r);
        v = match("feeds/{id}/thumbs", p);
        JsonObject liked = v == null || !(post || r.is("DELETE")) ? null : s.store.find("feeds", v.get("id"));
        if (liked != null) {   // like / unlike: the caller's one record, counted in the post's thumb_count
            if (r.user == null) return forbidden();
            String me = str(r.user, "id");
            boolean had = s.store.coll(p).removeIf(x -> me.equals(str(x, "user_id")));
            if (post) s.store.insert(p, Store.obj("user_id", me));
            liked.addProperty("thumb_count", (long) Store.num(liked, "thumb_count") + (post ? 1 : 0) - (had ? 1 : 0));
            return ok(new JsonObject());
        }
        if (get && p.equals("feeds/collections")) {   // the posts I saved (a record of mine in feeds/{id}/collections), marked collected
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            for (JsonObject f : s.store.coll("feeds"))
                if (byMe(r, "feeds/" + str(f, "id") + "/collections")) {
                    JsonObject saved = Store.pub(f);
                    saved.addProperty("collected", true);
                    out.add(saved);
                }
            Resp list = page(out, r.query);
            thumbed(r, list.body);
            return list;
        }
        if (post && (v = match("feeds/comments/{id}/comments", p)) != null) {   // a reply to a comment: its time in epoch seconds as the comments keep it (its sender: config.author); the comment counts it
            r.body.addProperty("create_at", System.currentTimeMillis() / 1000);
            JsonObject c = comment(v.get("id"));
            if (c != null) c.addProperty("comments_count", String.valueOf((long) Store.num(c, "comments_count") + 1));
            return null;   // the replies' collection stores it
        }
        if (post && p.equals("feeds") || r.is("PUT") && p.matches("feeds/\\d+")) {   // a post or an edit: its pictures comma-joined, its linked goods as Base64 of their JSON
            if (r.body.has("images") && r.body.get("images").isJsonPrimitive()) {
                com.google.gson.JsonArray images = new com.google.gson.JsonArray();
                for (String n : str(r.body, "images").split(",")) if (!n.isBlank()) images.add(n.trim());
                r.body.add("images", images);
            }
            if (r.body.has("listings") && r.body.get("listings").isJsonPrimitive())
                r.body.add("listings", com.google.gson.JsonParser.parseString(new String(java.util.Base64.getMimeDecoder().decode(str(r.body, "listings")))));
        }
        if (post && p.equals("feeds") && r.body.has("recipe")) {   // a recipe is listed among the recipes
            r.body.addProperty("type", "recipe");
            return null;   // the feeds collection stores it
        }
        v = match("feeds/{of}/{id}/recipes", p);
        if (get && (v != null && v.get("of").matches("listings|stores") || p.equals("feeds/recipes/list"))) {   // the recipes linking goods (listingId) of a store (dealerId): a goods' or a store's, else goodsId/dealerId
            String goods = v != null && v.get("of").equals("listings") ? v.get("id") : java.util.Objects.toString(r.p("goodsId"), "");
            String dealer = v != null && v.get("of").equals("stores") ? v.get("id") : java.util.Objects.toString(r.p("dealerId"), "");
            java.util.List<JsonObject> out = new java.util.ArrayList<>();
            r.query.put("type", "recipe");   // the recipes (FeedApi's recommended ones ask with type=recommend)
            for (JsonObject f : s.filter(r, "feeds", s.store.coll("feeds"))) {
                boolean linked = goods.isEmpty() && dealer.isEmpty();
                if (f.has("listings")) for (com.google.gson.JsonElement l : f.getAsJsonArray("listings"))
                    linked |= (goods.isEmpty() || goods.equals(str(l.getAsJsonObject(), "listingId"))) && (dealer.isEmpty() || dealer.equals(str(l.getAsJsonObject(), "dealerId")));
                if (linked) out.add(f);
            }
            Resp list = page(out, r.query);
            thumbed(r, list.body);
            return list;
        }
        if (post && p.equals("setting")) {   // one push toggle of settings.setting_grid
            for (com.google.gson.JsonElement g : s.store.objects.get("settings").getAsJsonObject().getAsJsonArray("setting_grid"))
                if (eq(str(g.getAsJsonObject(), "param"), r.p("param"))) g.getAsJsonObject().addProperty("value", "1".equals(r.p("value")) || "true".equals(r.p("value")));
            return ok(s.store.objects.get("settings"));
        }
        if (get && p.equals("user/notifications/read-all")) {
            for (JsonObject n : s.store.coll("user/notifications")) if (s.mine(r, "user/notifications", n)) n.addProperty("is_read", true);
            return ok(new JsonObject());
        }
        if (get && (v = match("user/notification/{id}", p)) != null) {   // reading one marks it read (the list holds the unread ones)
            JsonObject n = s.store.find("user/notifications", v.get("id"));
            if (n != null && s.mine(r, "user/notifications", n)) n.addProperty("is_read", true);
        }
        if (get && p.equals("get-uuid")) return ok(Store.obj("uuid", UUID.randomUUID().toString()));
        if (post && p.equals("business-token")) {
            String acc = str(r.user, "business_account_id");
            if (acc == null || s.store.find("business/accounts", acc) == null) return err(403, 403, "not a business user");
            return ok(Store.obj("token", newToken(s.merchantTokens, acc)));
        }
        if (post && p.equals("business/token")) return merchantLogin(r);
        if (get && p.equals("business/info")) {
            JsonObject m = Store.pub(r.merchant);
            m.addProperty("ws_token", tokenOf(s.merchantTokens, str(r.merchant, "id")));
            return ok(m);
        }
        if (get && p.equals("business/logout")) {
            s.merchantTokens.values().removeIf(t -> t.equals(str(r.merchant, "id")));
            return ok(new JsonObject());
        }
        if (get && p.equals("business/payments/transactions/balance")) return ok(Store.obj("balance", Store.money(Store.num(r.merchant, "balance"))));
        return null;
    }

    /** The posts of a feeds answer (feeds, feeds/{id}) marked thumbed when the caller likes them (a record in feeds/{id}/thumbs),
     *  their author with the caller's relation to them (the 关注 button of FeedVideoAdapter). */
    void thumbed(Req r, com.google.gson.JsonElement body) {
        for (com.google.gson.JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : java.util.List.of(body)) {
            JsonObject f = e.getAsJsonObject();
            f.addProperty("thumbed", byMe(r, "feeds/" + str(f, "id") + "/thumbs"));
            if (r.user != null && f.has("user") && f.get("user").isJsonObject()) f.getAsJsonObject("user").addProperty("relation", relation(s.store, str(r.user, "id"), str(f.getAsJsonObject("user"), "id")));
        }
    }

    /** Whether the caller has a record in coll (a post's like, its saving). */
    private boolean byMe(Req r, String coll) {
        return r.user != null && s.store.colls.getOrDefault(coll, java.util.List.of()).stream().anyMatch(x -> str(r.user, "id").equals(str(x, "user_id")));
    }

    /** A post's comments as the comment list reads them: each with its replies (feeds/comments/{id}/comments). */
    void replies(com.google.gson.JsonElement body) {
        for (com.google.gson.JsonElement e : body.getAsJsonArray())
            e.getAsJsonObject().add("comments", Store.arr(s.store.colls.getOrDefault("feeds/comments/" + str(e.getAsJsonObject(), "id") + "/comments", java.util.List.of())));
    }

    /** A comment on any post, by its id. */
    private JsonObject comment(String id) {
        for (java.util.Map.Entry<String, java.util.List<JsonObject>> e : s.store.colls.entrySet())
            if (e.getKey().matches("feeds/\\d+/comments")) for (JsonObject c : e.getValue()) if (id.equals(str(c, "id"))) return c;
        return null;
    }

    /** What user {id} is to me by the follow records (RelationType): self, f (I follow them), fed (they follow me), both, or none (null). */
    static String relation(Store store, String me, String id) {
        boolean iFollow = false, followsMe = false;
        for (JsonObject x : store.coll(FOLLOWS)) {
            iFollow |= me.equals(str(x, "user_id")) && id.equals(str(x, "follow_id"));
            followsMe |= id.equals(str(x, "user_id")) && me.equals(str(x, "follow_id"));
        }
        return id.equals(me) ? "self" : iFollow && followsMe ? "both" : iFollow ? "f" : followsMe ? "fed" : null;
    }

    /** What others did to me: their posts that mention me (feeds/ats: {%{@name::id}%} in the body), their comments and likes on my posts; each with the post and who. */
    private Resp received(Req r) {
        if (r.user == null) return forbidden();
        String me = str(r.user, "id"), kind = r.path.equals("feeds/ats") ? null : r.path.split("/")[1];
        java.util.List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject f : s.store.coll("feeds")) {
            java.util.List<JsonObject> acts = kind == null ? java.util.List.of(f) : me.equals(str(f, "user_id")) ? s.store.colls.getOrDefault("feeds/" + str(f, "id") + "/" + kind, java.util.List.of()) : java.util.List.<JsonObject>of();
            for (JsonObject x : acts) {
                if (me.equals(str(x, "user_id")) || (kind == null && !String.valueOf(str(f, "body")).contains("::" + me + "}%}"))) continue;
                JsonObject n = Store.pub(x), from = s.store.find("users", str(x, "user_id"));
                n.add("feed", Store.pub(f));
                if (from != null) n.add("from", publicUser(from));
                n.add("time", x.get("create_at"));
                out.add(n);
            }
        }
        return page(out, r.query);
    }

    /** username is a mobile number, an email or a nickname; the password must match the stored one. */
    private Resp login(Req r) {
        String name = r.p("username"), pass = r.p("password");
        if (name == null || name.isEmpty() || pass == null || pass.isEmpty()) return err(400, 400, "username and password are required");
        JsonObject u = s.store.findBy("users", "mobile_number", name);
        if (u == null) u = s.store.findBy("users", "email", name);
        if (u == null) u = s.store.findBy("users", "nickname", name);
        if (u == null) return err(404, 404, "this account is not registered");
        if (!eq(str(u, "password"), pass)) return err(400, 400, "wrong password");
        return ok(session(u, newToken(s.userTokens, str(u, "id"))));
    }

    private Resp codeLogin(Req r) {
        if (!codeOk(r)) return err(400, 400, "the verification code is wrong");
        JsonObject u = s.store.findBy("users", "mobile_number", r.p("mobileNumber"));
        if (u == null) return err(404, 404, "this mobile number is not registered");
        return ok(session(u, newToken(s.userTokens, str(u, "id"))));
    }

    /** Sending or checking a code: the stand-in "sends" the seed's fixed code; checks compare with it. */
    private Resp codes(Req r) {
        boolean registering = r.path.startsWith("pre-register");   // exist 0 (forgotten password): the account must exist
        String mobile = r.p("mobileNumber"), email = r.p("email");
        JsonObject u = mobile != null ? s.store.findBy("users", "mobile_number", mobile) : s.store.findBy("users", "email", email);
        if (registering && u != null) return err(409, 409, "already registered");
        if ((r.path.equals("login/sms/pre") || "0".equals(r.p("exist"))) && u == null) return err(404, 404, "this account is not registered");
        if (r.is("GET") && r.p("code") != null && !codeOk(r)) return err(400, 400, "the verification code is wrong");
        return ok(Store.obj("result", "ok"));   // the code stays here: the screens send the typed one back to be checked
    }

    private Resp register(Req r) {
        if (!codeOk(r)) return err(400, 400, "the verification code is wrong");
        boolean byEmail = r.path.equals("users-email");
        String key = byEmail ? r.p("email") : r.p("mobileNumber");
        if (key == null || key.isEmpty() || r.p("password") == null) return err(400, 400, "missing fields");
        if (s.store.findBy("users", byEmail ? "email" : "mobile_number", key) != null) return err(409, 409, "already registered");
        JsonObject u = Store.obj("nickname", r.p("nickname"), "password", r.p("password"), "gender", r.p("gender"),
                "avatar", "", "email", byEmail ? key : "", "mobile_number", byEmail ? "" : key,
                "country_code", r.p("countryCode"), "is_mobile_verified", !byEmail, "is_email_verified", byEmail,
                "is_set_password", true, "uuid", UUID.randomUUID().toString(), "balance", "0.00", "step", "1");
        s.store.insert("users", u);
        return ok(session(u, newToken(s.userTokens, str(u, "id"))));
    }

    /** WeChat (source 1) or Google (3): the user bound to the openId, else bound now by a mobile code, else 404 (not bound yet). */
    private Resp thirdLogin(Req r) {
        String field = "openid_" + r.p("source");
        JsonObject u = s.store.findBy("users", field, r.p("openId"));
        if (u == null && r.p("mobileNumber") != null) {
            if (!codeOk(r)) return err(400, 400, "the verification code is wrong");
            u = s.store.findBy("users", "mobile_number", r.p("mobileNumber"));
            if (u == null) u = s.store.insert("users", Store.obj("nickname", r.p("nickname"), "avatar", r.p("avatar"), "gender", r.p("gender"),
                    "mobile_number", r.p("mobileNumber"), "country_code", r.p("countryCode"), "is_mobile_verified", true,
                    "is_set_password", false, "uuid", UUID.randomUUID().toString(), "balance", "0.00", "step", "1"));
            u.addProperty(field, r.p("openId"));
        }
        if (u == null) return err(404, 404, "this account is not bound yet");
        return ok(session(u, newToken(s.userTokens, str(u, "id"))));
    }

    private Resp merchantLogin(Req r) {
        String name = r.p("email") != null ? r.p("email") : r.p("username");
        JsonObject m = s.store.findBy("business/accounts", "email", name);
        if (m == null || !eq(str(m, "password"), r.p("password"))) return err(400, 400, "wrong email or password");
        String t = newToken(s.merchantTokens, str(m, "id"));
        return ok(Store.obj("token", t, "refresh_token", "r" + t, "profile_completed", m.has("profile_completed") ? m.get("profile_completed") : new com.google.gson.JsonPrimitive(true)));
    }

    /** The logged-in user as the app stores it: the profile plus token and ws_token (the websocket path). */
    static JsonObject session(JsonObject u, String token) {
        JsonObject o = Store.pub(u);
        if (!o.has("flatmate_info")) o.add("flatmate_info", new JsonObject());   // the roomie profile (RoomieInfoBean) that 行业, 兴趣 and 个人标签 edit
        o.addProperty("completion", completion(o));
        o.addProperty("token", token);
        o.addProperty("ws_token", token);
        return o;
    }

    /** The me page's counters: the caller's history, saved searches and viewings, as stored; the houses in my folders; my published rentals. */
    private JsonObject counts(JsonObject o, String id) {
        String[][] counters = {{"all_his_no", "user/history"}, {"all_sub_no", "user/criteria"}, {"all_app_no", "user/appointments"}};
        for (String[] c : counters)
            o.addProperty(c[0], String.valueOf(s.store.coll(c[1]).stream()
                    .filter(x -> eq(id, str(x, "user_id")) && !"deleted".equals(str(x, "status"))).count()));
        o.addProperty("all_fav_no", String.valueOf(Home.savedHouses(s.store, id, null)));   // 我的收藏 opens the folders (CollectFolderList)
        o.addProperty("published_rental_no", String.valueOf(s.store.coll("houses").stream()   // my rentals on the market
                .filter(x -> eq(id, str(x, "user_id")) && "1".equals(str(x, "status"))).count()));
        o.addProperty("chat_num", String.valueOf(s.store.coll(Chat.CONVS).stream().filter(c -> Chat.member(c, id))   // the 消息 tab's badge: my conversations' unread mails
                .mapToInt(c -> s.chat.unread(c, id)).sum()));
        return o;
    }

    /** 个人信息已完善 (MainMore): the share of the fields PersonalData shows that are filled, a whole percent: 头像, 昵称, 性别 (男 or 女,
     *  not 保密: a new user's 3), 邮箱 and 电话 (shown when bound), 社交 (any of google, wechat, qq), and the roomie profile's 行业, 兴趣, 个人标签. */
    static String completion(JsonObject u) {
        JsonObject mate = u.getAsJsonObject("flatmate_info");
        boolean[] fields = {filled(u, "avatar"), filled(u, "nickname"), "Male".equals(str(u, "gender")) || "Female".equals(str(u, "gender")), "true".equals(str(u, "is_email_verified")),
                "true".equals(str(u, "is_mobile_verified")), filled(u, "google") || filled(u, "wechat") || filled(u, "qq"),
                filled(mate, "industry"), filled(mate, "interests"), filled(mate, "user_tags")};
        int n = 0;
        for (boolean f : fields) if (f) n++;
        return String.valueOf(Math.round(100.0 * n / fields.length));
    }

    private static boolean filled(JsonObject o, String k) {
        String v = str(o, k);
        return v != null && !v.isEmpty() && !v.equals("[]");   // an empty text or an empty list of options
    }

    /** The profile others may see. */
    static JsonObject publicUser(JsonObject u) {
        JsonObject o = Store.pub(u);
        for (String k : new String[]{"balance", "wallet_password", "business_account_id", "uuid", "update_at"}) o.remove(k);
        if (o.has("mobile_showed") && !o.get("mobile_showed").getAsBoolean()) o.remove("mobile_number");
        if (o.has("email_showed") && !o.get("email_showed").getAsBoolean()) o.remove("email");
        return o;
    }

    private boolean codeOk(Req r) {
        return eq(s.store.cfg("sms_code", "123456"), r.p("code"));
    }

    static boolean eq(String a, String b) { return a != null && a.equals(b); }

    static String newToken(java.util.Map<String, String> tokens, String id) {
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, id);
        return t;
    }

    static String tokenOf(java.util.Map<String, String> tokens, String id) {
        for (java.util.Map.Entry<String, String> e : tokens.entrySet()) if (e.getValue().equals(id)) return e.getKey();
        return null;
    }
}
