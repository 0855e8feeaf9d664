/*
 * Adds one transactionPrice string to everything HouseMapBean holds, with a plain getter and
 * setter.
 */
package com.alrolix.baseutils.bean;

public class BargainMapBean extends HouseMapBean {

    private String transactionPrice;


    public String getTransactionPrice() {
        return transactionPrice;
    }

    public void setTransactionPrice(String transactionPrice) {
        this.transactionPrice = transactionPrice;
    }
}
