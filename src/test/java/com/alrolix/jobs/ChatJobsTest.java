package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;

import com.alrolix.baseutils.api.ChatApi;

import org.junit.Test;

/** Part J: chat (job 59). */
public class ChatJobsTest extends JobsBase {

    /** Job 59: opening the chat with Bob finds our conversation; a sent text is unread for Bob and previews his list; an empty text is refused. */
    @Test
    public void chatWithAnotherUser() {
        loginAlice();
        String id = s(ok(call(l -> ChatApi.INSTANCE.createConversations("2", null, l))), "id");
        assertEquals("Hello Bob", s(ok(call(l -> ChatApi.INSTANCE.sendTextMessage(id, "Hello Bob", l))), "text"));
        assertEquals(400, call(l -> ChatApi.INSTANCE.sendTextMessage(id, "", l)).error.getCode());
        login("bob@example.com", "bob12345");
        com.google.gson.JsonObject conv = ok(call(l -> ChatApi.INSTANCE.recentContacts(l))).getAsJsonArray().get(0).getAsJsonObject();
        assertEquals("Alice", s(conv, "name"));
        assertEquals(2, conv.get("unread_count").getAsInt());
        assertEquals("Hello Bob", s(conv.getAsJsonObject("last_mail"), "intro"));
    }
}
