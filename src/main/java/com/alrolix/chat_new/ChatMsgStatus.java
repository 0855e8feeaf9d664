/*
 * Holds the string codes that mark a message's send state, as plain constants rather than an enum.
 */
package com.alrolix.chat_new;

public class ChatMsgStatus {
    public final static String CHAT_MSG_STATUS_SEND = "send";   //正在发送
    public final static String CHAT_MSG_STATUS_FAIL = "fail";   //发送失败
    public final static String CHAT_MSG_STATUS_SUCC = "succ";   //发送成功
}
