/*
 * Generic envelope for a socket message: a type string and push_id alongside a payload of type T,
 * whose concrete class is fixed by whoever declares the bean.
 */
package com.alrolix.baseutils.bean;

public class SocketBean<T> {
    private String type;
    private String push_id;
    private T data;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
