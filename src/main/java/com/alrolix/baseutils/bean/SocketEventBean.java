/*
 * Holds a key-value pair plus a chat_room_id, with plain accessors and two constructors.
 */
package com.alrolix.baseutils.bean;

public class SocketEventBean {
    private String key;
    private String value;
    private String chat_room_id;

    public SocketEventBean() {
    }

    public String getChat_room_id() {
        return chat_room_id;
    }

    public void setChat_room_id(String chat_room_id) {
        this.chat_room_id = chat_room_id;
    }

    /**
     * Sets key and value only; chat_room_id stays null until setChat_room_id is called.
     */
    public SocketEventBean(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
