/*
 * Shows one live-stream chat room. initView reads the room id from the arguments and binds the
 * list, and setListeners wires the send button. loadData registers this fragment with MsgHelper
 * and joins the room, and onDestroyView undoes both. Arriving messages pass through
 * onChatRoomMessageArrived, which keeps only those for this room and appends a line to the shared
 * list. Without a room id nothing is joined or sent.
 */
package com.alrolix.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.alrolix.baseutils.bean.LiveChatBean;
import com.alrolix.baseutils.bean.LivePlayerBean;
import com.alrolix.chat_new.MsgHelper;
import com.alrolix.chat_new.listener.OnChatRoomMessageArrivedObserver;
import com.alrolix.house.R;

import org.jetbrains.annotations.NotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat room of a live stream: joins the room over the websocket, lists the room's messages
 * ("role name: message") as they arrive and sends what is typed; leaves the room when closed.
 */
public class ChatRoomFragment extends BaseFragment implements OnChatRoomMessageArrivedObserver {
    /**
     * Backing list of the adapter: rows appear by adding here and then calling
     * notifyDataSetChanged.
     */
    private final List<String> lines = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private String roomId;

    public static ChatRoomFragment newInstance(LivePlayerBean bean, String chatroomId) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putString("chatroomId", chatroomId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_chat_room;
    }

    @Override
    protected void initView() {
        // Stays null when there are no arguments, which makes the send button and loadData do
        // nothing.
        roomId = getArguments() == null ? null : getArguments().getString("chatroomId");
        adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, lines);
        ListView listView = getView().findViewById(R.id.chat_room_list);
        listView.setAdapter(adapter);
    }

    @Override
    protected void setListeners() {
        EditText input = getView().findViewById(R.id.chat_room_et);
        getView().findViewById(R.id.chat_room_btn_send).setOnClickListener(v -> {
            String text = input.getText().toString().trim();
            // Input of only spaces and a missing room are both ignored; the box is cleared only
            // after the send call.
            if (TextUtils.isEmpty(text) || TextUtils.isEmpty(roomId)) return;
            MsgHelper.getInstance().sendChatRoomMessage(roomId, text);
            input.setText("");
        });
    }

    @Override
    protected void loadData() {
        if (TextUtils.isEmpty(roomId)) return;
        // Registered before joining so messages that arrive once the room is joined reach this
        // fragment; this relies on initView having set roomId first.
        MsgHelper.getInstance().observeChatRoomMessageArrived(this, true);
        MsgHelper.getInstance().joinChatRoom(roomId);
    }

    @Override
    public void onChatRoomMessageArrived(String room, @NotNull LiveChatBean message) {
        // Messages for other rooms, or messages without data, are dropped.
        if (!TextUtils.equals(room, roomId) || message.getData() == null) return;
        LiveChatBean.Data data = message.getData();
        // With role label "Host" and nickname "nick", message "hi" becomes "Host nick: hi"; a
        // message without a user shows only "hi".
        String name = data.getUser() == null ? "" : data.getUser().getRoleLabel() + " " + data.getUser().getNickname() + ": ";
        lines.add(name + data.getMessage());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroyView() {
        // Stops listening, then leaves the room joined in loadData; a null or empty id was never
        // joined, so no exit is sent for it.
        MsgHelper.getInstance().observeChatRoomMessageArrived(this, false);
        if (!TextUtils.isEmpty(roomId)) MsgHelper.getInstance().exitChatRoom(roomId);
        super.onDestroyView();
    }
}
