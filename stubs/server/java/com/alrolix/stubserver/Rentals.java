// Stand-in replacement of the app's server, for tests and the start command: a landlord's rental listing
// is a house of the caller's - the publish wizard's form (POST rental/new, PUT rental/new/{id}, the
// status changes of my rentals) is stored on the house in the fields the house and my-rentals beans read
// (address list, suburb, coordinates, pictures, its rental object with furniture, move-in date, term,
// bond, wanted flatmates and chosen tags), a wizard photo's upload (rental/image/new) answers the stored picture's
// address, and the last step's suggested title and text (rental/teaser, rental/description) come from the
// listing's kind, address and rooms. A flatmate card's publish steps (POST flatmates/setup) fill the caller's card.
package com.alrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Objects;

import static com.alrolix.stubserver.Http.*;
import static com.alrolix.stubserver.Store.str;

final class Rentals {
    private final StubServer s;

    Rentals(StubServer s) { this.s = s; }

    Resp handle(Req r) {
        if (r.is("POST") && r.path.equals("rental/image/new")) return ok(Store.obj("src", s.pictureUrl(s.newPicture(r, "src"))));
        if (r.is("GET") && (r.path.equals("rental/teaser") || r.path.equals("rental/description"))) return template(r);
        if (r.is("POST") && r.path.equals("flatmates/setup")) return flatmate(r);
        Map<String, String> v = match("rental/new/{id}", r.path);
        boolean create = r.is("POST") && r.path.equals("rental/new");
        if (!create && (v == null || !r.is("PUT"))) return null;
        JsonObject house = create ? Store.obj("user_id", str(r.user, "id"), "type", Store.obj("id", 5, "name", "rent")) : s.store.find("houses", v.get("id"));
        if (house == null || !Objects.equals(str(house, "user_id"), str(r.user, "id"))) return notFound();
        JsonObject rental = house.has("rental") ? house.getAsJsonObject("rental")
                : s.store.config.getAsJsonObject("fresh").getAsJsonObject("rental").deepCopy();   // its days on the market
        house.add("rental", rental);
        JsonObject f = r.body;
        if (f.has("images")) {
            house.add("images", list(str(f, "images")));
            house.addProperty("pic", str(f, "images").split(",")[0]);
        }
        if (f.has("address")) house.add("address", list(str(f, "address")));
        if (f.has("lat")) house.addProperty("latitude", str(f, "lat"));
        if (f.has("lng")) house.addProperty("longitude", str(f, "lng"));
        if (f.has("publishAddress")) house.addProperty("publish_address", "1".equals(str(f, "publishAddress")));
        if (f.has("suburbId")) {
            JsonObject suburb = s.store.find("suburbs", str(f, "suburbId"));
            house.addProperty("suburb_id", str(f, "suburbId"));
            if (suburb != null) for (String k : new String[]{"suburb_name", "district_name", "district_id", "region_id", "region_name"}) house.addProperty(k, str(suburb, k));
        }
        if (f.has("typeId")) { house.addProperty("type_id", str(f, "typeId")); rental.addProperty("type_id", str(f, "typeId")); }
        for (String k : new String[]{"bedrooms", "bathrooms", "carspaces", "price", "teaser", "description", "status"})
            if (f.has(k)) house.addProperty(k, str(f, k));
        String[][] rentalFields = {{"rentalType", "rental_type"}, {"moveInDate", "move_in_date"}, {"rentalPeriod", "rental_period"}, {"bond", "bond"}, {"flatmateGender", "flatmate_gender"}};
        for (String[] k : rentalFields) if (f.has(k[0])) rental.addProperty(k[1], str(f, k[0]));
        if (f.has("furniture") || !rental.has("furniture")) rental.add("furniture", pick("rental/furniture", "value", str(f, "furniture")));
        if (f.has("flatmateAge")) rental.add("flatmate_ages", pick("flatmates/ages", "id", str(f, "flatmateAge")));
        if (f.has("rentalTagIds")) rental.add("rental_tags", tags(str(f, "rentalTagIds")));
        if (create && !house.has("status")) house.addProperty("status", "1");
        if (create) s.store.insert("houses", house);
        return ok(Store.pub(house));
    }

    /** The listing's suggested title (teaser) or text (description), from its kind, address and rooms. */
    private Resp template(Req r) {
        String kind = "-1".equals(r.p("typeId")) ? "合租" : "整租";   // typeId 5: a whole house, -1: a room
        String where = r.p("address") == null ? "" : r.p("address");
        if (r.path.endsWith("teaser")) return ok(Store.obj("teaser", (where + " " + kind).trim()));
        String rooms = r.p("bedrooms") == null ? "" : "，" + r.p("bedrooms") + "间卧室";
        return ok(Store.obj("description", kind + (where.isEmpty() ? "" : "，位于" + where) + rooms + "。"));
    }

    /** The tag groups (rental/tags) with only the chosen tags, as a rental's rental_tags. */
    private JsonArray tags(String joined) {
        JsonArray out = new JsonArray();
        java.util.List<String> wanted = java.util.Arrays.asList(joined.split(","));
        for (JsonObject g : s.store.options("rental/tags")) {
            JsonObject group = g.deepCopy();
            JsonArray nodes = new JsonArray();
            for (com.google.gson.JsonElement n : group.getAsJsonArray("nodes"))
                if (wanted.contains(str(n.getAsJsonObject(), "id"))) nodes.add(n);
            group.add("nodes", nodes);
            if (nodes.size() > 0) out.add(group);
        }
        return out;
    }

    /** A step of the flatmate card's publish form: fills the caller's card (flatmatesId, else their own, else a new one)
     *  and answers it with its flatmates_id, which the next step posts back. */
    private Resp flatmate(Req r) {
        JsonObject f = r.body, card = s.store.find("flatmates/list", str(f, "flatmatesId"));
        if (card == null) card = s.store.findBy("flatmates/list", "user_id", str(r.user, "id"));
        if (card != null && !Objects.equals(str(card, "user_id"), str(r.user, "id"))) return notFound();
        if (card == null) card = s.store.insert("flatmates/list", Store.obj("user_id", str(r.user, "id"), "nickname", str(r.user, "nickname")));
        for (Map.Entry<String, com.google.gson.JsonElement> e : f.entrySet())
            if (!e.getKey().equals("flatmatesId")) card.add(StubServer.snake(e.getKey()), e.getValue());
        if (f.has("type")) card.add("type", Store.obj("id", str(f, "type"), "name", "1".equals(str(f, "type")) ? "有房" : "找房"));
        if (f.has("liveAt")) {   // type:id:label joined by "_"
            JsonArray at = new JsonArray();
            for (String x : str(f, "liveAt").split("_")) { String[] p = x.split(":", 3); if (p.length == 3) at.add(Store.obj("type", p[0], "id", p[1], "label", p[2], "name", p[2])); }
            card.add("live_at", at);
        }
        if (f.has("rentalPeriod")) { JsonArray p = pick("flatmates/rentalperiod", "id", str(f, "rentalPeriod")); if (p.size() > 0) card.add("rental_period", p.get(0)); }
        if (f.has("priceFrom") || f.has("priceTo"))
            card.addProperty("price", f.has("priceTo") ? (f.has("priceFrom") ? str(f, "priceFrom") : "0") + "-" + str(f, "priceTo") : str(f, "priceFrom") + "+");
        card.addProperty("flatmates_id", str(card, "id"));
        return ok(Store.pub(card));
    }

    /** The comma-joined values as a list. */
    private static JsonArray list(String joined) {
        JsonArray out = new JsonArray();
        for (String x : String.valueOf(joined).split(",")) if (!x.trim().isEmpty()) out.add(x.trim());
        return out;
    }

    /** The option records (of a stored list) whose key is one of the comma-joined values. */
    private JsonArray pick(String options, String key, String joined) {
        JsonArray out = new JsonArray();
        java.util.List<String> wanted = java.util.Arrays.asList(String.valueOf(joined).split(","));
        for (JsonObject o : s.store.options(options)) if (wanted.contains(str(o, key))) out.add(o);
        return out;
    }
}
