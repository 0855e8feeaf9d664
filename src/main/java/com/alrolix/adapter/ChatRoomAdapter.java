/*
 * Binds chat room messages to rows, with the sender's name plus a colon in one view and the
 * message content in another.
 */
package com.alrolix.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.alrolix.baseutils.bean.ChatRoomBean;
import com.alrolix.house.R;

import java.util.List;

public class ChatRoomAdapter extends BaseQuickAdapter<ChatRoomBean, BaseViewHolder> {
    private StringBuffer builder;

    public ChatRoomAdapter(List<ChatRoomBean> data) {
        super(R.layout.item_chat_room, data);
        this.builder = new StringBuffer();
    }

    @Override
    protected void convert(BaseViewHolder helper, ChatRoomBean item) {

        // The shared buffer is reset on each bind. A null user name would still be appended, as
        // the text "null:".
        builder.setLength(0);
        builder.append(item.getUserName()).append(":");
        helper.setText(R.id.chat_room_item_tv_userName, builder.toString());
        helper.setText(R.id.chat_room_item_tv_content, item.getContent());
    }
}
