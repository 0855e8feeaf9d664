// Stand-in replacement of the app's server, for tests and the start command: the agent finder's answers
// computed from the stored data - the suburbs, agents and offices matching a typed key (agent-promote),
// the questions for a suburb with its count of agents (agent/find-agent-questions/{suburb}), the suburb's
// sold and listed counts (agent/suburb-stat/{suburb}), the agents with listings there
// (agent/recommend-agents/{suburb}, with each one's sold mean there; agent/property-promote-agents/{property} by the property's suburb), and an agent's own counts (agent/summary/{agent}, agent/agent-stat/{agent}).
package com.alrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.alrolix.stubserver.Http.*;
import static com.alrolix.stubserver.Store.str;

final class Agents {
    private final StubServer s;

    Agents(StubServer s) { this.s = s; }

    Resp handle(Req r) {
        if (r.is("POST") && r.path.equals("agent/find-agent-record")) return ok(s.store.insert(r.path, Store.pub(r.body)));   // the finder's answers and contact (AgentSearchContact), kept
        if (!r.is("GET")) return null;
        String p = r.path;
        Map<String, String> v;
        if (p.equals("agent-promote")) return promote(String.valueOf(r.query.getOrDefault("key", "")).toLowerCase());
        if ((v = match("agent/find-agent-questions/{suburb}", p)) != null) {
            JsonArray questions = s.store.objects.get("agent/find-agent-questions").deepCopy().getAsJsonArray();
            String count = String.valueOf(agentsIn(v.get("suburb")).size());
            for (JsonElement q : questions)
                if (q.getAsJsonObject().has("params"))
                    for (JsonElement param : q.getAsJsonObject().getAsJsonArray("params"))
                        if ("agent_count".equals(str(param.getAsJsonObject(), "key"))) param.getAsJsonObject().addProperty("value", count);
            return ok(questions);
        }
        if ((v = match("agent/suburb-stat/{suburb}", p)) != null) {
            JsonObject suburb = s.store.find("suburbs", v.get("suburb"));
            if (suburb == null) suburb = s.store.find("districts", v.get("suburb"));   // a whole district (SelectSuburb hands on its id when all its suburbs are chosen)
            if (suburb == null) return notFound();
            List<JsonObject> houses = housesIn(v.get("suburb"));
            List<JsonObject> sold = withStatus(houses, "2");
            return ok(soldAvm(Store.obj("suburb_id", str(suburb, "id"), "suburb_name", str(suburb, "name"), "sold_count", String.valueOf(sold.size()),
                    "recent_count", String.valueOf(withStatus(houses, "1").size())), sold, "0"));   // the mean of the suburb's sold houses (none sold: $0, as the agents' rows)
        }
        if ((v = match("agent/recommend-agents/{suburb}", p)) != null) {   // each with its sold and listed counts there (its rentals when a property manager is sought: rentReasonOption)
            List<JsonObject> out = new ArrayList<>(), houses = housesIn(v.get("suburb"));
            if (r.query.containsKey("rentReasonOption")) houses.removeIf(h -> !Home.rental(h));
            for (JsonObject a : agentsIn(v.get("suburb"))) {
                JsonObject x = a.deepCopy();
                List<JsonObject> mine = new ArrayList<>(houses);
                mine.removeIf(h -> !str(a, "id").equals(str(h, "agent_id")));
                List<JsonObject> sold = withStatus(mine, "2");
                x.add("list_stat", soldAvm(Store.obj("sold_count", String.valueOf(sold.size()), "recent_count", String.valueOf(withStatus(mine, "1").size())),
                        sold, "0"));   // the sold mean of the agent's own sales there (none sold: $0, as the row's sentence reads it)
                out.add(x);
            }
            return page(out, r.query);
        }
        if ((v = match("agent/property-promote-agents/{property}", p)) != null) {   // the agents with listings in the property's suburb
            JsonObject property = s.store.find("properties", v.get("property"));
            if (property == null) return notFound();
            JsonArray agents = new JsonArray();
            agentsIn(str(property, "suburb_id")).forEach(agents::add);
            return ok(Store.obj("agents", agents, "name_card", false));
        }
        if ((v = match("agent/summary/{agent}", p)) != null) {   // an agent's listed and sold counts, the sold houses' mean price
            List<JsonObject> houses = housesOf(v.get("agent")), sold = withStatus(houses, "2");
            return ok(soldAvm(Store.obj("online_count", String.valueOf(withStatus(houses, "1").size()), "sold_count", String.valueOf(sold.size())), sold, ""));
        }
        if ((v = match("agent/agent-stat/{agent}", p)) != null) {   // an agent's suburbs, sold houses by kind and by bedrooms
            List<JsonObject> houses = housesOf(v.get("agent")), sold = withStatus(houses, "2");
            JsonArray suburbs = new JsonArray(), kinds = new JsonArray(), beds = new JsonArray();
            for (List<JsonObject> in : group(houses, h -> str(h, "suburb_id")).values()) {
                List<JsonObject> soldHere = withStatus(in, "2");
                suburbs.add(soldAvm(Store.obj("suburb_id", str(in.get(0), "suburb_id"), "suburb_name", str(in.get(0), "suburb_name"),
                        "recent_count", String.valueOf(withStatus(in, "1").size()), "sold_count", String.valueOf(soldHere.size())), soldHere, ""));
            }
            for (Map.Entry<String, List<JsonObject>> in : group(sold, h -> h.has("type") && h.get("type").isJsonObject() ? str(h.getAsJsonObject("type"), "name") : str(h, "type")).entrySet())
                kinds.add(Store.obj("label", in.getKey(), "sold_count", String.valueOf(in.getValue().size())));
            for (Map.Entry<String, List<JsonObject>> in : group(sold, h -> str(h, "bedrooms")).entrySet())
                beds.add(soldAvm(Store.obj("label", in.getKey() + "室"), in.getValue(), ""));
            return ok(Store.obj("top_suburbs", suburbs, "sold_count_by_category", kinds, "sold_avm_by_bedroom", beds));
        }
        return null;
    }

    private List<JsonObject> housesOf(String agent) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : s.store.coll("houses")) if (agent.equals(str(h, "agent_id"))) out.add(h);
        return out;
    }

    private static List<JsonObject> withStatus(List<JsonObject> houses, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : houses) if (status.equals(str(h, "status"))) out.add(h);
        return out;
    }

    /** The houses by a key of theirs, in the order first met. */
    private static Map<String, List<JsonObject>> group(List<JsonObject> houses, java.util.function.Function<JsonObject, String> key) {
        Map<String, List<JsonObject>> out = new java.util.LinkedHashMap<>();
        for (JsonObject h : houses) out.computeIfAbsent(String.valueOf(key.apply(h)), k -> new ArrayList<>()).add(h);
        return out;
    }

    /** The record with the sold houses' mean price and its label; none sold: the mean given ("" gives no label, "0" the label $0). */
    private static JsonObject soldAvm(JsonObject o, List<JsonObject> sold, String none) {
        String avm = sold.isEmpty() ? none : String.valueOf(Math.round(sold.stream().mapToDouble(h -> Store.num(h, "price")).average().orElse(0)));
        o.addProperty("sold_avm", avm);
        o.addProperty("sold_avm_label", avm.isEmpty() ? "" : "$" + avm);
        return o;
    }

    /** The suburbs, agents and offices whose name holds the key. */
    private Resp promote(String key) {
        JsonArray suburbs = new JsonArray(), agents = new JsonArray(), offices = new JsonArray();
        for (JsonObject x : s.store.coll("suburbs"))
            if (str(x, "name").toLowerCase().contains(key))
                suburbs.add(Store.obj("id", str(x, "id"), "label", str(x, "name"), "level", "suburb", "lat", str(x, "lat"), "lng", str(x, "lng")));
        for (JsonObject x : s.store.coll("agents"))
            if (str(x, "name").toLowerCase().contains(key)) {
                String[] name = str(x, "name").split(" ", 2);
                agents.add(Store.obj("id", str(x, "id"), "name", str(x, "name"), "firstName", name[0], "lastName", name.length > 1 ? name[1] : ""));
            }
        for (JsonObject x : s.store.coll("offices"))
            if (str(x, "name").toLowerCase().contains(key))
                offices.add(Store.obj("id", str(x, "id"), "name", str(x, "name"), "label", str(x, "name")));
        return ok(Store.obj("suburbs", suburbs, "agents", agents, "offices", offices));
    }

    /** The houses in the suburb, or in the suburbs of the district whose id is given (a whole district, as SelectSuburb hands it on). */
    private List<JsonObject> housesIn(String suburb) {
        Set<String> suburbs = new LinkedHashSet<>(List.of(suburb));
        for (JsonObject x : s.store.coll("suburbs")) if (suburb.equals(str(x, "district_id"))) suburbs.add(str(x, "id"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : s.store.coll("houses")) if (suburbs.contains(str(h, "suburb_id")) && !h.has("project_id")) out.add(h);   // a project's lots count as its one listing
        return out;
    }

    /** The agents with a listing in the suburb. */
    private List<JsonObject> agentsIn(String suburb) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonObject h : housesIn(suburb)) ids.add(str(h, "agent_id"));
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            JsonObject a = s.store.find("agents", id);
            if (a != null) out.add(a);
        }
        return out;
    }
}
