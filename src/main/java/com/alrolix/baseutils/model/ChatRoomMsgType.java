/*
 * Int codes that tell an ordinary chat room message (0) from a system message (1).
 */
package com.alrolix.baseutils.model;

public class ChatRoomMsgType {
    public static final int CHAT_ROOM_MSG_TYPE_MSG = 0;
    public static final int CHAT_ROOM_MSG_TYPE_SYSTEM = 1;
}
