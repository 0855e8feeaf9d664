// Stand-in replacement of the app's server, for tests and the start command: the cars a user keeps
// (saved motors/fav and compared motors/compare, marked on the car's page), sells (the release form
// of motors/create|edit made into a listing, its photos named by motors/upload-image, a plate looked up in the register, motors/delete of the
// seller's own) and asks to have found (motors/find-car), computed from the stored motors, makes,
// series and models; the search box's autocomplete (makes, series, models, cars) and its chips too, a dealer's own search and
// chips, a dealer page's ads by slot (motors/dealer/{id}/promote), and following a dealer (motors/dealer/fav, its fav_count and is_fav). A car's page gets its
// make, series, model and its seller as dealer; dealer lists their cars, series lists their models; the home recommends
// the new cars (motors/brand-new) and their makes, and shows the car reviews (news of category motors); a new car's used cars are those of its series, its dealers those with cars of its make.
// The list's 筛选 drawer (motors/filter) is made of config motors_filter's groups, from the words of motors/dist that the cars have, and the list follows its filter.
// The release form's field names map to the listing's by config car_release.
// A car's 砍价 tiers come from its price (motors/{id}/bargain), an offer (motors/bargain) marks it bargained for the caller, and its dealer's tickets
// (seed motors/tickets) are received once per user (motors/ticket/{id}).
package com.alrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static com.alrolix.stubserver.Http.*;
import static com.alrolix.stubserver.Store.str;

final class Motors {
    static final String MOTORS = "motors", FIND = "motors/find-car", DEALER_FAV = "motors/dealer/fav", BARGAIN = "motors/bargain", TICKETS = "motors/tickets";
    private final StubServer s;

    Motors(StubServer s) { this.s = s; }

    Resp handle(Req r) {
        String p = r.path;
        Map<String, String> v;
        for (String list : new String[]{"motors/fav", "motors/compare"}) {
            if (p.equals(list) && r.is("POST")) {
                if (s.store.find(MOTORS, r.p("id")) == null) return err(404, 404, "no such car");
                if (!kept(r, list).contains(r.p("id"))) s.store.insert(list, Store.obj("user_id", str(r.user, "id"), "motor_id", r.p("id"),
                        "reduce_to", r.p("reduceTo")));
                return ok(Store.obj("id", r.p("id")));
            }
            if (p.equals(list) && r.is("GET")) {
                List<JsonObject> cars = new ArrayList<>();
                for (String id : kept(r, list)) cars.add(s.store.find(MOTORS, id));
                String shown = r.p("publishStatus");   // 1 on sale, 2 taken down (a car of status 3), else all
                if ("1".equals(shown) || "2".equals(shown)) cars.removeIf(c -> shown.equals("2") != "3".equals(str(c, "status")));
                return page(cars, r.query);
            }
            if (r.is("DELETE") && (v = match(list + "/{ids}", p)) != null) {
                List<String> ids = Arrays.asList(v.get("ids").split(","));
                s.store.coll(list).removeIf(x -> s.mine(r, list, x) && ids.contains(str(x, "motor_id")));
                return ok(new JsonObject());
            }
        }
        if (p.equals(DEALER_FAV) && r.is("POST")) {   // follow a dealer: once per user, counted in its fav_count
            JsonObject d = s.store.find("motors/dealer-list", r.p("dealerId"));
            if (r.user == null) return forbidden();
            if (d == null) return err(404, 404, "no such dealer");
            if (!followed(r, str(d, "id"))) {
                s.store.insert(DEALER_FAV, Store.obj("user_id", str(r.user, "id"), "dealer_id", str(d, "id")));
                d.addProperty("fav_count", d.get("fav_count").getAsInt() + 1);
            }
            return ok(Store.obj("id", str(d, "id")));
        }
        if (r.is("DELETE") && (v = match(DEALER_FAV + "/{id}", p)) != null) {
            String id = v.get("id");
            if (r.user == null) return forbidden();
            JsonObject d = s.store.find("motors/dealer-list", id);
            if (d != null && followed(r, id)) d.addProperty("fav_count", d.get("fav_count").getAsInt() - 1);
            s.store.coll(DEALER_FAV).removeIf(x -> isFollow(r, id, x));
            return ok(new JsonObject());
        }
        if (r.is("GET") && (v = match("motors/dealer/{id}/promote", p)) != null) {   // a dealer page's ads: one group per slot of locationIds, the ads of that slot (position) that are the dealer's
            JsonArray out = new JsonArray();
            for (String slot : java.util.Objects.toString(first(r.query, "locationIds"), "").split(",")) {
                JsonArray ads = new JsonArray();
                for (JsonObject x : s.store.coll("ads")) if (slot.equals(str(x, "position")) && v.get("id").equals(str(x, "dealer_id"))) ads.add(Store.pub(x));
                out.add(Store.obj("id", slot, "ads", ads));
            }
            return ok(out);
        }
        if (r.is("GET") && (v = match("motors/dealer/{id}", p)) != null && s.store.find("motors/dealer-list", v.get("id")) != null) {   // a dealer's page: is_fav by the caller's follows
            JsonObject d = Store.pub(s.store.find("motors/dealer-list", v.get("id")));
            join("motors/dealer-list", d);
            d.addProperty("is_fav", followed(r, v.get("id")));
            return ok(d);
        }
        if (r.is("GET") && (v = match("motors/brand-new/{id}/dealers", p)) != null && s.store.find("motors/brand-new", v.get("id")) != null) {   // a new car's dealers: those with cars of its make, as that make's 商家 tab lists them
            r.query.put("makeIds", str(s.store.find("motors/brand-new", v.get("id")), "make_id"));
            p = "motors/dealer-list";
        }
        if (r.is("GET") && p.equals("motors/dealer-list")) {   // the car list's 商家 tab: the dealers with cars of its filters (make, price...), those cars joined
            List<JsonObject> cars = s.filter(r, MOTORS, s.store.coll(MOTORS)), dealers = new ArrayList<>();
            for (JsonObject d : s.store.coll("motors/dealer-list")) {
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject x : cars) if (str(d, "id").equals(str(x, "dealer_id"))) found.add(Store.pub(x));
                if (found.isEmpty()) continue;
                JsonObject o = Store.pub(d);
                o.addProperty("total_motor_amount", found.size());
                o.add("motors", Store.arr(found.subList(0, Math.min(3, found.size()))));
                dealers.add(o);
            }
            return page(dealers, r.query);
        }
        if (r.is("GET") && p.equals("motors/filter")) {   // the 筛选 drawer: its chosen items marked, each item's count the cars the other filters leave
            Map<String, List<String>> chosen = chosen(r.query.remove("filter"));
            List<JsonObject> cars = s.filter(r, MOTORS, s.store.coll(MOTORS));
            JsonObject dist = s.store.objects.get("motors/dist").getAsJsonObject();
            JsonArray out = new JsonArray();
            for (JsonElement e : s.store.cfgArray("motors_filter")) {
                String alias = str(e.getAsJsonObject(), "alias"), field = str(e.getAsJsonObject(), "field");
                List<String> mine = chosen.getOrDefault(alias, List.of());
                JsonArray items = new JsonArray();
                for (Map.Entry<String, JsonElement> d : dist.getAsJsonObject(field).entrySet()) {
                    String word = d.getValue().getAsString();
                    if (carsOf(null, field, word).isEmpty()) continue;   // the words some listed car has
                    long num = cars.stream().filter(x -> word.equals(str(x, field)) && inFilter(chosen, x, alias)).count();
                    items.add(Store.obj("alias", alias, "label", word, "num", num, "selected", mine.contains(d.getKey()), "value", d.getKey()));
                }
                out.add(Store.obj("alias", alias, "label", str(e.getAsJsonObject(), "label"), "num", items.size(), "selected", !mine.isEmpty(), "children", items));
            }
            return ok(out);
        }
        if (r.is("GET") && (p.equals("motors/autocomplate") || p.equals("motors/brand-new/autocomplate")))
            return ok(autocomplete(java.util.Objects.toString(first(r.query, "keyword"), "").trim(), p.startsWith("motors/brand-new") ? "motors/brand-new" : MOTORS, null));
        if (r.is("GET") && (v = match("motors/dealer/{id}/autocomplate", p)) != null)   // the search within one dealer: its cars and their makes and series
            return ok(autocomplete(java.util.Objects.toString(first(r.query, "keyword"), "").trim(), MOTORS, v.get("id")));
        if (r.is("GET") && p.equals("motors/search-suggestion")) {   // the empty search box's chips (AboutBean): the makes and series of the listed cars
            JsonObject out = new JsonObject();
            for (String[] g : new String[][]{{"makes", "motors/makes", "make_id"}, {"series", "motors/series", "series_id"}}) {
                JsonArray a = new JsonArray();
                for (JsonObject x : s.store.coll(g[1])) {
                    if (carsOf(null, g[2], str(x, "id")).isEmpty()) continue;
                    JsonObject make = s.store.find("motors/makes", str(x, "make_id"));
                    a.add(Store.obj("id", str(x, "id"), "label", str(x, "name"), "en_name", str(x, "name"), "icon", str(x, "icon"),
                            "make_id", str(x, "make_id"), "make_name", make == null ? null : str(make, "name")));
                }
                out.add(g[0], a);
            }
            return ok(out);
        }
        if (r.is("GET") && (v = match("dealer/{id}/suggest-keyword", p)) != null) {   // a dealer's search chips: the makes and series of its cars
            JsonArray out = new JsonArray();
            for (String[] g : new String[][]{{"make", "motors/makes"}, {"series", "motors/series"}})
                for (JsonObject x : s.store.coll(g[1]))
                    if (!carsOf(v.get("id"), g[0] + "_id", str(x, "id")).isEmpty())
                        out.add(Store.obj("id", str(x, "id"), "label", str(x, "name"), "icon", str(x, "icon"), "type", g[0]));
            return ok(out);
        }
        if (r.is("GET") && (v = match("motors/{id}/bargain", p)) != null && s.store.find(MOTORS, v.get("id")) != null) {   // the 砍价 slider's five tiers: the car's price and four steps of 2.5% below it
            String price = str(s.store.find(MOTORS, v.get("id")), "price");
            JsonArray out = new JsonArray();
            if (price != null && price.matches("\\d+(\\.\\d+)?")) for (int i = 0; i < 5; i++) out.add(Math.round(Double.parseDouble(price) * (1 - 0.025 * i)));
            return ok(out);
        }
        if (r.is("POST") && p.equals("motors/bargain")) {   // an offer on a car, kept for its seller; the car reads bargained for the caller
            if (r.user == null) return forbidden();
            if (s.store.find(MOTORS, r.p("id")) == null) return err(404, 404, "no such car");
            s.store.insert(BARGAIN, Store.obj("user_id", str(r.user, "id"), "motor_id", r.p("id"), "price", r.p("price"), "trade_in", r.p("tradeIn"),
                    "name", r.p("name"), "email", r.p("email"), "phone", r.p("phoneNumber")));
            return ok(Store.obj("id", r.p("id")));
        }
        if (r.is("POST") && (v = match("motors/ticket/{id}", p)) != null) {   // a dealer's ticket received by the caller, once
            if (r.user == null) return forbidden();
            if (s.store.find(TICKETS, v.get("id")) == null) return err(404, 404, "no such ticket");
            if (!received(r, v.get("id"))) s.store.insert("motors/ticket", Store.obj("user_id", str(r.user, "id"), "ticket_id", v.get("id")));
            return ok(Store.obj("id", v.get("id")));
        }
        if (r.is("GET") && (v = match("motors/{id}", p)) != null && s.store.find(MOTORS, v.get("id")) != null) {
            JsonObject car = named(Store.pub(s.store.find(MOTORS, v.get("id"))));
            car.add("dealer", seller(car));
            JsonArray tickets = new JsonArray();   // its dealer's tickets, each marked received as the caller has it
            for (JsonObject t : s.store.coll(TICKETS)) {
                if (!str(t, "dealer_id").equals(str(car, "dealer_id"))) continue;
                JsonObject o = Store.pub(t);
                o.addProperty("is_received", received(r, str(t, "id")));
                tickets.add(o);
            }
            if (car.getAsJsonArray("dealer").size() > 0) car.getAsJsonArray("dealer").get(0).getAsJsonObject().add("tickets", tickets);
            if (tickets.size() > 1) car.addProperty("promotion_label", "本店" + tickets.size() + "张优惠券可领取");
            String id = str(car, "id");
            car.addProperty("is_bargain", r.user != null && s.store.coll(BARGAIN).stream().anyMatch(x -> str(r.user, "id").equals(str(x, "user_id")) && id.equals(str(x, "motor_id"))));
            car.addProperty("is_favorite", kept(r, "motors/fav").contains(v.get("id")));
            car.addProperty("is_compared", kept(r, "motors/compare").contains(v.get("id")));
            return ok(car);
        }
        if (r.is("POST") && p.equals("motors/upload-image")) {   // a photo of the car to sell: named and given the address it is served at
            String name = s.newPicture(r, "src");
            return ok(Store.obj("name", name, "url", s.pictureUrl(name)));
        }
        if (r.is("POST") && (p.equals("motors/create") || p.equals("motors/edit"))) {
            JsonObject car = p.endsWith("create") ? Store.obj("user_id", str(r.user, "id"), "is_personal", true, "status", "1", "listing_at", Store.now())
                    : s.store.find(MOTORS, r.p("id"));
            if (car == null || !str(r.user, "id").equals(str(car, "user_id"))) return notFound();
            Store.merge(car, listing(r.body));
            if (p.endsWith("create")) s.store.insert(MOTORS, car);
            return ok(Store.pub(car));
        }
        if (r.is("DELETE") && (v = match("motors/delete/{ids}", p)) != null) {   // only the seller's own cars
            List<String> ids = Arrays.asList(v.get("ids").split(","));
            s.store.coll(MOTORS).removeIf(x -> ids.contains(str(x, "id")) && str(r.user, "id").equals(str(x, "user_id")));
            return ok(new JsonObject());
        }
        if (r.is("GET") && p.equals("motors/homepage-recommend")) {   // the home's new cars: the makes that have one, and the cars as rows
            List<JsonObject> makes = new ArrayList<>(), models = new ArrayList<>();
            for (JsonObject car : s.store.coll("motors/brand-new")) {
                JsonObject make = s.store.find("motors/makes", str(car, "make_id"));
                if (make != null && !makes.contains(Store.pub(make))) makes.add(Store.pub(make));
                models.add(Store.obj("id", car.get("id"), "label", str(car, "title"), "sub_label", str(car, "sub_title"), "icon", str(car, "cover"),
                        "make_id", str(car, "make_id")));
            }
            return ok(Store.obj("makes", Store.arr(makes), "models", Store.arr(models)));
        }
        if (r.is("GET") && (v = match("motors/brand-new/{id}/album", p)) != null && s.store.find("motors/brand-new", v.get("id")) != null) {   // a new car's pictures: its cover, as the outside picture of the car
            JsonObject car = s.store.find("motors/brand-new", v.get("id"));
            JsonArray out = new JsonArray();
            out.add(str(car, "cover"));
            return ok(Store.arr(List.of(Store.obj("id", str(car, "id"), "title", str(car, "title"), "images", Store.obj("out", out)))));
        }
        if (r.is("GET") && (v = match("motors/brand-new/{id}/used", p)) != null) {   // a new car's used ones: the cars of its series
            JsonObject car = s.store.find("motors/brand-new", v.get("id"));
            List<JsonObject> used = new ArrayList<>();
            if (car != null) for (JsonObject x : s.store.coll(MOTORS)) if (str(car, "series_id").equals(str(x, "series_id"))) used.add(Store.pub(x));
            return page(used, r.query);
        }
        if (r.is("GET") && p.equals("motors/review-video")) {   // the car reviews: the stories of category motors, as the home's rows read them
            List<JsonObject> reviews = new ArrayList<>();
            for (JsonObject n : s.store.coll("news"))
                if ("motors".equals(str(n, "category"))) reviews.add(Store.obj("id", n.get("id"), "subject", str(n, "subject"), "sub_title", str(n, "subject"),
                        "brief", str(n, "brief"), "author", str(n, "author"), "cover", str(n, "cover_img"), "publish_at", n.get("publish_at")));
            return ok(Store.arr(reviews));
        }
        if (r.is("GET") && (v = match("motors/plate/{plate}", p)) != null) {
            JsonObject reg = s.store.findBy("motors/plates", "plate", v.get("plate"));
            return reg == null ? err(404, 404, "no such plate") : ok(named(Store.pub(reg)));
        }
        if (p.equals(FIND) && (r.is("GET") || r.is("POST"))) {   // the caller's one request, its makes and models named
            JsonObject a = null;
            for (JsonObject x : s.store.coll(FIND)) if (str(r.user, "id").equals(str(x, "user_id"))) a = x;
            if (a == null && r.is("POST")) a = s.store.insert(FIND, Store.obj("user_id", str(r.user, "id")));
            if (a == null) return ok(new JsonObject());
            if (r.is("POST")) Store.merge(a, r.body);
            JsonObject out = Store.pub(a);
            for (String f : a.keySet())
                if ((f.endsWith("Ids") || f.endsWith("Options")) && a.get(f).isJsonPrimitive()) out.add(f, list(str(a, f)));
            out.add("makes", refs("motors/makes", str(a, "makeIds")));
            out.add("models", refs("motors/models", str(a, "modelIds")));
            return ok(out);
        }
        return null;
    }

    /** BuyCarSearchBean: the makes, series and models named with the keyword and the cars (of coll) titled with it; label marks it.
     *  With a dealer, only its cars and the makes, series and models that they are of. */
    private JsonObject autocomplete(String kw, String coll, String dealer) {
        JsonObject out = new JsonObject();
        String[][] groups = {{"make", "motors/makes", "name"}, {"series", "motors/series", "name"}, {"model", "motors/models", "name"}, {"listing", coll, "title"}};
        for (String[] g : groups) {
            JsonArray a = new JsonArray();
            for (JsonObject x : s.store.coll(g[1])) {
                String text = str(x, g[2]);
                int at = kw.isEmpty() || text == null ? -1 : text.toLowerCase().indexOf(kw.toLowerCase());
                if (at < 0 || dealer != null && (g[0].equals("listing") ? !dealer.equals(str(x, "dealer_id"))
                        : carsOf(dealer, g[0] + "_id", str(x, "id")).isEmpty())) continue;
                JsonArray marks = new JsonArray();
                marks.add(text.substring(at, at + kw.length()));
                JsonObject o = Store.obj("id", x.get("id"), "label", mark(text, kw),
                        "marks", marks, "pure_label", text, g[2].equals("title") ? "title" : "origin_name", text);
                JsonObject series = g[0].equals("model") ? s.store.find("motors/series", str(x, "series_id")) : x;
                JsonObject make = g[0].equals("series") || g[0].equals("model") ? s.store.find("motors/makes", str(series, "make_id")) : null;
                if (make != null) { o.add("makeId", make.get("id")); o.add("make", Store.obj("id", make.get("id"), "label", str(make, "name"))); }
                a.add(o);
            }
            out.add(g[0], a);
        }
        return out;
    }

    /** Whether the car is of the items that the request's filter names (the drawer's 查看结果, the home's body styles). */
    boolean inFilter(Req r, JsonObject car) {
        return inFilter(chosen(first(r.query, "filter")), car, null);
    }

    /** Whether the car is of one of the chosen items in each group of config motors_filter (but the group skip). */
    private boolean inFilter(Map<String, List<String>> chosen, JsonObject car, String skip) {
        JsonObject dist = s.store.objects.get("motors/dist").getAsJsonObject();
        for (JsonElement e : s.store.cfgArray("motors_filter")) {
            String alias = str(e.getAsJsonObject(), "alias"), field = str(e.getAsJsonObject(), "field");
            if (alias.equals(skip) || !chosen.containsKey(alias)) continue;
            if (chosen.get(alias).stream().noneMatch(c -> dist.getAsJsonObject(field).has(c) && dist.getAsJsonObject(field).get(c).getAsString().equals(str(car, field)))) return false;
        }
        return true;
    }

    /** The filter value's codes by group: "alias_code,code" per group, groups joined by '_' (e.g. "mbs_1,3_mtm_1"). */
    private static Map<String, List<String>> chosen(String filter) {
        Map<String, List<String>> out = new java.util.HashMap<>();
        String[] t = filter == null ? new String[0] : filter.split("_");
        for (int i = 0; i + 1 < t.length; i += 2) out.put(t[i], Arrays.asList(t[i + 1].split(",")));
        return out;
    }

    /** The listed cars (of the dealer, when given) whose field is the value. */
    private List<JsonObject> carsOf(String dealer, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject x : s.store.coll(MOTORS))
            if (value != null && value.equals(str(x, field)) && (dealer == null || dealer.equals(str(x, "dealer_id")))) out.add(x);
        return out;
    }

    /** Whether the caller has received the ticket. */
    private boolean received(Req r, String ticket) {
        return r.user != null && s.store.coll("motors/ticket").stream().anyMatch(x -> str(r.user, "id").equals(str(x, "user_id")) && ticket.equals(str(x, "ticket_id")));
    }

    /** Whether the caller follows the dealer. */
    private boolean followed(Req r, String dealer) {
        return r.user != null && s.store.coll(DEALER_FAV).stream().anyMatch(x -> isFollow(r, dealer, x));
    }

    /** Whether the follow record is the caller's of the dealer. */
    private static boolean isFollow(Req r, String dealer, JsonObject x) {
        return str(r.user, "id").equals(str(x, "user_id")) && dealer.equals(str(x, "dealer_id"));
    }

    /** Each listed car marked as the caller keeps it: saved (is_favorite) and compared (is_compared), as its own page is. */
    void flags(Req r, JsonElement body) {
        List<String> fav = kept(r, "motors/fav"), compared = kept(r, "motors/compare");
        for (JsonElement c : body.getAsJsonArray()) {
            c.getAsJsonObject().addProperty("is_favorite", fav.contains(str(c.getAsJsonObject(), "id")));
            c.getAsJsonObject().addProperty("is_compared", compared.contains(str(c.getAsJsonObject(), "id")));
        }
    }

    /** The car ids the caller keeps in the list. */
    private List<String> kept(Req r, String list) {
        List<String> ids = new ArrayList<>();
        for (JsonObject x : s.store.coll(list))
            if (r.user != null && s.mine(r, list, x) && s.store.find(MOTORS, str(x, "motor_id")) != null) ids.add(str(x, "motor_id"));
        return ids;
    }

    /** The release form as listing fields: renamed by config car_release, lists split, the title and the make, series and model named. */
    private JsonObject listing(JsonObject form) {
        JsonObject names = s.store.config.getAsJsonObject("car_release"), car = new JsonObject();
        for (Map.Entry<String, JsonElement> e : form.entrySet()) {
            if (e.getValue().isJsonNull() || e.getKey().equals("id")) continue;
            String k = names.has(e.getKey()) ? names.get(e.getKey()).getAsString() : StubServer.snake(e.getKey());
            car.add(k, k.equals("images") || k.equals("features_id") ? list(e.getValue().getAsString()) : e.getValue());
        }
        named(car);
        JsonObject dist = s.store.objects.get("motors/dist").getAsJsonObject();   // the form's choices by their words, as the listings hold them
        for (String[] d : new String[][]{{"body_style_id", "body_style", "body_style"}, {"color_id", "color", "color"}, {"transmission_id", "transmission", "transmission"},
                {"wd_id", "wd", "wd"}, {"imported", "imported", "history"}})
            if (car.has(d[0]) && dist.getAsJsonObject(d[1]).has(str(car, d[0]))) car.add(d[2], dist.getAsJsonObject(d[1]).get(str(car, d[0])));
        if (car.has("images") && car.getAsJsonArray("images").size() > 0) car.add("cover", car.getAsJsonArray("images").get(0));
        if (car.has("year") && car.has("make")) car.addProperty("title", (str(car, "year") + " " + name(car, "make") + " " + name(car, "series")
                + " " + name(car, "model")).replace(" null", "").trim());
        return car;
    }

    /** Adds make, series and model {id, name} from the record's make_id, series_id and model_id. */
    private JsonObject named(JsonObject car) {
        for (String k : new String[]{"make", "series", "model"}) {
            JsonObject ref = s.store.find(k.equals("series") ? "motors/series" : "motors/" + k + "s", str(car, k + "_id"));
            if (ref != null) car.add(k, Store.obj("id", ref.get("id"), "name", str(ref, "name")));
        }
        return car;
    }

    /** A generic answer (one record or a list) joined with what the screens read beside it: a dealer with its cars
     *  (total_motor_amount and the first three as motors), a series with its models as children. */
    void join(String path, JsonElement body) {
        boolean dealers = path.startsWith("motors/dealer-list"), series = path.equals("motors/series");
        if (body == null || !dealers && !series) return;
        Iterable<JsonElement> all = body.isJsonArray() ? body.getAsJsonArray() : List.of(body);
        for (JsonElement d : all) {
            if (!d.isJsonObject()) continue;
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject x : s.store.coll(dealers ? MOTORS : "motors/models"))
                if (str(d.getAsJsonObject(), "id").equals(str(x, dealers ? "dealer_id" : "series_id"))) found.add(Store.pub(x));
            if (series) d.getAsJsonObject().add("children", Store.arr(found));
            if (!dealers) continue;
            d.getAsJsonObject().addProperty("total_motor_amount", found.size());
            d.getAsJsonObject().add("motors", Store.arr(found.subList(0, Math.min(3, found.size()))));
        }
    }

    /** The car's seller as the one-element dealer list the car's page reads: its dealer, or the private seller as one (its 聊天 talks to the user id). */
    private JsonArray seller(JsonObject car) {
        JsonObject dealer = s.store.find("motors/dealer-list", str(car, "dealer_id")), user = s.store.find("users", str(car, "user_id"));
        JsonArray out = new JsonArray();
        if (dealer != null) out.add(Store.pub(dealer));
        else if (user != null) out.add(Store.obj("id", user.get("id"), "user_id", str(user, "id"), "netease_id", str(user, "id"), "label", str(user, "nickname"), "logo", str(user, "avatar"),
                "phone", str(user, "mobile_number"), "email", str(user, "email")));
        return out;
    }

    private static String name(JsonObject car, String k) {
        return car.has(k) ? str(car.getAsJsonObject(k), "name") : null;
    }

    private JsonArray refs(String coll, String ids) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : list(ids)) if (s.store.find(coll, id.getAsString()) != null) out.add(s.store.find(coll, id.getAsString()));
        return Store.arr(out);
    }

    private static JsonArray list(String csv) {
        JsonArray a = new JsonArray();
        if (csv != null) for (String x : csv.split(",")) if (!x.isBlank()) a.add(x.trim());
        return a;
    }
}
