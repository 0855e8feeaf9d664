/*
 * Holds the string identifiers for push-message templates; each value has the prefix PUSH_.
 */
package com.alrolix.chat_new;

public class MessagePushTemplateType {
    public static final String QUESTION = "PUSH_QUESTION";

    //幻灯片
    public static final String SLIDE = "PUSH_SLIDE";

    //营销
    public static final String PROMOTE = "PUSH_PROMOTE";


}
