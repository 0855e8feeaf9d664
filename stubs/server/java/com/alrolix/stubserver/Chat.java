// Stand-in replacement of the app's server, for tests and the start command: the chat. Mails
// POSTed to a conversation are stored, listed back, and pushed to the websocket clients of the
// conversation's users (connected at ws://127.0.0.1:<wsPort>/ws/{token}). Live chat rooms
// (join_chat / quit_chat / send_chat frames) are relayed to the room's clients; a logged-in user who joins is kept as the room's
// member (chatroom/members), listed with its banned flag (chatroom/users|summary/{room}), banned, let speak again or removed (live/kick-out). A moment after a
// user's socket opens, it gets the in-app messages (in-app-messages) not yet pushed to that user as
// "push" frames, each once; the app's reports of them (campaigns/stats, user/popup-feedback) are stored.
package com.alrolix.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.alrolix.stubserver.Http.*;
import static com.alrolix.stubserver.Store.str;

final class Chat {
    static final String CONVS = "conversations", MAILS = "_mails", PROMOS = "in-app-messages", PUSHED = "_pushed", MEMBERS = "chatroom/members";
    private final StubServer s;
    private final Map<String, Set<WebSocket>> rooms = new HashMap<>();
    private final CountDownLatch started = new CountDownLatch(1);
    private final java.util.concurrent.ScheduledExecutorService later = java.util.concurrent.Executors.newSingleThreadScheduledExecutor();
    private final WebSocketServer ws;

    Chat(StubServer s) {
        this.s = s;
        ws = new WebSocketServer(new InetSocketAddress("127.0.0.1", 0)) {
            @Override public void onOpen(WebSocket c, ClientHandshake h) {
                String path = h.getResourceDescriptor();
                String token = path.startsWith("/ws/") ? path.substring(4) : "";
                if (token.contains("?")) token = token.substring(0, token.indexOf('?'));
                synchronized (s.store) {
                    String uid = s.userTokens.get(token);
                    if (uid == null && s.merchantTokens.containsKey(token)) uid = "merchant:" + s.merchantTokens.get(token);
                    c.setAttachment(uid == null ? "anonymous:" + token : uid);
                    String user = uid;
                    if (uid != null && !uid.startsWith("merchant:")) later.schedule(() -> promote(c, user), 1, TimeUnit.SECONDS);
                }
            }
            @Override public void onClose(WebSocket c, int code, String reason, boolean remote) {
                synchronized (rooms) { rooms.values().forEach(set -> set.remove(c)); }
            }
            @Override public void onMessage(WebSocket c, String text) { frame(c, text); }
            @Override public void onError(WebSocket c, Exception e) { if (c == null) e.printStackTrace(); }
            @Override public void onStart() { started.countDown(); }
        };
        ws.setReuseAddr(true);
    }

    void startSocket() throws InterruptedException {
        ws.start();
        if (!started.await(10, TimeUnit.SECONDS)) throw new IllegalStateException("websocket server did not start");
    }

    int socketPort() { return ws.getPort(); }

    void stopSocket() {
        later.shutdownNow();
        try { ws.stop(1000); } catch (InterruptedException e) { Thread.currentThread().interrupt(); }
    }

    /** Sends text to every websocket client logged in as one of the user ids. */
    void push(List<String> userIds, String text) {
        for (WebSocket c : ws.getConnections()) if (c.isOpen() && userIds.contains(java.util.Objects.toString(c.getAttachment()))) c.send(text);
    }

    /** The in-app messages not yet pushed to the user, as MessageService reads a push: {"type": "push", "id", "data": MessagePushBean}.
     *  Sent a second after the socket opens, as a campaign job would, not within the login (whose screen then closes). */
    private void promote(WebSocket c, String uid) {
        synchronized (s.store) {
            for (JsonObject m : s.store.coll(PROMOS)) {
                if (!c.isOpen() || s.store.coll(PUSHED).stream().anyMatch(x -> uid.equals(str(x, "user_id")) && str(m, "id").equals(str(x, "push_id")))) continue;
                s.store.insert(PUSHED, Store.obj("user_id", uid, "push_id", str(m, "id")));
                c.send(Store.obj("type", "push", "id", str(m, "id"), "data", m).toString());
            }
        }
    }

    /** Chat-room frames from the app: {"action": join_chat|quit_chat|send_chat, "chat_room_id": ..., "message": ...}. */
    private void frame(WebSocket c, String text) {
        JsonObject f;
        try { f = JsonParser.parseString(text).getAsJsonObject(); } catch (RuntimeException e) { return; }
        String room = str(f, "chat_room_id"), action = str(f, "action");
        if (room == null || action == null) return;
        List<WebSocket> to;
        synchronized (rooms) {
            Set<WebSocket> members = rooms.computeIfAbsent(room, k -> new HashSet<>());
            if (action.equals("join_chat")) members.add(c);
            if (action.equals("quit_chat")) members.remove(c);
            to = new ArrayList<>(members);
        }
        if (action.equals("join_chat")) synchronized (s.store) {   // a logged-in user who joins is the room's member
            String uid = java.util.Objects.toString(c.getAttachment());
            if (s.store.find("users", uid) != null && member(room, uid) == null) s.store.insert(MEMBERS, Store.obj("chat_room_id", room, "user_id", uid, "banned", false));
        }
        if (!action.equals("send_chat")) return;
        JsonObject from;
        synchronized (s.store) {
            JsonObject u = s.store.find("users", java.util.Objects.toString(c.getAttachment()));
            from = u == null ? Store.obj("id", null, "nickname", "guest") : Store.obj("id", u.get("id"), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"));
        }
        String out = Store.obj("type", "chat_room", "chat_room_id", room, "message", str(f, "message"), "user", from, "create_at", Store.now()).toString();
        for (WebSocket m : to) if (m.isOpen()) m.send(out);
    }

    // ---- HTTP: conversations/... ----

    Resp handle(Req r) {
        String p = r.path;
        Map<String, String> v;
        if (r.is("GET") && (p.equals("campaigns/stats") || p.equals("user/popup-feedback"))) {   // a push or popup shown, clicked or closed: its query (pushId or the popup's id, action)
            JsonObject rec = Store.obj("user_id", str(r.user, "id"));
            r.query.forEach((k, x) -> rec.addProperty(k.equals("id") ? "popup_id" : k, x));
            return ok(s.store.insert(p, rec));
        }
        if (r.is("GET") && ((v = match("chatroom/users/{room}", p)) != null || (v = match("chatroom/summary/{room}", p)) != null)) {   // a live's chat-room members, each with its banned flag
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : s.store.coll(MEMBERS)) {
                JsonObject u = v.get("room").equals(str(m, "chat_room_id")) ? s.store.find("users", str(m, "user_id")) : null;
                if (u != null) out.add(Store.obj("id", str(u, "id"), "nickname", str(u, "nickname"), "avatar", str(u, "avatar"), "banned", m.get("banned")));
            }
            return page(out, r.query);
        }
        if (r.is("POST") && (p.equals("chatroom/ban/user") || p.equals("chatroom/resume/user") || p.equals("live/kick-out"))) {   // 禁言 / 解除 / 删除 a member of the room
            JsonObject m = member(r.p("chatRoomId"), r.p("userId"));
            if (m == null) return notFound();
            if (p.equals("live/kick-out")) s.store.coll(MEMBERS).remove(m);
            else m.addProperty("banned", p.equals("chatroom/ban/user"));
            return ok(new JsonObject());
        }
        if (!(p.equals(CONVS) || p.startsWith(CONVS + "/")) || p.startsWith(CONVS + "/users/")) return null;
        String me = str(r.user, "id");
        if (p.equals(CONVS) && r.is("POST")) return open(r, me);
        if (p.equals(CONVS) && r.is("GET")) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject c : s.store.coll(CONVS)) if (member(c, me)) mine.add(c);
            mine.sort((a, b) -> String.valueOf(str(b, "update_at")).compareTo(String.valueOf(str(a, "update_at"))));
            JsonArray out = new JsonArray();
            for (JsonObject c : mine) out.add(view(c, me));
            return ok(out).header("X-Total-Count", out.size());
        }
        if ((v = match(CONVS + "/{id}", p)) != null && r.is("GET")) {
            JsonObject c = s.store.find(CONVS, v.get("id"));
            return c == null || !member(c, me) ? notFound() : ok(view(c, me));
        }
        if ((v = match(CONVS + "/{id}/mails", p)) != null) {
            JsonObject c = s.store.find(CONVS, v.get("id"));
            if (c == null || !member(c, me)) return notFound();
            return r.is("POST") ? send(r, c, me) : r.is("GET") ? mails(r, c, me) : null;
        }
        if ((v = match(CONVS + "/{id}/mails/{mail}/read", p)) != null) {
            JsonObject c = s.store.find(CONVS, v.get("id"));
            if (c == null || !member(c, me)) return notFound();
            if (!c.has("read")) c.add("read", new JsonObject());
            c.getAsJsonObject("read").addProperty(me, v.get("mail"));
            return ok(view(c, me));
        }
        if ((v = match(CONVS + "/{id}/mails/{mail}", p)) != null && r.is("PUT")) {
            JsonObject m = s.store.find(MAILS, v.get("mail"));
            if (m == null || !v.get("id").equals(str(m, "conversation_id"))) return notFound();
            if (r.body.has("custom")) m.add("custom", r.body.get("custom"));
            m.addProperty("update_at", epochNow());
            return ok(m);
        }
        return null;
    }

    /** Conversations and mails keep their times as epoch seconds, as the chat list and the conversation read them. */
    private static long epochNow() {
        return System.currentTimeMillis() / 1000;
    }

    static boolean member(JsonObject c, String me) {
        return c.has("user_ids") && c.get("user_ids").toString().contains("\"" + me + "\"");
    }

    /** The user's member record of the chat room, or null. */
    private JsonObject member(String room, String user) {
        for (JsonObject m : s.store.coll(MEMBERS)) if (java.util.Objects.equals(room, str(m, "chat_room_id")) && java.util.Objects.equals(user, str(m, "user_id"))) return m;
        return null;
    }

    /** Finds or makes the conversation between the caller and userId. */
    private Resp open(Req r, String me) {
        String other = r.p("userId");
        if (other == null || s.store.find("users", other) == null) return err(404, 404, "no such user");
        for (JsonObject c : s.store.coll(CONVS)) if (member(c, me) && member(c, other)) return ok(view(c, me));
        JsonArray ids = new JsonArray();
        ids.add(me);
        ids.add(other);
        JsonObject c = Store.obj("user_ids", ids, "support", false, "update_at", epochNow(), "last_mail", null,
                "custom", r.body.has("custom") ? r.body.get("custom") : null);
        return ok(view(s.store.insert(CONVS, c), me));
    }

    /** A conversation as the caller sees it: named after the other user, with the caller's unread count. */
    private JsonObject view(JsonObject c, String me) {
        JsonObject o = c.deepCopy();
        o.remove("read");
        for (JsonElement id : c.getAsJsonArray("user_ids")) {
            if (id.getAsString().equals(me)) continue;
            JsonObject u = s.store.find("users", id.getAsString());
            if (u != null) { o.addProperty("name", str(u, "nickname")); o.addProperty("avatar", str(u, "avatar")); }
        }
        o.addProperty("unread_count", unread(c, me));
        return o;
    }

    /** The mails of the conversation from the others that I have not read (newer than my read mark). */
    int unread(JsonObject c, String me) {
        long read = c.has("read") && c.getAsJsonObject("read").has(me) ? Long.parseLong(str(c.getAsJsonObject("read"), me)) : 0;
        int unread = 0;
        for (JsonObject m : s.store.coll(MAILS))
            if (str(c, "id").equals(str(m, "conversation_id")) && !me.equals(str(m.getAsJsonObject("user"), "id")) && Long.parseLong(str(m, "id")) > read) unread++;
        return unread;
    }

    /** Stores a text, image, audio (audio + duration) or custom mail, then pushes it to the other users' sockets. */
    private Resp send(Req r, JsonObject c, String me) {
        JsonObject m = Store.obj("conversation_id", str(c, "id"), "user", Accounts.publicUser(r.user), "update_at", epochNow());
        if (r.body.has("custom")) { m.addProperty("type", "custom"); m.add("custom", r.body.get("custom")); }
        else if (r.p("audio") != null) { m.addProperty("type", "audio"); m.add("audio", Store.obj("url", r.p("audio"), "duration", Http.intOf(r.p("duration"), 0))); }
        else if (r.p("image") != null) { m.addProperty("type", "image"); m.addProperty("image", r.p("image")); }
        else if (r.p("text") != null && !r.p("text").isEmpty()) { m.addProperty("type", "text"); m.addProperty("text", r.p("text")); }
        else return err(400, 400, "empty message");
        m.addProperty("intro", "text".equals(str(m, "type")) ? str(m, "text") : "image".equals(str(m, "type")) ? "[图片]" : "audio".equals(str(m, "type")) ? "[语音]" : "[消息]");   // the conversation list's preview
        s.store.insert(MAILS, m);
        c.add("last_mail", m);
        c.addProperty("update_at", epochNow());
        List<String> to = new ArrayList<>();
        for (JsonElement id : c.getAsJsonArray("user_ids")) if (!id.getAsString().equals(me)) to.add(id.getAsString());
        push(to, Store.obj("type", "mail", "conversation_id", str(c, "id"), "data", m).toString());
        return ok(m);
    }

    /** beforeMailId: the last `limit` mails before it; lastMailId: every mail after it; else the latest `limit`. Oldest first. */
    private Resp mails(Req r, JsonObject c, String me) {
        long before = Long.parseLong(r.query.getOrDefault("beforeMailId", String.valueOf(Long.MAX_VALUE)));
        long after = Long.parseLong(r.query.getOrDefault("lastMailId", "0"));
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : s.store.coll(MAILS)) {
            long id = Long.parseLong(str(m, "id"));
            if (str(c, "id").equals(str(m, "conversation_id")) && id < before && id > after) all.add(m);
        }
        int limit = r.query.containsKey("lastMailId") && !r.query.containsKey("limit") ? all.size() : Http.intOf(r.query.get("limit"), 20);
        List<JsonObject> page = all.subList(Math.max(0, all.size() - limit), all.size());
        JsonArray out = new JsonArray();
        page.forEach(out::add);
        return ok(out).header("X-Total-Count", all.size());
    }
}
