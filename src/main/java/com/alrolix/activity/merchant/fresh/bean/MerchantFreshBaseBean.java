/*
 * Generic holder that pairs a payload of any type with a total, kept as a string, through plain
 * getters and setters.
 */
package com.alrolix.activity.merchant.fresh.bean;

public class MerchantFreshBaseBean<T> {
    private T data;
    private String total;

    public T getData() {
        return data;
    }

    public String getTotal() {
        return total;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setTotal(String total) {
        this.total = total;
    }
}
