package com.alrolix.jobs;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alrolix.activity.chat.ChatDetails;
import com.alrolix.baseutils.api.ChatApi;
import com.alrolix.baseutils.api.HouseApi;
import com.alrolix.baseutils.api.UserApi;
import com.alrolix.baseutils.bean.HouseDetailsBean;
import com.alrolix.chat_new.ChatBean;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Chat, and the chat that houses, agents, cars and market items open. */
public class ChatJobsTest extends JobsBase {

    /** Opening the chat with Bob finds our conversation; a sent text is unread for Bob and previews his list; an empty text is refused. */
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

    /** Opening Carol's conversation reads it, so 消息's badge (user/info's chat_num) keeps only Bob's unread mail. */
    @Test
    public void openingAConversationReadsIt() {
        loginAlice();
        Robolectric.buildActivity(ChatDetails.class, new Intent(RuntimeEnvironment.getApplication(), ChatDetails.class).putExtra("conversationId", "990")).setup();
        await(() -> "1".equals(s(ok(call(l -> UserApi.getInstance().getUserInfo(l))), "chat_num")) ? "" : null);
    }

    /** 12 Queen St's agent chats as herself (her chat account was Carol's), and the house card's address ends with its region (it ended in "null"). */
    @Test
    public void chatWithTheHousesAgent() {
        loginAlice();
        HouseDetailsBean house = bean(call(l -> HouseApi.getInstance().houseDetails("101", l)), HouseDetailsBean.class);
        assertEquals("Dana Smith", s(ok(call(l -> ChatApi.INSTANCE.createConversations(house.getAgents().get(0).getNetease_id(), null, l))), "name"));
        assertEquals("12 Queen St, Ponsonby, Auckland City, Auckland", house.getHouseAddress());
    }

    /** A market item's 聊天 (no name handed) titles the chat with the seller and sends the item as its card. */
    @Test
    public void chatCarriesTheItemHandedIn() {
        loginAlice();
        org.litepal.LitePal.initialize(RuntimeEnvironment.getApplication());   // the chat's local tables, as MyApplication sets them up
        ChatDetails chat = Robolectric.buildActivity(ChatDetails.class, new Intent(RuntimeEnvironment.getApplication(), ChatDetails.class)
                .putExtra("userId", "2").putExtra("used", new ChatBean.Custom.Used("801", "Oak dining table", null, "250"))).setup().get();
        String id = s(ok(call(l -> ChatApi.INSTANCE.createConversations("2", null, l))), "id");
        com.google.gson.JsonObject card = await(() -> {
            com.google.gson.JsonArray mails = ok(call(l -> ChatApi.INSTANCE.getMessage(id, null, l))).getAsJsonArray();
            return "custom".equals(s(mails.get(mails.size() - 1), "type")) ? mails.get(mails.size() - 1).getAsJsonObject() : null;
        });
        assertEquals("used", s(card.getAsJsonObject("custom"), "type"));
        assertEquals("Oak dining table", s(card.getAsJsonObject("custom").getAsJsonObject("data"), "listingTitle"));
        assertEquals("Bob", ((android.widget.TextView) chat.findViewById(com.alrolix.house.R.id.toolbar_common_title)).getText().toString());
    }

    /** The item handed in is sent as its card once, not again when the chat screen is made anew (the phone turned). */
    @Test
    public void itemCardSentOnceThroughRecreation() {
        loginAlice();
        org.litepal.LitePal.initialize(RuntimeEnvironment.getApplication());   // the chat's local tables, as MyApplication sets them up
        org.robolectric.android.controller.ActivityController<ChatDetails> chat = Robolectric.buildActivity(ChatDetails.class, new Intent(RuntimeEnvironment.getApplication(), ChatDetails.class)
                .putExtra("userId", "2").putExtra("used", new ChatBean.Custom.Used("801", "Oak dining table", null, "250"))).setup();
        String id = s(ok(call(l -> ChatApi.INSTANCE.createConversations("2", null, l))), "id");
        await(() -> {   // the card has gone to the server
            com.google.gson.JsonArray mails = ok(call(l -> ChatApi.INSTANCE.getMessage(id, null, l))).getAsJsonArray();
            return "custom".equals(s(mails.get(mails.size() - 1), "type")) ? mails : null;
        });
        androidx.recyclerview.widget.RecyclerView list = chat.recreate().get().findViewById(com.alrolix.house.R.id.chat_details_recyclerView);   // the phone turned: made anew from its saved state
        java.util.List<ChatBean> shown = await(() -> {   // Alice and Bob's two mails and the card, loaded anew
            java.util.List<ChatBean> rows = ((com.alrolix.chat_new.adapter.ChatDetailsAdapter) list.getAdapter()).getData();
            return rows.size() >= 3 ? rows : null;
        });
        assertEquals(1, shown.stream().filter(m -> "custom".equals(m.getType())).count());
    }
}
