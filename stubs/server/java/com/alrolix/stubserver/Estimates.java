// Stand-in replacement of the app's server, for tests and the start command: the answers computed
// from the stored data rather than read from it - the house budget wizard (find-house/*), the car
// valuation (motors/estimate), the search across all content (global-search), the property search
// (estimate-search), the estimates on the map (map/valuation), properties in brief (property-simple/{ids}), a property with my claim's state (property/{id}), my claimed and subscribed
// properties (claimed-list, my/property-sub), an area's centre (zoom-n-center) and the sales near a property (property-near-sold-records). The rates and the collections searched come from the seed's config.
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

final class Estimates {
    static final String APPLICATIONS = "find-house/applications";
    private final StubServer s;

    Estimates(StubServer s) { this.s = s; }

    Resp handle(Req r) {
        String p = r.path;
        if (r.is("POST") && p.equals("find-house/calculate-purchase-budget")) return budget(r);
        if (p.equals("find-house/get-application") || p.equals("find-house/update-application")) {
            JsonObject a = null;   // the caller's one application
            for (JsonObject x : s.store.coll(APPLICATIONS)) if (s.mine(r, APPLICATIONS, x)) a = x;
            if (r.is("GET")) return ok(a == null ? new JsonObject() : Store.pub(a));
            if (a == null) a = s.store.insert(APPLICATIONS, Store.obj("user_id", str(r.user, "id")));
            Store.merge(a, r.body);
            return ok(Store.pub(a));
        }
        if (r.is("GET") && p.equals("motors/estimate")) return carEstimate(r);
        if (r.is("GET") && p.equals("motors/estimate/same")) return page(sameModels(r), r.query);
        if (r.is("GET") && p.equals("global-search")) return globalSearch(r);
        if (r.is("GET") && p.equals("estimate-search")) return propertySearch(r);
        if (r.is("GET") && p.equals("map/valuation")) return valuationMap(r);
        Map<String, String> v;
        if (r.is("GET") && (v = match("property-simple/{ids}", p)) != null) return propertySimple(r, v.get("ids"));
        if (r.is("GET") && p.equals("zoom-n-center")) return zoomCenter(r);
        if (r.is("GET") && (p.equals("claimed-list") || p.equals("my/property-sub"))) return myProperties(r, p.equals("claimed-list") ? "property-claim" : "property-sub");
        JsonObject property = r.is("GET") && (v = match("property/{id}", p)) != null ? s.store.find("properties", v.get("id")) : null;
        if (property != null) {   // a property with my claim of it as its page reads it: tracked, its track_type, track_status 2 (审核中)
            JsonObject x = Store.pub(property), c = claim(r, property);
            if (c != null) { x.addProperty("tracked", true); x.addProperty("track_type", str(c, "trackType")); x.addProperty("track_status", "2"); }
            return ok(x);
        }
        if (r.is("GET") && (v = match("boundaries-by-md5/{md5}", p)) != null) return placeBoundaries(v.get("md5"));
        if (r.is("GET") && match("property-near-sold-records/{id}", p) != null) return nearSold(r);
        return null;
    }

    /** The sold houses as a property's 成交记录 reads them (PropertyHouseBean): the category by its name, the sale in sold_info. */
    private Resp nearSold(Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : s.store.coll("houses")) {
            if (!"2".equals(str(h, "status"))) continue;
            JsonObject x = Store.pub(h);
            if (h.has("category") && h.get("category").isJsonObject()) x.addProperty("category", str(h.getAsJsonObject("category"), "ch"));
            x.add("sold_info", Store.obj("sold_date", str(h, "sold_date"), "sold_price", str(h, "sold_price_label")));
            out.add(x);
        }
        return page(out, r.query);
    }

    /**
     * The properties inside the map's rect (west, east, south, north) with their estimates (with stateHouse the state houses): each a ValuationBean, or
     * with aggPoints one marker per place (HouseMapNewBean: label, point, md5 of the place, its properties).
     */
    private Resp valuationMap(Req r) {
        if (String.valueOf(r.query.get("rect")).split(",").length != 4) return err(400, 400, "rect is required");
        JsonArray out = new JsonArray();
        for (JsonObject x : s.store.coll("properties")) {
            if (!Home.inRect(r, x)) continue;
            boolean stateHouse = x.has("stateHouse") && x.get("stateHouse").getAsBoolean();
            if ("1".equals(r.query.get("stateHouse")) && !stateHouse) continue;   // 政府公屋 asks for the state houses alone
            double lat = num(x, "lat"), lng = num(x, "lng");
            String avm = x.has("avm") ? str(x.getAsJsonObject("avm"), "avm_value") : null;
            JsonObject point = Store.obj("id", str(x, "id"), "lat", lat, "lng", lng, "avm", avm, "rv", str(x, "cv"), "type", "avm", "tracked", claim(r, x) != null, "stateHouse", stateHouse);
            if (!"1".equals(r.query.get("aggPoints"))) out.add(point);
            else {
                JsonArray points = new JsonArray();
                points.add(point);
                out.add(Store.obj("label", avm == null ? null : String.format("$%,d", Math.round(Double.parseDouble(avm))), "lat", lat, "lng", lng, "md5", md5(x), "points", points));
            }
        }
        return ok(out);
    }

    /** The properties of the ids (comma-joined) in brief, with their estimate and range, and whether I claimed each. */
    private Resp propertySimple(Req r, String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            JsonObject x = s.store.find("properties", id);
            if (x == null) continue;
            JsonObject avm = x.has("avm") ? x.getAsJsonObject("avm") : new JsonObject();
            out.add(Store.obj("id", str(x, "id"), "type", "avm", "address", str(x, "address"), "bedrooms", str(x, "bedrooms"), "bathrooms", str(x, "bathrooms"),
                    "carSpaces", str(x, "car_spaces"), "landArea", str(x, "land_area"), "floorArea", str(x, "floor_area"), "rv", str(x, "cv"),
                    "avm", str(avm, "avm_value"), "avmLow", str(avm, "low"), "avmHigh", str(avm, "high"), "confidence", str(avm, "confidence"),
                    "tracked", claim(r, x) != null, "lat", num(x, "lat"), "lng", num(x, "lng"), "boundaries", new JsonArray(), "boundaryDistances", new JsonArray()));
        }
        return out.size() == 0 ? notFound() : ok(out);
    }

    /** The outline of a map point (its md5, `lat,lng`) where a house or property stands: none, as property-simple's (the seed holds no outlines). */
    private Resp placeBoundaries(String md5) {
        for (String coll : new String[]{"houses", "properties"})
            for (JsonObject x : s.store.coll(coll))
                if (md5.equals(md5(x))) return ok(Store.obj("boundaries", new JsonArray(), "boundaryDistances", new JsonArray()));
        return notFound();
    }

    /** A map point's md5: its place, `lat,lng`, the same for a house and a property that stand there (the app merges them into one marker). */
    static String md5(JsonObject x) {
        return num(x, "lat") + "," + num(x, "lng");
    }

    /** My claims (claimed-list) or property subscriptions (my/property-sub) as their rows read them (HouseTrackListBean): each with its
     *  property's id, address, estimate, areas and place, and the picture of the listing at its address. */
    private Resp myProperties(Req r, String coll) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.filter(r, coll, s.store.coll(coll))) {
            JsonObject x = s.store.find("properties", str(c, "property_id")), row = Store.pub(c);
            if (x == null) continue;
            JsonObject house = s.store.findBy("houses", "street_address", str(x, "address"));
            for (String[] k : new String[][]{{"id", "id"}, {"address", "address"}, {"avm", "avm"}, {"floorArea", "floor_area"}, {"landArea", "land_area"}, {"lat", "lat"}, {"lng", "lng"}})
                if (x.has(k[1])) row.add(k[0], x.get(k[1]).deepCopy());
            if (house != null && house.has("pic")) row.add("image", house.get("pic"));
            out.add(row);
        }
        return page(out, r.query);
    }

    /** The caller's latest claim of the property (a claim of theirs names it), or null. */
    private JsonObject claim(Req r, JsonObject property) {
        return r.user == null ? null : s.store.coll("property-claim").stream()
                .filter(c -> s.mine(r, "property-claim", c) && str(property, "id").equals(str(c, "property_id"))).reduce((a, b) -> b).orElse(null);
    }

    /** The centre of the first suburb, district or region asked for (suburbId, districtId, regionId), with the map's layer switches. */
    private Resp zoomCenter(Req r) {
        JsonObject out = Store.obj("bounds", new JsonArray(), "isShowUnitaryPlan", false, "isShowCapitalGrowthHeatMap", false, "isShowHoverButton", false, "isShowPipe", false,
                "isShowPropertyDevelopment", s.store.coll("houses").stream().anyMatch(h -> "true".equals(str(h, "is_project")) && Home.inRect(r, h)),
                "isShowAvmHeatMap", s.store.coll("properties").stream().anyMatch(x -> Home.inRect(r, x)));
        for (String[] k : new String[][]{{"suburbId", "suburbs", "14"}, {"districtId", "districts", "12"}, {"regionId", "regions", "10"}}) {
            String ids = r.query.get(k[0]);
            JsonObject x = ids == null ? null : s.store.find(k[1], ids.split(",")[0]);
            if (x == null) continue;
            out.add("coor", Store.obj("zoom", k[2], "lat", str(x, x.has("lat") ? "lat" : "latitude"), "lng", str(x, x.has("lng") ? "lng" : "longitude")));
            break;
        }
        return ok(out);
    }

    /** The budget is the household's yearly incomes (comma-joined) times the seed's income multiple. */
    private Resp budget(Req r) {
        String incomes = r.p("annualHouseholdIncomes");
        double sum = 0;
        if (incomes != null) for (String i : incomes.split(",")) {
            try { sum += Double.parseDouble(i.trim()); } catch (NumberFormatException ignored) { }
        }
        if (sum <= 0) return err(400, 400, "annualHouseholdIncomes is required");
        return ok(Store.obj("purchaseBudget", String.valueOf(Math.round(sum * Double.parseDouble(s.store.cfg("budget_income_multiple", "6"))))));
    }

    /**
     * Values the car from the listed cars of the same models: each price is moved by the year and
     * kilometre differences (config car_estimate), then averaged per seller kind and spread into a range.
     */
    private Resp carEstimate(Req r) {
        JsonObject c = s.store.config.getAsJsonObject("car_estimate");
        List<String> models = Arrays.asList(String.valueOf(r.p("modelIds")).split(","));
        double[] sum = new double[2];
        int[] n = new int[2];
        for (JsonObject m : s.store.coll("motors")) {
            if (!models.contains(str(m, "model_id"))) continue;
            double v = num(m, "price") + (intOf(r.p("years"), (int) num(m, "year")) - num(m, "year")) * num(c, "per_year")
                    - (intOf(r.p("kilometers"), (int) num(m, "mileage")) - num(m, "mileage")) * num(c, "per_km");
            int k = "true".equals(str(m, "is_personal")) ? 0 : 1;
            sum[k] += v;
            n[k]++;
        }
        return ok(Store.obj("estimate", n[0] + n[1] == 0 ? null : money((sum[0] + sum[1]) / (n[0] + n[1])),
                "private", range(sum[0], n[0], num(c, "spread")), "dealer", range(sum[1], n[1], num(c, "spread"))));
    }

    /** The listed cars of the valued models, which the valuation's list shows. */
    private List<JsonObject> sameModels(Req r) {
        List<String> models = Arrays.asList(String.valueOf(r.p("modelIds")).split(","));
        List<JsonObject> cars = new ArrayList<>();
        for (JsonObject m : s.store.coll("motors")) if (models.contains(str(m, "model_id"))) cars.add(Store.pub(m));
        return cars;
    }

    private static JsonArray range(double sum, int n, double spread) {
        JsonArray a = new JsonArray();
        if (n == 0) return a;
        a.add(Math.round(sum / n * (1 - spread)));
        a.add(Math.round(sum / n * (1 + spread)));
        return a;
    }

    /**
     * The property search's groups (PropertySearchGroupBean): the properties whose address has the keyword (listings),
     * their streets, and the suburbs, districts and regions it names (locations); label marks the keyword.
     */
    private Resp propertySearch(Req r) {
        String kw = first(r.query, "keyword");
        if (kw == null || kw.isBlank()) return err(400, 400, "keyword is required");
        JsonArray streets = new JsonArray(), listings = new JsonArray(), locations = new JsonArray();
        java.util.Set<String> seen = new java.util.HashSet<>();
        for (JsonObject x : s.store.coll("properties")) {
            String addr = String.valueOf(str(x, "address")), street = addr.replaceFirst("^\\S*\\d\\S*\\s+", "");   // "12 Queen St, X" -> "Queen St, X"
            if (!addr.toLowerCase().contains(kw.toLowerCase())) continue;
            listings.add(place(x, addr, kw, "property"));
            if (seen.add(street)) streets.add(place(x, street, kw, "street"));
        }
        for (String[] k : new String[][]{{"suburbs", "suburb"}, {"districts", "district"}, {"regions", "region"}})
            for (JsonObject x : s.store.coll(k[0]))
                if (String.valueOf(str(x, "name")).toLowerCase().contains(kw.toLowerCase())) locations.add(place(x, str(x, "name"), kw, k[1]));
        return ok(Store.obj("streets", streets, "listings", listings, "locations", locations));
    }

    private static JsonObject place(JsonObject x, String text, String kw, String level) {
        JsonObject o = Store.obj("id", level.equals("street") ? text : str(x, "id"), "label", mark(text, kw),
                "pure_label", text, "level", level, "lat", str(x, x.has("lat") ? "lat" : "latitude"), "lng", str(x, x.has("lng") ? "lng" : "longitude"));
        for (String f : new String[]{"suburb_id", "district_id", "region_id"}) if (x.has(f)) o.add(f, x.get(f));
        if (level.equals("suburb")) o.add("suburb_id", x.get("id"));
        return o;
    }

    /** One group per entry of config global_search (data_type, data_column, the list key, the collection, and its records' kind as `where`) that the keyword finds. */
    private Resp globalSearch(Req r) {
        String kw = first(r.query, "keyword");
        if (kw == null || kw.isBlank()) return err(400, 400, "keyword is required");
        JsonArray out = new JsonArray();
        for (JsonElement e : s.store.cfgArray("global_search")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            Req q = new Req("GET", r.path, new java.util.HashMap<>(Map.of("keyword", kw)), new JsonObject());
            if (g.has("where")) g.remove("where").getAsJsonObject().entrySet().forEach(w -> q.query.put(w.getKey(), w.getValue().getAsString()));   // e.g. the rentals' type_id: 租房房源
            List<JsonObject> found = s.filter(q, str(g, "coll"), s.store.coll(str(g, "coll")));
            if (found.isEmpty()) continue;
            JsonArray rows = new JsonArray();
            for (JsonObject x : found) rows.add(row(Store.pub(x), kw));
            g.add(str(g, "key"), rows);
            g.remove("key");
            g.remove("coll");
            out.add(g);
        }
        return ok(out);
    }

    /** A found record as the search lists it (GlobalSearchBaseBean): its text (the field that has the keyword) as pure_label, marked as label; an address as one line. */
    private static JsonObject row(JsonObject x, String kw) {
        if (x.has("address") && x.get("address").isJsonArray() && x.has("street_address")) x.add("address", x.get("street_address"));
        if (x.has("label")) return x;
        String text = null;
        for (String f : new String[]{"title", "name", "street_address", "address"}) {
            String v = x.has(f) && x.get(f).isJsonPrimitive() ? x.get(f).getAsString() : null;
            if (v != null && (text == null || v.toLowerCase().contains(kw.toLowerCase()) && !text.toLowerCase().contains(kw.toLowerCase()))) text = v;
        }
        if (text != null) {
            x.addProperty("label", mark(text, kw));
            x.addProperty("pure_label", text);
        }
        return x;
    }
}
