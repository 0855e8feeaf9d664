// Stand-in replacement of Google's map web services (maps/api/...), which the rental publish's street step
// calls: the place search, a place's details and the reverse geocode answer in Google's JSON shapes from
// the server's places (shopping/places: address, placeId, coordinates); the nearby search (NeighborhoodInfo's
// amenities) from its amenities (name, vicinity, types, coordinates).
package com.alrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Locale;

import static com.alrolix.stubserver.Http.*;
import static com.alrolix.stubserver.Store.num;
import static com.alrolix.stubserver.Store.str;

final class Places {
    private final StubServer s;

    Places(StubServer s) { this.s = s; }

    Resp handle(Req r) {
        JsonArray found = new JsonArray();
        if (r.path.equals("maps/api/place/autocomplete/json")) {
            String input = String.valueOf(r.p("input")).toLowerCase(Locale.ROOT);
            for (JsonObject x : s.store.coll("shopping/places"))
                if (str(x, "address").toLowerCase(Locale.ROOT).contains(input))
                    found.add(Store.obj("description", str(x, "address"), "place_id", str(x, "placeId")));
            return answer("predictions", found);
        }
        if (r.path.equals("maps/api/place/details/json")) {
            for (JsonObject x : s.store.coll("shopping/places"))
                if (str(x, "placeId").equals(r.p("placeid"))) return ok(Store.obj("status", "OK", "result", place(x)));
            return ok(Store.obj("status", "NOT_FOUND"));
        }
        if (r.path.equals("maps/api/place/nearbysearch/json")) {   // the amenities of the type within radius metres of location, nearest first
            String[] at = String.valueOf(r.p("location")).split(",");
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]), radius = Double.parseDouble(String.valueOf(r.p("radius")));
            java.util.TreeMap<Double, JsonObject> near = new java.util.TreeMap<>();
            for (JsonObject x : s.store.coll("amenities")) {
                double d = metres(lat, lng, num(x, "lat"), num(x, "lng"));
                if (x.getAsJsonArray("types").contains(new com.google.gson.JsonPrimitive(String.valueOf(r.p("types")))) && d <= radius) near.put(d, x);
            }
            for (JsonObject x : near.values())
                found.add(Store.obj("name", str(x, "name"), "vicinity", str(x, "vicinity"), "place_id", str(x, "place_id"), "rating", str(x, "rating"),
                        "opening_hours", Store.obj("open_now", x.get("open_now").getAsBoolean()), "types", x.get("types"),
                        "geometry", Store.obj("location", Store.obj("lat", num(x, "lat"), "lng", num(x, "lng")))));
            return answer("results", found);
        }
        if (r.path.equals("maps/api/geocode/json")) {   // the nearest place to latlng
            String[] at = String.valueOf(r.p("latlng")).split(",");
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
            JsonObject nearest = null;
            double best = Double.MAX_VALUE;
            for (JsonObject x : s.store.coll("shopping/places")) {
                double d = Math.hypot(num(x, "lat") - lat, num(x, "lng") - lng);
                if (d < best) { best = d; nearest = x; }
            }
            if (nearest != null) found.add(place(nearest));
            return answer("results", found);
        }
        return null;
    }

    /** The distance between two points in metres (an equirectangular approximation, close at a town's scale). */
    static double metres(double lat1, double lng1, double lat2, double lng2) {
        double x = Math.toRadians(lng2 - lng1) * Math.cos(Math.toRadians((lat1 + lat2) / 2)), y = Math.toRadians(lat2 - lat1);
        return Math.hypot(x, y) * 6371000;
    }

    private static Resp answer(String key, JsonArray found) {
        return ok(Store.obj("status", found.size() == 0 ? "ZERO_RESULTS" : "OK", key, found));
    }

    private static JsonObject place(JsonObject x) {
        JsonObject location = Store.obj("lat", num(x, "lat"), "lng", num(x, "lng"));
        return Store.obj("formatted_address", str(x, "address"), "place_id", str(x, "placeId"), "geometry", Store.obj("location", location));
    }
}
