// Stand-in replacement of the app's server, for tests and the start command: the agent finder's answers
// computed from the stored data - the suburbs, agents and offices matching a typed key (agent-promote),
// the questions for a suburb with its count of agents (agent/find-agent-questions/{suburb}), the suburb's
// sold and listed counts (agent/suburb-stat/{suburb}) and the agents with listings there
// (agent/recommend-agents/{suburb}).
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
            if (suburb == null) return notFound();
            List<JsonObject> houses = housesIn(v.get("suburb"));
            long sold = houses.stream().filter(h -> "2".equals(str(h, "status"))).count();
            long listed = houses.stream().filter(h -> "1".equals(str(h, "status"))).count();
            return ok(Store.obj("suburb_id", str(suburb, "id"), "suburb_name", str(suburb, "name"), "sold_count", String.valueOf(sold),
                    "recent_count", String.valueOf(listed), "sold_avm", str(suburb, "median_price"), "sold_avm_label", "$" + str(suburb, "median_price")));
        }
        if ((v = match("agent/recommend-agents/{suburb}", p)) != null) {   // each with its sold and listed counts there
            List<JsonObject> out = new ArrayList<>(), houses = housesIn(v.get("suburb"));
            for (JsonObject a : agentsIn(v.get("suburb"))) {
                JsonObject x = a.deepCopy();
                long sold = houses.stream().filter(h -> str(a, "id").equals(str(h, "agent_id")) && "2".equals(str(h, "status"))).count();
                long listed = houses.stream().filter(h -> str(a, "id").equals(str(h, "agent_id")) && "1".equals(str(h, "status"))).count();
                x.add("list_stat", Store.obj("sold_count", String.valueOf(sold), "recent_count", String.valueOf(listed)));
                out.add(x);
            }
            return page(out, r.query);
        }
        return null;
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

    private List<JsonObject> housesIn(String suburb) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : s.store.coll("houses")) if (suburb.equals(str(h, "suburb_id"))) out.add(h);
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
