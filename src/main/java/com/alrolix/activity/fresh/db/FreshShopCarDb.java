/*
 * LitePal row holding one cart entry as JSON, together with its uuid, cart id and dealer id.
 */
package com.alrolix.activity.fresh.db;

import org.litepal.crud.LitePalSupport;

public class FreshShopCarDb extends LitePalSupport {
    private long id;
    private String uuid;
    private String cartId;
    /**
     * Fills every column except id, which stays 0 until LitePal assigns it on save. dealerId and
     * cartJson are declared below this constructor but are ordinary instance fields all the same.
     */
    public FreshShopCarDb(String uuid,String cartId,String dealerId,String cartJson) {
        this.uuid = uuid;
        this.cartId = cartId;
        this.dealerId = dealerId;
        this.cartJson = cartJson;
    }
    private String dealerId;
    private String cartJson;

    public String getCartId() {
        return cartId;
    }

    public String getCartJson() {
        return cartJson;
    }

    public String getDealerId() {
        return dealerId;
    }

    public long getId() {
        return id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public void setCartJson(String cartJson) {
        this.cartJson = cartJson;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
