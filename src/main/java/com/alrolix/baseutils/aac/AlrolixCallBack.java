package com.alrolix.baseutils.aac;

/**
 * One LiveData payload. state holds a AlrolixState constant that selects which observer callback
 * runs; dataSize is only read on the initial page load.
 */
public class AlrolixCallBack<T> {
    private int state;

    private String message;

    private String data;

    private String dataSize;

    private T bean;


    public T getBean() {
        return bean;
    }

    public String getData() {
        return data;
    }

    public String getDataSize() {
        return dataSize;
    }

    public String getMessage() {
        return message;
    }

    public int getState() {
        return state;
    }

    public void setBean(T bean) {
        this.bean = bean;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setDataSize(String dataSize) {
        this.dataSize = dataSize;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setState(int state) {
        this.state = state;
    }
}
