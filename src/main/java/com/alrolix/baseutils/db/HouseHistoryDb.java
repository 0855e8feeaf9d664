package com.alrolix.baseutils.db;

import org.litepal.crud.LitePalSupport;

/**
 * Id of a house the user has already viewed.
 */
public class HouseHistoryDb extends LitePalSupport {
    private String houseId;

    public String getHouseId() {
        return houseId;
    }

    public void setHouseId(String houseId) {
        this.houseId = houseId;
    }
}
