// Stand-in replacement of the app's server, for tests and the start command: the home tab's answers
// computed from the stored data - the place at a coordinate (coor-to-location), the ad slots
// (multiple-ads), the count of news since the last one read (news/update-num), a story with its comments and a new comment
// (news/{id}, news/comment, a reply among its comment's replies; a topic's comment, topic/comment; a topic or a comment with its replies, topic/{id}, news/comment/{id}), a lesson with its course, author and comments (knowledge/news/{id}), a course's
// recommendations (knowledge/topics/{id}/recommendations), the building-products search (productspec/products-autocomplete), the products filter with its counts (productspec/filters, products-count), a product with its company (productspec/products/{id}), a product's similar
// products (productspec/products-similar/{id}), a vote cast (vote/{id}), an event with its stream's host and chat room, its stream address or recording and its lottery (meetup/events/{id}; entering the lottery, live/{id}/draw/{draw}), a house's open-home lives with my sign-ups (live/openhome/{id}), a host's lives (content/{id}), a published event as the event lists read it (meetup/events) and the waterfall of
// listings by tag (waterfall-tags, waterfall-listings), the house filter's counts and keyword chips (houses/filter), a place search's counts by kind (property-search-combine-count, houses-filter-count),
// a saved search's new count and share card (houses?dataType=2|3), a saved search's houses (criteria-houses/{id}) and what is new in each of mine (user/criteria), the suburb report, a suburb's profile with its reports (suburb/{id}), a user's page (homepage/publish[/sort-by-date]),
// the suburb search (property-search-combine), my note on a house (user/note) and my note tags added after the others, renamed, dropped or put in order (user/note/tag/add|update|delete|sort), a house with my booked open homes, its agent, my note and whether it is in my folders (is_favourite), recorded in my history (house/{id}), the houses recommended with it (house/{id}/guess-what-you-like), the list label of listed houses, the map's houses and estimates by point, a point's houses (map/houses/{ids}), its schools and its layers (map?aggPoints, map/schools), the sales in its suburb (house/{id}/near-by-trading-records), one sale (trading-record/{id}) and a map point's sales (trading-records/map/{ids}), my bookings by day
// (user/appointments/calendar), my saved houses (user/favourites) and my folders with their houses (folders, folder/{id}/items,
// folder/item-batch).
package com.alrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import static com.alrolix.stubserver.Http.*;
import static com.alrolix.stubserver.Store.num;
import static com.alrolix.stubserver.Store.str;

final class Home {
    private final StubServer s;

    Home(StubServer s) {
        this.s = s;
        long today = java.time.LocalDate.now().atStartOfDay(java.time.ZoneId.systemDefault()).toEpochSecond();
        for (JsonObject ad : s.store.coll("ads"))   // a special sale's round (限时特价, ads/1053) is the day the server starts: its countdowns read the hours left
            if ("special-sale".equals(str(ad, "type"))) for (JsonElement g : ad.getAsJsonArray("specialEventGrid")) { g.getAsJsonObject().addProperty("startAt", today); g.getAsJsonObject().addProperty("endAt", today + 86400); }
        List<JsonObject> groupGoods = new ArrayList<>(s.store.coll("shopping/listings"));   // a group buy (拼团: goods 417, also on the home's card ads/1064) ends three days after the day the server starts: its countdowns read the hours left
        for (JsonObject ad : s.store.coll("ads")) if (ad.has("groupBuy")) groupGoods.add(ad.getAsJsonObject("groupBuy"));
        for (JsonObject goods : groupGoods) if (goods.has("groupBuying")) for (JsonElement g : goods.getAsJsonArray("groupBuying")) g.getAsJsonObject().addProperty("endAt", today + 3 * 86400);
    }

    /** Comments (or one) as the lists read them: each with its replies (children_comment), kept under {coll}/{id}/replies. */
    JsonElement replies(String coll, JsonElement comments) {
        for (JsonElement c : comments.isJsonArray() ? comments.getAsJsonArray() : List.of(comments))
            c.getAsJsonObject().add("children_comment", Store.arr(s.store.colls.getOrDefault(coll + "/" + str(c.getAsJsonObject(), "id") + "/replies", List.of())));
        return comments;
    }

    /** The comments of a story or a topic ({field}: its id). */
    private List<JsonObject> commentsOf(String coll, String field, String id) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject c : s.store.coll(coll)) if (id.equals(str(c, field))) out.add(c);
        return out;
    }

    Resp handle(Req r) {
        if (r.is("POST") && r.path.equals("folder/item-batch")) {   // the house is in exactly the folders chosen
            String house = r.p("houseId"), me = str(r.user, "id");
            s.store.coll("folder/items").removeIf(i -> Objects.equals(str(i, "houseId"), house) && Objects.equals(str(i, "user_id"), me));
            for (String f : String.valueOf(r.p("folderIds")).split(","))
                if (!f.isEmpty()) s.store.insert("folder/items", Store.obj("user_id", me, "houseId", house, "folderIds", f));
            return ok(new JsonObject());
        }
        if (r.is("POST") && r.path.equals("user/note")) {   // my note on a house (one a house), its tags as my tag records
            JsonObject note = r.body.deepCopy();
            JsonArray tags = new JsonArray();
            if (note.has("tags") && note.get("tags").isJsonArray())
                for (JsonElement t : note.getAsJsonArray("tags")) {
                    JsonObject tag = s.store.find("user/note/tags", t.getAsString());
                    if (tag != null) tags.add(Store.pub(tag));
                }
            note.add("tags", tags);
            note.addProperty("user_id", str(r.user, "id"));
            s.store.coll("user/note").removeIf(n -> Objects.equals(str(n, "houseId"), str(note, "houseId")) && Objects.equals(str(n, "user_id"), str(r.user, "id")));
            return ok(s.store.insert("user/note", note));
        }
        if (r.is("POST") && r.path.equals("user/note/tag/add")) {   // my new tag (name), after my others (sort), as the tag list appends it
            double last = s.store.coll("user/note/tags").stream().filter(t -> s.mine(r, "user/note/tags", t)).mapToDouble(t -> num(t, "sort")).max().orElse(0);
            return ok(Store.pub(s.store.insert("user/note/tags", Store.obj("user_id", str(r.user, "id"), "name", r.p("name"), "sort", (long) last + 1))));
        }
        if (r.is("POST") && r.path.equals("user/note/tag/update")) {   // my tag renamed (id, name), in my notes too
            JsonObject tag = s.store.find("user/note/tags", r.p("id"));
            if (tag == null || !s.mine(r, "user/note/tags", tag)) return notFound();
            tag.addProperty("name", r.p("name"));
            for (JsonObject n : s.store.coll("user/note"))
                for (JsonElement t : n.getAsJsonArray("tags")) if (r.p("id").equals(str(t.getAsJsonObject(), "id"))) t.getAsJsonObject().addProperty("name", r.p("name"));
            return ok(Store.pub(tag));
        }
        if (r.is("POST") && r.path.equals("user/note/tag/delete")) {   // my tags dropped (ids, a JSON list), from my notes too
            List<String> ids = new ArrayList<>();
            for (JsonElement id : r.body.getAsJsonArray("ids")) ids.add(id.getAsString());
            s.store.coll("user/note/tags").removeIf(t -> s.mine(r, "user/note/tags", t) && ids.contains(str(t, "id")));
            for (JsonObject n : s.store.coll("user/note")) n.getAsJsonArray("tags").asList().removeIf(t -> ids.contains(str(t.getAsJsonObject(), "id")));
            return ok(new JsonObject());
        }
        if (r.is("POST") && r.path.equals("user/note/tag/sort")) {   // my tags in the order listed (ids comma-joined): each one's sort, and the list read in that order
            List<String> ids = List.of(r.p("ids").split(","));
            for (JsonObject t : s.store.coll("user/note/tags")) if (s.mine(r, "user/note/tags", t) && ids.contains(str(t, "id"))) t.addProperty("sort", ids.indexOf(str(t, "id")) + 1);
            s.store.coll("user/note/tags").sort(java.util.Comparator.comparingDouble(t -> num(t, "sort")));
            return ok(new JsonObject());
        }
        if (r.is("POST") && (r.path.equals("news/comment") || r.path.equals("topic/comment"))) {   // a comment (on a story or a topic) as the lists read it: its poster, its time, anonymity as an object; the story or topic counts it
            boolean topic = r.path.equals("topic/comment");
            JsonObject c = Store.obj(topic ? "topicId" : "newsId", r.p(topic ? "topicId" : "newsId"), "replyId", r.p("replyId"), "body", r.p("body"), "user_id", str(r.user, "id"),
                    "user_nick_name", str(r.user, "nickname"), "avatar", str(r.user, "avatar"),
                    "publish_at", String.valueOf(System.currentTimeMillis() / 1000), "thumb_number", 0);
            if ("1".equals(r.p("anonymous"))) c.add("anonymous", Store.obj("location", "奥克兰"));
            JsonObject story = topic ? s.store.find("topics", r.p("topicId")) : s.store.find("news", r.p("newsId"));
            if (story != null) story.addProperty(topic ? "comment_count" : "comment_no", (long) num(story, topic ? "comment_count" : "comment_no") + 1);
            String coll = topic ? "topic-comments" : "news/comment";   // a reply (replyId) is kept among its comment's replies
            return ok(s.store.insert(r.p("replyId") == null ? coll : coll + "/" + r.p("replyId") + "/replies", c));
        }
        if (r.is("POST") && r.path.equals("meetup/events") && r.user != null) {   // a published event as the lists read it: its title, cover and start, upcoming, its id as eventId
            JsonObject e = r.body.deepCopy();
            e.addProperty("brief", str(e, "name"));
            e.addProperty("cover", str(e, "avatar"));
            e.addProperty("startTime", str(e, "eventStart"));
            e.addProperty("status", "1");
            e.addProperty("user_id", str(r.user, "id"));
            JsonObject rec = s.store.insert("events", e);
            rec.addProperty("eventId", str(rec, "id"));
            return ok(Store.pub(rec));
        }
        if (r.is("POST") && match("vote/{id}", r.path) != null && s.store.find("votes", match("vote/{id}", r.path).get("id")) != null) {   // a vote cast: each chosen option (Base64 of [{question, fields}]) counted once more
            JsonObject vote = s.store.find("votes", match("vote/{id}", r.path).get("id"));
            JsonArray questions = vote.getAsJsonArray("questions");
            for (JsonElement a : com.google.gson.JsonParser.parseString(new String(java.util.Base64.getMimeDecoder().decode(String.valueOf(r.p("answers"))), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonArray())
                for (JsonElement i : a.getAsJsonObject().getAsJsonArray("fields")) {
                    JsonObject f = questions.get(a.getAsJsonObject().get("question").getAsInt()).getAsJsonObject().getAsJsonArray("fields").get(i.getAsInt()).getAsJsonObject();
                    f.addProperty("voteCount", f.get("voteCount").getAsInt() + 1);
                    f.addProperty("voted", true);
                }
            vote.addProperty("voteCount", vote.get("voteCount").getAsInt() + 1);
            vote.addProperty("voted", true);
            return ok(Store.pub(vote));
        }
        Map<String, String> draws = r.is("POST") ? match("live/{live}/draw/{draw}", r.path) : null;
        JsonObject draw = draws == null ? null : s.store.find("live/draws", draws.get("draw"));
        if (draw != null) {   // entering a live's lottery: its conditions, each met or not by the caller
            if (r.user == null) return forbidden();
            JsonObject ev = s.store.find("events", draws.get("live"));
            String me = str(r.user, "id"), rel = ev == null ? null : Accounts.relation(s.store, me, str(ev, "user_id"));
            boolean followed = "self".equals(rel) || "f".equals(rel) || "both".equals(rel);
            boolean follow = draw.get("follow_required").getAsBoolean(), message = draw.get("message_required").getAsBoolean();
            JsonArray required = new JsonArray();
            if (follow) required.add(Store.obj("alias", "follow", "label", "关注主播", "selected", followed));
            if (message) required.add(Store.obj("alias", "message", "label", "在直播间发言", "selected", false));
            boolean okAll = (!follow || followed) && !message;   // no message is ever counted as said
            if (okAll) s.store.insert("live/draws/entries", Store.obj("draw_id", draws.get("draw"), "user_id", me));
            return ok(Store.obj("status", okAll ? "ok" : "unqualified", "required", required));
        }
        if (!r.is("GET")) return null;
        String p = r.path;
        Map<String, String> v;
        if ((v = match("news/{id}", p)) != null && s.store.find("news", v.get("id")) != null) {   // a story with its comments
            JsonObject story = Store.pub(s.store.find("news", v.get("id")));
            List<JsonObject> comments = commentsOf("news/comment", "newsId", v.get("id"));
            story.add("comments", replies("news/comment", Store.arr(comments)));
            return ok(story);
        }
        if ((v = match("knowledge/news/{id}", p)) != null && s.store.find("knowledge/news", v.get("id")) != null) {   // a lesson with its course, the course's author and the lesson's comments
            JsonObject lesson = Store.pub(s.store.find("knowledge/news", v.get("id")));
            JsonObject topic = s.store.find("knowledge/topics", str(lesson, "topic_id"));
            if (topic != null) {
                lesson.add("topic", Store.pub(topic));
                if (topic.has("author")) lesson.add("author", topic.get("author"));
            }
            List<JsonObject> comments = commentsOf("news/comment", "newsId", v.get("id"));
            lesson.add("hot_comments", replies("news/comment", Store.arr(comments)));
            lesson.addProperty("comment_count", String.valueOf(comments.size()));
            return ok(lesson);
        }
        if ((v = match("topic/{id}", p)) != null && s.store.find("topics", v.get("id")) != null) {   // a topic with its comments
            JsonObject topic = Store.pub(s.store.find("topics", v.get("id")));
            List<JsonObject> comments = commentsOf("topic-comments", "topicId", v.get("id"));
            topic.add("hot_comment_models", replies("topic-comments", Store.arr(comments)));
            return ok(topic);
        }
        if ((v = match("news/comment/{id}", p)) != null) {   // a comment (on a story or a topic) with its replies
            for (String coll : new String[]{"news/comment", "topic-comments"}) {
                JsonObject c = s.store.find(coll, v.get("id"));
                if (c != null) return ok(replies(coll, Store.pub(c)));
            }
        }
        JsonObject special = (v = match("special-event/{id}", p)) == null ? null : s.store.find("ads", v.get("id"));
        if (special != null && special.has("specialEventGrid")) {   // a special event's page (SpecialEventList): its grid's houses and cars as the store holds them
            JsonObject ev = Store.pub(special).deepCopy();
            for (JsonElement g : ev.getAsJsonArray("specialEventGrid")) {
                JsonObject o = g.getAsJsonObject(), house = s.store.find("houses", str(o, "house_id")), car = s.store.find(Motors.MOTORS, str(o, "car_id"));
                if (house != null) o.add("house", Store.pub(house));
                if (car != null) o.add("car", Store.pub(car));
            }
            return ok(ev);
        }
        if ((v = match("meetup/events/{id}", p)) != null && s.store.find("events", v.get("id")) != null) {   // an event with its stream, the stream's host and chat room, as the live page reads them
            JsonObject e = Store.pub(s.store.find("events", v.get("id")));
            JsonObject host = s.store.find("users", str(e, "user_id"));
            JsonObject stream = Store.obj("id", str(e, "id"), "status", str(e, "status"), "startTime", str(e, "startTime"), "endTime", str(e, "endTime"), "chatable", true, "chatRoomId", str(e, "id"));   // its chat room is the event's own: the chat tab lists a room's messages, and hid its list with none
            boolean self = host != null && r.user != null && Objects.equals(str(r.user, "id"), str(host, "id"));
            if (host != null) stream.add("broadCaster", Store.obj("id", str(host, "id"), "userId", str(host, "id"), "businessUserId", str(host, "id"), "name", str(host, "nickname"), "avatar", str(host, "avatar"),
                    "relation", r.user == null ? null : Accounts.relation(s.store, str(r.user, "id"), str(host, "id")), "currentUserIsAnchor", self));   // the host sees its room's members (管理成员); a viewer follows the host by its user id
            if (!e.has("liveId")) e.addProperty("liveId", str(e, "id"));   // the stream's id, as the like, statistics and draw calls name it
            if ("2".equals(str(e, "status"))) stream.add("pullUrl", Store.obj("flv", "/live/" + str(e, "id") + ".flv"));   // live now: its stream's address
            if ("3".equals(str(e, "status"))) stream.add("record", Store.arr(List.of(Store.obj("videoUrl", "/live/" + str(e, "id") + ".mp4", "startTime", str(e, "startTime")))));   // ended: its recording
            JsonObject lottery = s.store.findBy("live/draws", "live_id", str(e, "id"));
            if (lottery != null) stream.add("liveDraw", Store.pub(lottery));   // the lottery the host runs in it
            e.add("liveStream", stream);
            return ok(e);
        }
        if ((v = match("live/openhome/{id}", p)) != null) {   // a house's open-home lives, each marked signup once the caller has signed up for its event (meetup/events/{id}/signups)
            List<JsonObject> lives = new ArrayList<>();
            for (JsonObject l : s.store.coll("house-lives")) {
                if (!v.get("id").equals(str(l, "house_id"))) continue;
                JsonObject live = Store.pub(l);
                if (r.user != null && s.store.coll("events/signups").stream().anyMatch(x -> Objects.equals(str(x, "event_id"), str(l, "event_id")) && Objects.equals(str(x, "user_id"), str(r.user, "id"))))
                    live.addProperty("signup", true);
                lives.add(live);
            }
            return ok(Store.arr(lives));
        }
        if ((v = match("content/{id}", p)) != null) {   // a host's lives, as the live page's 主播 tab reads them: each event of that user as a live_stream
            List<JsonObject> lives = new ArrayList<>();
            for (JsonObject e : s.store.coll("events"))
                if (v.get("id").equals(str(e, "user_id")))
                    lives.add(Store.obj("data_type", "live", "live_stream", Store.obj("id", str(e, "id"), "event_id", str(e, "id"), "brief", str(e, "brief"),
                            "cover", str(e, "cover"), "description", str(e, "description"), "start_time", str(e, "startTime"), "end_time", str(e, "endTime"),
                            "status", str(e, "status"), "event_type", str(e, "eventType"))));
            return ok(Store.arr(lives));
        }
        if ((v = match("knowledge/topics/{id}/recommendations", p)) != null) {   // the course's neighbours: its author's other courses, its category's others, the rest
            JsonObject topic = s.store.find("knowledge/topics", v.get("id"));
            List<JsonObject> same = new ArrayList<>(), also = new ArrayList<>(), rest = new ArrayList<>();
            for (JsonObject t : s.store.coll("knowledge/topics")) {
                if (topic == null || t == topic) continue;
                if (t.has("author") && topic.has("author") && Objects.equals(str(t.getAsJsonObject("author"), "id"), str(topic.getAsJsonObject("author"), "id"))) same.add(Store.pub(t));
                else if (Objects.equals(str(t, "category_id"), str(topic, "category_id"))) also.add(Store.pub(t));
                else rest.add(Store.pub(t));
            }
            return ok(Store.obj("same_author", Store.arr(same), "also_read", Store.arr(also), "recommend", Store.arr(rest)));
        }
        if (p.equals("productspec/products-autocomplete")) {   // the products and companies whose name holds the keyword
            String kw = String.valueOf(r.query.getOrDefault("keyword", "")).toLowerCase();
            List<JsonObject> products = new ArrayList<>(), companies = new ArrayList<>();
            for (JsonObject x : s.store.coll("productspec/products"))
                if (!kw.isEmpty() && String.valueOf(str(x, "title")).toLowerCase().contains(kw)) products.add(Store.obj("id", str(x, "id"), "label", str(x, "title")));
            for (JsonObject x : s.store.coll("productspec/companies"))
                if (!kw.isEmpty() && String.valueOf(str(x, "name")).toLowerCase().contains(kw)) companies.add(Store.obj("id", str(x, "id"), "label", str(x, "name")));
            return ok(Store.obj("products", Store.arr(products), "companies", Store.arr(companies), "categories", new JsonArray(), "cases", new JsonArray()));
        }
        if (p.equals("productspec/products-count")) return ok(new com.google.gson.JsonPrimitive(products(r, null).size()));   // the products the filter's choices find
        if (p.equals("productspec/filters")) {   // the filter's categories and companies, each counting the products it finds with the other kinds of choice made
            JsonArray category = new JsonArray(), subCategory = new JsonArray(), company = new JsonArray();
            for (JsonObject c : s.store.coll("productspec/categories")) {
                boolean sub = c.has("parentId");
                String field = sub ? "sub_category_id" : "category_id";
                JsonObject out = Store.pub(c);
                out.addProperty("count", products(r, sub ? "subCategoryIds" : "categoryIds").stream().filter(x -> Objects.equals(str(x, field), str(c, "id"))).count());
                (sub ? subCategory : category).add(out);
            }
            for (JsonObject c : s.store.coll("productspec/companies"))
                company.add(Store.obj("id", str(c, "id"), "name", str(c, "name"),
                        "count", products(r, "companyIds").stream().filter(x -> Objects.equals(str(x, "company_id"), str(c, "id"))).count()));
            return ok(Store.obj("category", category, "subCategory", subCategory, "thirdCategory", new JsonArray(), "company", company));
        }
        if ((v = match("productspec/products/{id}", p)) != null && s.store.find("productspec/products", v.get("id")) != null) {   // a product with its company's card
            JsonObject product = Store.pub(s.store.find("productspec/products", v.get("id")));
            JsonObject company = s.store.find("productspec/companies", str(product, "company_id"));
            if (company != null) product.add("company", Store.pub(company));
            return ok(product);
        }
        if ((v = match("productspec/products-similar/{id}", p)) != null) {   // the other products of the product's company
            JsonObject product = s.store.find("productspec/products", v.get("id"));
            List<JsonObject> similar = new ArrayList<>();
            for (JsonObject x : s.store.coll("productspec/products"))
                if (product != null && x != product && Objects.equals(str(x, "company_id"), str(product, "company_id"))) similar.add(Store.pub(x));
            return ok(Store.arr(similar));
        }
        if ((v = match("suburb/{id}", p)) != null && s.store.find("suburbs", v.get("id")) != null) {   // a suburb's profile with its reports: its suburb-reports rows, one report per kind (filter_tt)
            String id = v.get("id");
            JsonObject suburb = Store.pub(s.store.find("suburbs", id));
            Map<String, JsonObject> reports = new java.util.LinkedHashMap<>();
            for (JsonObject row : s.store.coll("suburb-reports"))
                if (id.equals(str(row, "suburb_id")))
                    reports.computeIfAbsent(str(row, "filter_tt"), k -> Store.obj("title", str(row, "title"), "value", k, "rows", new JsonArray())).getAsJsonArray("rows").add(Store.pub(row));
            suburb.add("reports", Store.arr(new ArrayList<>(reports.values())));
            demographics(suburb, id);
            return ok(suburb);
        }
        if ((v = match("house/{id}", p)) != null && s.store.find("houses", v.get("id")) != null) {   // a house, its open homes that I booked marked is_added
            JsonObject house = Store.pub(s.store.find("houses", v.get("id")));
            if (r.user != null && house.has("open_homes"))
                for (JsonElement o : house.getAsJsonArray("open_homes"))
                    for (JsonObject a : s.store.coll("user/appointments"))
                        if (Objects.equals(str(a, "user_id"), str(r.user, "id")) && v.get("id").equals(str(a, "houseId"))
                                && Objects.equals(str(a, "start"), str(o.getAsJsonObject(), "time_start"))) o.getAsJsonObject().addProperty("is_added", true);
            JsonObject agent = house.has("agents") ? null : s.store.find("agents", str(house, "agent_id"));
            if (agent != null) {   // its listing agent under the names the details read (AgentsBean)
                String[] name = String.valueOf(str(agent, "name")).split(" ", 2);
                house.add("agents", Store.arr(List.of(Store.obj("id", str(agent, "id"), "first_name", name[0], "last_name", name.length > 1 ? name[1] : "",
                        "phone_number", str(agent, "phone"), "oss_avatar", str(agent, "icon"), "user_id", str(agent, "user_id"), "chatable", agent.get("chatable"), "netease_id", str(agent, "netease_id")))));
            }
            JsonObject owner = house.has("publisher") ? null : s.store.find("users", str(house, "user_id"));
            if (owner != null)   // a user's own rental: its publisher (HousePublisherBean), whom 聊天 talks to by user id
                house.add("publisher", Store.obj("id", str(owner, "id"), "netease_id", str(owner, "id"), "nickname", str(owner, "nickname"), "avatar", str(owner, "avatar")));
            JsonObject property = s.store.findBy("properties", "address", str(house, "street_address"));
            if (property != null) {   // the property at its address and that property's estimate, the one PropertyDetails shows
                house.addProperty("property_id", str(property, "id"));
                house.add("avm", property.get("avm"));
            }
            if (r.user != null) {   // a logged-in user's view goes into 浏览历史, newest first
                String id = v.get("id");
                List<JsonObject> seen = s.store.coll("user/history");
                seen.removeIf(h -> Objects.equals(str(h, "user_id"), str(r.user, "id")) && id.equals(str(h, "house_id")));
                s.store.insert("user/history", Store.obj("user_id", str(r.user, "id"), "house_id", id, "title", str(house, "title"),
                        "viewed_at", Store.now(), "house_search", s.store.find("houses", id).deepCopy()));
                seen.add(0, seen.remove(seen.size() - 1));
                for (JsonObject n : s.store.coll("user/note"))   // my note on it (user/note), which the note page reopens
                    if (id.equals(str(n, "houseId")) && Objects.equals(str(n, "user_id"), str(r.user, "id"))) house.add("user_note", Store.pub(n));
                house.addProperty("is_favourite", s.store.coll("folder/items").stream().anyMatch(i -> id.equals(str(i, "houseId"))   // 收藏 is on while the house is in one of my folders
                        && Objects.equals(str(i, "user_id"), str(r.user, "id")) && s.store.find("folders", str(i, "folderIds")) != null));
            }
            return ok(house);
        }
        if ((v = match("house/{id}/guess-what-you-like", p)) != null && (s.store.find("houses", v.get("id")) != null || s.store.find("trading-records", v.get("id")) != null)) {   // the other houses of its market (for sale or for rent), nearest first; a sale's (成交's details ask too): the houses for sale
            JsonObject house = s.store.find("houses", v.get("id")) != null ? s.store.find("houses", v.get("id")) : s.store.find("trading-records", v.get("id"));
            boolean rental = rental(house);
            double lat = num(house, house.has("lat") ? "lat" : "latitude"), lng = num(house, house.has("lng") ? "lng" : "longitude");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : s.store.coll("houses"))
                if (h != house && "1".equals(str(h, "status")) && rental(h) == rental) out.add(h);
            out.sort(java.util.Comparator.comparingDouble(h -> Math.hypot(num(h, "lat") - lat, num(h, "lng") - lng)));
            Resp list = page(out, r.query);
            listed(list.body);
            return list;
        }
        if ((v = match("home-plan/{id}", p)) != null) {   // a plan of a project (ProjectChildList's rows): the plan with its project
            for (JsonObject h : s.store.coll("houses"))
                if (h.has("home_plans")) for (JsonElement e : h.getAsJsonArray("home_plans"))
                    if (v.get("id").equals(str(e.getAsJsonObject(), "id"))) { JsonObject plan = e.getAsJsonObject().deepCopy(); plan.add("project", Store.pub(h)); return ok(plan); }
        }
        if ((v = match("property-nearby/{id}", p)) != null && s.store.find("properties", v.get("id")) != null) {   // the listings of the kind (typeId) within config.nearby_km of the property, nearest first, not the one at its address
            JsonObject property = s.store.find("properties", v.get("id"));
            double km = Double.parseDouble(s.store.cfg("nearby_km", "10"));
            Map<JsonObject, Double> metres = new java.util.IdentityHashMap<>();
            for (JsonObject h : s.filter(r, "houses", s.store.coll("houses"))) {
                double m = Places.metres(num(property, "lat"), num(property, "lng"), num(h, "lat"), num(h, "lng"));
                if (!String.valueOf(str(property, "address")).equalsIgnoreCase(str(h, "street_address")) && m <= km * 1000) metres.put(h, m);
            }
            List<JsonObject> out = new ArrayList<>(metres.keySet());
            out.sort(java.util.Comparator.comparingDouble(metres::get));
            Resp list = page(out, r.query);
            listed(list.body);
            return list;
        }
        if ((v = match("house-watch-list/{id}", p)) != null) {   // the users who keep the house among their favourites (关注的人)
            List<JsonObject> users = new ArrayList<>();
            for (JsonObject f : s.store.coll("user/favourites")) {
                JsonObject u = v.get("id").equals(str(f, "houseId")) ? s.store.find("users", str(f, "user_id")) : null;
                if (u != null) users.add(Accounts.publicUser(u));
            }
            return page(users, r.query);
        }
        if ((v = match("house/{id}/near-by-trading-records", p)) != null && s.store.find("houses", v.get("id")) != null) {   // the sales in the house's suburb
            String suburb = str(s.store.find("houses", v.get("id")), "suburb_id");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : s.store.coll("trading-records")) if (Objects.equals(str(t, "suburb_id"), suburb)) out.add(t);
            return page(out, r.query);
        }
        JsonObject sold = (v = match("trading-record/{id}", p)) == null ? null : s.store.find("houses", v.get("id"));   // 成交's rows are sold houses (type -99)
        if (v != null && (s.store.find("trading-records", v.get("id")) != null || sold != null && "-99".equals(str(sold, "type_id")))) {   // one sale under the names the details read
            JsonObject t = Store.pub(s.store.find("trading-records", v.get("id")) != null ? s.store.find("trading-records", v.get("id")) : sold);
            t.add("address", t.get("street_address"));
            t.addProperty("price", String.valueOf(t.has("last_price") ? str(t, "last_price") : str(t, "price")).replaceAll("[^0-9]", ""));   // the bare number: the details add the $ and commas
            t.add("trade_date", t.has("last_trade_date") ? t.get("last_trade_date") : t.get("sold_date"));
            if (!t.has("agents")) t.add("agents", new JsonArray());
            return ok(t);
        }
        if ((v = match("trading-records/map/{ids}", p)) != null) {   // a map point's sales, by their comma-joined ids, each as one sale reads
            JsonArray out = new JsonArray();
            for (String id : v.get("ids").split(",")) {
                Resp one = handle(new Req("GET", "trading-record/" + id, new java.util.HashMap<>(), new JsonObject()));
                if (one != null && one.status == 200) out.add(one.body);
            }
            return ok(out);
        }
        if (p.equals("map") && "1".equals(r.query.get("aggPoints"))) {   // the map's houses in its view, one point each (HouseMapNewBean)
            JsonArray out = new JsonArray();
            for (JsonObject h : s.filter(r, "houses", s.store.coll("houses")))
                if (inRect(r, h)) out.add(Store.obj("label", str(h, "price_label"), "lat", num(h, "lat"), "lng", num(h, "lng"), "md5", Estimates.md5(h), "points", Store.arr(List.of(h))));   // md5: the place, as map/valuation's
            return ok(out);
        }
        if ((v = match("map/houses/{ids}", p)) != null) {   // the houses of a map point, by their comma-joined ids
            List<JsonObject> out = new ArrayList<>();
            for (String id : v.get("ids").split(",")) if (s.store.find("houses", id) != null) out.add(Store.pub(s.store.find("houses", id)));
            return ok(Store.arr(out));
        }
        if (p.equals("map/schools")) {   // the schools in the map's view of the type asked for (any when none), from the lowest decile asked for
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject x : s.store.coll("schools"))
                if (inRect(r, x) && (r.query.getOrDefault("type", "").isEmpty() || r.query.get("type").equals(str(x, "school_type_id")))
                        && num(x, "deciles") >= intOf(r.query.get("minDecile"), 0))
                    out.add(Store.obj("id", str(x, "id"), "name", str(x, "name"), "lat", num(x, "lat"), "lng", num(x, "lng"), "schoolTypeId", str(x, "school_type_id"), "schoolType", str(x, "school_type_id")));
            return ok(Store.arr(out));
        }
        if (p.equals("coor-to-location")) return place(r);
        if ((v = match("multiple-ads/{ids}", p)) != null) {   // one group per slot, each with its ads
            JsonArray out = new JsonArray();
            for (String id : v.get("ids").split(",")) {
                Req q = new Req("GET", "ads", new java.util.HashMap<>(Map.of("position", id)), new JsonObject());
                List<JsonObject> ads = s.filter(q, "ads", s.store.coll("ads"));
                int limit = intOf(r.query.get("limit"), ads.size());
                out.add(Store.obj("id", id, "ads", Store.arr(ads.subList(0, Math.min(limit, ads.size())))));
            }
            return ok(out);
        }
        if (p.equals("news/update-num")) {   // the news (of the category) newer than the last one read
            int base = intOf(r.query.get("baseId"), 0);
            String category = r.query.get("categoryId");
            long n = s.store.coll("news").stream().filter(x -> num(x, "id") > base && (category == null || category.equals(str(x, "category")))).count();
            return ok(Store.obj("count", String.valueOf(n)));
        }
        if (p.equals("property-search-combine-count") || p.equals("houses-filter-count")) {   // the chosen suburbs' counts by kind
            List<JsonObject> in = new ArrayList<>();
            for (JsonObject h : s.store.coll("houses")) if (inPlace(r, h) && !"4".equals(str(h, "status"))) in.add(h);   // a draft (4) is no listing
            long properties = s.store.coll("properties").stream().filter(x -> inPlace(r, x)).count();
            Map<String, String> all = new java.util.HashMap<>(r.query);
            all.remove("typeId");   // count: the houses that the 全部 list finds, kind by kind (HouseListUtils.taskHouseAll)
            long count = s.filter(new Req("GET", "houses", all, new JsonObject()), "houses", s.store.coll("houses")).stream()
                    .filter(h -> List.of("1", "-99", "5", "-100", "2", "6", "3").contains(str(h, "type_id"))).count();
            return ok(Store.obj("count", String.valueOf(count), "development", String.valueOf(in.stream().filter(h -> "true".equals(str(h, "is_project"))).count()),
                    "estimate", String.valueOf(properties), "agents", String.valueOf(in.stream().map(h -> str(h, "agent_id")).filter(Objects::nonNull).distinct().count()),
                    "sold", String.valueOf(in.stream().filter(h -> "2".equals(str(h, "status"))).count())));
        }
        if (p.equals("houses/filter") && r.query.containsKey("count"))   // a tab's count: the houses that its list finds
            return ok(Store.obj("count", String.valueOf(s.filter(r, "houses", s.store.coll("houses")).size())));
        if (p.equals("houses/filter") && "2".equals(r.query.get("dataType"))) {   // the keyword chips: the tags of those houses
            JsonArray out = new JsonArray();
            for (String t : tags(houses(r))) out.add(Store.obj("alias", "kw", "label", t, "value", t, "selected", false));
            return ok(out);
        }
        if (p.equals("houses/filter")) {   // the filter groups (seed), the options of the filter asked for selected, each option's num the houses the list finds with it; the houses it finds as the count
            JsonArray groups = s.store.objects.get("houses/filter").deepCopy().getAsJsonArray();
            Map<String, List<String>> chosen = filterOf(r);
            for (JsonElement g : groups) {
                String alias = str(g.getAsJsonObject(), "alias");
                g.getAsJsonObject().addProperty("num", String.valueOf(found(r, chosen, alias, null)));
                for (JsonElement c : g.getAsJsonObject().getAsJsonArray("children")) {
                    c.getAsJsonObject().addProperty("selected", chosen.getOrDefault(alias, List.of()).contains(str(c.getAsJsonObject(), "value")));
                    c.getAsJsonObject().addProperty("num", String.valueOf(found(r, chosen, alias, str(c.getAsJsonObject(), "value"))));
                }
            }
            int n = s.filter(r, "houses", s.store.coll("houses")).size();
            return ok(groups).header("X-Total-Count", n).header("x-selected-count", n);
        }
        if (p.equals("houses") && "2".equals(r.query.get("dataType"))) {   // a saved search's count: its houses listed after listTime
            long since = intOf(r.query.get("listTime"), 0);
            return ok(Store.obj("count", houses(r).stream().filter(h -> h.has("create_at")
                    && java.time.LocalDateTime.parse(str(h, "create_at").replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond() > since).count()));
        }
        if ((v = match("criteria-houses/{id}", p)) != null) {   // a saved search's houses: the houses list asked with its saved criteria
            JsonObject c = s.store.find("user/criteria", v.get("id"));
            return c == null || !s.mine(r, "user/criteria", c) ? notFound() : s.route(criteria(r, c, r.query));
        }
        if (p.equals("houses") && "3".equals(r.query.get("dataType"))) {   // the share card of the list (HouseListShareBean)
            List<JsonObject> list = houses(r);
            return ok(Store.obj("title", list.size() + " houses", "cover", list.isEmpty() ? "" : str(list.get(0), "pic"),
                    "link", s.baseHost() + "/houses?typeId=" + r.query.get("typeId")));
        }
        if ((v = match("{kind}/{id}/suburb-report", p)) != null && (v.get("kind").equals("houses") || v.get("kind").equals("properties"))) {
            JsonObject h = s.store.find(v.get("kind"), v.get("id"));   // the report of the listing's suburb
            JsonObject rep = h == null ? null : s.store.findBy("suburb-reports", "suburb_id", str(h, "suburb_id"));
            return ok(rep == null ? new JsonObject() : Store.pub(rep));
        }
        if (p.equals("homepage/publish")) {   // a user's page: their used items and cars, each {num, data}
            String user = r.query.getOrDefault("userId", r.user == null ? null : str(r.user, "id"));
            JsonObject out = new JsonObject();
            for (String[] k : new String[][]{{"used", "used"}, {"motor", "motors"}}) {
                Req q = new Req("GET", k[1], new java.util.HashMap<>(Map.of("user_id", String.valueOf(user))), new JsonObject());
                List<JsonObject> mine = s.filter(q, k[1], s.store.coll(k[1]));
                out.add(k[0], Store.obj("num", String.valueOf(mine.size()), "data", page(mine, r.query).body));
            }
            Req news = new Req("GET", "news", new java.util.HashMap<>(Map.of("user_id", String.valueOf(user))), new JsonObject());
            return ok(out).header("x-article-count", s.filter(news, "news", s.store.coll("news")).size());   // their articles (user/{id}/newses), the count HPPublishFrag adds the tab by
        }
        if (p.equals("folders")) {   // my folders, each with its house count and whether it holds the house asked about; the houses saved into them in the past 7 days
            JsonArray out = new JsonArray();
            for (JsonObject f : s.store.coll("folders")) {
                if (!Objects.equals(str(f, "user_id"), str(r.user, "id"))) continue;
                List<JsonObject> in = folderItems(str(f, "id"));
                JsonObject o = Store.pub(f);
                o.addProperty("home_count", String.valueOf(in.size()));
                o.addProperty("is_fav", in.stream().anyMatch(i -> Objects.equals(str(i, "houseId"), r.query.get("houseId"))));
                out.add(o);
            }
            String weekAgo = Store.at(java.time.LocalDateTime.now().minusDays(7));   // as a save's create_at
            return ok(out).header("X-Total-Display", savedHouses(s.store, str(r.user, "id"), weekAgo));   // CollectFolderList's 在过去7天中添加了N个新的房源
        }
        if (r.is("GET") && p.equals("user/favourites")) {   // my saved houses as 我的收藏 reads them: all (0), on the market (1) or off it (2)
            String status = r.query.getOrDefault("publishStatus", "0");
            List<JsonObject> houses = new ArrayList<>();
            for (JsonObject f : s.store.coll("user/favourites")) {
                JsonObject h = Objects.equals(str(f, "user_id"), str(r.user, "id")) ? s.store.find("houses", str(f, "houseId")) : null;
                if (h != null && (status.equals("0") || status.equals("1") == "1".equals(str(h, "status")))) houses.add(Store.pub(h));
            }
            Resp page = page(houses, r.query), out = ok(Store.obj("houses", page.body, "headline", "共收藏" + houses.size() + "套房屋"));
            out.headers.putAll(page.headers);   // the total, as on the other lists
            return out;
        }
        if ((v = match("folder/{id}/items", p)) != null) {   // a folder with its houses
            JsonObject f = s.store.find("folders", v.get("id"));
            if (f == null) return notFound();
            List<JsonObject> houses = new ArrayList<>();
            String status = r.query.getOrDefault("status", "0");   // the tabs 全部 (0), 在售 (1), 已售 (2)
            for (JsonObject i : folderItems(v.get("id"))) {
                JsonObject h = s.store.find("houses", str(i, "houseId"));
                if (h == null || !(status.equals("0") || status.equals(str(h, "status")))) continue;
                JsonObject c = Store.pub(h);
                c.addProperty("is_favourite", Objects.equals(str(f, "user_id"), str(r.user, "id")));   // in my folder: 取消收藏
                houses.add(c);
            }
            JsonObject o = Store.pub(f);
            o.add("items", Store.arr(houses));
            listed(o.get("items"));   // each row's list label and its colour, as the houses list gives them
            return ok(o);
        }
        if (p.equals("property-search-combine") || p.equals("suburb-school-search")) {   // the suburbs and listings whose name or address holds the keyword (the roomie area search's key)
            String key = String.valueOf(first(r.query, "keyword", "key")).toLowerCase();
            JsonArray locations = new JsonArray(), listings = new JsonArray();
            for (JsonObject x : s.store.coll("suburbs")) {
                if (!String.valueOf(str(x, "name")).toLowerCase().contains(key)) continue;
                JsonObject d = s.store.find("districts", str(x, "district_id"));
                locations.add(Store.obj("id", str(x, "id"), "level", "suburb", "pureLabel", str(x, "name"), "lat", str(x, "lat"), "lng", str(x, "lng"),
                        "label", str(x, "name") + (d == null ? "" : ", " + str(d, "name"))));
            }
            for (JsonObject h : s.store.coll("houses"))
                if (String.valueOf(str(h, "street_address")).toLowerCase().contains(key))
                    listings.add(Store.obj("id", str(h, "id"), "level", "listing", "label", str(h, "street_address"), "pure_label", str(h, "street_address"),
                            "lat", str(h, "lat"), "lng", str(h, "lng")));
            return ok(Store.obj("locations", locations, "listings", listings));
        }
        if (p.equals("user/appointments/calendar")) {   // my bookings of the month, a day each: {date yyyyMMdd, data: [booking with its house]}
            String month = r.query.getOrDefault("month", "").replace("-", "");
            Map<String, JsonArray> days = new java.util.TreeMap<>();
            for (JsonObject a : s.store.coll("user/appointments")) {
                String start = str(a, "start");
                if (!Objects.equals(str(a, "user_id"), str(r.user, "id")) || start == null) continue;
                String day = start.matches("\\d+") ? java.time.Instant.ofEpochSecond(Long.parseLong(start)).atZone(java.time.ZoneId.systemDefault())
                        .toLocalDate().toString().replace("-", "") : start.substring(0, 10).replace("-", "");
                if (month.length() < 6 || !day.startsWith(month.substring(0, 6))) continue;
                JsonObject house = s.store.find("houses", str(a, "houseId"));
                days.computeIfAbsent(day, k -> new JsonArray()).add(Store.obj("id", str(a, "id"), "type_id", str(a, "type"), "start", start,
                        "end", str(a, "end"), "house_search", house == null ? null : Store.pub(house)));
            }
            JsonArray out = new JsonArray();
            days.forEach((day, data) -> out.add(Store.obj("date", day, "data", data)));
            return ok(out);
        }
        if (p.equals("homepage/publish/sort-by-date")) {   // a user's page: their used items, each as {data_type, used}
            Req q = new Req("GET", "used", new java.util.HashMap<>(Map.of("user_id", r.query.getOrDefault("userId", ""))), new JsonObject());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject u : s.filter(q, "used", s.store.coll("used"))) out.add(Store.obj("data_type", "used", "used", Store.pub(u)));
            return page(out, r.query);
        }
        if (p.equals("waterfall-tags")) {
            JsonArray out = new JsonArray();
            tags(houses(r)).forEach(out::add);
            return ok(out);
        }
        if (p.equals("waterfall-listings")) {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject h : houses(r))
                if (tags(h).contains(r.query.get("tag")))
                    out.add(Store.obj("data_type", "house", "title", str(h, "title"), "house", Store.pub(h)));
            return page(out, r.query);
        }
        return null;
    }

    /** The houses of a list with their agent's name and their list label as the rows read it: the days since they came on the market, in its colour. */
    void listed(JsonElement list) {
        if (list != null && list.isJsonArray())
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.isJsonObject() && e.getAsJsonObject().has("house_search")) e = e.getAsJsonObject().get("house_search");   // a history row's house
                JsonObject house = e.isJsonObject() ? s.store.find("houses", str(e.getAsJsonObject(), "id")) : null;
                JsonObject agent = house == null ? null : s.store.find("agents", str(house, "agent_id"));
                if (agent != null) e.getAsJsonObject().addProperty("agent_name", str(agent, "name"));   // the listing's agent by name (HouseListView's 的介绍)
                if (house == null || !house.has("market_time")) continue;
                long days = (System.currentTimeMillis() / 1000 - (long) num(house, "market_time")) / 86400;
                e.getAsJsonObject().addProperty("list_at_label", days == 0 ? "今天上市" : days + "天前上市");
                e.getAsJsonObject().addProperty("list_at_label_color", days < 7 ? "#3AA76D" : "#999999");
            }
    }

    /** The fields of a saved search that are its own, not criteria of the houses list. */
    private static final Set<String> SEARCH_OWN = Set.of("id", "user_id", "name", "notify", "push", "sort_time", "status", "create_at", "update_at");

    /** The houses list (path houses) asked with the saved search's criteria (the keys HouseListUtils.getRequestMap posted) and the query given. */
    private Req criteria(Req r, JsonObject c, Map<String, String> query) {
        Map<String, String> q = new java.util.HashMap<>(query);
        for (Map.Entry<String, JsonElement> e : c.entrySet())
            if (!SEARCH_OWN.contains(e.getKey()) && e.getValue().isJsonPrimitive()) q.put(e.getKey(), e.getValue().getAsString());
        Req h = new Req("GET", "houses", q, new JsonObject());
        h.user = r.user;
        return h;
    }

    /** My saved searches with what is new in each (SubscribeHouseAdapter): num, the houses it finds that came on the market since it was
     *  saved (its sort_time, else create_at), and those houses as listings. */
    void newSince(Req r, JsonElement body) {
        for (JsonElement e : body.isJsonArray() ? body.getAsJsonArray() : List.of(body)) {
            JsonObject c = e.getAsJsonObject();
            String at = c.has("sort_time") ? str(c, "sort_time") : str(c, "create_at");
            long saved = at == null ? 0 : at.matches("\\d+") ? Long.parseLong(at) : java.time.LocalDateTime.parse(at.replace(' ', 'T')).atZone(java.time.ZoneId.systemDefault()).toEpochSecond();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject h : s.filter(criteria(r, c, Map.of()), "houses", s.store.coll("houses"))) if (num(h, "market_time") > saved) found.add(h);
            c.addProperty("num", String.valueOf(found.size()));
            c.add("listings", Store.arr(found));
        }
    }

    /** A suburb's census shares (its suburb-demographics rows) as demographics_KIND lists: each row's count with its percent of the kind's total. */
    private void demographics(JsonObject suburb, String id) {
        Map<String, Double> totals = new java.util.HashMap<>();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : s.store.coll("suburb-demographics"))
            if (id.equals(str(row, "suburb_id"))) { rows.add(row); totals.merge(str(row, "kind"), num(row, "count"), Double::sum); }
        for (JsonObject row : rows) {
            if (!suburb.has("demographics_" + str(row, "kind"))) suburb.add("demographics_" + str(row, "kind"), new JsonArray());
            suburb.getAsJsonArray("demographics_" + str(row, "kind")).add(Store.obj("label", str(row, "label"), "count", str(row, "count"),
                    "percent", String.valueOf(Math.round(num(row, "count") * 100 / totals.get(str(row, "kind"))))));
        }
    }

    /** A suburb's 售价中位数 (median_sale_price, the house list's header) is its sold median that SuburbMain shows (sold_avm_label);
     *  its counts are the houses held there: listed for sale (active_count, house_count; a rental carries its rental) and sold (sold_count, type -99). */
    void suburbStats(JsonElement body) {
        JsonArray all = new JsonArray();
        if (body.isJsonArray()) all.addAll(body.getAsJsonArray()); else all.add(body);
        for (JsonElement e : all) if (e.isJsonObject() && e.getAsJsonObject().has("sold_avm_label")) e.getAsJsonObject().add("median_sale_price", e.getAsJsonObject().get("sold_avm_label"));
        for (JsonElement e : all) if (e.isJsonObject() && e.getAsJsonObject().has("suburb_id")) {
            String id = str(e.getAsJsonObject(), "suburb_id");
            long sale = s.store.coll("houses").stream().filter(h -> id.equals(str(h, "suburb_id")) && "1".equals(str(h, "status")) && !rental(h)).count();
            e.getAsJsonObject().addProperty("active_count", sale);
            e.getAsJsonObject().addProperty("house_count", sale);
            e.getAsJsonObject().addProperty("sold_count", s.store.coll("houses").stream().filter(h -> id.equals(str(h, "suburb_id")) && "-99".equals(str(h, "type_id"))).count());
        }
    }

    /** The houses in the user's folders, each once (我的收藏; HouseDetails' 收藏 is on while a house is in one); those saved after since (a create_at) when given. */
    static long savedHouses(Store store, String user, String since) {
        return store.coll("folder/items").stream().filter(i -> Objects.equals(str(i, "user_id"), user) && store.find("folders", str(i, "folderIds")) != null
                && (since == null || i.has("create_at") && str(i, "create_at").compareTo(since) > 0)).map(i -> str(i, "houseId")).distinct().count();
    }

    /** The house entries of a folder. */
    private List<JsonObject> folderItems(String folder) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject i : s.store.coll("folder/items")) if (Objects.equals(str(i, "folderIds"), folder)) out.add(i);
        return out;
    }

    /** The tag labels of the houses, each once. */
    private static Set<String> tags(List<JsonObject> houses) {
        Set<String> tags = new LinkedHashSet<>();
        for (JsonObject h : houses) tags.addAll(tags(h));
        return tags;
    }

    /** A house's tag labels. */
    private static List<String> tags(JsonObject h) {
        List<String> out = new ArrayList<>();
        if (h.has("tags")) for (JsonElement t : h.getAsJsonArray("tags")) out.add(str(t.getAsJsonObject(), "label"));
        return out;
    }

    /** Whether the record lies in the suburbs or districts asked for (suburbId, districtId: comma-joined ids) or in a school zone asked for (schoolId); any place when none is asked. */
    private boolean inPlace(Req r, JsonObject x) {
        String suburbs = "," + r.query.getOrDefault("suburbId", "") + ",", districts = "," + r.query.getOrDefault("districtId", "") + ",";
        if (suburbs.equals(",,") && districts.equals(",,") && r.query.getOrDefault("schoolId", "").isEmpty()) return true;
        return suburbs.contains("," + str(x, "suburb_id") + ",") || districts.contains("," + str(x, "district_id") + ",") || inZone(r, x);
    }

    /** Whether the record is in the zone of a school asked for (schoolId: comma-joined ids; a school's zone is its house_ids). */
    boolean inZone(Req r, JsonObject x) {
        String schools = "," + r.query.getOrDefault("schoolId", "") + ",";
        return s.store.coll("schools").stream().anyMatch(k -> schools.contains("," + str(k, "id") + ",") && k.has("house_ids")
                && k.getAsJsonArray("house_ids").contains(new com.google.gson.JsonPrimitive(str(x, "id"))));
    }

    /** The list filter that the app sends (HouseListUtils.getFilterValue: "alias_v1,v2_alias_v3", e.g. bern_3_prn_0-1000000): each alias with its values. */
    static Map<String, List<String>> filterOf(Req r) {
        Map<String, List<String>> out = new java.util.HashMap<>();
        String[] f = r.query.getOrDefault("filter", "").split("_");
        for (int i = 0; i + 1 < f.length; i += 2) out.put(f[i], java.util.Arrays.asList(f[i + 1].split(",")));
        return out;
    }

    /** The houses the list asked for finds with the group's choice (alias) set to that one value, or left out (null). */
    private int found(Req r, Map<String, List<String>> chosen, String alias, String value) {
        Map<String, List<String>> f = new java.util.LinkedHashMap<>(chosen);
        f.remove(alias);
        if (value != null) f.put(alias, List.of(value));
        Map<String, String> q = new java.util.HashMap<>(r.query);
        q.put("filter", f.entrySet().stream().map(e -> e.getKey() + "_" + String.join(",", e.getValue())).collect(java.util.stream.Collectors.joining("_")));
        return s.filter(new Req("GET", "houses", q, new JsonObject()), "houses", s.store.coll("houses")).size();
    }

    /** Whether the house meets that filter: one of its price bands (prn, prrn…), at least that many bedrooms, bathrooms or car parks (bern, barn, pkn), one of its property types (ptn, ptrn: category.id, HouseCategoryBean; type is the listing's kind). */
    static boolean inFilter(Req r, JsonObject h) {
        for (Map.Entry<String, List<String>> e : filterOf(r).entrySet()) {
            String a = e.getKey(), field = a.startsWith("pr") ? "price" : a.equals("bern") ? "bedrooms" : a.equals("barn") ? "bathrooms" : a.equals("pkn") ? "carspaces" : null;
            boolean type = a.equals("ptn") || a.equals("ptrn");
            if ((field != null || type) && e.getValue().stream().noneMatch(v -> type ? v.equals(str(h.getAsJsonObject("category"), "id"))
                    : StubServer.inRange(String.valueOf(str(h, field)), v.contains("-") || v.endsWith("+") ? v : v + "+"))) return false;
        }
        return true;
    }

    /** A rental house carries its RentalBean. */
    static boolean rental(JsonObject h) {
        return h.has("rental") && h.get("rental").isJsonObject();
    }

    /** The houses of the search kind (SearchApi's typeId): 1 for sale, 5 for rent, 0 all; in the places asked for, if any. */
    private List<JsonObject> houses(Req r) {
        String type = String.valueOf(r.query.get("typeId"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject h : s.store.coll("houses")) {
            if (!inPlace(r, h)) continue;
            boolean rental = rental(h);
            if (type.equals("0") || (type.equals("5") && rental) || (type.equals("1") && !rental && "1".equals(str(h, "status")))) out.add(h);
        }
        return out;
    }

    /** Whether the record lies in the map's view (rect: west, east, south, north), or no view is asked. */
    static boolean inRect(Req r, JsonObject x) {
        String[] b = r.query.getOrDefault("rect", "").split(",");
        if (b.length < 4) return true;
        double lng = num(x, x.has("lng") ? "lng" : "longitude"), lat = num(x, x.has("lat") ? "lat" : "latitude");
        double[] v = java.util.Arrays.stream(b).mapToDouble(Double::parseDouble).toArray();
        return lng >= Math.min(v[0], v[1]) && lng <= Math.max(v[0], v[1]) && lat >= Math.min(v[2], v[3]) && lat <= Math.max(v[2], v[3]);
    }

    /** The suburb nearest the coordinate, or its district or region when type asks for that level. */
    private Resp place(Req r) {
        double lat = num(Store.obj("v", r.query.get("lat")), "v"), lng = num(Store.obj("v", r.query.get("lng")), "v");
        JsonObject near = null;
        double best = Double.MAX_VALUE;
        for (JsonObject x : s.store.coll("suburbs")) {
            double d = Math.pow(num(x, "lat") - lat, 2) + Math.pow(num(x, "lng") - lng, 2);
            if (x.has("lat") && d < best) { best = d; near = x; }
        }
        if (near == null) return notFound();
        String level = r.query.getOrDefault("type", "suburb");
        JsonObject at = level.equals("region") ? s.store.find("regions", str(near, "region_id"))
                : level.equals("district") ? s.store.find("districts", str(near, "district_id")) : near;
        return ok(Store.obj("id", str(at, "id"), "label", str(at, "name"), "level", level, "lat", str(near, "lat"), "lng", str(near, "lng"),
                "region_id", str(near, "region_id")));
    }

    /** The building products that the query's choices find, leaving out the choice named by without (a kind's own counts). */
    private List<JsonObject> products(Req r, String without) {
        Map<String, String> q = new java.util.HashMap<>(r.query);
        if (without != null) q.remove(without);
        Req other = new Req(r.method, r.path, q, r.body);
        other.user = r.user;
        return s.filter(other, "productspec/products", s.store.coll("productspec/products"));
    }
}
