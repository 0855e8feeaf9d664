package com.alrolix.baseutils.bean;

/** EventBus message: a code telling what happened and the data that goes with it. */
public class MessageEvent<T> {

    private int code;
    private T data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
